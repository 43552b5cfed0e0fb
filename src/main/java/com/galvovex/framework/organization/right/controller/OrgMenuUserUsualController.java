/*
 * Lets the logged-in user keep a personal list of usual menus: list it, pick entries from a menu
 * tree, delete entries singly or in bulk, and reorder them. manager, queryList, menuAssign and
 * assignSave take the user id from the SessionBean, while delete, deletePatch and moveSave work
 * from the record ids sent by the page. Writes answer with a redirect to /forward/forword carrying
 * a Gson-built status/message string. moveSave finds the record to exchange with either through
 * the service's neighbour lookups or through an explicit id.
 */
package com.galvovex.framework.organization.right.controller;

import com.galvovex.framework.base.controller.BaseController;
import com.galvovex.framework.base.entity.SessionBean;
import com.galvovex.framework.organization.right.bean.OrgMenuUserUsual;
import com.galvovex.framework.organization.right.service.OrgMenuUserUsualService;
import com.galvovex.framework.utils.EasyUIPage;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Resource;

import org.apache.log4j.Logger;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.servlet.ModelAndView;

@Controller
@RequestMapping("orgMenuUserUsual")
public class OrgMenuUserUsualController extends BaseController {

	// 日志类
	private Logger logger = Logger.getLogger(this.getClass());

	@Resource(name = "orgMenuUserUsualService")
	private OrgMenuUserUsualService orgMenuUserUsualService;

	/**
	 * Loads the smallest and largest order numbers of the session user's entries so the page knows
	 * both ends of the current ordering.
	 */
	@RequestMapping(value = "/manager", method = RequestMethod.GET)
	public ModelAndView manager() {
		ModelAndView mv = new ModelAndView("organization/right/menuUserUsualManager");

		SessionBean sessionBean = getSessionBean();
		Long userid = sessionBean.getUserPk();
		// 最小序列号
		Long minOrderNO = orgMenuUserUsualService.queryMinOrderno(userid);
		mv.addObject("minOrderNO", minOrderNO);
		// 最大序列号
		Long maxOrderNO = orgMenuUserUsualService.queryMaxOrderno(userid);
		mv.addObject("maxOrderNO", maxOrderNO);
		return mv;
	}

	/**
	 * A fresh entity carrying only the session user id is the filter, so the page cannot list
	 * another user's entries or add other criteria.
	 */
	@RequestMapping(value = "/queryList", method = RequestMethod.POST)
	@ResponseBody
	public EasyUIPage queryList(EasyUIPage page, @RequestParam("rows") Integer rows) {
		// 初始化分页
		page.setPagePara(rows);
		SessionBean sessionBean = getSessionBean();
		OrgMenuUserUsual entity = new OrgMenuUserUsual();
		entity.setUserid(sessionBean.getUserPk());
		return orgMenuUserUsualService.queryList(page, entity);
	}

	/**
	 * The menu tree is built from the whole SessionBean, and the user id is handed to the page
	 * alongside it.
	 */
	@RequestMapping(value = "/menuAssign", method = RequestMethod.GET)
	public ModelAndView menuAssign() {
		ModelAndView mv = new ModelAndView("organization/right/menuUserUsualAssign");
		SessionBean sessionBean = getSessionBean();
		Long userid = sessionBean.getUserPk();
		String treeJson = orgMenuUserUsualService.getUserMenuJson(sessionBean);
		mv.addObject("userid", userid);
		mv.addObject("treeJson", treeJson);
		return mv;

	}

	/**
	 * The userid request parameter is not used; entries are always saved for the session user.
	 */
	@RequestMapping(value = "/assignSave", method = RequestMethod.POST)
	public ModelAndView assignSave(Long userid, String assignMenuID) {
		ModelAndView mv = new ModelAndView("redirect:/forward/forword");
		// 结果Json数据
		Map<String, Object> model = new HashMap<String, Object>();
		// 用户上下文信息
		SessionBean sessionBean = getSessionBean();
		try {
			orgMenuUserUsualService.assignSave(sessionBean.getUserPk(), assignMenuID);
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

	@RequestMapping(value = "/delete", method = RequestMethod.POST)
	public ModelAndView delete(OrgMenuUserUsual entity) {
		ModelAndView mv = new ModelAndView("redirect:/forward/forword");
		// 结果Json数据
		Map<String, Object> model = new HashMap<String, Object>();
		// 用户上下文信息
		SessionBean sessionBean = getSessionBean();
		try {
			// A request without an id deletes nothing and leaves the map empty, so the page
			// receives {} with no status.
			if (entity.getId() != null) {
				orgMenuUserUsualService.delete(entity);
				model.put("status", "success");
				model.put("message", getDeleteSuccess());
			}
		} catch (Exception e) {
			logger.error(e.getLocalizedMessage(), e);
			model.put("status", "error");
			model.put("message", getDeleteFail());
		}
		mv.addObject("message", new Gson().toJson(model));
		return mv;
	}

	/**
	 * 根据json的删除格式
	 * 
	 * @param entityArray
	 *            json格式："[{"id": "6074545811104707000" }, { "id":
	 *            "6074545892298195171" }]"
	 * @return
	 */
	@RequestMapping(value = "/deletePatch", method = RequestMethod.POST)
	public ModelAndView deletePatch(@RequestBody OrgMenuUserUsual[] entityArray) {
		// 页面跳转
		ModelAndView mv = new ModelAndView("redirect:/forward/forword");
		// 结果Json数据
		Map<String, Object> model = new HashMap<String, Object>();
		// 用户上下文信息
		SessionBean sessionBean = getSessionBean();
		// Spring binds the JSON array request body straight to OrgMenuUserUsual[], and the whole
		// array goes to the service in one call; any failure is reported as a delete failure.
		try {
			orgMenuUserUsualService.deletePatch(entityArray);
			model.put("status", "success");
			model.put("message", getDeleteSuccess());
		} catch (Exception e) {
			logger.error(e.getLocalizedMessage(), e);
			model.put("status", "error");
			model.put("message", getDeleteFail());
		}
		mv.addObject("message", new Gson().toJson(model));
		return mv;
	}

	/**
	 * 顺序移动
	 * 
	 * @param id
	 *            移动的id
	 * @param exchangeid
	 *            交换的id
	 * @param moveType
	 *            移动类型，up是上移，down是下移，其他情况是手动填写
	 * @return
	 */
	@RequestMapping(value = "/moveSave", method = RequestMethod.POST)
	public ModelAndView moveSave(Long id, Long exchangeid, String moveType) {
		// 页面跳转
		ModelAndView mv = new ModelAndView("redirect:/forward/forword");
		// 结果Json数据
		Map<String, Object> model = new HashMap<String, Object>();
		// 用户上下文信息
		SessionBean sessionBean = getSessionBean();
		// For moveType up or down, the neighbouring entry comes from queryPrev or queryNext, using
		// the moved entry's user id and order number. Any other value, including null, loads the
		// record named by exchangeid instead.
		try {
			OrgMenuUserUsual entity = new OrgMenuUserUsual();
			entity.setId(id);
			entity = orgMenuUserUsualService.query(entity);
			OrgMenuUserUsual exchangeEntity = null;
			if ("up".equals(moveType)) {
				// If id matches no record the neighbour lookup is skipped and the request ends as
				// an update failure.
				if (entity != null) {
					exchangeEntity = orgMenuUserUsualService.queryPrev(entity.getUserid(), entity.getOrderno());
				}
			} else if ("down".equals(moveType)) {
				if (entity != null) {
					exchangeEntity = orgMenuUserUsualService.queryNext(entity.getUserid(), entity.getOrderno());
				}
			} else {
				exchangeEntity = new OrgMenuUserUsual();
				exchangeEntity.setId(exchangeid);
				exchangeEntity = orgMenuUserUsualService.query(exchangeEntity);
			}
			// Both records must exist before the service's moveSave runs. A null from queryPrev or
			// queryNext, or an unknown exchangeid, yields the update-failure message.
			if (entity != null && exchangeEntity != null) {
				orgMenuUserUsualService.moveSave(entity, exchangeEntity);
				model.put("status", "success");
				model.put("message", getUpdateSuccess());
			} else {
				model.put("status", "error");
				model.put("message", getUpdateFail());
			}

		} catch (Exception e) {
			logger.error(e.getLocalizedMessage(), e);
			model.put("status", "error");
			model.put("message", getUpdateFail());
		}
		mv.addObject("message", new Gson().toJson(model));
		return mv;
	}

}
