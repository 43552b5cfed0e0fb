/*
 * Maps one ORG_USER row on top of BaseEntity: a numeric id as primary key, a separate string
 * userid that OrgUserDao can look up on its own, a password, user type, manager organisation id,
 * theme and other fields. It holds data only.
 */
package com.galvovex.framework.organization.user.bean;

import com.galvovex.framework.annotation.DBInfoAnnotation;
import com.galvovex.framework.base.entity.BaseEntity;

import java.io.Serializable;

/**
 * 用户
 */
@DBInfoAnnotation(tableName = "ORG_USER", pk = "id")
public class OrgUser extends BaseEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * id is the Long key that the DAO's queryById, queryUserIdAndName and clearManager take;
	 * userid below is what queryByUserid looks up.
	 */
	private Long id;
	private String userid;
	private String username;
	/**
	 * The password is a plain String field, and StartupTest reads and writes the PASSWORD column
	 * as text.
	 */
	private String password;
	private String usertype;
	private Long managerorgid;
	private String theme;
	private String industrialid;
	private String bz;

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

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getUsertype() {
		return usertype;
	}

	public void setUsertype(String usertype) {
		this.usertype = usertype;
	}

	public Long getManagerorgid() {
		return managerorgid;
	}

	public void setManagerorgid(Long managerorgid) {
		this.managerorgid = managerorgid;
	}

	public String getTheme() {
		return theme;
	}

	public void setTheme(String theme) {
		this.theme = theme;
	}

	public String getIndustrialid() {
		return industrialid;
	}

	public void setIndustrialid(String industrialid) {
		this.industrialid = industrialid;
	}

	public String getBz() {
		return bz;
	}

	public void setBz(String bz) {
		this.bz = bz;
	}
}
