/*
 * Spring MVC controller for department maintenance under "orgOrganization", delegating every
 * lookup and write to OrgOrganizationService. GET handlers load the entity and resolve its
 * parent's display name, then render a view. A parentid of 0 stands for the tree root and is shown
 * as a fixed label instead of being queried. POST handlers that change data redirect to
 * /forward/forword with a JSON status/message map attached as the "message" attribute. Tree
 * endpoints return JSON or search results directly as the response body.
 */
package com.galvovex.framework.organization.department.controller;

import com.galvovex.framework.base.controller.BaseController;
import com.galvovex.framework.base.entity.SessionBean;
import com.galvovex.framework.exception.BussinessException;
import com.galvovex.framework.organization.department.bean.OrgOrganization;
import com.galvovex.framework.organization.department.service.OrgOrganizationService;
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
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.servlet.ModelAndView;

@Controller
@RequestMapping("orgOrganization")
public class OrgOrganizationController extends BaseController {

	/**
	 * Used only by the catch blocks, which log the exception and turn it into an error status.
	 */
	private Logger logger = Logger.getLogger(this.getClass());

	@Resource(name = "orgOrganizationService")
	private OrgOrganizationService orgOrganizationService;

	@RequestMapping(value = "/manager", method = RequestMethod.GET)
	public ModelAndView manager() {
		// The tree is rooted at the department this user may manage; a user without one gets the
		// "bussiness" message view instead of the manager page.
		SessionBean sessionBean = this.getSessionBean();
		Long userManageOrgId = sessionBean.getUserManageOrgId();
		if (userManageOrgId == null) {
			ModelAndView mv = new ModelAndView("bussiness");
			mv.addObject("message", this.getMessage("authority.fail"));
			return mv;
		}
		ModelAndView mv = new ModelAndView("organization/department/departmentManager");
		String treeJson = this.orgOrganizationService.getManagerOrgJson(userManageOrgId);
		mv.addObject("userManageOrgId", userManageOrgId);
		mv.addObject("treeJson", treeJson);
		return mv;
	}

	@RequestMapping(value = "/add", method = RequestMethod.GET)
	public ModelAndView add(OrgOrganization entity) throws BussinessException {
		Long parentid = entity.getParentid();
		String parentOrgName = "";
		// Unboxes the Long, so the request must carry a parentid; 0 selects the root label, and
		// any other id must resolve to an existing department or the request fails.
		if (parentid == 0) {
			parentOrgName = "组织机构根结点";
		} else {
			OrgOrganization dbEntity = new OrgOrganization();
			dbEntity.setId(parentid);
			dbEntity = this.orgOrganizationService.query(dbEntity);
			if (dbEntity == null) {
				throw new BussinessException("该数据不存在或已被注销！");
			}
			parentOrgName = dbEntity.getOrgname();
		}
		ModelAndView mv = new ModelAndView("organization/department/departmentAdd");
		mv.addObject("entity", entity);
		mv.addObject("parentOrgName", parentOrgName);
		return mv;
	}

	@RequestMapping(value = "/edit", method = RequestMethod.GET)
	public ModelAndView edit(OrgOrganization entity) throws BussinessException {
		// The request only needs to carry the key; the view gets the full record reloaded from the
		// service, not the submitted values.
		entity = this.orgOrganizationService.query(entity);
		if (entity == null) {
			throw new BussinessException("该数据不存在或已被注销！");
		}
		Long parentid = entity.getParentid();
		String parentOrgName = "";
		// Same root rule as add, but a missing parent is reported with its own message so it is
		// not confused with the department itself missing.
		if (parentid == 0) {
			parentOrgName = "组织机构根结点";
		} else {
			OrgOrganization parentEntity = new OrgOrganization();
			parentEntity.setId(parentid);
			parentEntity = this.orgOrganizationService.query(parentEntity);
			if (parentEntity == null) {
				throw new BussinessException("上级部门不存在或已被注销！");
			}
			parentOrgName = parentEntity.getOrgname();
		}
		ModelAndView mv = new ModelAndView("organization/department/departmentEdit");
		mv.addObject("entity", entity);
		mv.addObject("parentOrgName", parentOrgName);
		return mv;
	}

	@RequestMapping(value = "/save", method = RequestMethod.POST)
	public ModelAndView save(OrgOrganization entity) {
		ModelAndView mv = new ModelAndView("redirect:/forward/forword");
		Map<String, Object> model = new HashMap<String, Object>();
		SessionBean sessionBean = this.getSessionBean();
		try {
			// Runs before the insert/update split, so a duplicate code blocks both new records and
			// edits.
			boolean existCode = this.orgOrganizationService.existOrgcode(entity);
			if (existCode) {
				model.put("status", "error");
				model.put("message", "保存失败，系统参数名称已存在！");
			} else {
				// A null id means the form is for a new department; any id is treated as an update
				// of that record.
				if (entity.getId() == null) { // 新增
					this.orgOrganizationService.save(entity, sessionBean);
					model.put("status", "success");
					model.put("message", this.getAddSuccess());
					// Reads the id back from the entity after save, so the page receives whatever
					// id the service left on the object.
					model.put("saveID", entity.getId() + "");
				} else { // 更新
					this.orgOrganizationService.update(entity, sessionBean);
					model.put("status", "success");
					model.put("message", this.getUpdateSuccess());
				}
			}
		} catch (Exception e) {
			logger.error(e.getLocalizedMessage(), e);
			model.put("status", "error");
			model.put("message", this.getAddFail());
		}
		mv.addObject("message", new Gson().toJson(model));
		return mv;
	}

	@RequestMapping(value = "/delete", method = RequestMethod.POST)
	public ModelAndView delete(OrgOrganization entity) {
		ModelAndView mv = new ModelAndView("redirect:/forward/forword");
		Map<String, Object> model = new HashMap<String, Object>();
		SessionBean sessionBean = this.getSessionBean();
		try {
			// With a null id nothing is deleted and the map stays empty, so the message becomes
			// "{}" with no status.
			if (entity.getId() != null) {
				this.orgOrganizationService.delete(entity, sessionBean);
				model.put("status", "success");
				model.put("message", this.getDeleteSuccess());
			}
		} catch (Exception e) {
			logger.error(e.getLocalizedMessage(), e);
			model.put("status", "error");
			model.put("message", this.getDeleteFail());
		}
		mv.addObject("message", new Gson().toJson(model));
		return mv;
	}

	@RequestMapping(value = "/moveSave", method = RequestMethod.POST)
	public ModelAndView moveSave(Long id, Long exchangeid) {
		ModelAndView mv = new ModelAndView("redirect:/forward/forword");
		Map<String, Object> model = new HashMap<String, Object>();
		this.getSessionBean();
		try {
			OrgOrganization entity = new OrgOrganization();
			entity.setId(id);
			// Both ids are looked up first; if either department is missing, the move is reported
			// as failed and the service is not called.
			entity = this.orgOrganizationService.query(entity);

			OrgOrganization exchangeEntity = new OrgOrganization();
			exchangeEntity.setId(exchangeid);
			exchangeEntity = this.orgOrganizationService.query(exchangeEntity);

			if (entity != null && exchangeEntity != null) { // 存在才能更新
				// Receives the two loaded records rather than the raw ids.
				this.orgOrganizationService.moveSave(entity, exchangeEntity);
				model.put("status", "success");
				model.put("message", this.getUpdateSuccess());
			} else {
				model.put("status", "error");
				model.put("message", this.getUpdateFail());
			}
		} catch (Exception e) {
			logger.error(e.getLocalizedMessage(), e);
			model.put("status", "error");
			model.put("message", this.getUpdateFail());
		}
		mv.addObject("message", new Gson().toJson(model));
		return mv;
	}

	@RequestMapping(value = "/expandNode", method = RequestMethod.POST)
	@ResponseBody
	public String expandNode(Long orgid) {
		String nodeJson = "";
		// A null orgid yields an empty string body rather than an error.
		if (orgid != null) {
			nodeJson = this.orgOrganizationService.getOrgNodeJson(orgid);
		}
		return nodeJson;
	}

	@RequestMapping(value = "/bizRelationEdit", method = RequestMethod.GET)
	public ModelAndView editBizRelation(OrgOrganization entity) throws BussinessException {
		entity = this.orgOrganizationService.query(entity);
		if (entity == null) {
			throw new BussinessException("该数据不存在或已被注销！");
		}
		ModelAndView mv = new ModelAndView("organization/department/departmentBizRelationEdit");
		Long parentid = entity.getParentid();
		String parentOrgName = "";
		if (parentid == 0) {
			parentOrgName = "组织机构根结点";
		} else {
			OrgOrganization parentEntity = new OrgOrganization();
			parentEntity.setId(parentid);
			parentEntity = this.orgOrganizationService.query(parentEntity);
			if (parentEntity == null) {
				throw new BussinessException("上级部门不存在或已被注销！");
			}
			parentOrgName = parentEntity.getOrgname();
		}

		// Expects at least three entries in fixed order: ids, codes, names. Each is handed to the
		// view as its own string for the relation picker.
		List<String> list = this.orgOrganizationService.getBizRelationParentIDAndName(entity.getId());
		String parentBizIds = list.get(0);
		String parentBizCodes = list.get(1);
		String parentBizNames = list.get(2);
		mv.addObject("parentBizIds", parentBizIds);
		mv.addObject("parentBizCodes", parentBizCodes);
		mv.addObject("parentBizNames", parentBizNames);

		mv.addObject("entity", entity);
		mv.addObject("parentOrgName", parentOrgName);
		return mv;
	}

	@RequestMapping(value = "/bizRelationSave", method = RequestMethod.POST)
	public ModelAndView bizRelationSave(Long id, String parentBizIds) {
		ModelAndView mv = new ModelAndView("redirect:/forward/forword");
		Map<String, Object> model = new HashMap<String, Object>();
		this.getSessionBean();
		try {
			// parentBizIds is passed through as the raw submitted string; any splitting or
			// validation happens in the service.
			this.orgOrganizationService.bizRelationSave(id, parentBizIds);
			model.put("status", "success");
			model.put("message", this.getUpdateSuccess());
		} catch (Exception e) {
			logger.error(e.getLocalizedMessage(), e);
			model.put("status", "error");
			model.put("message", this.getAddFail());
		}
		mv.addObject("message", new Gson().toJson(model));
		return mv;
	}

	/**    
	 * 部门管理 部门树查询    
	 */
	@RequestMapping(value = "/queryOrgTreeSearchResult", method = RequestMethod.POST)
	@ResponseBody
	public List<TreeSearchResult> queryOrgTreeSearchResult(Long rootid, String searchKey) {
		// Returns the service result as is for the search box in the department tree rooted at
		// rootid.
		return this.orgOrganizationService.queryOrgTreeSearchResult(rootid, searchKey);
	}

	@RequestMapping(value = "/queryOrgTreeSearchLoadJson", method = RequestMethod.POST)
	@ResponseBody
	public String queryOrgTreeSearchLoadJson(String loadIdString) {
		// Passes the submitted id string unchanged and returns the service's JSON as the response
		// body.
		return this.orgOrganizationService.queryOrgTreeSearchLoadJson(loadIdString);
	}
}
