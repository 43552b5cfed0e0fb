/*
 * Service contract for organization users. The controller calls queryManagerList, query,
 * existUserid, save, update, updatePersonalMessage, delete and deletePatch. TypeAnnotation labels
 * the interface with its module name, and MethodAnnotation tags each write method with a display
 * name and a logType of insert, update or delete.
 */
package com.galvovex.framework.organization.user.service;

import com.galvovex.framework.annotation.MethodAnnotation;
import com.galvovex.framework.annotation.TypeAnnotation;
import com.galvovex.framework.base.entity.SessionBean;
import com.galvovex.framework.organization.assign.vo.OrgUserInfo;
import com.galvovex.framework.organization.user.bean.OrgUser;
import com.galvovex.framework.utils.EasyUIPage;

import java.util.List;

/**
 * Write methods take the SessionBean of the acting user; save and update also take the id of the
 * organization chosen in the form, which may be null when none is submitted.
 */
@TypeAnnotation(value = "组织机构－人员管理")
public interface OrgUserService 
{
	//查询所有值(对象写法)（分页）
	public EasyUIPage queryList(EasyUIPage page, OrgUser entity);
	
	//查询所管理的人员（分页）
	public EasyUIPage queryManagerList(EasyUIPage page, OrgUserInfo entity);
	
	//查询所管理的人员，排除当前用户（selfUserId 为当前用户表ID）（分页）
	public EasyUIPage queryManagerRightList(EasyUIPage page, OrgUserInfo entity, Long selfUserId);

	//根据主键查询，若存在则返回对象，不存在则返回空
	public OrgUser query(OrgUser entity);
	
	//根据主键查询，若存在则返回对象，不存在则返回空
	public OrgUser queryById(Long id);
	
	//根据人员帐号查询实体对象
	public OrgUser queryByUserid( String userid );
	
	//根据industrialid查询用户对象
	public OrgUser queryByIndustrialid(String industrialid);

	//保存
	@MethodAnnotation(value="新增",type=MethodAnnotation.logType.insert)
	public void save(OrgUser entity, SessionBean sessionBean, Long userOrgId);
	
	//更新
	@MethodAnnotation(value="更新",type=MethodAnnotation.logType.update)
	public void update(OrgUser entity, SessionBean sessionBean, Long userOrgId);
	
	//更新个人信息
	@MethodAnnotation(value="更新人员个人信息",type=MethodAnnotation.logType.update)
	public void updatePersonalMessage(OrgUser entity, SessionBean sessionBean);
	
	//注销
	@MethodAnnotation(value="注销",type=MethodAnnotation.logType.delete)
	public void delete(OrgUser entity, SessionBean sessionBean);
	
	//批量注销
	@MethodAnnotation(value="注销批量",type=MethodAnnotation.logType.delete)
	public void deletePatch(OrgUser[] entityArray, SessionBean sessionBean);
	
	//校验人员帐号是否已经存在，如存在则返回true
	public boolean existUserid(OrgUser entity);
	//初始化会话用户对象
	public SessionBean initSessionUser(OrgUser entity);
	
	/**
	 * Declared without "public", which in an interface still makes it public; the userIds argument
	 * is a single String.
	 */
	List<String> queryUserIdAndName(String userIds);
}
