/*
 * Holds one system parameter row of table SYS_XTCS_GLOBAL2, keyed by id, with a name, its value, a
 * category, a description and a remark; the getters and setters only store and return values.
 */
package com.galvovex.framework.systemconfig.bean;

import com.galvovex.framework.annotation.DBInfoAnnotation;
import com.galvovex.framework.annotation.FieldDesc;
import com.galvovex.framework.base.entity.BaseEntity;

import java.io.Serializable;

/**
 * 系统配置
 * 
 */
@DBInfoAnnotation(tableName = "SYS_XTCS_GLOBAL2", pk = "id")
public class SysXtcsGlobal extends BaseEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	@FieldDesc("主键")
	private Long id;
	/**
	 * Parameter name; the config service uses it as the key of the parameter's entry in the
	 * in-memory SystemConfig.
	 */
	@FieldDesc("参数名称")
	private String csmc;
	/**
	 * Parameter value, which the service stores in SystemConfig under csmc.
	 */
	@FieldDesc("参数值")
	private String csz;
	@FieldDesc("参数类别")
	private String cslb;
	@FieldDesc("参数说明")
	private String cssm;
	@FieldDesc("备注")
	private String bz;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getCsmc() {
		return csmc;
	}

	public void setCsmc(String csmc) {
		this.csmc = csmc;
	}

	public String getCsz() {
		return csz;
	}

	public void setCsz(String csz) {
		this.csz = csz;
	}

	public String getCslb() {
		return cslb;
	}

	public void setCslb(String cslb) {
		this.cslb = cslb;
	}

	public String getCssm() {
		return cssm;
	}

	public void setCssm(String cssm) {
		this.cssm = cssm;
	}

	public String getBz() {
		return bz;
	}

	public void setBz(String bz) {
		this.bz = bz;
	}
}
