/*
 * Spring MVC controller under the "orgRole" path that serves the role pages, the paged role list,
 * and the create, update, delete and reorder actions. Paging and ordering are scoped to the
 * managing department ID held in the session, and a null ID denies access to the main and add
 * pages. Each POST action collects "status" and "message" entries in a map, turns it into a JSON
 * string with Gson and hands it as "message" to a redirect to /forward/forword. Any exception is
 * logged and becomes an error status instead of reaching the client.
 */
package com.galvovex.framework.organization.role.controller;

import com.galvovex.framework.base.controller.BaseController;
import com.galvovex.framework.base.entity.SessionBean;
import com.galvovex.framework.exception.BussinessException;
import com.galvovex.framework.organization.department.service.OrgOrganizationService;
import com.galvovex.framework.organization.role.bean.OrgRole;
import com.galvovex.framework.organization.role.service.OrgRoleService;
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
@RequestMapping(value="orgRole")
public class OrgRoleController extends BaseController{

	private Logger logger = Logger.getLogger(this.getClass());

	@Resource(name="orgRoleService")
	private OrgRoleService orgRoleService;

	@Resource(name="orgOrganizationService")
	private OrgOrganizationService orgOrganizationService;

	/**
	 * 主界面
	 * @return 
	 */
	@RequestMapping(value="/manager",method= RequestMethod.GET)
	public ModelAndView manager(){
		SessionBean sessionBean = getSessionBean();
		// 用户权限判断
		Long userManageOrgId = sessionBean.getUserManageOrgId();
		// A user with no managing department has no role-management right, so the generic
		// "bussiness" page shows the authority.fail text instead of the manager view.
		if(userManageOrgId==null){
			ModelAndView mv = new ModelAndView("bussiness");
			mv.addObject("message", getMessage("authority.fail"));
			return mv;
		}
		
		ModelAndView mv = new ModelAndView("organization/role/roleManager");
		// 角色排序范围
		Long minOrderNO = orgRoleService.queryMinOrderno(userManageOrgId);
		Long maxOrderNO = orgRoleService.queryMaxOrderno(userManageOrgId);
		mv.addObject("minOrderNO", minOrderNO);
		mv.addObject("maxOrderNO", maxOrderNO);
		
		
		return mv;
	}

	/**
	 * 查询条件
	 * @return 
	 */
	@RequestMapping(value="/queryCondition",method= RequestMethod.GET)
	public ModelAndView queryCondition(){
		return new ModelAndView("organization/role/roleQueryCondition");
	}

	/**
	 * 列表数据（异步调用）
	 * @param page
	 * @param rows
	 * @param entity
	 * @return 
	 */
	@RequestMapping(value = "/queryList", method = RequestMethod.POST)
	@ResponseBody
	public EasyUIPage queryList(EasyUIPage page,@RequestParam("rows") Integer rows,OrgRole entity){
		//设置分页参数
		page.setPagePara(rows);
		// 用户管理权限
		SessionBean sessionBean = getSessionBean();
		Long userManageOrgId = sessionBean.getUserManageOrgId();
		// This overwrites any managerorgid sent with the request, so the list only holds roles of
		// the session user's own department.
		entity.setManagerorgid(userManageOrgId);
		
		
		return orgRoleService.queryList(page, entity);
	}
	/**
	 * 新增页
	 * @return
	 */
	@RequestMapping(value="/add",method= RequestMethod.GET)
	public ModelAndView add(){
		ModelAndView mv = new ModelAndView("organization/role/roleAdd");
		// 管理部门名称
		SessionBean sessionBean = getSessionBean();
		Long userManageOrgId = sessionBean.getUserManageOrgId();
		if(userManageOrgId==null){
			mv = new ModelAndView("bussiness");
			mv.addObject("message", getMessage("authority.fail"));
			return mv;
		}
		String userManageOrgName = "";
		// 0 means global management and gets a fixed label. Any other ID is resolved to a
		// department name. The null case has already returned above.
		if(userManageOrgId== 0){
			userManageOrgName = "（系统全局管理）";
		}else{
			userManageOrgName = orgOrganizationService.queryOrgNameByOrgid(userManageOrgId);
		}
		
		// A fresh role is pre-filled with the user's department so the add form carries it into
		// save().
		OrgRole entity = new OrgRole();
		entity.setManagerorgid(userManageOrgId);
		
		mv.addObject("entity", entity);
		mv.addObject("userManageOrgName", userManageOrgName);
		return mv;
	}

	/**
	 * 编辑
	 * @param entity
	 * @return
	 */
	@RequestMapping(value="/edit",method= RequestMethod.GET)
	public ModelAndView edit(OrgRole entity) throws BussinessException{
		// The bound entity only has to carry the key. It is replaced by the stored row, and null
		// means the role does not exist.
		entity = orgRoleService.query(entity);
		if(entity == null)
		{
			throw new BussinessException("该数据不存在或已被注销！");
		}
		ModelAndView mv = new ModelAndView("organization/role/roleEdit");
		// 管理部门名称
		Long userManageOrgId = entity.getManagerorgid();
		String userManageOrgName = "";
		// The label is chosen from the role's own stored department, not the session user's, using
		// the same 0 versus lookup rule as add().
		if(userManageOrgId== 0){
			userManageOrgName = "（系统全局管理）";
		}else{
			userManageOrgName = orgOrganizationService.queryOrgNameByOrgid(userManageOrgId);
		}
		
		mv.addObject("entity", entity);
		mv.addObject("userManageOrgName", userManageOrgName);
		return mv;
	}

	/**
	 * 保存
	 * @param entity 对象
	 * @return 
	 */
	@RequestMapping(value="/save",method= RequestMethod.POST)
	public ModelAndView save(OrgRole entity){
		ModelAndView mv = new ModelAndView("redirect:/forward/forword");
		Map<String, Object> model=new HashMap<String,Object>();
		SessionBean sessionBean = getSessionBean();
		// A null id selects insert; otherwise update. The same flag later picks the add or update
		// failure text in the catch block.
		boolean isNew = entity.getId()==null;
		try {

			if(isNew)//新增
			{
				// 角色名称是否已存在
				if(orgRoleService.existRoleName(entity)){
					model.put("status", "error");
					model.put("message", "保存失败，角色名称已存在！");
				}else{
					orgRoleService.save(entity,sessionBean);
					model.put("status", "success");
					model.put("message", getAddSuccess());
					// The ID assigned during save() is sent back as a string so the page can refer
					// to the new row.
					model.put("saveID", entity.getId()+"");
				}
			}
			else//修改			
			{
				// 角色名称是否已存在
				if(orgRoleService.existRoleName(entity)){
					model.put("status", "error");
					model.put("message", "保存失败，角色名称已存在！");
				}else{
					orgRoleService.update(entity,sessionBean);
					model.put("status", "success");
					model.put("message", getUpdateSuccess());
				}
				
			}
		} catch (Exception e) {
			logger.error(e.getLocalizedMessage(), e);
			model.put("status", "error");
			model.put("message", isNew ? getAddFail() : getUpdateFail());
		}
		// The map is serialized to JSON, for example {"status":"success","message":...}, and
		// handed to the redirect target.
		mv.addObject("message",new Gson().toJson(model));
		return mv;
	}

	/**
	 * 删除角色数据
	 * @param entity 要删除的对象
	 * @return 
	 */
	@RequestMapping(value = "/delete", method = RequestMethod.POST)
	public ModelAndView delete(OrgRole entity){
		ModelAndView mv = new ModelAndView("redirect:/forward/forword");
		Map<String, Object> model=new HashMap<String,Object>();
		SessionBean sessionBean = getSessionBean();
		try {
			// With a null id nothing is deleted and no status is set, so the message sent is the
			// empty JSON object "{}".
			if(entity.getId() != null)
			{
				orgRoleService.delete(entity,sessionBean);
				model.put("status", "success");
				model.put("message", getDeleteSuccess());
			}
		} catch (Exception e) {
			logger.error(e.getLocalizedMessage(), e);
			model.put("status", "error");
			model.put("message", getDeleteFail());
		}
		mv.addObject("message",new Gson().toJson(model));
		return mv;
	}

	/**
	 * 删除多个角色数据
	 * @param entityArray 要删除的对象
	 * @return 
	 */
	@RequestMapping(value = "/deletePatch", method = RequestMethod.POST)
	public ModelAndView deletePatch(@RequestBody OrgRole[] entityArray){
		// The roles arrive as a JSON array in the request body and are all passed to the service
		// in one call.
		ModelAndView mv = new ModelAndView("redirect:/forward/forword");
		Map<String, Object> model=new HashMap<String,Object>();
		SessionBean sessionBean = getSessionBean();
		try {
			// 多个角色数据删除
			orgRoleService.deletePatch(entityArray,sessionBean);
			model.put("status", "success");
			model.put("message", getDeleteSuccess());
		} catch (Exception e) {
			logger.error(e.getLocalizedMessage(), e);
			model.put("status", "error");
			model.put("message", getDeleteFail());
		}
		mv.addObject("message",new Gson().toJson(model));
		return mv;
	}

	/**
	 * 查询角色排序范围(异步调用)
	 * @return 
	 */
	@RequestMapping(value="/queryMinMaxOrder",method= RequestMethod.POST)
	@ResponseBody
	public Map<String, Object> queryMinMaxOrder(){
		Map<String, Object> model=new HashMap<String,Object>();
		SessionBean sessionBean = getSessionBean();
		// Without a session the map stays empty and is returned as is.
		if(sessionBean != null){
			// 用户管理权限
			Long userManageOrgId = sessionBean.getUserManageOrgId();
			// 角色排序范围
			Long minOrderNO = orgRoleService.queryMinOrderno(userManageOrgId);
			Long maxOrderNO = orgRoleService.queryMaxOrderno(userManageOrgId);
			model.put("minOrderNO", minOrderNO);
			model.put("maxOrderNO", maxOrderNO);
		}
		
		return model;
	}
	/**
	 * 移序保存
	 * @return 
	 */
	@RequestMapping(value="/moveSave",method= RequestMethod.POST)
	public ModelAndView moveSave(Long id,Long exchangeid,String moveType){
		ModelAndView mv = new ModelAndView("redirect:/forward/forword");
		Map<String, Object> model=new HashMap<String,Object>();
		try {
			OrgRole entity = new OrgRole();
			entity.setId(id);
			// The role being moved is loaded by id and becomes null if it is not found.
			entity = orgRoleService.query(entity);
			
			OrgRole exchangeEntity = null;
			// "up" swaps with the previous role of the same department by order number, "down"
			// with the next one. Any other moveType swaps with the role given by exchangeid. For
			// example, moving order 3 up pairs it with the neighbour holding the next lower order
			// number.
			if("up".equals(moveType)){
				// 前移
				if(entity!=null){
					exchangeEntity 
						= orgRoleService.queryPrev(entity.getManagerorgid(), entity.getOrderno());
				}				
			}else if("down".equals(moveType)){
				// 后移
				if(entity!=null){
					exchangeEntity 
						= orgRoleService.queryNext(entity.getManagerorgid(), entity.getOrderno());
				}				
			}else{
				exchangeEntity = new OrgRole();
				exchangeEntity.setId(exchangeid);
				exchangeEntity = orgRoleService.query(exchangeEntity);
			}
			
			// A missing role, or no neighbour at the start or end of the list, gives an error
			// status and nothing is changed.
			if(entity!=null && exchangeEntity!=null){
				// 角色移序
				orgRoleService.moveSave(entity, exchangeEntity);
				model.put("status", "success");
				model.put("message", getUpdateSuccess());
			}else{
				model.put("status", "error");
				model.put("message", getUpdateFail());
			}			
			
		} catch (Exception e) {
			logger.error(e.getLocalizedMessage(), e);
			model.put("status", "error");
			model.put("message", getUpdateFail());
		}
		mv.addObject("message",new Gson().toJson(model));
		return mv;
	}
}
