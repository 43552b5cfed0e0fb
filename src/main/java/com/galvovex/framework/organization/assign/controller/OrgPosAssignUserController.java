/*
 * Serves the page that assigns users to positions. manager checks the session's managed
 * organization id and renders the initial tree from it. expandNode and expandNodePos both expand
 * by organization id but use different service methods, while expandNodeUser expands one position.
 * Each expand endpoint returns an empty body when its id is absent. assignSave, delete and
 * moveSave are keyed by posid and report status and message as Gson JSON in the "message"
 * attribute of a redirect to /forward/forword. Exceptions are logged rather than thrown on.
 */
package com.galvovex.framework.organization.assign.controller;

import com.galvovex.framework.base.controller.BaseController;
import com.galvovex.framework.base.entity.SessionBean;
import com.galvovex.framework.organization.assign.bean.OrgPosUser;
import com.galvovex.framework.organization.assign.service.OrgPosAssignUserService;
import com.galvovex.framework.organization.user.bean.OrgUser;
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
@RequestMapping("orgPosAssignUser")
public class OrgPosAssignUserController extends BaseController {

	private Logger logger = Logger.getLogger(this.getClass());
	@Resource(name = "orgPosAssignUserService")
	private OrgPosAssignUserService orgPosAssignUserService;

	/**
	 * A session without a managed organization id receives the "bussiness" view and the
	 * authority.fail text instead of the tree.
	 */
	@RequestMapping(value = "/manager", method = RequestMethod.GET)
	public ModelAndView manager() {
		SessionBean sessionBean = getSessionBean();
		Long userManageOrgId = sessionBean.getUserManageOrgId();
		/** 判断用户是否有岗位管理权限 */
		if (userManageOrgId == null) {
			ModelAndView mv = new ModelAndView("bussiness");
			mv.addObject("message", this.getMessage("authority.fail"));
			return mv;
		}
		ModelAndView mv = new ModelAndView("organization/assign/posAssignUser");
		// The initial tree is built from the managed organization id, which is added to the view
		// along with its code.
		String treeJson = orgPosAssignUserService
				.getOrgPosUserInitJson(userManageOrgId);
		mv.addObject("userManageOrgId", userManageOrgId);
		mv.addObject("userManageOrgCode", sessionBean.getUserManageOrgCode());
		mv.addObject("treeJson", treeJson);
		return mv;
	}

	@RequestMapping(value = "/expandNode", method = RequestMethod.POST)
	@ResponseBody
	public String expandNode(Long orgid) {
		String nodeJson = "";
		if (orgid != null) {
			nodeJson = orgPosAssignUserService.getOrgPosNodeJson(orgid);
		}
		return nodeJson;
	}

	/**
	 * Takes the same orgid as expandNode but asks the service for getOrgPosRightNodeJson. A null
	 * orgid gives "".
	 */
	@RequestMapping(value = "/expandNodePos", method = RequestMethod.POST)
	@ResponseBody
	public String expandNodePos(Long orgid) {
		String nodeJson = "";
		if (orgid != null) {
			nodeJson = orgPosAssignUserService.getOrgPosRightNodeJson(orgid);
		}
		return nodeJson;
	}

	/**
	 * Keyed by posid rather than orgid. Without posid the body is empty and the service is not
	 * called.
	 */
	@RequestMapping(value = "/expandNodeUser", method = RequestMethod.POST)
	@ResponseBody
	public String expandNodeUser(Long posid) {
		String nodeJson = "";
		if (posid != null) {
			nodeJson = orgPosAssignUserService.getOrgPosUserNodeJson(posid);
		}
		return nodeJson;
	}

	/**
	 * Needs only the position and the raw id and name strings. On success the returned users go
	 * under the key user.
	 */
	@RequestMapping(value = "/assignSave", method = RequestMethod.POST)
	public ModelAndView assignSave(Long posid,
			String assignUserID, String assignUserName) {
		ModelAndView mv = new ModelAndView("redirect:/forward/forword");
		Map<String, Object> model = new HashMap<String, Object>();
		getSessionBean();
		try {
			List<OrgUser> list = orgPosAssignUserService.assignSave(posid,
					assignUserID, assignUserName);
			model.put("user", list);
			model.put("status", "success");
			model.put("message", getUpdateSuccess());
		} catch (Exception e) {
			logger.error(e.getLocalizedMessage(), e);
			model.put("status", "error");
			model.put("message", getUpdateFail());
		}
		// On failure the map holds only status "error" and the update-fail text, because user is
		// never added.
		mv.addObject("message", new com.google.gson.Gson().toJson(model));
		return mv;
	}

	/**
	 * Sends the position and user ids to the service and reports the delete success or fail text.
	 */
	@RequestMapping(value = "/delete", method = RequestMethod.POST)
	public ModelAndView delete(Long posid, Long userid) {
		ModelAndView mv = new ModelAndView("redirect:/forward/forword");
		Map<String, Object> model = new HashMap<String, Object>();
		getSessionBean();
		try {
			orgPosAssignUserService.delete(posid, userid);
			model.put("status", "success");
			model.put("message", getDeleteSuccess());
		} catch (Exception e) {
			logger.error(e.getLocalizedMessage(), e);
			model.put("status", "error");
			model.put("message", getDeleteFail());
		}
		mv.addObject("message", new com.google.gson.Gson().toJson(model));
		return mv;
	}

	/**
	 * Looks up the position-user rows for posid with user ids id and exchangeid, both of which
	 * must exist before moveSave runs.
	 */
	@RequestMapping(value = "/moveSave", method = RequestMethod.POST)
	public ModelAndView moveSave(Long posid, Long id, Long exchangeid) {
		ModelAndView mv = new ModelAndView("redirect:/forward/forword");
		Map<String, Object> model = new HashMap<String, Object>();
		getSessionBean();
		try {
			OrgPosUser entity = orgPosAssignUserService.queryByPosIdAndUserId(
					posid, id);
			OrgPosUser exchangeEntity = orgPosAssignUserService
					.queryByPosIdAndUserId(posid, exchangeid);
			// For example, if exchangeid is not assigned to posid, the lookup gives null and the
			// reply is status "error" with no service change.
			if (entity == null || exchangeEntity == null) {
				model.put("status", "error");
				model.put("message", getUpdateFail());
			} else {
				orgPosAssignUserService.moveSave(entity, exchangeEntity);
				model.put("status", "success");
				model.put("message", getUpdateSuccess());
			}
		} catch (Exception e) {
			logger.error(e.getLocalizedMessage(), e);
			model.put("status", "error");
			model.put("message", getUpdateFail());
		}
		mv.addObject("message", new com.google.gson.Gson().toJson(model));
		return mv;
	}
	/**
	 * 岗位人员树查询查询
	 * @param loadIdString
	 */
	@RequestMapping(value = "/queryOrgPosUserTreeSearchLoadJson", method = RequestMethod.POST)
	@ResponseBody
	public String queryOrgPosUserTreeSearchLoadJson(String loadIdString) {
		// Passes loadIdString unchanged and returns the service's string as the response body.
		return orgPosAssignUserService
				.queryOrgPosUserTreeSearchLoadJson(loadIdString);
	}
}
