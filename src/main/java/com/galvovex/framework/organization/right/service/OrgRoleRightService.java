package com.galvovex.framework.organization.right.service;

import com.galvovex.framework.annotation.MethodAnnotation;
import com.galvovex.framework.annotation.TypeAnnotation;
import com.galvovex.framework.base.entity.SessionBean;
import com.galvovex.framework.organization.menu.bean.OrgMenu;
import com.galvovex.framework.organization.right.vo.OrgMenuSystemInfo;
import com.galvovex.framework.organization.role.bean.OrgRole;

import java.util.List;

@TypeAnnotation(value = "组织机构－角色权限")
public interface OrgRoleRightService {

	/**
	 * 获取角色可分配给管理权限的菜单树
	 * @param orgid
	 * @param systemid
	 * @param roleid
	 * @return
	 */
	public String getManagerMenuJson(Long orgid,String systemid,Long roleid);

	@MethodAnnotation(value = "新增", type = MethodAnnotation.logType.insert)
	public void assignSave(Long roleid,String menuids);
	
	/**
	 * 获取角色权限树
	 * @param roleid
	 * @return
	 */
	public String getRoleMenuJson(Long roleid);
	
	/**
	 * 查询出用户被分配的角色
	 * @param user
	 * @return
	 */
	public List<OrgRole> queryUserAssignRole(SessionBean user);
	/**
	 * 查询出用户被分配的角色
	 * @param userid
	 * @return
	 */
	public List<OrgRole> queryUserAssignRole(String userid);
	
	/**
	 * 获取用户权限树
	 * @param user
	 * @param systemid
	 * @param isWapMenu true 显示移动门户菜单节点 false 不显示移动门户菜单节点
	 * @return
	 */
	public String getUserMenuJson(SessionBean user,String systemid,boolean isWapMenu);
	
	/**
	 * 获取用户权限树
	 * @param userid
	 * @param systemid
	 * @param isWapMenu true 显示移动门户菜单节点 false 不显示移动门户菜单节点
	 * @return
	 */
	public String getUserMenuJson(String userid,String systemid,boolean isWapMenu);
	
	/**
	 * 取有权限的菜单树
	 * @param userid
	 * @param systemid
	 * @param isWapMenu true 显示移动门户菜单节点 false 不显示移动门户菜单节点
	 * @return
	 */
	public String getUserMenuJson(Long userid,String systemid,boolean isWapMenu);
	/**
	 * 获取系统有权限菜单数据，不包括非叶子文件夹，为所有子系统集合
	 * @param user
	 * @param roleid
	 * @return
	 */
	public List<OrgMenuSystemInfo> getUserMenu(SessionBean user,String roleid);
	/**
	 * 获取系统有权限菜单数据，不包括非叶子文件夹，为所有子系统集合
	 * @param userid
	 * @param roleid
	 * @return
	 */
	public List<OrgMenuSystemInfo> getUserMenu(String userid,String roleid);
	/**
	 * 查询用户可申请的菜单
	 * @param user
	 * @param systemid
	 * @return
	 */
	public List<OrgMenu> queryUserApplyMenuList(SessionBean user,String systemid);
	
	/**
	 * 查询用户是否拥有该菜单权限
	 * @param userid
	 * @param systemid
	 * @param menuid
	 * @return 有权限返回true，无权限返回false
	 */
	public boolean isValidUserMenu(String userid, String systemid, String menuid);

}
