/*
 * Hands a client a fresh form-submission token as JSON under the key "token", so that repeated
 * posts of one form over an unstable network can be told apart. getNewToken only reads the request
 * attribute "token"; if that attribute is absent, toString() throws a NullPointerException.
 */
package com.galvovex.framework.base.controller;

import com.galvovex.framework.annotation.TokenAnnotation;

import java.util.HashMap;
import java.util.Map;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 处理客户端后台网络遗漏问题，比如客户端网络不稳定，提交一次form，多次提交提交一次form
 */
@Scope("prototype")
@Controller
@RequestMapping("/submitToken")
public class TokenRepController extends BaseController {



    @TokenAnnotation(save=true)
    @RequestMapping(value="/new",method = RequestMethod.GET)
    public
    @ResponseBody
    Map<String, String> getNewToken(){
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", getRequest().getAttribute("token").toString());
        return map;
    }
}
