/*
 * Holds one resource-system record, the parent of menus in the menu tree, mapped to table
 * ORG_MENUSYSTEM with id as its key. The menu controller fills only the id to look a system up,
 * reads systemname for the menu add and edit pages, and binds submitted form fields into it for
 * save and update.
 */
package com.galvovex.framework.organization.menu.bean;

import com.galvovex.framework.annotation.DBInfoAnnotation;
import com.galvovex.framework.annotation.FieldDesc;
import com.galvovex.framework.base.entity.BaseEntity;

import java.io.Serializable;

/**
 * 系统菜单 -系统对象
 * 
 */
@DBInfoAnnotation(tableName = "ORG_MENUSYSTEM", pk = "id")
public class OrgMenuSystem extends BaseEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * A null id makes the controller's save handler treat the record as new, and the handler reads
	 * the id back after saving to report it as saveID.
	 */
	@FieldDesc("主键")
	private Long id;

	/**
	 * The save handler checks this code with existSystemCode on both insert and update, and a
	 * match blocks the write.
	 */
	@FieldDesc("资源系统代码")
	private String systemcode;

	@FieldDesc("资源系统名称")
	private String systemname;

	@FieldDesc("资源系统名称简称")
	private String systemnamejc;

	@FieldDesc("资源系统根访问URL")
	private String systemcontexturl;

	@FieldDesc("资源系统登陆URL")
	private String systemloginurl;

	@FieldDesc("资源系统图标样式")
	private String systemicon;

	@FieldDesc("资源系统大图标样式")
	private String systemiconbig;

	/**
	 * The record is handed whole to moveSaveSystem when two systems swap places.
	 */
	@FieldDesc("资源系统顺序号")
	private Long orderno;

	@FieldDesc("备注")
	private String bz;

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
