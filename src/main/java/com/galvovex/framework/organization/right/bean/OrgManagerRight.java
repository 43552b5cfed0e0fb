/*
 * Record pairing a Long userid with a Long menuid, mapped to ORG_MANAGER_RIGHT with key property
 * id; it has no other fields or logic.
 */
package com.galvovex.framework.organization.right.bean;

import com.galvovex.framework.annotation.DBInfoAnnotation;

import java.io.Serializable;

/**
 * 管理员可分配的菜单
 */
@DBInfoAnnotation(tableName = "ORG_MANAGER_RIGHT", pk = "id")
public class OrgManagerRight implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long id;
	/**
	 * userid is a Long, unlike OrgUserInfo.userid, which is a String.
	 */
	private Long userid;
	private Long menuid;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getUserid() {
		return userid;
	}

	public void setUserid(Long userid) {
		this.userid = userid;
	}

	public Long getMenuid() {
		return menuid;
	}

	public void setMenuid(Long menuid) {
		this.menuid = menuid;
	}
}
