/*
 * Shows the menu rights of real users inside the session user's managed organization. manager
 * embeds the initial organization-user tree in the page, and expandNode returns JSON for one
 * organization's node when it is opened. userMenuTree returns the menu tree for the selected user.
 */
package com.galvovex.framework.organization.right.controller;

import com.galvovex.framework.base.controller.BaseController;
import com.galvovex.framework.base.entity.SessionBean;
import com.galvovex.framework.organization.assign.service.OrgOrgAssignUserService;
import com.galvovex.framework.organization.right.service.OrgRoleRightService;

import javax.annotation.Resource;

import org.apache.log4j.Logger;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.servlet.ModelAndView;

// 真实用户的权限
@Controller
@RequestMapping("orgUserRealRight")
public class OrgUserRealRightController extends BaseController {

	// 日志类
	private Logger logger = Logger.getLogger(this.getClass());
	
	@Resource(name = "orgOrgAssignUserService")
	private OrgOrgAssignUserService orgOrgAssignUserService;
	
	@Resource(name = "orgRoleRightService")
	private OrgRoleRightService orgRoleRightService;
	
	/**
	 * Access needs a managed organization id in the session, and the initial tree JSON is rendered
	 * into the page rather than fetched by a later request.
	 */
	@RequestMapping(value = "/manager", method = RequestMethod.GET)
	public ModelAndView manager() {
		SessionBean sessionBean = getSessionBean();
		Long userManageOrgId = sessionBean.getUserManageOrgId();
		if (userManageOrgId == null) {
			ModelAndView mv = new ModelAndView("bussiness");
			mv.addObject("message", getMessage("authority.fail"));
			return mv;
		}
		ModelAndView mv = new ModelAndView("organization/right/userRealRight");
		String treeJson = orgOrgAssignUserService.getOrgUserInitJson(userManageOrgId);
		mv.addObject("userManageOrgId", userManageOrgId);
		mv.addObject("treeJson", treeJson);
		return mv;
	}
	
	@RequestMapping(value = "/expandNode", method = RequestMethod.POST)
	@ResponseBody
	public String expandNode(Long orgid) {
		String nodeJson = "";
		// A request without orgid gets an empty string.
		if(orgid!=null){
			nodeJson = orgOrgAssignUserService.getOrgUserNodeJson(orgid);
		}
		
		return nodeJson;
	}

	/**
	 * 菜单权限
	 * @param userid
	 * @return
	 */
	@RequestMapping(value = "/userMenuTree", method = RequestMethod.POST)
	@ResponseBody
	public String userMenuTree(Long userid) {
		String nodeJson = "";
		// The second and third arguments are fixed at an empty string and true, so the result is
		// driven by userid alone and no session data is passed.
		if (userid != null) {
			// 获取用户对应的菜单节点
			nodeJson = orgRoleRightService.getUserMenuJson(userid,"",true);
		}
		return nodeJson;
	}
	
}
