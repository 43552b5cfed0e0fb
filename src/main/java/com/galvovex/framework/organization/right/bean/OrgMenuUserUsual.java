/*
 * Maps one row of ORG_MENU_USER_USUAL: a user id, a menu id and an order number under its own id,
 * with the annotation naming the table and its primary key. It carries data only.
 */
package com.galvovex.framework.organization.right.bean;

import com.galvovex.framework.annotation.DBInfoAnnotation;

import java.io.Serializable;

/**
 * 用户常用菜单
 */
@DBInfoAnnotation(tableName = "ORG_MENU_USER_USUAL", pk = "id")
public class OrgMenuUserUsual implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long id;
	/**
	 * A Long here, unlike the String userid of OrgUser.
	 */
	private Long userid;
	private Long menuid;
	private Long orderno;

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

	public Long getOrderno() {
		return orderno;
	}

	public void setOrderno(Long orderno) {
		this.orderno = orderno;
	}
}
