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
	 * @param sessionUserid	用户表的ID
	 * @param userType	用户类型：1 超级管理员
	 * @param roleid
	 * @return
	 */
	public String getManagerMenuJson(Long sessionUserid,String userType,Long roleid);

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
	 * @param systemcodes	系统标识，多个用英文逗号隔开，如：code1,code2,code3
	 * @param includeSystemNode	当只有一个系统时，是否将系统节点一起输出（true 输出，false 不输出）
	 * @return
	 */
	public String getUserMenuJson(SessionBean user,String systemcodes,boolean includeSystemNode);
	
	/**
	 * 获取用户权限树
	 * @param userid
	 * @param systemcodes	系统标识，多个用英文逗号隔开，如：code1,code2,code3
	 * @param includeSystemNode	当只有一个系统时，是否将系统节点一起输出（true 输出，false 不输出）
	 * @return
	 */
	public String getUserMenuJson(String userid,String systemcodes,boolean includeSystemNode);
	
	/**
	 * 取有权限的菜单树
	 * @param userTableId	用户表的ID
	 * @param systemcodes	系统标识，多个用英文逗号隔开，如：code1,code2,code3
	 * @param includeSystemNode	当只有一个系统时，是否将系统节点一起输出（true 输出，false 不输出）
	 * @return
	 */
	public String getUserMenuJson(Long userTableId,String systemcodes,boolean includeSystemNode);
	/**
	 * 获取系统有权限菜单数据，不包括非叶子文件夹，为所有子系统集合
	 * @param user
	 * @param systemcodes	系统标识，多个用英文逗号隔开，如：code1,code2,code3
	 * @return
	 */
	public List<OrgMenuSystemInfo> getUserMenu(SessionBean user,String systemcodes);
	/**
	 * 获取系统有权限菜单数据，不包括非叶子文件夹，为所有子系统集合
	 * @param userid
	 * @param systemcodes	系统标识，多个用英文逗号隔开，如：code1,code2,code3
	 * @return
	 */
	public List<OrgMenuSystemInfo> getUserMenu(String userid,String systemcodes);
	/**
	 * 查询用户可申请的菜单
	 * @param user
	 * @param systemcode	系统标识
	 * @return
	 */
	public List<OrgMenu> queryUserApplyMenuList(SessionBean user,String systemcode);
	
	/**
	 * 查询用户是否拥有该菜单权限
	 * @param userid
	 * @param systemcode	系统标识
	 * @param menuurl	系统下的具体URL
	 * @return 有权限返回true，无权限返回false
	 */
	public boolean isValidUserMenu(String userid, String systemcode, String menuurl);

}
