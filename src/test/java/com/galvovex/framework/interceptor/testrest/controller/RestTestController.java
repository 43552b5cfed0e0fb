/*
 * Serves two POST endpoints under /testrest. Their @RestfulAnnotation gives the service id written
 * to the log and the comma-separated fields that must be present. save answers with the bound name
 * and the session's user name. find returns tag unchanged.
 */
package com.galvovex.framework.interceptor.testrest.controller;

import com.galvovex.framework.annotation.RestfulAnnotation;
import com.galvovex.framework.base.controller.BaseController;
import com.galvovex.framework.base.entity.SessionBean;
import com.galvovex.framework.exception.BussinessException;
import com.galvovex.framework.exception.RestException;
import com.galvovex.framework.interceptor.testrest.RestTestBean;

import java.util.HashMap;
import java.util.Map;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * Test-only controller (picked up by the servlet context's scan in tests): two methods the REST guard covers. It
 * declares the guard's RestException, else the proxy wraps it and BaseController answers 500 instead of 400.
 */
@Controller
@RequestMapping("/testrest")
public class RestTestController extends BaseController {

	@RequestMapping(value = "/save", method = RequestMethod.POST)
	@ResponseBody
	@RestfulAnnotation(serverId = "TEST_REST_SAVE", valiField = "name,part.code")
	public Map<String, String> save(RestTestBean bean, SessionBean sessionBean)
			throws RestException, BussinessException {
		// A name starting with "fail" throws BussinessException, which the tests see as a 500 with
		// the message stored in the log.
		if (bean.getName().startsWith("fail"))
			throw new BussinessException("保存失败");
		Map<String, String> map = new HashMap<String, String>();
		map.put("name", bean.getName());
		// sessionBean is not a form field; the tests show it carries the user named by the userId
		// parameter.
		map.put("userName", sessionBean.getUserName());
		return map;
	}

	@RequestMapping(value = "/find", method = RequestMethod.POST)
	@ResponseBody
	@RestfulAnnotation(serverId = "TEST_REST_FIND", valiField = "tag")
	public String find(@RequestParam(value = "tag", required = false) String tag) throws RestException {
		return tag;
	}
}
