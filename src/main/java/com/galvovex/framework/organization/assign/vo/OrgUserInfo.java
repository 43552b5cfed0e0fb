/*
 * Carries a user's identifiers alongside two org references, orgid with its code and name and
 * managerorgid with its name, plus a parentorgname. It has no DBInfoAnnotation and only getters
 * and setters.
 */
package com.galvovex.framework.organization.assign.vo;

import java.io.Serializable;

/**
 * 用户信息（含所在机构、管理机构）
 */
public class OrgUserInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * id is the Long; userid is a String, the type LoginController passes to
	 * OrgUserService.queryByUserid.
	 */
	private Long id;
	private String userid;
	private String username;
	/**
	 * usertype is a String, and no set of values is checked here.
	 */
	private String usertype;
	private Long orgid;
	private String orgcode;
	private String orgname;
	/**
	 * managerorgid is a separate Long from orgid, so either can differ from the other or be null
	 * on its own.
	 */
	private Long managerorgid;
	private String managerorgname;
	/**
	 * parentorgname has no matching id field here.
	 */
	private String parentorgname;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getUsertype() {
		return usertype;
	}

	public void setUsertype(String usertype) {
		this.usertype = usertype;
	}

	public Long getOrgid() {
		return orgid;
	}

	public void setOrgid(Long orgid) {
		this.orgid = orgid;
	}

	public String getOrgcode() {
		return orgcode;
	}

	public void setOrgcode(String orgcode) {
		this.orgcode = orgcode;
	}

	public String getOrgname() {
		return orgname;
	}

	public void setOrgname(String orgname) {
		this.orgname = orgname;
	}

	public Long getManagerorgid() {
		return managerorgid;
	}

	public void setManagerorgid(Long managerorgid) {
		this.managerorgid = managerorgid;
	}

	public String getManagerorgname() {
		return managerorgname;
	}

	public void setManagerorgname(String managerorgname) {
		this.managerorgname = managerorgname;
	}

	public String getParentorgname() {
		return parentorgname;
	}

	public void setParentorgname(String parentorgname) {
		this.parentorgname = parentorgname;
	}
}
