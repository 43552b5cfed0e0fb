/*
 * Describes one system together with its menus: codes, names, URLs and icons, plus a list of
 * OrgMenuInfo whose own menuList fields can nest further, giving system, then menus, then
 * submenus. It only holds data and has no table annotation.
 */
package com.galvovex.framework.organization.right.vo;

import java.io.Serializable;
import java.util.List;

/**
 * 系统信息及其菜单
 */
public class OrgMenuSystemInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long id;
	private String systemcode;
	private String systemname;
	private String systemnamejc;
	/**
	 * The context URL and login URL are kept as separate plain strings; nothing here joins or
	 * checks them.
	 */
	private String systemcontexturl;
	private String systemloginurl;
	private String bz;
	/**
	 * The two icon fields, systemicon and systemiconbig, are stored independently of each other.
	 */
	private String systemicon;
	private String systemiconbig;
	/**
	 * Null until set; the setter stores the list it is given, not a copy, so later changes the
	 * caller makes to that list show through.
	 */
	private List<OrgMenuInfo> menuList;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getSystemcode() {
		return systemcode;
	}

	public void setSystemcode(String systemcode) {
		this.systemcode = systemcode;
	}

	public String getSystemname() {
		return systemname;
	}

	public void setSystemname(String systemname) {
		this.systemname = systemname;
	}

	public String getSystemnamejc() {
		return systemnamejc;
	}

	public void setSystemnamejc(String systemnamejc) {
		this.systemnamejc = systemnamejc;
	}

	public String getSystemcontexturl() {
		return systemcontexturl;
	}

	public void setSystemcontexturl(String systemcontexturl) {
		this.systemcontexturl = systemcontexturl;
	}

	public String getSystemloginurl() {
		return systemloginurl;
	}

	public void setSystemloginurl(String systemloginurl) {
		this.systemloginurl = systemloginurl;
	}

	public String getBz() {
		return bz;
	}

	public void setBz(String bz) {
		this.bz = bz;
	}

	public String getSystemicon() {
		return systemicon;
	}

	public void setSystemicon(String systemicon) {
		this.systemicon = systemicon;
	}

	public String getSystemiconbig() {
		return systemiconbig;
	}

	public void setSystemiconbig(String systemiconbig) {
		this.systemiconbig = systemiconbig;
	}

	public List<OrgMenuInfo> getMenuList() {
		return menuList;
	}

	public void setMenuList(List<OrgMenuInfo> menuList) {
		this.menuList = menuList;
	}
}
