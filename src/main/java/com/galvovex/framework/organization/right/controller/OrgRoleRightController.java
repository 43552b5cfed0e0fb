/*
 * Serves the screen for granting menu rights to roles, scoped by the session user's managed
 * organization. manager gates the page on that organization id, and queryCondition and queryList
 * feed the search form and paged grid. rightMenuTree and viewRightMenuTree return menu-tree JSON
 * for one role, for editing and for a popup view, and assignSave stores the ticked menu ids for
 * the role.
 */
package com.galvovex.framework.organization.right.controller;

import com.galvovex.framework.base.controller.BaseController;
import com.galvovex.framework.base.entity.SessionBean;
import com.galvovex.framework.organization.right.service.OrgRoleRightService;
import com.galvovex.framework.organization.role.bean.OrgRole;
import com.galvovex.framework.organization.role.service.OrgRoleService;
import com.galvovex.framework.utils.EasyUIPage;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Resource;

import org.apache.log4j.Logger;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.servlet.ModelAndView;

@Controller
@RequestMapping("orgRoleRight")
public class OrgRoleRightController extends BaseController {

	// 日志类
	private Logger logger = Logger.getLogger(this.getClass());

	@Resource(name = "orgRoleRightService")
	private OrgRoleRightService orgRoleRightService;

	@Resource(name = "orgRoleService")
	private OrgRoleService orgRoleService;

	/**
	 * A session without a managed organization id gets the bussiness view with authority.fail
	 * instead of the role right page.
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
		ModelAndView mv = new ModelAndView("organization/right/roleRightManager");
		mv.addObject("userManageOrgId", userManageOrgId);
		return mv;
	}

	/**
	 * There is no null check here, so a missing managed organization id reaches the view as null.
	 */
	@RequestMapping(value = "/queryCondition", method = RequestMethod.GET)
	public ModelAndView queryCondition() {
		ModelAndView mv = new ModelAndView("organization/right/roleRightQueryCondition");
		SessionBean sessionBean = getSessionBean();
		Long userManageOrgId = sessionBean.getUserManageOrgId();
		mv.addObject("userManageOrgId", userManageOrgId);
		return mv;
	}

	@RequestMapping(value = "/queryList", method = RequestMethod.POST)
	@ResponseBody
	public EasyUIPage queryList(EasyUIPage page, @RequestParam("rows") Integer rows, OrgRole entity) {
		// 初始化分页
		page.setPagePara(rows);
		SessionBean sessionBean = getSessionBean();
		Long userManageOrgId = sessionBean.getUserManageOrgId();
		// The managed organization id goes to the service as a separate argument, leaving the
		// client's OrgRole filter untouched.
		return orgRoleService.queryListForRight(page, entity, userManageOrgId);
	}

	@RequestMapping(value = "/rightMenuTree", method = RequestMethod.POST)
	@ResponseBody
	public String rightMenuTree(Long roleid) {
		String nodeJson = "";
		// 自身的用户id及角色信息
		SessionBean sessionBean = getSessionBean();
		Long sessionUserid = sessionBean.getUserPk();
		String userType = sessionBean.getUserType();
		// The caller's id and user type are passed with the role id; without a roleid the response
		// is an empty string.
		if (roleid != null) {
			// 获取角色对应的菜单节点
			nodeJson = orgRoleRightService.getManagerMenuJson(sessionUserid, userType, roleid);
		}
		return nodeJson;
	}

	@RequestMapping(value = "/assignSave", method = RequestMethod.POST)
	public ModelAndView assignSave(Long roleid, String assignMenuID) {
		ModelAndView mv = new ModelAndView("redirect:/forward/forword");
		// 结果Json数据
		Map<String, Object> model = new HashMap<String, Object>();
		// 用户上下文信息
		SessionBean sessionBean = getSessionBean();
		try {
			// Failures are logged and reported as an update failure in the same status/message
			// JSON used by the other save handlers.
			orgRoleRightService.assignSave(roleid, assignMenuID);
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
	 * 弹出窗口显示权限菜单相关
	 * 
	 * @param roleid
	 * @return
	 */
	@RequestMapping(value = "/viewRightMenuTree", method = RequestMethod.POST)
	@ResponseBody
	public String viewRightMenuTree(Long roleid) {
		String nodeJson = "";
		// Only the role id is passed here, so unlike rightMenuTree the session user's id and type
		// play no part in the call.
		if (roleid != null) {
			// 获取角色对应的菜单节点
			nodeJson = orgRoleRightService.getRoleMenuJson(roleid);
		}
		return nodeJson;
	}

}
