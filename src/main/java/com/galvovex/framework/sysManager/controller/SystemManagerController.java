/*
 * Serves the function list of one system over HTTP: a POST to /sys/flist/{system} binds the path
 * segment to an Integer, hands it to the injected service and writes the returned list to the
 * response body.
 */
package com.galvovex.framework.sysManager.controller;

import com.galvovex.framework.base.controller.BaseController;
import com.galvovex.framework.sysManager.bean.Func;
import com.galvovex.framework.sysManager.service.SystemManagerService;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 系统管理
 */
@Controller
@RequestMapping("/sys")
public class SystemManagerController extends BaseController{
    
    /**
     * Injected by bean name, so it has to match the name the service implementation registers,
     * "systemManagerService".
     */
    @Resource(name = "systemManagerService")
    private SystemManagerService systemManagerService;
    
    /**
     * 根据系统ID查询功能列表
     */
    @RequestMapping(value = "/flist/{system}", method = RequestMethod.POST)
    @ResponseBody
    public List<Func> queryFuncList(@PathVariable("system") Integer sysId) {
        return systemManagerService.queryFuncList(sysId);
    }
    
}
