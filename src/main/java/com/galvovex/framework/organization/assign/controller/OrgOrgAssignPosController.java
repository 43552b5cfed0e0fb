/*
 * Serves the page that assigns positions to organizations. manager checks that the session has a
 * managed organization id, regenerates the position script and renders the initial tree JSON.
 * expandNode and the two tree-search endpoints return JSON strings from the service as response
 * bodies. assignSave, delete and moveSave call the service inside a try block and gather status,
 * message and, for assignSave, the resulting positions into a map. That map is serialized with
 * Gson and attached as "message" to a redirect to /forward/forword. Exceptions are logged and
 * reported as status "error" rather than thrown on.
 */
package com.galvovex.framework.organization.assign.controller;

import com.galvovex.framework.base.controller.BaseController;
import com.galvovex.framework.base.entity.SessionBean;
import com.galvovex.framework.organization.assign.bean.OrgOrgPos;
import com.galvovex.framework.organization.assign.service.OrgOrgAssignPosService;
import com.galvovex.framework.organization.position.bean.OrgPosition;
import com.galvovex.framework.organization.position.service.OrgPositionService;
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
@RequestMapping("orgOrgAssignPos")
public class OrgOrgAssignPosController extends BaseController {

	/**
	 * Written to only in the catch blocks, recording each failure with its stack trace.
	 */
	private Logger logger = Logger.getLogger(this.getClass());

	@Resource(name = "orgOrgAssignPosService")
	private OrgOrgAssignPosService orgOrgAssignPosService;
	
	@Resource(name = "orgPositionService")
	private OrgPositionService orgPositionService;

	/**
	 * A session without a managed organization id gets the "bussiness" view with the
	 * authority.fail text, so the tree is never built for it. Otherwise that id becomes the root
	 * passed to the service.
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
		/** 生成岗位信息脚本- */
		orgPositionService.createPositionJS();
		ModelAndView mv = new ModelAndView("organization/assign/orgAssignPos");
		// The tree JSON is embedded in the page, with the root id and code added beside it as
		// separate attributes.
		String treeJson = orgOrgAssignPosService
				.getOrgPosInitJson(userManageOrgId);
		mv.addObject("userManageOrgId", userManageOrgId);
		mv.addObject("userManageOrgCode", sessionBean.getUserManageOrgCode());
		mv.addObject("treeJson", treeJson);
		return mv;
	}

	/**
	 * Returns an empty body instead of calling the service when orgid is absent. For example, a
	 * POST with no orgid parameter gets "".
	 */
	@RequestMapping(value = "/expandNode", method = RequestMethod.POST)
	@ResponseBody
	public String expandNode(Long orgid) {
		String nodeJson = "";
		if (orgid != null) {
			nodeJson = orgOrgAssignPosService.getOrgPosNodeJson(orgid);
		}
		return nodeJson;
	}

	@RequestMapping(value = "/assignSave", method = RequestMethod.POST)
	public ModelAndView assignSave(Long orgid, String orgtype,
			String assignPosID, String assignPosName) {
		// The outcome travels as one JSON string in the "message" attribute of a redirect. Spring
		// places simple attributes like this String on the redirect URL as a query parameter.
		ModelAndView mv = new ModelAndView("redirect:/forward/forword");
		Map<String, Object> model = new HashMap<String, Object>();
		getSessionBean();
		try {
			List<OrgPosition> list = orgOrgAssignPosService.assignSave(orgid,
					assignPosID, assignPosName);
			// On success the map holds pos, status "success" and the update-success text. If the
			// service throws, pos is never added and status becomes "error".
			model.put("pos", list);
			model.put("status", "success");
			model.put("message", getUpdateSuccess());
		} catch (Exception e) {
			logger.error(e.getLocalizedMessage(), e);
			model.put("status", "error");
			model.put("message", getUpdateFail());
		}
		// Built after the try block, so both outcomes are serialized the same way. Key order
		// follows the HashMap and is not fixed.
		mv.addObject("message", new com.google.gson.Gson().toJson(model));
		return mv;
	}

	/**
	 * Returns only status and message, using the delete texts rather than the update texts.
	 */
	@RequestMapping(value = "/delete", method = RequestMethod.POST)
	public ModelAndView delete(Long orgid, String orgtype, Long posid) {
		ModelAndView mv = new ModelAndView("redirect:/forward/forword");
		Map<String, Object> model = new HashMap<String, Object>();
		getSessionBean();
		try {
			orgOrgAssignPosService.delete(orgid, posid);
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
	 * Loads the assignment rows of orgid for positions id and exchangeid before any change is
	 * made.
	 */
	@RequestMapping(value = "/moveSave", method = RequestMethod.POST)
	public ModelAndView moveSave(Long orgid, Long id, Long exchangeid) {
		ModelAndView mv = new ModelAndView("redirect:/forward/forword");
		Map<String, Object> model = new HashMap<String, Object>();
		getSessionBean();
		try {
			OrgOrgPos entity = orgOrgAssignPosService.queryByOrgIdAndPosId(
					orgid, id);
			OrgOrgPos exchangeEntity = orgOrgAssignPosService
					.queryByOrgIdAndPosId(orgid, exchangeid);
			// If either lookup finds nothing, failure is reported and moveSave is never called, so
			// the service only receives two non-null rows. For example, an exchangeid not assigned
			// to orgid gives status "error" even though nothing threw.
			if (entity == null || exchangeEntity == null) {
				model.put("status", "error");
				model.put("message", getUpdateFail());
			} else {
				orgOrgAssignPosService.moveSave(entity, exchangeEntity);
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
	 * 机构岗位树查询
	 * @param loadIdString
	 */
	@RequestMapping(value = "/queryOrgPosTreeSearchLoadJson", method = RequestMethod.POST)
	@ResponseBody
	public String queryOrgTreeSearchLoadJson(String loadIdString) {
		// Passes loadIdString through unchanged and returns the service's string as the body.
		return orgOrgAssignPosService
				.queryOrgPosTreeSearchLoadJson(loadIdString);
	}

	/**
	 * 机构岗位树查询(显示实体岗位)
	 * @param loadIdString
	 */
	@RequestMapping(value = "/queryOrgPosRealTreeSearchLoadJson", method = RequestMethod.POST)
	@ResponseBody
	public String queryOrgPosRealTreeSearchLoadJson(String loadIdString) {
		// Differs from the endpoint above only in which service method builds the result.
		return orgOrgAssignPosService
				.queryOrgPosRealTreeSearchLoadJson(loadIdString);
	}

}
