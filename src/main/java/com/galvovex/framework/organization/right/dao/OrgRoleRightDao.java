/*
 * Reads the subsystem and menu trees that administrators, managers and roles may grant, stores
 * role permissions, and checks whether a user's roles cover a menu URL, all through mapped
 * statements inherited from BaseDaoImpl. Several methods build condition strings before querying.
 * Role IDs from queryUserAssignRole are joined with commas. Comma-separated subsystem codes are
 * quoted, resolved to IDs through OrgRoleRight.querySystemId, and joined again. Both strings
 * travel in a map under roleIdCondition and systemIdCondition. Two-part results come back as a
 * list whose first element is the subsystem list and whose second is the menu list.
 */
package com.galvovex.framework.organization.right.dao;

import com.galvovex.framework.base.dao.BaseDaoImpl;
import com.galvovex.framework.base.entity.SessionBean;
import com.galvovex.framework.organization.menu.bean.OrgMenu;
import com.galvovex.framework.organization.menu.bean.OrgMenuSystem;
import com.galvovex.framework.organization.right.bean.OrgRoleRight;
import com.galvovex.framework.organization.role.bean.OrgRole;
import com.galvovex.framework.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

/**
 * 角色权限数据库操作类
 * 
 */
@Repository("orgRoleRightDao")
public class OrgRoleRightDao extends BaseDaoImpl {

	/**
	 * 获取馆管理员有权限可分配的子系统(树的1级节点)
	 * 
	 * @return 树的1级节点集合
	 */
	@SuppressWarnings("unchecked")
	public List<OrgMenuSystem> queryAdminSystem() {
		// No parameter is passed; the per-manager variants below differ only in statement name and
		// in passing managerid.
		return (List<OrgMenuSystem>) this.queryForList(
				"OrgRoleRight.queryAdminSystem", null);
	}

	/**
	 * 获取馆管理员有权限可分配的菜单组和菜单(树的2级或3级节点)
	 * 
	 * @return 所有树的2级、3级节点集合
	 */
	@SuppressWarnings("unchecked")
	public List<OrgMenu> queryAdminMenu() {
		return (List<OrgMenu>) this.queryForList(
				"OrgRoleRight.queryAdminMenu", null);
	}

	/**
	 * 获取管理员可分配的子系统(树的1级节点)
	 * 
	 * @param managerid
	 *            管理员ID
	 * @return 树的1级节点集合
	 */
	@SuppressWarnings("unchecked")
	public List<OrgMenuSystem> queryManagerSystem(Long managerid) {
		return (List<OrgMenuSystem>) this.queryForList(
				"OrgRoleRight.queryManagerSystem", managerid);
	}

	/**
	 * 获取管理员可分配的菜单组和菜单(树的2级或3级节点)
	 * 
	 * @param managerid
	 *            管理员ID
	 * @return 所有树的2级、3级节点集合
	 */
	@SuppressWarnings("unchecked")
	public List<OrgMenu> queryManagerMenu(Long managerid) {
		return (List<OrgMenu>) this.queryForList(
				"OrgRoleRight.queryManagerMenu", managerid);
	}

	/**
	 * 获取角色的权限ID
	 * 
	 * @param roleid
	 *            角色ID
	 * @return 角色权限ID,多个用","分隔
	 */
	@SuppressWarnings("unchecked")
	public String queryRoleRightIds(Long roleid) {
		StringBuffer sb = new StringBuffer();
		// The role's permission IDs are joined with commas, so [1, 6] gives "1,6", and no rows
		// give an empty string.
		List<Long> list = (List<Long>) this.queryForList(
				"OrgRoleRight.queryRoleRightIds", roleid);
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				sb.append(list.get(i));
				if (i < list.size() - 1) {
					sb.append(",");
				}
			}
		}
		return sb.toString();
	}

	/**
	 * 新增
	 * 
	 * @param entity
	 *            角色权限对象
	 */
	public void saveRoleRight(OrgRoleRight entity) {
		// The role permission is inserted as given, with no checks made here.
		this.insert("OrgRoleRight.saveRoleRight", entity);
	}

	/**
	 * 删除某一角色的所有权限
	 * 
	 * @param roleid
	 *            角色ID
	 */
	public void deleteForRole(Long roleid) {
		this.delete("OrgRoleRight.deleteForRole", roleid);
	}

	/**
	 * 删除包含该子系统授权的角色权限
	 * 
	 * @param systemid
	 *            子系统ID
	 */
	public void deleteForMenuSystem(Long systemid) {
		this.delete("OrgRoleRight.deleteForMenuSystem", systemid);
	}

	/**
	 * 删除包含该菜单组授权的角色权限
	 * 
	 * @param menuid
	 *            菜单组ID
	 */
	public void deleteForMenuGroup(Long menuid) {
		this.delete("OrgRoleRight.deleteForMenuGroup", menuid);
	}

	/**
	 * 删除包含该菜单授权的角色权限
	 * 
	 * @param menuid
	 *            菜单ID
	 */
	public void deleteForMenu(Long menuid) {
		this.delete("OrgRoleRight.deleteForMenu", menuid);
	}

	/**
	 * 获取某一角色有权限的子系统
	 * 
	 * @param roleid
	 *            角色ID
	 * @return 子系统集合
	 */
	@SuppressWarnings("unchecked")
	public List<OrgMenuSystem> queryRoleSystem(Long roleid) {
		return (List<OrgMenuSystem>) this.queryForList(
				"OrgRoleRight.queryRoleSystem", roleid);
	}

	/**
	 * 获取某一角色有权限的菜单集合
	 * 
	 * @param roleid
	 *            角色ID
	 * @return 菜单集合
	 */
	@SuppressWarnings("unchecked")
	public List<OrgMenu> queryRoleMenu(Long roleid) {
		return (List<OrgMenu>) this.queryForList("OrgRoleRight.queryRoleMenu",
				roleid);
	}

	/**
	 * 获取用户可以分配权限的子系统和菜单
	 * 
	 * @param systemcodes
	 *            子系统CODE,多个用","分隔
	 * @return 包括子系统和菜单的List集合,第一个为子系统List,第二个为菜单List
	 */
	@SuppressWarnings("unchecked")
	public List<Object> queryAdminApplyMenu(String systemcodes) {
		// The returned list always holds exactly two elements, the subsystem list first and the
		// menu list second, and either may be null.
		List<Object> returnList = new ArrayList<Object>();
		List<OrgMenuSystem> systemList = null;
		List<OrgMenu> menuList = null;
		String systemIdCondition = "";
		// Blank codes run both queries with an empty systemIdCondition, so no subsystem narrowing
		// is requested.
		if (StringUtils.isBlank(systemcodes)) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("systemIdCondition", systemIdCondition);
			systemList = (List<OrgMenuSystem>) this.queryForList(
					"OrgRoleRight.queryAdminApplySystem", map);
			menuList = (List<OrgMenu>) this.queryForList(
					"OrgRoleRight.queryAdminApplyMenu", map);
		} else {
			String systemCodeCondition = StringUtils.getSqlExpression(systemcodes);
			// If getSqlExpression yields a,b, this produces 'a','b', which is the form passed to
			// querySystemId.
			systemCodeCondition = new StringBuilder("'").append(systemCodeCondition.replaceAll(",", "','")).append("'").toString();
			List<Long> list = (List<Long>) this.queryForList(
					"OrgRoleRight.querySystemId", systemCodeCondition);
			StringBuffer sb = new StringBuffer();
			// When no subsystem ID matches, neither query runs and the method returns [null,
			// null].
			if (list != null && list.size() > 0) {
				for (int i = 0; i < list.size(); i++) {
					sb.append(list.get(i));
					if (i < list.size() - 1) {
						sb.append(",");
					}
				}
				systemIdCondition = sb.toString();
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("systemIdCondition", systemIdCondition);
				systemList = (List<OrgMenuSystem>) this.queryForList(
						"OrgRoleRight.queryAdminApplySystem", map);
				menuList = (List<OrgMenu>) this.queryForList(
						"OrgRoleRight.queryAdminApplyMenu", map);
			}
		}
		returnList.add(systemList);
		returnList.add(menuList);
		return returnList;
	}

	/**
	 * 获取用户获得的所有角色
	 * 
	 * @param sessionBean
	 *            当前用户
	 * @return 获得的角色集合
	 */
	@SuppressWarnings("unchecked")
	public List<OrgRole> queryUserAssignRole(SessionBean sessionBean) {
		return (List<OrgRole>) this.queryForList(
				"OrgRoleRight.queryUserAssignRole", sessionBean);
	}

	/**
	 * 获取用户获得的所有角色下的权限子系统和权限菜单
	 * 
	 * @param sessionBean
	 *            当前用户
	 * @param systemcodes
	 *            子系统CODE,多个用","分隔
	 * @return 包括子系统和菜单的List集合,第一个为子系统List,第二个为菜单List
	 */
	@SuppressWarnings("unchecked")
	public List<Object> queryUserApplyMenu(SessionBean sessionBean,
			String systemcodes) {
		List<Object> returnList = new ArrayList<Object>();
		List<OrgMenuSystem> systemList = null;
		List<OrgMenu> menuList = null;
		// A null session, or a user with no assigned roles, also yields [null, null].
		if (sessionBean != null) {
			List<OrgRole> roleList = this.queryUserAssignRole(sessionBean);
			if (roleList != null && roleList.size() > 0) {
				// The role IDs are joined as roleIdCondition, so roles 11 and 12 give "11,12", and
				// both statements receive it.
				StringBuffer sbRoleId = new StringBuffer();
				for (int i = 0; i < roleList.size(); i++) {
					sbRoleId.append(roleList.get(i).getId());
					if (i < roleList.size() - 1) {
						sbRoleId.append(",");
					}
				}
				String roleIdCondition = sbRoleId.toString();
				String systemIdCondition = "";
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("roleIdCondition", roleIdCondition);
				// systemIdCondition starts empty in the shared map and is overwritten only when
				// the codes resolve to subsystem IDs.
				map.put("systemIdCondition", systemIdCondition);
				if (StringUtils.isBlank(systemcodes)) {
					systemList = (List<OrgMenuSystem>) this.queryForList(
							"OrgRoleRight.queryUserApplySystem", map);
					menuList = (List<OrgMenu>) this.queryForList(
							"OrgRoleRight.queryUserApplyMenu", map);
				} else {
					String systemCodeCondition = StringUtils.getSqlExpression(systemcodes);
					systemCodeCondition = new StringBuilder("'").append(systemCodeCondition.replaceAll(",", "','")).append("'").toString();
					List<Long> list = (List<Long>) this.queryForList(
							"OrgRoleRight.querySystemId", systemCodeCondition);
					StringBuffer sb = new StringBuffer();
					if (list != null && list.size() > 0) {
						for (int i = 0; i < list.size(); i++) {
							sb.append(list.get(i));
							if (i < list.size() - 1) {
								sb.append(",");
							}
						}
						systemIdCondition = sb.toString();
						map.put("systemIdCondition", systemIdCondition);
						systemList = (List<OrgMenuSystem>) this.queryForList(
								"OrgRoleRight.queryUserApplySystem", map);
						menuList = (List<OrgMenu>) this.queryForList(
								"OrgRoleRight.queryUserApplyMenu", map);
					}
				}
			}
		}
		returnList.add(systemList);
		returnList.add(menuList);
		return returnList;
	}

	/**
	 * 获取用户获得的所有角色下的权限菜单列表
	 * 
	 * @param sessionBean
	 *            当前用户
	 * @param systemcode
	 *            子系统Code
	 * @return 菜单集合
	 */
	@SuppressWarnings("unchecked")
	public List<OrgMenu> queryUserApplyMenuList(SessionBean sessionBean,
			String systemcode) {
		List<OrgMenu> menuList = null;
		// The method returns null unless four things hold: the session is present, the code is
		// non-blank, the code resolves to a subsystem, and a user whose type is not "1" has at
		// least one role.
		if (sessionBean != null && !StringUtils.isBlank(systemcode)) {
			OrgMenuSystem orgMenuSystem = (OrgMenuSystem) this.queryForObject(
					"OrgRoleRight.querySystemIdBySystemcode", systemcode);
			if (orgMenuSystem != null) {
				// Only one subsystem is used, and its ID is turned into text, so 42 becomes "42".
				String systemIdCondition = new StringBuilder().append(orgMenuSystem.getId())
						.toString();
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("systemIdCondition", systemIdCondition);
				map.put("userType", sessionBean.getUserType());
				// For user type "1" the role lookup is skipped, so the map reaches the statement
				// with no roleIdCondition key.
				if ("1".equals(sessionBean.getUserType())) {
					menuList = (List<OrgMenu>) this.queryForList(
							"OrgRoleRight.queryUserApplyMenuList", map);
				} else {
					List<OrgRole> roleList = this
							.queryUserAssignRole(sessionBean);
					if (roleList != null && roleList.size() > 0) {
						StringBuffer sbRoleId = new StringBuffer();
						for (int i = 0; i < roleList.size(); i++) {
							sbRoleId.append(roleList.get(i).getId());
							if (i < roleList.size() - 1) {
								sbRoleId.append(",");
							}
						}
						String roleIdCondition = sbRoleId.toString();
						map.put("roleIdCondition", roleIdCondition);
						menuList = (List<OrgMenu>) this.queryForList(
								"OrgRoleRight.queryUserApplyMenuList", map);
					}
				}
			}
		}
		return menuList;
	}

	/**
	 * 验证菜单是否在用户权限以内
	 * 
	 * @param sessionBean
	 *            当前用户
	 * @param systemcode
	 *            系统Code
	 * @param menuurl
	 *            菜单URL地址
	 * @return 是否在用户权限以内
	 */
	@SuppressWarnings("unchecked")
	public boolean isValidUserMenu(SessionBean sessionBean,
			String systemcode, String menuurl) {
		boolean returnValue = false;
		List<OrgRole> roleList = this.queryUserAssignRole(sessionBean);
		// With no assigned roles the method returns false without running any count query.
		if (roleList != null && roleList.size() > 0) {
			StringBuffer sbRoleId = new StringBuffer();
			for (int i = 0; i < roleList.size(); i++) {
				sbRoleId.append(roleList.get(i).getId());
				if (i < roleList.size() - 1) {
					sbRoleId.append(",");
				}
			}
			String roleIdCondition = sbRoleId.toString();
			String systemIdCondition = "";
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("roleIdCondition", roleIdCondition);
			map.put("systemIdCondition", systemIdCondition);
			map.put("menuurl", menuurl);
			// A blank systemcode counts matches with an empty systemIdCondition, so only the roles
			// and menuurl narrow the count.
			if (StringUtils.isBlank(systemcode)) {
				Integer count = (Integer) this.queryForObject(
						"OrgRoleRight.isValidUserMenu", map);
				// The menu counts as allowed only when the count is above zero.
				if (count.intValue() > 0) {
					returnValue = true;
				}
			} else {
				String systemCodeCondition = StringUtils.getSqlExpression(systemcode);
				systemCodeCondition = new StringBuilder("'").append(systemCodeCondition.replaceAll(",", "','")).append("'").toString();
				List<Long> list = (List<Long>) this.queryForList(
						"OrgRoleRight.querySystemId", systemCodeCondition);
				StringBuffer sb = new StringBuffer();
				// Codes that resolve to no subsystem leave the result false, because the count
				// query is skipped.
				if (list != null && list.size() > 0) {
					for (int i = 0; i < list.size(); i++) {
						sb.append(list.get(i));
						if (i < list.size() - 1) {
							sb.append(",");
						}
					}
					systemIdCondition = sb.toString();
					map.put("systemIdCondition", systemIdCondition);
					Integer count = (Integer) this.queryForObject(
							"OrgRoleRight.isValidUserMenu", map);
					if (count.intValue() > 0) {
						returnValue = true;
					}
				}
			}
		}
		return returnValue;
	}
}
