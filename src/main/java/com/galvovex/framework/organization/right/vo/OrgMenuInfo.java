/*
 * Carries one menu's data: its system, its parent, display fields and a list of further
 * OrgMenuInfo objects, so a single instance can head a whole menu subtree. It has no table
 * annotation and no logic; whatever fills menuList decides how deep the tree goes.
 */
package com.galvovex.framework.organization.right.vo;

import java.io.Serializable;
import java.util.List;

/**
 * 菜单信息
 */
public class OrgMenuInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long id;
	private Long systemid;
	/**
	 * parentid and menuList both describe nesting, and this class does not keep them consistent
	 * with each other.
	 */
	private Long parentid;
	private String menuname;
	private String menutype;
	private String menuicon;
	private String menuurl;
	private String menuopenmode;
	private String bz;
	/**
	 * Left null until set, so readers must handle null as well as an empty list.
	 */
	private List<OrgMenuInfo> menuList;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getSystemid() {
		return systemid;
	}

	public void setSystemid(Long systemid) {
		this.systemid = systemid;
	}

	public Long getParentid() {
		return parentid;
	}

	public void setParentid(Long parentid) {
		this.parentid = parentid;
	}

	public String getMenuname() {
		return menuname;
	}

	public void setMenuname(String menuname) {
		this.menuname = menuname;
	}

	public String getMenutype() {
		return menutype;
	}

	public void setMenutype(String menutype) {
		this.menutype = menutype;
	}

	public String getMenuicon() {
		return menuicon;
	}

	public void setMenuicon(String menuicon) {
		this.menuicon = menuicon;
	}

	public String getMenuurl() {
		return menuurl;
	}

	public void setMenuurl(String menuurl) {
		this.menuurl = menuurl;
	}

	public String getMenuopenmode() {
		return menuopenmode;
	}

	public void setMenuopenmode(String menuopenmode) {
		this.menuopenmode = menuopenmode;
	}

	public String getBz() {
		return bz;
	}

	public void setBz(String bz) {
		this.bz = bz;
	}

	public List<OrgMenuInfo> getMenuList() {
		return menuList;
	}

	public void setMenuList(List<OrgMenuInfo> menuList) {
		this.menuList = menuList;
	}
}
