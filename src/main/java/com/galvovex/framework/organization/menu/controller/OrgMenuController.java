/*
 * Serves the menu-management pages: a lazily loaded tree of resource systems and their menus, plus
 * the add, edit, save, delete, move and search actions on both. Page handlers return views, while
 * the tree-expand and search handlers return their bodies directly. Every write handler builds a
 * status/message map, serializes it with Gson into the "message" attribute and redirects to
 * /forward/forword. Every write handler catches exceptions itself, so failures reach the page as
 * an error status and are never thrown to the caller. The actual persistence and tree JSON come
 * from the injected OrgMenuService, and the session user comes from BaseController.
 */
package com.galvovex.framework.organization.menu.controller;

import com.galvovex.framework.base.controller.BaseController;
import com.galvovex.framework.base.entity.SessionBean;
import com.galvovex.framework.exception.BussinessException;
import com.galvovex.framework.organization.menu.bean.OrgMenu;
import com.galvovex.framework.organization.menu.bean.OrgMenuSystem;
import com.galvovex.framework.organization.menu.service.OrgMenuService;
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

/**
 * 组织机构 - 菜单资源系统
 * 
 */
@Controller
@RequestMapping("orgMenu")
public class OrgMenuController extends BaseController {

	/**
	 * Exceptions caught by the write handlers are logged here with their stack trace; the page
	 * only gets a generic message.
	 */
	private Logger logger = Logger.getLogger(this.getClass());

	@Resource(name = "orgMenuService")
	private OrgMenuService orgMenuService;

	/**
	 * 资源系统管理 树形结构展示
	 * 
	 * @return
	 */
	@RequestMapping(value = "/manager", method = RequestMethod.GET)
	public ModelAndView manager() {
		// The management page requires a managed-organization id in the session; without one it
		// renders the "bussiness" view with the authority-failure message instead of the tree.
		SessionBean sessionBean = getSessionBean();
		Long userManageOrgId = sessionBean.getUserManageOrgId();
		if (userManageOrgId == null) {
			ModelAndView mv = new ModelAndView("bussiness");
			mv.addObject("message", getMessage("authority.fail"));
			return mv;
		}
		ModelAndView mv = new ModelAndView("organization/menu/menuManager");
		String treeJson = orgMenuService.getSystemMenuInitJson();
		mv.addObject("treeJson", treeJson);
		return mv;
	}

	// ***********************树形结构菜单********************************************
	/**
	 * 加载系统节点
	 * 
	 * @param systemid
	 * @return
	 */
	@RequestMapping(value = "/expandNodeSystem", method = RequestMethod.POST)
	@ResponseBody
	public String expandNodeSystem(Long systemid) {
		// A missing id returns an empty body without calling the service, so the tree gets nothing
		// to add.
		String nodeJson = "";
		if (systemid != null) {
			nodeJson = orgMenuService.getSystemNodeJson(systemid);
		}
		return nodeJson;
	}

	/**
	 * 加载菜单节点
	 * 
	 * @param parentid
	 * @return
	 */
	@RequestMapping(value = "/expandNodeMenu", method = RequestMethod.POST)
	@ResponseBody
	public String expandNodeMenu(Long parentid) {
		String nodeJson = "";
		if (parentid != null) {
			nodeJson = orgMenuService.getMenuNodeJson(parentid);
		}
		return nodeJson;
	}

	// ***************************系统处理*********************************************

	/**
	 * 新增系统处理
	 * 
	 * @return
	 */
	@RequestMapping(value = "/addSystem", method = RequestMethod.GET)
	public ModelAndView addSystem() {
		return new ModelAndView("organization/menu/menuSystemAdd");
	}

	/**
	 * 编辑系统处理
	 * 
	 * @param entity
	 * @return
	 * @throws BussinessException
	 */
	@RequestMapping(value = "/editSystem", method = RequestMethod.GET)
	public ModelAndView editSystem(OrgMenuSystem entity)
			throws BussinessException {

		// The bound entity serves as the query criteria, using the id from the request; a null
		// result means the system is gone, and the exception stops the edit page from rendering.
		entity = orgMenuService.querySystemObject(entity);
		if (entity == null) {
			throw new BussinessException("该数据不存在或已被注销！");
		}

		ModelAndView mv = new ModelAndView("organization/menu/menuSystemEdit");
		mv.addObject("entity", entity);
		return mv;
	}

	/**
	 * 保存系统信息
	 * 
	 * @param entity
	 * @return
	 */
	@RequestMapping(value = "/saveSystem", method = RequestMethod.POST)
	public ModelAndView saveSystem(OrgMenuSystem entity) {
		// The JSON placed in "message" carries status, message and, on insert, saveID; the
		// redirect target reads it from there.
		ModelAndView mv = new ModelAndView("redirect:/forward/forword");
		Map<String, Object> model = new HashMap<String, Object>();
		SessionBean sessionBean = getSessionBean();
		try {
			// A null id selects insert and a present id selects update; both branches run
			// existSystemCode first, so a duplicate code rejects either write before it reaches
			// the service.
			if (entity.getId() == null) {
				boolean flag = orgMenuService.existSystemCode(entity);
				if (flag) {
					model.put("status", "error");
					model.put("message", "该系统代码已经存在，请修改后保存！");
				} else {
					orgMenuService.saveSystem(entity, sessionBean);
					model.put("status", "success");
					model.put("message", getAddSuccess());
					// The id is read after saveSystem returns, so it relies on the save having
					// filled it in; a still-null id would be sent as the text "null".
					model.put("saveID", entity.getId() + "");
				}
			} else {
				boolean flag = orgMenuService.existSystemCode(entity);
				if (flag) {
					model.put("status", "error");
					model.put("message", "该系统代码已经存在，请修改后保存！");
				} else {
					orgMenuService.updateSystem(entity, sessionBean);
					model.put("status", "success");
					model.put("message", getUpdateSuccess());
				}
			}

		} catch (Exception e) {
			// Any failure in the check or the write ends here and turns the response into an error
			// status.
			logger.error(e.getLocalizedMessage(), e);
			model.put("status", "error");
			model.put("message", getAddFail());
		}
		mv.addObject("message", new Gson().toJson(model));
		return mv;
	}

	/**
	 * 注销系统
	 * 
	 * @param entity
	 * @return
	 */
	@RequestMapping(value = "/deleteSystem", method = RequestMethod.POST)
	public ModelAndView deleteSystem(OrgMenuSystem entity) {
		ModelAndView mv = new ModelAndView("redirect:/forward/forword");
		Map<String, Object> model = new HashMap<String, Object>();
		SessionBean sessionBean = getSessionBean();
		try {
			// With no id the service is not called and the map stays empty, so the page receives
			// "{}" with no status field.
			if (entity.getId() != null) {
				orgMenuService.deleteSystem(entity, sessionBean);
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
	 * 系统上下移保存，与exchangeid对应的系统交换位置
	 * 
	 * @param id
	 * @param exchangeid
	 * @return
	 */
	@RequestMapping(value = "/moveSaveSystem", method = RequestMethod.POST)
	public ModelAndView moveSaveSystem(Long id, Long exchangeid) {
		ModelAndView mv = new ModelAndView("redirect:/forward/forword");
		Map<String, Object> model = new HashMap<String, Object>();

		try {
			// Both systems are reloaded by id before the swap, so the service gets the stored rows
			// rather than request data; if either lookup finds nothing, nothing moves and an
			// update failure is reported.
			OrgMenuSystem entity = new OrgMenuSystem();
			entity.setId(id);
			entity = orgMenuService.querySystemObject(entity);
			OrgMenuSystem exchangeEntity = new OrgMenuSystem();
			exchangeEntity.setId(exchangeid);
			exchangeEntity = orgMenuService.querySystemObject(exchangeEntity);
			if (entity != null && exchangeEntity != null) {
				orgMenuService.moveSaveSystem(entity, exchangeEntity);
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

	// *************************菜单处理*********************************************
	/**
	 * 添加菜单处理
	 * 
	 * @return
	 */
	@RequestMapping(value = "/addMenu", method = RequestMethod.GET)
	public ModelAndView addMenu(Long systemid, Long parentid, String menutype) {
		ModelAndView mv = new ModelAndView("organization/menu/menuAdd");
		OrgMenu entity = new OrgMenu();
		// When no parent is given, 0 is stored as the parent id.
		if (parentid == null) {
			parentid = new Long(0L);
		}
		entity.setParentid(parentid);
		entity.setMenutype(menutype);
		// A child menu added without a system id takes it from its parent menu; if the parent
		// lookup finds nothing, systemid stays null. For example, with parentid 12, whose menu
		// belongs to system 3, systemid becomes 3.
		if (systemid == null) {
			OrgMenu entityParent = new OrgMenu();
			entityParent.setId(parentid);
			entityParent = orgMenuService.queryMenuObject(entityParent);
			if (entityParent != null) {
				systemid = entityParent.getSystemid();
			}
		}
		entity.setSystemid(systemid);
		mv.addObject("entity", entity);

		// The system name is only for display on the form; it falls back to an empty string when
		// no system is found, for example when systemid is still null.
		OrgMenuSystem orgMenuSystem = new OrgMenuSystem();
		orgMenuSystem.setId(systemid);
		orgMenuSystem = orgMenuService.querySystemObject(orgMenuSystem);
		String systemname = "";
		if (orgMenuSystem != null) {
			systemname = orgMenuSystem.getSystemname();
		}
		mv.addObject("systemname", systemname);
		return mv;
	}

	/**
	 * 编辑菜单处理
	 * 
	 * @param entity
	 * @return
	 * @throws BussinessException
	 */
	@RequestMapping(value = "/editMenu", method = RequestMethod.GET)
	public ModelAndView editMenu(OrgMenu entity) throws BussinessException {

		// The lookup result replaces the bound entity, so the form shows stored values; null means
		// the menu is missing or cancelled and the page is not built.
		entity = orgMenuService.queryMenuObject(entity);
		if (entity == null) {
			throw new BussinessException("该数据不存在或已被注销！");
		}

		ModelAndView mv = new ModelAndView("organization/menu/menuEdit");
		// The menu's own systemid drives the name lookup, with an empty string when the system no
		// longer exists.
		OrgMenuSystem orgMenuSystem = new OrgMenuSystem();
		orgMenuSystem.setId(entity.getSystemid());
		orgMenuSystem = orgMenuService.querySystemObject(orgMenuSystem);
		String systemname = "";
		if (orgMenuSystem != null) {
			systemname = orgMenuSystem.getSystemname();
		}

		mv.addObject("entity", entity);
		mv.addObject("systemname", systemname);
		return mv;
	}

	/**
	 * 保存菜单信息
	 * 
	 * @param entity
	 * @return
	 */
	@RequestMapping(value = "/saveMenu", method = RequestMethod.POST)
	public ModelAndView saveMenu(OrgMenu entity) {
		ModelAndView mv = new ModelAndView("redirect:/forward/forword");
		Map<String, Object> model = new HashMap<String, Object>();
		SessionBean sessionBean = getSessionBean();
		try {
			// The same insert-or-update split as for systems, but the duplicate check is on the
			// menu name through existMenuName, and a match blocks both paths.
			if (entity.getId() == null) {
				boolean flag = orgMenuService.existMenuName(entity);
				if (flag) {
					model.put("status", "error");
					model.put("message", "该菜单名称已经存在，请修改后保存！");
				} else {
					orgMenuService.saveMenu(entity, sessionBean);
					model.put("status", "success");
					model.put("message", getAddSuccess());
					// As with systems, saveID is read after saveMenu, so the service must have set
					// the new id by then.
					model.put("saveID", entity.getId() + "");
				}
			} else {
				boolean flag = orgMenuService.existMenuName(entity);
				if (flag) {
					model.put("status", "error");
					model.put("message", "该菜单名称已经存在，请修改后保存！");
				} else {
					orgMenuService.updateMenu(entity, sessionBean);
					model.put("status", "success");
					model.put("message", getUpdateSuccess());
				}
			}

		} catch (Exception e) {
			logger.error(e.getLocalizedMessage(), e);
			model.put("status", "error");
			model.put("message", getAddFail());
		}
		mv.addObject("message", new Gson().toJson(model));
		return mv;
	}

	/**
	 * 注销菜单
	 * 
	 * @param entity
	 * @return
	 */
	@RequestMapping(value = "/deleteMenu", method = RequestMethod.POST)
	public ModelAndView deleteMenu(OrgMenu entity) {
		ModelAndView mv = new ModelAndView("redirect:/forward/forword");
		Map<String, Object> model = new HashMap<String, Object>();
		SessionBean sessionBean = getSessionBean();
		try {
			// A null id skips the delete and returns an empty JSON object with no status.
			if (entity.getId() != null) {
				orgMenuService.deleteMenu(entity, sessionBean);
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
	 * 菜单上下移保存，与exchangeid对应的菜单交换位置
	 * 
	 * @param id
	 * @param exchangeid
	 * @return
	 */
	@RequestMapping(value = "/moveSaveMenu", method = RequestMethod.POST)
	public ModelAndView moveSaveMenu(Long id, Long exchangeid) {
		ModelAndView mv = new ModelAndView("redirect:/forward/forword");
		Map<String, Object> model = new HashMap<String, Object>();

		try {
			// Both menus must exist before moveSaveMenu runs; a missing one gives an
			// update-failure status and leaves the order unchanged.
			OrgMenu entity = new OrgMenu();
			entity.setId(id);
			entity = orgMenuService.queryMenuObject(entity);
			OrgMenu exchangeEntity = new OrgMenu();
			exchangeEntity.setId(exchangeid);
			exchangeEntity = orgMenuService.queryMenuObject(exchangeEntity);
			if (entity != null && exchangeEntity != null) {
				orgMenuService.moveSaveMenu(entity, exchangeEntity);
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
	
	
	/**
	 * 菜单树查询，根据searchKey模糊查询
	 * @param searchKey
	 * @return
	 */
	@RequestMapping(value = "/queryMenuTreeSearchResult", method = RequestMethod.POST)
	@ResponseBody
	public List<TreeSearchResult> queryMenuTreeSearchResult(String searchKey) {
		// The list is returned as the response body; matching and its scope are entirely up to the
		// service.
		return orgMenuService.queryMenuTreeSearchResult(searchKey);
	}
	
	/**
	 * 根据loadIdString加载left，右树和左树对应展示，默认树第一级，若相同只展开一次
	 * @param loadIdString 格式为：Id;Id1;id2;...
	 * @return
	 */
	
	@RequestMapping(value = "/queryMenuTreeSearchLoadJson", method = RequestMethod.POST)
	@ResponseBody
	public String queryMenuTreeSearchLoadJson(String loadIdString) {
		// The id string is passed through unchanged, and the service's tree JSON is returned as
		// the response body.
		return orgMenuService.queryMenuTreeSearchLoadJson(loadIdString);
	}

}
