/*
 * Reads and writes administrator permission rows by passing a mapped statement id and one
 * parameter to the queryForList, insert and delete methods inherited from BaseDaoImpl. The
 * admin-wide queries pass null as the parameter, and the per-manager queries pass the manager ID.
 * Each query casts the statement's result to the list type it declares. queryManagerRightIds
 * flattens its ID list into one comma-separated string. Each delete method hands a single ID to a
 * delete statement named for an organisation, manager, subsystem, menu group or menu.
 */
package com.galvovex.framework.organization.right.dao;

import com.galvovex.framework.base.dao.BaseDaoImpl;
import com.galvovex.framework.organization.menu.bean.OrgMenu;
import com.galvovex.framework.organization.menu.bean.OrgMenuSystem;
import com.galvovex.framework.organization.right.bean.OrgManagerRight;

import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * 管理员权限数据库操作类
 * 
 */
@Repository("orgManagerRightDao")
public class OrgManagerRightDao extends BaseDaoImpl {

	/**
	 * 获取管理员有权限的子系统(树的1级节点)
	 * 
	 * @return 树的1级节点集合
	 */
	@SuppressWarnings("unchecked")
	public List<OrgMenuSystem> queryAdminSystem() {
		// No parameter is passed, and the unchecked cast relies on the mapped statement returning
		// OrgMenuSystem rows.
		return (List<OrgMenuSystem>) this.queryForList(
				"OrgManagerRight.queryAdminSystem", null);
	}

	/**
	 * 获取管理员有权限的菜单组和菜单(树的2级或3级节点)
	 * 
	 * @return 所有树的2级、3级节点集合
	 */
	@SuppressWarnings("unchecked")
	public List<OrgMenu> queryAdminMenu() {
		return (List<OrgMenu>) this.queryForList(
				"OrgManagerRight.queryAdminMenu", null);
	}

	/**
	 * 获取有权限的子系统(树的1级节点)
	 * 
	 * @param managerid
	 *            管理员ID
	 * @return 树的1级节点集合
	 */
	@SuppressWarnings("unchecked")
	public List<OrgMenuSystem> queryManagerSystem(Long managerid) {
		return (List<OrgMenuSystem>) this.queryForList(
				"OrgManagerRight.queryManagerSystem", managerid);
	}

	/**
	 * 获取有权限的菜单组和菜单(树的2级或3级节点)
	 * 
	 * @param managerid
	 *            管理员ID
	 * @return 所有树的2级、3级节点集合
	 */
	@SuppressWarnings("unchecked")
	public List<OrgMenu> queryManagerMenu(Long managerid) {
		return (List<OrgMenu>) this.queryForList(
				"OrgManagerRight.queryManagerMenu", managerid);
	}

	/**
	 * 获取管理员的权限ID
	 * 
	 * @param managerid
	 *            管理员ID
	 * @return 权限ID,多个用","分隔
	 */
	@SuppressWarnings("unchecked")
	public String queryManagerRightIds(Long managerid) {
		StringBuffer sb = new StringBuffer();
		// The statement is expected to return Long IDs, which are appended with a comma between
		// neighbours, so [3, 7, 9] becomes "3,7,9".
		List<Long> list = (List<Long>) this.queryForList(
				"OrgManagerRight.queryManagerRightIds", managerid);
		// A null or empty result leaves the buffer untouched, so the caller gets an empty string
		// rather than null.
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
	 *            权限对象
	 */
	public void saveOrgManagerRight(OrgManagerRight entity) {
		// The entity is inserted as given; no field is checked or filled in before the insert.
		this.insert("OrgManagerRight.saveManagerRight", entity);
	}

	/**
	 * 删除某一单位的管理员所有权限
	 * 
	 * @param orgid
	 *            单位ID
	 */
	public void deleteForOrg(Long orgid) {
		this.delete("OrgManagerRight.deleteForOrg", orgid);
	}

	/**
	 * 删除某一管理员的所有权限
	 * 
	 * @param managerid
	 *            管理员ID
	 */
	public void deleteForManager(Long managerid) {
		this.delete("OrgManagerRight.deleteForManager", managerid);
	}

	/**
	 * 删除有该子系统授权的管理员权限
	 * 
	 * @param systemid
	 *            子系统ID
	 */
	public void deleteForMenuSystem(Long systemid) {
		this.delete("OrgManagerRight.deleteForMenuSystem", systemid);
	}

	/**
	 * 删除有该菜单组授权的管理员权限
	 * 
	 * @param menuid
	 *            菜单组ID
	 */
	public void deleteForMenuGroup(Long menuid) {
		this.delete("OrgManagerRight.deleteForMenuGroup", menuid);
	}

	/**
	 * 删除有该菜单授权的管理员权限
	 * 
	 * @param menuid
	 *            菜单ID
	 */
	public void deleteForMenu(Long menuid) {
		this.delete("OrgManagerRight.deleteForMenu", menuid);
	}

}
