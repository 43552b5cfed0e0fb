/*
 * Holds one row of table SYS_DICT_GL2, keyed by id, describing a dictionary as a whole rather than
 * a single entry. Unlike SysDict it does not extend BaseEntity, so it carries only the fields
 * declared here, each with a FieldDesc label.
 */
package com.galvovex.framework.dictionary.bean;

import com.galvovex.framework.annotation.DBInfoAnnotation;
import com.galvovex.framework.annotation.FieldDesc;

import java.io.Serializable;

@DBInfoAnnotation(tableName="SYS_DICT_GL2",pk="id")
public class SysDictGl implements Serializable{

	private static final long serialVersionUID = 1L;
	@FieldDesc("主键")
	private Long id;
	@FieldDesc("字典英文名")
	private String zdywm;
	@FieldDesc("字典中文名")
	private String zdzwm;
	@FieldDesc("引用标准")
	private String zdyybz;
	/**
	 * Kept as a Long, so an unset version number is null rather than zero.
	 */
	@FieldDesc("字典JS版本号")
	private Long zdbbh;
	@FieldDesc("业务类别")
	private String zdywlb;
	@FieldDesc("状态标识")
	private String zdztbs;
	/**
	 * Stored as a String, so no date format is checked at this level.
	 */
	@FieldDesc("操作时间")
	private String zdczsj;
	@FieldDesc("代码长度")
	private Long zddmcd;
	/**
	 * Holds a code string; its FieldDesc lists the values 1, 2 and 3, and nothing in this class
	 * rejects others.
	 */
	@FieldDesc("生成类别(1=列表生成;2=树状生成;3=自定义生成)")
	private String zdsclb;
	/**
	 * Same pattern as zdsclb, with values 1 and 2 listed in its FieldDesc.
	 */
	@FieldDesc("使用类别(1=列表;2=树状)")
	private String zdsylb;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getZdywm() {
		return zdywm;
	}

	public void setZdywm(String zdywm) {
		this.zdywm = zdywm;
	}

	public String getZdzwm() {
		return zdzwm;
	}

	public void setZdzwm(String zdzwm) {
		this.zdzwm = zdzwm;
	}

	public String getZdyybz() {
		return zdyybz;
	}

	public void setZdyybz(String zdyybz) {
		this.zdyybz = zdyybz;
	}

	public Long getZdbbh() {
		return zdbbh;
	}

	public void setZdbbh(Long zdbbh) {
		this.zdbbh = zdbbh;
	}

	public String getZdywlb() {
		return zdywlb;
	}

	public void setZdywlb(String zdywlb) {
		this.zdywlb = zdywlb;
	}

	public String getZdztbs() {
		return zdztbs;
	}

	public void setZdztbs(String zdztbs) {
		this.zdztbs = zdztbs;
	}

	public String getZdczsj() {
		return zdczsj;
	}

	public void setZdczsj(String zdczsj) {
		this.zdczsj = zdczsj;
	}

	public Long getZddmcd() {
		return zddmcd;
	}

	public void setZddmcd(Long zddmcd) {
		this.zddmcd = zddmcd;
	}

	public String getZdsclb() {
		return zdsclb;
	}

	public void setZdsclb(String zdsclb) {
		this.zdsclb = zdsclb;
	}

	public String getZdsylb() {
		return zdsylb;
	}

	public void setZdsylb(String zdsylb) {
		this.zdsylb = zdsylb;
	}
	
}
