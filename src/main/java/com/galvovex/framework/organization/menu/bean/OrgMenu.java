/*
 * Menu record mapped to ORG_MENU with key property id, extending BaseEntity for the xt_ fields. It
 * holds systemid and parentid as Longs and its display and link settings as Strings, with plain
 * accessors only.
 */
package com.galvovex.framework.organization.menu.bean;

import com.galvovex.framework.annotation.DBInfoAnnotation;
import com.galvovex.framework.base.entity.BaseEntity;

import java.io.Serializable;

/**
 * 菜单（menutype 1 分组，2 功能）
 */
@DBInfoAnnotation(tableName = "ORG_MENU", pk = "id")
public class OrgMenu extends BaseEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long id;
	private Long systemid;
	/**
	 * parentid is a nullable Long, and null is the default.
	 */
	private Long parentid;
	private String menuname;
	/**
	 * menutype is a String, so its values arrive as text such as "1", not as numbers.
	 */
	private String menutype;
	private String menulevel;
	/**
	 * menuurl, menuicon and menuopenmode are stored as given; nothing here checks them.
	 */
	private String menuurl;
	private String menuicon;
	private String menuopenmode;
	/**
	 * orderno is a Long, separate from menulevel, which is a String.
	 */
	private Long orderno;
	/**
	 * bz is a free String with no checks here.
	 */
	private String bz;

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

	public String getMenulevel() {
		return menulevel;
	}

	public void setMenulevel(String menulevel) {
		this.menulevel = menulevel;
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

	public Long getOrderno() {
		return orderno;
	}

	public void setOrderno(Long orderno) {
		this.orderno = orderno;
	}

	public String getBz() {
		return bz;
	}

	public void setBz(String bz) {
		this.bz = bz;
	}
}
