/*
 * Serves the screens and AJAX calls for granting menu rights to manager users, scoped to the
 * organization the session user manages. Each handler reads the current SessionBean from
 * BaseController. manager gates the page, queryCondition and queryList feed its search form and
 * grid, and rightMenuTree loads the menu tree for one selected user. assignSave stores the ticked
 * menu ids after checking that the target user sits under the caller's managed organization. The
 * outcome of a save goes back as a status/message JSON string on a redirect, not as an HTTP error.
 */
package com.galvovex.framework.organization.right.controller;

import com.galvovex.framework.base.controller.BaseController;
import com.galvovex.framework.base.entity.SessionBean;
import com.galvovex.framework.organization.assign.vo.OrgUserInfo;
import com.galvovex.framework.organization.department.service.OrgOrganizationService;
import com.galvovex.framework.organization.right.service.OrgManagerRightService;
import com.galvovex.framework.organization.user.bean.OrgUser;
import com.galvovex.framework.organization.user.service.OrgUserService;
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
@RequestMapping("orgManagerRight")
public class OrgManagerRightController extends BaseController {

	// 日志类
	private Logger logger = Logger.getLogger(this.getClass());

	@Resource(name = "orgManagerRightService")
	private OrgManagerRightService orgManagerRightService;

	@Resource(name = "orgUserService")
	private OrgUserService orgUserService;

	@Resource(name = "orgOrganizationService")
	private OrgOrganizationService orgOrganizationService;

	/**
	 * A session without a managed organization id gets the shared bussiness view with the
	 * authority.fail message instead of the manager page.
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
		return new ModelAndView("organization/right/managerRightManager");
	}

	@RequestMapping(value = "/queryCondition", method = RequestMethod.GET)
	public ModelAndView queryCondition() {
		ModelAndView mv = new ModelAndView("organization/right/managerRightQueryCondition");
		SessionBean sessionBean = getSessionBean();
		String userManageOrgCode = sessionBean.getUserManageOrgCode();
		mv.addObject("userManageOrgCode", userManageOrgCode);
		return mv;
	}

	@RequestMapping(value = "/queryList", method = RequestMethod.POST)
	@ResponseBody
	public EasyUIPage queryList(EasyUIPage page, @RequestParam("rows") Integer rows, OrgUserInfo entity) {
		// 初始化分页
		page.setPagePara(rows);
		SessionBean sessionBean = getSessionBean();
		Long userManageOrgId = sessionBean.getUserManageOrgId();
		// Any managerorgid sent by the client is overwritten, so the grid is scoped to the session
		// user's managed organization.
		entity.setManagerorgid(userManageOrgId);
		Long selfUserId = sessionBean.getUserPk();
		return orgUserService.queryManagerRightList(page, entity, selfUserId);
	}

	@RequestMapping(value = "/rightMenuTree", method = RequestMethod.POST)
	@ResponseBody
	public String rightMenuTree(Long userid) {
		String nodeJson = "";
		// 自身的用户id及角色信息
		SessionBean sessionBean = getSessionBean();
		Long sessionUserid = sessionBean.getUserPk();
		String userType = sessionBean.getUserType();
		// With no userid the endpoint answers with an empty string, not an error.
		if (userid != null) {
			// 获取用户对应的菜单节点
			nodeJson = orgManagerRightService.getManagerMenuJson(sessionUserid, userType, userid);
		}
		return nodeJson;
	}

	@RequestMapping(value = "/assignSave", method = RequestMethod.POST)
	public ModelAndView assignSave(Long userid, String assignMenuID) {
		ModelAndView mv = new ModelAndView("redirect:/forward/forword");
		// 结果Json数据
		Map<String, Object> model = new HashMap<String, Object>();
		// 用户上下文信息
		SessionBean sessionBean = getSessionBean();
		try {
			// 只能分配本人管理组织范围内的管理员
			OrgUser orgUser = orgUserService.queryById(userid);
			Long userManageOrgId = sessionBean.getUserManageOrgId();
			// Saving is refused if the session has no managed org, or the target user is missing
			// or has no managerorgid. When the session org id is not 0, saving is also refused if
			// that id is absent from the target's parent ids. Wrapping both sides in commas
			// matches whole ids: a result of 1,5,12 becomes ,1,5,12, which contains ,5, but not
			// ,15,.
			if (userManageOrgId == null || orgUser == null || orgUser.getManagerorgid() == null
					|| (userManageOrgId.longValue() != 0 && ("," + orgOrganizationService.queryParentIds(orgUser.getManagerorgid()) + ",")
							.indexOf("," + userManageOrgId + ",") == -1)) {
				model.put("status", "error");
				model.put("message", getMessage("authority.fail"));
			} else {
				orgManagerRightService.assignSave(userid, assignMenuID);
				model.put("status", "success");
				model.put("message", getUpdateSuccess());
			}
		} catch (Exception e) {
			logger.error(e.getLocalizedMessage(), e);
			model.put("status", "error");
			model.put("message", getUpdateFail());
		}
		// The status/message pair travels as one JSON string in the message attribute of the
		// redirect to /forward/forword.
		mv.addObject("message", new Gson().toJson(model));
		return mv;
	}
}
