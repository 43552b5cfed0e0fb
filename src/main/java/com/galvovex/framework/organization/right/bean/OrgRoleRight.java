/*
 * Maps one row of ORG_ROLE_RIGHT, pairing a role id with a menu id under its own id, which the
 * annotation names as primary key.
 */
package com.galvovex.framework.organization.right.bean;

import com.galvovex.framework.annotation.DBInfoAnnotation;

import java.io.Serializable;

/**
 * 角色权限
 */
@DBInfoAnnotation(tableName = "ORG_ROLE_RIGHT", pk = "id")
public class OrgRoleRight implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long id;
	/**
	 * All three ids are nullable Long wrappers, so an unset value reads as null rather than 0.
	 */
	private Long roleid;
	private Long menuid;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getRoleid() {
		return roleid;
	}

	public void setRoleid(Long roleid) {
		this.roleid = roleid;
	}

	public Long getMenuid() {
		return menuid;
	}

	public void setMenuid(Long menuid) {
		this.menuid = menuid;
	}
}
