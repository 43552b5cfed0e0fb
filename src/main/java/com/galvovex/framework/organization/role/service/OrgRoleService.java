/*
 * Declares the role operations the web layer calls: paged and filtered lookups, name checks,
 * create, update, single and batch removal, and the order-number steps used to move a role up or
 * down. The type carries a TypeAnnotation label. The save, update, delete and deletePatch methods
 * each carry a MethodAnnotation with a label and an insert, update or delete logType, while
 * queries carry none.
 */
package com.galvovex.framework.organization.role.service;

import com.galvovex.framework.annotation.MethodAnnotation;
import com.galvovex.framework.annotation.TypeAnnotation;
import com.galvovex.framework.base.entity.SessionBean;
import com.galvovex.framework.organization.role.bean.OrgRole;
import com.galvovex.framework.utils.EasyUIPage;

import java.util.List;

@TypeAnnotation("组织机构－角色管理")
public interface OrgRoleService {
	EasyUIPage queryList(EasyUIPage page,OrgRole entity);
	OrgRole query(OrgRole entity);
	OrgRole queryByRolename(String rolename);
	boolean existRoleName(OrgRole entity);
	@MethodAnnotation(value="新增",type=MethodAnnotation.logType.insert)
	void save(OrgRole entity, SessionBean sessionBean);
	@MethodAnnotation(value="更新",type=MethodAnnotation.logType.update)
	void update(OrgRole entity, SessionBean sessionBean);
	@MethodAnnotation(value="注销",type=MethodAnnotation.logType.delete)
	void delete(OrgRole entity, SessionBean sessionBean);
	@MethodAnnotation(value="注销批量",type=MethodAnnotation.logType.delete)
	void deletePatch(OrgRole[] entityArray, SessionBean sessionBean);
	
	Long queryMinOrderno(Long managerorgid);
	Long queryMaxOrderno(Long managerorgid);
	OrgRole queryPrev(Long managerorgid, Long orderno);
	OrgRole queryNext(Long managerorgid, Long orderno);
	/**
	 * Takes both roles, already loaded, and swaps their order numbers; a caller normally gets
	 * exchangeEntity from queryPrev or queryNext.
	 */
	void moveSave(OrgRole entity, OrgRole exchangeEntity);
	
	/**
	 * 获取整个系统中所有角色列表
	 */
	List<OrgRole> queryAll();
	EasyUIPage queryListForRight(EasyUIPage page,OrgRole entity,Long userManageOrgId);
	List<OrgRole> queryListForAssign(Long userManageOrgId);
}
