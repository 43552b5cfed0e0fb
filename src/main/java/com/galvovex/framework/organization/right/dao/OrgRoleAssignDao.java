/*
 * Stores and removes role assignments for an assignee identified by a type string and an ID, using
 * mapped statements inherited from BaseDaoImpl. Lookups and deletes by assignee put assignType and
 * assignID into a map. The organisation and position deletes each issue several delete statements
 * one after another.
 */
package com.galvovex.framework.organization.right.dao;

import com.galvovex.framework.base.dao.BaseDaoImpl;
import com.galvovex.framework.organization.right.bean.OrgRoleAssign;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

@Repository("orgRoleAssignDao")
public class OrgRoleAssignDao extends BaseDaoImpl {
	/**
	 * Returns the assignee's role IDs joined with commas, so [2, 8] gives "2,8", and no rows give
	 * an empty string.
	 */
	@SuppressWarnings("unchecked")
	public String queryRoleIds(String assignType, Long assignID) {
		StringBuffer sb = new StringBuffer();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("assignType", assignType);
		map.put("assignID", assignID);
		List<Long> list = (List<Long>) this.queryForList("OrgRoleAssign.queryRoleIds",
				map);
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

	public void saveRoleAssign(OrgRoleAssign entity) {
		this.insert("OrgRoleAssign.saveRoleAssign", entity);
	}

	/**
	 * roleid is added to the map as well, so the delete targets one role of the assignee;
	 * deleteForAssignType passes only the assignee.
	 */
	public void deleteForAssigned(String assignType, Long assignID, Long roleid) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("assignType", assignType);
		map.put("assignID", assignID);
		map.put("roleid", roleid);
		this.delete("OrgRoleAssign.deleteForAssigned", map);
	}

	public void deleteForRole(Long id) {
		this.delete("OrgRoleAssign.deleteForRole", id);
	}

	public void deleteForAssignType(String assignType, Long assignID) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("assignType", assignType);
		map.put("assignID", assignID);
		this.delete("OrgRoleAssign.deleteForAssignType", map);
	}

	/**
	 * Three separate delete statements run in this order: user role assignments, then position
	 * role assignments, then organisation role assignments.
	 */
	public void deleteForOrg(Long orgid) {
		this.delete("OrgRoleAssign.deleteUserRoleForOrg", orgid);
		this.delete("OrgRoleAssign.deletePosRoleForOrg", orgid);
		this.delete("OrgRoleAssign.deleteOrgRoleForOrg", orgid);
	}

	/**
	 * The virtual-position statement runs before the position statement.
	 */
	public void deleteForPos(Long posid) {
		this.delete("OrgRoleAssign.deleteVirtualPosRoleForPos", posid);
		this.delete("OrgRoleAssign.deletePosRoleForPos", posid);
	}

}
