/*
 * Shows the login page and checks a posted user id and password. On success it stores a
 * SessionBean under the session attribute userSession, which SessionInterceptor looks for, and the
 * index page then builds the menu from that bean.
 */
package com.galvovex.framework.base.controller;

import com.galvovex.framework.base.entity.SessionBean;
import com.galvovex.framework.organization.right.service.OrgRightPublic;
import com.galvovex.framework.organization.user.bean.OrgUser;
import com.galvovex.framework.organization.user.service.OrgUserService;
import com.galvovex.framework.utils.StringUtils;

import javax.annotation.Resource;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.servlet.ModelAndView;

/**
 * 登录与首页
 */
@Controller
public class LoginController extends BaseController {

	@Resource(name = "orgUserService")
	private OrgUserService orgUserService;

	@RequestMapping(value = "/login", method = RequestMethod.GET)
	public ModelAndView login() {
		return new ModelAndView("login");
	}

	@RequestMapping(value = "/login", method = RequestMethod.POST)
	public ModelAndView login(String userid, String password) {
		ModelAndView mv = new ModelAndView("login");
		// A blank user id skips the lookup and is treated like an unknown user.
		OrgUser user = StringUtils.isBlank(userid) ? null : orgUserService.queryByUserid(userid);
		if (user == null) {
			mv.addObject("message", getLoginUserNotExist());
		} else if (!StringUtils.nullToStr(user.getPassword()).equals(StringUtils.nullToStr(password))) {
			mv.addObject("message", getLoginWrongPassowrd());
		} else {
			SessionBean sessionBean = orgUserService.initSessionUser(user);
			sessionBean.setRemoteAddr(getIpAddr());
			getSession().setAttribute("userSession", sessionBean);
			// Redirects to / instead of rendering index, so index() runs with the new session
			// already in place.
			mv.setViewName("redirect:/");
		}
		return mv;
	}

	@RequestMapping(value = "/", method = RequestMethod.GET)
	public ModelAndView index() {
		ModelAndView mv = new ModelAndView("index");
		// Reads the bean stored at login through getSessionBean.
		mv.addObject("menuJson", new OrgRightPublic().getUserMenuJson(getSessionBean(), "", true));
		return mv;
	}
}
