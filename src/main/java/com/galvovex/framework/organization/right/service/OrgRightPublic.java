package com.galvovex.framework.organization.right.service;

import com.galvovex.framework.base.entity.SessionBean;
import com.galvovex.framework.config.SpringCreator;
import com.galvovex.framework.organization.menu.bean.OrgMenu;
import com.galvovex.framework.organization.right.vo.OrgMenuSystemInfo;
import com.galvovex.framework.organization.role.bean.OrgRole;

import java.util.List;

/**
 * 组织机构－用户菜单权限公共类
 */
public class OrgRightPublic {

	/** 组织机构－用户权限业务接口 */
	private OrgRoleRightService orgRoleRightService = (OrgRoleRightService) SpringCreator
			.getBean("orgRoleRightService");

	/**
	 * 根据用户会话，获取角色
	 *
	 * @param sessionBean
	 * @return
	 */
	public List<OrgRole> queryUserAssignRole(SessionBean sessionBean) {
		// Delegates unchanged. The service bean is fetched once, when this object is constructed,
		// so an instance can only be made once the bean named orgRoleRightService can be resolved.
		return this.orgRoleRightService.queryUserAssignRole(sessionBean);
	}

	/**
	 * 根据用户ID，获取角色
	 *
	 * @param userid
	 * @return
	 */
	public List<OrgRole> queryUserAssignRole(String userid) {
		return this.orgRoleRightService.queryUserAssignRole(userid);
	}

	/**
	 * 获取某一用户的某一系统的菜单权限集合
	 *
	 * @param sessionBean
	 * @param systemcodes
	 * @param includeSystemNode
	 * @return
	 */
	public String getUserMenuJson(SessionBean sessionBean,
			final String systemcodes, boolean includeSystemNode) {
		// The three getUserMenuJson overloads are chosen by the static type of the first argument:
		// SessionBean, String userid or Long userTableId. A bare null literal there is ambiguous
		// and does not compile.
		return this.orgRoleRightService.getUserMenuJson(sessionBean,
				systemcodes, includeSystemNode);
	}

	/**
	 * 获取某一用户的某一系统的菜单权限集合
	 *
	 * @param userid
	 * @param systemcodes
	 * @param includeSystemNode
	 * @return
	 */
	public String getUserMenuJson(String userid, final String systemcodes,
			boolean includeSystemNode) {
		return this.orgRoleRightService.getUserMenuJson(userid, systemcodes,
				includeSystemNode);
	}

	/**
	 * 获取某一用户的某一系统的菜单权限集合
	 *
	 * @param userTableId
	 * @param systemcodes
	 * @param includeSystemNode
	 * @return
	 */
	public String getUserMenuJson(Long userTableId,
			final String systemcodes, boolean includeSystemNode) {
		// Pass a Long to reach this variant. The same number as a String goes to the userid
		// overload instead.
		return this.orgRoleRightService.getUserMenuJson(userTableId,
				systemcodes, includeSystemNode);
	}

	/**
	 * 获取某一用户的某一系统的菜单权限集合
	 *
	 * @param sessionBean
	 * @param systemcodes
	 * @return
	 */
	public List<OrgMenuSystemInfo> getUserMenu(SessionBean sessionBean,
			String systemcodes) {
		return this.orgRoleRightService.getUserMenu(sessionBean, systemcodes);
	}

	/**
	 * 获取某一用户的菜单权限集合
	 *
	 * @param userid
	 * @param systemcodes
	 * @return
	 */
	public List<OrgMenuSystemInfo> getUserMenu(String userid, String systemcodes) {
		// Same String-versus-SessionBean split as getUserMenuJson. A bare null first argument is
		// ambiguous here as well.
		return this.orgRoleRightService.getUserMenu(userid, systemcodes);
	}

	/**
	 * 获取某一用户的某一系统的菜单权限集合
	 *
	 * @param sessionBean
	 * @param systemcode
	 * @return
	 */
	public List<OrgMenu> queryUserApplyMenuList(SessionBean sessionBean,
			final String systemcode) {
		return this.orgRoleRightService.queryUserApplyMenuList(sessionBean,
				systemcode);
	}

	/**
	 * 判断菜单url是否赋权
	 *
	 * @param userid
	 * @param systemcode
	 * @param menuurl
	 * @return
	 */
	public boolean isValidUserMenu(String userid, String systemcode,
			final String menuurl) {
		return this.orgRoleRightService.isValidUserMenu(userid, systemcode,
				menuurl);
	}

}
