/*
 * Flat view that joins the four fields of OrgMenuUserUsual with menu fields that OrgMenuInfo also
 * has, plus a system id and system name, so one object holds everything needed to show an entry.
 * It has no table annotation and no logic.
 */
package com.galvovex.framework.organization.right.vo;

import java.io.Serializable;

/**
 * 常用菜单信息
 */
public class OrgMenuUserUsualInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * id is the entry's own key, distinct from menuid, which holds the menu's id.
	 */
	private Long id;
	private Long userid;
	private Long menuid;
	/**
	 * orderno is carried as given; nothing here sorts or renumbers entries.
	 */
	private Long orderno;
	/**
	 * systemid and systemname are plain values; unlike OrgMenuInfo there is no nested object or
	 * list here.
	 */
	private Long systemid;
	private String menuname;
	private String menutype;
	private String menuurl;
	private String menuicon;
	private String menuopenmode;
	private String systemname;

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

	public Long getSystemid() {
		return systemid;
	}

	public void setSystemid(Long systemid) {
		this.systemid = systemid;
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

	public String getMenuurl() {
		return menuurl;
	}

	public void setMenuurl(String menuurl) {
		this.menuurl = menuurl;
	}

	public String getMenuicon() {
		return menuicon;
	}

	public void setMenuicon(String menuicon) {
		this.menuicon = menuicon;
	}

	public String getMenuopenmode() {
		return menuopenmode;
	}

	public void setMenuopenmode(String menuopenmode) {
		this.menuopenmode = menuopenmode;
	}

	public String getSystemname() {
		return systemname;
	}

	public void setSystemname(String systemname) {
		this.systemname = systemname;
	}
}
