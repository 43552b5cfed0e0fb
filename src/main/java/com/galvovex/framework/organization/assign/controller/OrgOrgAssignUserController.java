/*
 * Serves the page that assigns users to organizations. manager checks the session's managed
 * organization id and renders the initial tree, and expandNode returns one node's children as
 * JSON. orgAssign opens a selection page for a bound organization, and orgAssignQueryList pages
 * through users the service reports as unassigned. assignSave, delete and moveSave wrap a service
 * call in a try block and return a Gson-serialized status map as the "message" attribute of a
 * redirect to /forward/forword. The two search endpoints return a result list and a JSON string
 * straight from the service.
 */
package com.galvovex.framework.organization.assign.controller;

import com.galvovex.framework.base.controller.BaseController;
import com.galvovex.framework.base.entity.SessionBean;
import com.galvovex.framework.exception.BussinessException;
import com.galvovex.framework.organization.assign.bean.OrgOrgUser;
import com.galvovex.framework.organization.assign.service.OrgOrgAssignUserService;
import com.galvovex.framework.organization.department.bean.OrgOrganization;
import com.galvovex.framework.organization.user.bean.OrgUser;
import com.galvovex.framework.utils.EasyUIPage;
import com.galvovex.framework.utils.TreeSearchResult;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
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
@RequestMapping("orgOrgAssignUser")
public class OrgOrgAssignUserController extends BaseController {

	/**
	 * Used only in the catch blocks, where failures are logged with their stack trace and turned
	 * into an "error" status.
	 */
	private Logger logger = Logger.getLogger(this.getClass());
	@Resource(name = "orgOrgAssignUserService")
	private OrgOrgAssignUserService orgOrgAssignUserService;

	/**
	 * Without a managed organization id in the session, the "bussiness" view with the
	 * authority.fail text is returned. Unlike the position page, no script is generated before the
	 * tree is built.
	 */
	@RequestMapping(value = "/manager", method = RequestMethod.GET)
	public ModelAndView manager() {
		SessionBean sessionBean = getSessionBean();
		Long userManageOrgId = sessionBean.getUserManageOrgId();
		/** 判断用户是否有岗位管理权限- */
		if (userManageOrgId == null) {
			ModelAndView mv = new ModelAndView("bussiness");
			mv.addObject("message", this.getMessage("authority.fail"));
			return mv;
		}
		ModelAndView mv = new ModelAndView("organization/assign/orgAssignUser");
		String treeJson = orgOrgAssignUserService
				.getOrgUserInitJson(userManageOrgId);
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
			nodeJson = orgOrgAssignUserService.getOrgUserNodeJson(orgid);
		}
		return nodeJson;
	}

	/**
	 * Spring binds the request parameters into an OrgOrganization, and the view receives that
	 * object unchanged as entity. Nothing is looked up here.
	 */
	@RequestMapping(value = "/orgAssign", method = RequestMethod.GET)
	public ModelAndView orgAssign(OrgOrganization entity)
			throws BussinessException {
		ModelAndView mv = new ModelAndView(
				"organization/assign/orgAssignUser_orgAssign");
		mv.addObject("entity", entity);
		return mv;
	}

	@RequestMapping(value = "/orgAssignQueryList", method = RequestMethod.POST)
	@ResponseBody
	public EasyUIPage orgAssignQueryList(EasyUIPage page,
			@RequestParam("rows") Integer rows, OrgUser entity) {
		// The row count is set on page before page goes to the service, together with the OrgUser
		// fields bound from the same request. The filled EasyUIPage is returned as the body.
		page.setPagePara(rows);
		return orgOrgAssignUserService.queryNoAssignedUserList(page, entity);
	}
	
	/**
	 * Unlike the position assignment, orgtype is passed to the service along with the id and name
	 * strings. The returned users are stored under the key user.
	 */
	@RequestMapping(value = "/assignSave", method = RequestMethod.POST)
	public ModelAndView assignSave(Long orgid, String orgtype,
			String assignUserID, String assignUserName) {
		ModelAndView mv = new ModelAndView("redirect:/forward/forword");
		Map<String, Object> model = new HashMap<String, Object>();
		// The returned SessionBean is not kept. Results go back only through the JSON in the
		// redirect's "message" attribute.
		getSessionBean();
		try {
			List<OrgUser> list = orgOrgAssignUserService.assignSave(orgid,
					orgtype, assignUserID, assignUserName);
			model.put("user", list);
			model.put("status", "success");
			model.put("message", getUpdateSuccess());
		} catch (Exception e) {
			logger.error(e.getLocalizedMessage(), e);
			model.put("status", "error");
			model.put("message", getUpdateFail());
		}
		mv.addObject("message", new com.google.gson.Gson().toJson(model));
		return mv;
	}
	

	/**
	 * Sends orgid, orgtype and userid to the service. The response carries only status and the
	 * delete success or fail text.
	 */
	@RequestMapping(value = "/delete", method = RequestMethod.POST)
	public ModelAndView delete(Long orgid, String orgtype, Long userid) {
		ModelAndView mv = new ModelAndView("redirect:/forward/forword");
		Map<String, Object> model = new HashMap<String, Object>();
		getSessionBean();
		try {
			orgOrgAssignUserService.delete(orgid, orgtype, userid);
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
	 * Fetches the two organization-user rows for orgid and user ids id and exchangeid.
	 */
	@RequestMapping(value = "/moveSave", method = RequestMethod.POST)
	public ModelAndView moveSave(Long orgid, Long id, Long exchangeid) {
		ModelAndView mv = new ModelAndView("redirect:/forward/forword");
		Map<String, Object> model = new HashMap<String, Object>();
		getSessionBean();
		try {
			OrgOrgUser entity = orgOrgAssignUserService
					.queryByOrgIdAndUserId(orgid, id);
			OrgOrgUser exchangeEntity = orgOrgAssignUserService
					.queryByOrgIdAndUserId(orgid, exchangeid);
			// A missing row yields status "error" without calling moveSave. Only when both rows
			// exist is the pair handed to the service together.
			if (entity == null || exchangeEntity == null) {
				model.put("status", "error");
				model.put("message", getUpdateFail());
			} else {
				orgOrgAssignUserService.moveSave(entity, exchangeEntity);
				model.put("status", "success");
				model.put("message", getUpdateSuccess());
			}
		} catch (Exception e) {
			logger.error(e.getLocalizedMessage(), e);
			model.put("status", "error");
			model.put("message", getUpdateFail());
		}
		// Serialized after the try block, so success, a missing row and an exception all produce
		// the same status/message shape.
		mv.addObject("message", new com.google.gson.Gson().toJson(model));
		return mv;
	}
	/**
	 * 机构人员树查询查询结果
	 * @param rootid
	 * @param searchKey
	 */
	@RequestMapping(value = "/queryOrgUserTreeSearchResult", method = RequestMethod.POST)
	@ResponseBody
	public List<TreeSearchResult> queryOrgTreeSearchResult(Long rootid, String searchKey) {
		return orgOrgAssignUserService.queryOrgUserTreeSearchResult(rootid, searchKey);
	}
	/**
	 * 机构人员树查询
	 * @param loadIdString
	 */
	@RequestMapping(value = "/queryOrgUserTreeSearchLoadJson", method = RequestMethod.POST)
	@ResponseBody
	public String queryOrgTreeSearchLoadJson(String loadIdString) {
		// Forwards loadIdString as received and returns the service's string unchanged.
		return orgOrgAssignUserService
				.queryOrgUserTreeSearchLoadJson(loadIdString);
	}
}
