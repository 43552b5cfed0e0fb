/*
 * Spring MVC controller under the "orgUser" path that serves the user-management pages and
 * performs user writes. Session data drives the work. The managed-organization id gates the
 * manager page and scopes the list query. The managed-organization code is passed to the query,
 * add and edit pages. Edit, view and personal-edit pages reload the user through OrgUserService,
 * then add the user's managing organization and assigned organization, looked up through the two
 * organization services. Every write handler redirects to "/forward/forword" and carries a
 * Gson-serialized status/message map as the "message" model attribute.
 */
package com.galvovex.framework.organization.user.controller;

import com.galvovex.framework.base.controller.BaseController;
import com.galvovex.framework.base.entity.SessionBean;
import com.galvovex.framework.exception.BussinessException;
import com.galvovex.framework.organization.assign.service.OrgOrgAssignUserService;
import com.galvovex.framework.organization.assign.vo.OrgUserInfo;
import com.galvovex.framework.organization.department.bean.OrgOrganization;
import com.galvovex.framework.organization.department.service.OrgOrganizationService;
import com.galvovex.framework.organization.user.bean.OrgUser;
import com.galvovex.framework.organization.user.service.OrgUserService;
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
@RequestMapping("orgUser")
public class OrgUserController extends BaseController
{
	/**
	 * Used only to record exceptions caught by the write handlers before they are turned into an
	 * error status.
	 */
	private Logger logger = Logger.getLogger(getClass());
	
	@Resource(name = "orgUserService")
	private OrgUserService orgUserService;
	
	@Resource(name = "orgOrganizationService")
	private OrgOrganizationService orgOrganizationService;
	
	@Resource(name = "orgOrgAssignUserService")
	private OrgOrgAssignUserService orgOrgAssignUserService;
	
	//显示用户管理界面
	@RequestMapping(value = "/manager", method = RequestMethod.GET)
	public ModelAndView manager() 
	{
		//判断是否有管理组织的权限
		SessionBean sessionBean = getSessionBean();
		// The session's managed-organization id decides whether the manager page may be shown.
		Long userManageOrgId = sessionBean.getUserManageOrgId();
		
		// A null id means the session manages no organization, so the "bussiness" view is shown
		// with the "authority.fail" message instead.
		if(userManageOrgId == null)
		{
			ModelAndView mv = new ModelAndView("bussiness");
			mv.addObject("message", this.getMessage("authority.fail"));
			return mv;
		}
		else
		{
			return new ModelAndView("organization/user/userManager");
		}
	}
	
	//显示查询条件界面
	@RequestMapping(value = "/queryCondition", method = RequestMethod.GET)
	public ModelAndView queryCondition() 
	{
		ModelAndView mv = new ModelAndView("organization/user/userQueryCondition");
		SessionBean sessionBean = getSessionBean();
		String userManageOrgCode = sessionBean.getUserManageOrgCode();
		mv.addObject("userManageOrgCode", userManageOrgCode);
		return mv;
	}
	
	//查询用户列表（分页）
	@RequestMapping(value = "/queryList", method = RequestMethod.POST)
	public @ResponseBody EasyUIPage queryList(EasyUIPage page,@RequestParam("rows")Integer rows, OrgUserInfo entity) 
	{
		
		// "rows" is a required request parameter, so binding fails when it is absent; it is handed
		// to the page before querying.
		page.setPagePara(rows);
		SessionBean sessionBean = getSessionBean();
		Long userManageOrgId = sessionBean.getUserManageOrgId();
		// Overwrites any client-supplied managerorgid with the session's value, so the list is
		// always scoped to the organization this session manages.
		entity.setManagerorgid(userManageOrgId);
		return this.orgUserService.queryManagerList(page,entity);
	}
	
	//显示添加界面
	@RequestMapping(value = "/add", method = RequestMethod.GET)
	public ModelAndView add() 
	{
		ModelAndView mv = new ModelAndView("organization/user/userAdd");
		SessionBean sessionBean = getSessionBean();
		String userManageOrgCode = sessionBean.getUserManageOrgCode();
		mv.addObject("userManageOrgCode", userManageOrgCode);
		return mv;
	}
	
	//显示编辑界面
	@RequestMapping(value = "/edit", method = RequestMethod.GET)
	public ModelAndView edit(OrgUser entity) throws BussinessException 
	{
		// The bound entity (built from request parameters) is replaced by the stored record; null
		// means no such record and raises a BussinessException.
		entity = this.orgUserService.query(entity);
		if (entity == null) 
		{
			throw new BussinessException("该数据不存在或已被注销！");
		}
		
		ModelAndView mv = new ModelAndView("organization/user/userEdit");
		SessionBean sessionBean = getSessionBean();
		String userManageOrgCode = sessionBean.getUserManageOrgCode();
		Long managerorgid = entity.getManagerorgid();
		
		// The managing organization is optional; managerorgcode and managerorgname reach the page
		// only when the id is set and the organization lookup finds a row.
		if(managerorgid != null)
		{
			OrgOrganization orgOrganization = new OrgOrganization();
			orgOrganization.setId(managerorgid);
			orgOrganization = orgOrganizationService.query(orgOrganization);
			if(orgOrganization != null)
			{
				mv.addObject("managerorgcode", orgOrganization.getOrgcode());
				mv.addObject("managerorgname", orgOrganization.getOrgname());
			}
		}
		
		// The user's assigned organization fills the org fields, and its parentid is resolved to a
		// name; the view page adds only the name, and the personal page skips the parent.
		OrgOrganization orgOrganization = orgOrgAssignUserService.queryUserOrganization(entity.getId());
		if(orgOrganization != null)
		{
			mv.addObject("userOrgId", orgOrganization.getId());
			mv.addObject("userOrgCode", orgOrganization.getOrgcode());
			mv.addObject("userOrgName", orgOrganization.getOrgname());
			
			Long parentid = orgOrganization.getParentid();
			String parentOrgName = this.orgOrganizationService.queryOrgNameByOrgid(parentid);
			mv.addObject("parentOrgName", parentOrgName);
		}
		mv.addObject("userManageOrgCode",userManageOrgCode);
		mv.addObject("entity", entity);
		return mv;
	}
	
	//显示查看界面
	@RequestMapping(value = "/view", method = RequestMethod.GET)
	public ModelAndView view(OrgUser entity) throws BussinessException 
	{
		entity = this.orgUserService.query(entity);
		if (entity == null) 
		{
			throw new BussinessException("该数据不存在或已被注销！");
		}
		ModelAndView mv = new ModelAndView("organization/user/userView");
		Long managerorgid = entity.getManagerorgid();
		
		if(managerorgid != null)
		{
			OrgOrganization orgOrganization = new OrgOrganization();
			orgOrganization.setId(managerorgid);
			orgOrganization = orgOrganizationService.query(orgOrganization);
			if(orgOrganization != null)
			{
				mv.addObject("managerorgcode", orgOrganization.getOrgcode());
				mv.addObject("managerorgname", orgOrganization.getOrgname());
			}
		}
		
		OrgOrganization orgOrganization = orgOrgAssignUserService.queryUserOrganization(entity.getId());
		if(orgOrganization != null)
		{
			mv.addObject("userOrgName", orgOrganization.getOrgname());
		}
		mv.addObject("entity", entity);
		return mv;
	}
	
	//保存
	@RequestMapping(value = "/save", method = RequestMethod.POST)
	public ModelAndView save(OrgUser entity, Long userOrgId) 
	{
		// For a redirect view, Spring appends simple model attributes such as the JSON "message"
		// string to the redirect URL as query parameters.
		ModelAndView mv = new ModelAndView(
				"redirect:/forward/forword");
		Map<String, Object> model = new HashMap<String, Object>();
		SessionBean sessionBean = getSessionBean();
		try 
		{
			// A null id means a new user, otherwise an update; both branches call existUserid
			// first, and a true result returns an error without writing.
			if( entity.getId()==null )
			{
				boolean flag = orgUserService.existUserid(entity);
				if( flag )
				{
					model.put("status", "error");
					model.put("message","该人员帐号已经存在，请修改后保存！");
				}
				else
				{
					orgUserService.save(entity,sessionBean,userOrgId);
					model.put("status", "success");
					model.put("message", this.getAddSuccess());
					// Read after save, so it carries whatever id save set on the entity,
					// concatenated into a string.
					model.put("saveID",entity.getId()+"");
				}
			}
			else
			{
				boolean flag = orgUserService.existUserid(entity);
				if( flag )
				{
					model.put("status", "error");
					model.put("message","该人员帐号已经存在，请修改后保存！");
				}
				else
				{
					orgUserService.update(entity,sessionBean,userOrgId);
					model.put("status", "success");
					model.put("message", this.getUpdateSuccess());
				}
			}
		} 
		catch (Exception e) 
		{
			// Any exception from the check or the write is logged and reported as status "error"
			// with the add-fail message.
			logger.error(e.getLocalizedMessage(), e);
			model.put("status", "error");
			model.put("message", this.getAddFail());

		}
		mv.addObject("message", new Gson().toJson(model));
		return mv;
	}
	
	//删除
	@RequestMapping(value = "/delete", method = RequestMethod.POST)
	public ModelAndView delete(OrgUser entity) 
	{
		ModelAndView mv = new ModelAndView(
				"redirect:/forward/forword");
		Map<String, Object> model = new HashMap<String, Object>();
		SessionBean sessionBean = getSessionBean();
		
		try 
		{
			// With a null id nothing is deleted and the model stays empty, so the serialized
			// message is "{}".
			if( entity.getId()!=null )
			{
				orgUserService.delete(entity,sessionBean);
				model.put("status", "success");
				model.put("message", this.getDeleteSuccess());
			}
		} 
		catch (Exception e) 
		{
			logger.error(e.getLocalizedMessage(), e);
			model.put("status", "error");
			model.put("message", this.getDeleteFail());

		}
		mv.addObject("message", new Gson().toJson(model));
		return mv;
	}
	
	//批量删除
	@RequestMapping(value = "/deletePatch", method = RequestMethod.POST)
	public ModelAndView deletePatch(@RequestBody OrgUser[] entityArray ) 
	{
		// The array comes from the JSON request body; one success or failure status covers the
		// whole batch.
		ModelAndView mv = new ModelAndView("redirect:/forward/forword");
		Map<String, Object> model = new HashMap<String, Object>();
		SessionBean sessionBean = getSessionBean();
		try 
		{
			//执行批量注销
			orgUserService.deletePatch(entityArray, sessionBean);
			model.put("status", "success");
			model.put("message", this.getDeleteSuccess());
		} 
		catch (Exception e) 
		{
			logger.error(e.getLocalizedMessage(), e);
			model.put("status", "error");
			model.put("message", this.getDeleteFail());
		}
		mv.addObject("message", new Gson().toJson(model));
		return mv;
	}
	
	//显示编辑个人信息界面
	@RequestMapping(value = "/editPersonal", method = RequestMethod.GET)
	public ModelAndView editPersonal() throws BussinessException 
	{
		SessionBean sessionBean = getSessionBean();
		OrgUser entity = new OrgUser();
		// The record is chosen by the session's userPk, not by a request parameter, so this page
		// only ever loads the current user.
		entity.setId(sessionBean.getUserPk());
		entity = this.orgUserService.query(entity);
		if (entity == null) 
		{
			throw new BussinessException("该数据不存在或已被注销！");
		}
		
		ModelAndView mv = new ModelAndView("organization/user/userEditPersonal");
		String userManageOrgCode = sessionBean.getUserManageOrgCode();
		Long managerorgid = entity.getManagerorgid();
		
		if(managerorgid != null)
		{
			OrgOrganization orgOrganization = new OrgOrganization();
			orgOrganization.setId(managerorgid);
			orgOrganization = orgOrganizationService.query(orgOrganization);
			if(orgOrganization != null)
			{
				mv.addObject("managerorgcode", orgOrganization.getOrgcode());
				mv.addObject("managerorgname", orgOrganization.getOrgname());
			}
		}
		
		OrgOrganization orgOrganization = orgOrgAssignUserService.queryUserOrganization(entity.getId());
		if(orgOrganization != null)
		{
			mv.addObject("userOrgId", orgOrganization.getId());
			mv.addObject("userOrgCode", orgOrganization.getOrgcode());
			mv.addObject("userOrgName", orgOrganization.getOrgname());
		}
		
		mv.addObject("userManageOrgCode", userManageOrgCode);
		mv.addObject("entity", entity);
		return mv;
	}

	//保存个人信息
	@RequestMapping(value = "/savePersonal", method = RequestMethod.POST)
	public ModelAndView savePersonal(OrgUser entity) 
	{
		ModelAndView mv = new ModelAndView(
				"redirect:/forward/forword");
		Map<String, Object> model = new HashMap<String, Object>();
		SessionBean sessionBean = getSessionBean();
		
		try 
		{
			// The service receives the bound entity and the session; a failure is reported with
			// the add-fail message.
			orgUserService.updatePersonalMessage(entity, sessionBean);
			model.put("status", "success");
			model.put("message", this.getUpdateSuccess());
		} 
		catch (Exception e) 
		{
			logger.error(e.getLocalizedMessage(), e);
			model.put("status", "error");
			model.put("message", this.getAddFail());

		}
		mv.addObject("message", new Gson().toJson(model));
		return mv;
	}
}
