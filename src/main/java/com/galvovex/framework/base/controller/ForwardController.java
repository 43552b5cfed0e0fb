/*
 * One GET handler, at /forward/forword, that only returns the view name forword.
 */
package com.galvovex.framework.base.controller;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * 操作结果页：保存、删除、移动后转到这里，显示 message（JSON：status、message）
 */
@Controller
@RequestMapping("/forward")
public class ForwardController extends BaseController {

	/**
	 * The full path joins the class mapping and this method mapping, and only GET is accepted.
	 */
	@RequestMapping(value = "/forword", method = RequestMethod.GET)
	public String forword() {
		return "forword";
	}
}
