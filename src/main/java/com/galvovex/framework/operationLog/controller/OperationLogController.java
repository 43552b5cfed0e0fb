/*
 * Registers a Spring MVC controller under /log, built on BaseController, whose single handler
 * method returns null on every call.
 */
package com.galvovex.framework.operationLog.controller;

import com.galvovex.framework.base.controller.BaseController;

import java.util.Map;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * 
 * 功能：系统日志控制器
 */
@Controller
@RequestMapping("/log")
public class OperationLogController extends BaseController{

	@RequestMapping("/")
	public Map<String, Object> logInterface(@RequestParam("")String para){
		return null;
	}
}
