/*
 * Drives the role assignment screen, where roles are assigned against trees rooted at the session
 * user's managed organization. manager gates the page and runs the position service's
 * createPositionJS. Three AJAX endpoints return organization, organization-position-user and
 * organization-user trees, and queryList supplies the roles offered for assignment. queryRoleIds
 * returns the service's role id string for an assignType and assignID. assignSave passes additions
 * and removals to the service in one call.
 */
package com.galvovex.framework.organization.right.controller;

import com.galvovex.framework.base.controller.BaseController;
import com.galvovex.framework.base.entity.SessionBean;
import com.galvovex.framework.organization.assign.service.OrgOrgAssignUserService;
import com.galvovex.framework.organization.assign.service.OrgPosAssignUserService;
import com.galvovex.framework.organization.department.service.OrgOrganizationService;
import com.galvovex.framework.organization.position.service.OrgPositionService;
import com.galvovex.framework.organization.right.service.OrgRoleAssignService;
import com.galvovex.framework.organization.role.bean.OrgRole;
import com.galvovex.framework.organization.role.service.OrgRoleService;
import com.galvovex.framework.utils.StringUtils;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.apache.log4j.Logger;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.servlet.ModelAndView;

@Controller
@RequestMapping("orgRoleAssign")
public class OrgRoleAssignController extends BaseController {

	// 日志类
	private Logger logger = Logger.getLogger(this.getClass());
	
	@Resource(name = "orgRoleAssignService")
	private OrgRoleAssignService orgRoleAssignService;

	@Resource(name = "orgRoleService")
	private OrgRoleService orgRoleService;

	@Resource(name = "orgOrganizationService")
	private OrgOrganizationService orgOrganizationService;
	
	@Resource(name = "orgPosAssignUserService")
	private OrgPosAssignUserService orgPosAssignUserService;
	
	@Resource(name = "orgOrgAssignUserService")
	private OrgOrgAssignUserService orgOrgAssignUserService;

	@Resource(name = "orgPositionService")
	private OrgPositionService orgPositionService;

	/**
	 * Without a managed organization id the caller gets the bussiness view with authority.fail.
	 * Otherwise createPositionJS runs on each visit before the page is returned.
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
		ModelAndView mv = new ModelAndView("organization/right/roleAssignManager");
		mv.addObject("userManageOrgId", userManageOrgId);
		orgPositionService.createPositionJS();
		return mv;
	}

	/**
	 * Unlike manager, the tree endpoints do not check for a missing managed organization id and
	 * pass the session value to the service as it is.
	 */
	@RequestMapping(value = "/orgAssign", method = RequestMethod.POST)
	@ResponseBody
	public String orgAssign() {
		SessionBean sessionBean = getSessionBean();
		Long userManageOrgId = sessionBean.getUserManageOrgId();
		String nodeJson = orgOrganizationService.getOrgInitJson(userManageOrgId);
		// replaceAll treats StringUtils.enterNewline as a regular expression and removes every
		// match from the service's JSON before it becomes the response body.
		nodeJson = nodeJson.replaceAll(StringUtils.enterNewline, "");
		return nodeJson;
	}
	
	@RequestMapping(value = "/orgPosAssign", method = RequestMethod.POST)
	@ResponseBody
	public String orgPosAssign() {
		SessionBean sessionBean = getSessionBean();
		Long userManageOrgId = sessionBean.getUserManageOrgId();
		String nodeJson = orgPosAssignUserService.getOrgPosUserInitJson(userManageOrgId);
		nodeJson = nodeJson.replaceAll(StringUtils.enterNewline, "");
		return nodeJson;
	}
	
	@RequestMapping(value = "/orgUserAssign", method = RequestMethod.POST)
	@ResponseBody
	public String orgUserAssign() {
		SessionBean sessionBean = getSessionBean();
		Long userManageOrgId = sessionBean.getUserManageOrgId();
		String nodeJson = orgOrgAssignUserService.getOrgUserInitJson(userManageOrgId);
		nodeJson = nodeJson.replaceAll(StringUtils.enterNewline, "");
		return nodeJson;
	}
	
	@RequestMapping(value = "/queryList", method = RequestMethod.POST)
	@ResponseBody
	public List<OrgRole> queryList() {
		SessionBean sessionBean = getSessionBean();
		Long userManageOrgId = sessionBean.getUserManageOrgId();
		return orgRoleService.queryListForAssign(userManageOrgId);
	}

	/**
	 * assignType, assignID, roleIds and deleteRoleIds go to the service unchanged, so both lists
	 * are handled in one call and a failure in either is reported as a single update failure.
	 */
	@RequestMapping(value = "/assignSave", method = RequestMethod.POST)
	public ModelAndView assignSave(String assignType, Long assignID, String roleIds, String deleteRoleIds) {
		ModelAndView mv = new ModelAndView("redirect:/forward/forword");
		// 结果Json数据
		Map<String, Object> model = new HashMap<String, Object>();
		// 用户上下文信息
		SessionBean sessionBean = getSessionBean();
		try {
			orgRoleAssignService.assignSave(assignType, assignID, roleIds, deleteRoleIds);
			model.put("status", "success");
			model.put("message", getUpdateSuccess());
		} catch (Exception e) {
			logger.error(e.getLocalizedMessage(), e);
			model.put("status", "error");
			model.put("message", getUpdateFail());
		}
		mv.addObject("message", new Gson().toJson(model));
		return mv;
	}

	/**
	 * Returns the service's string unchanged as the response body.
	 */
	@RequestMapping(value = "/queryRoleIds", method = RequestMethod.POST)
	@ResponseBody
	public String queryRoleIds(String assignType, Long assignID) {
		return orgRoleAssignService.queryRoleIds(assignType, assignID);
	}

}
