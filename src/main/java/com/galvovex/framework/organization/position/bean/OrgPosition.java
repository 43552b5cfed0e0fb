/*
 * Position record mapped to ORG_POSITION with key property id, extending BaseEntity for the xt_
 * fields, with plain accessors.
 */
package com.galvovex.framework.organization.position.bean;

import com.galvovex.framework.annotation.DBInfoAnnotation;
import com.galvovex.framework.base.entity.BaseEntity;

import java.io.Serializable;

/**
 * 岗位
 */
@DBInfoAnnotation(tableName = "ORG_POSITION", pk = "id")
public class OrgPosition extends BaseEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The class has two identifiers: the Long id, named as the key in DBInfoAnnotation, and the
	 * String posid.
	 */
	private Long id;
	/**
	 * posid is a String, the same type as OrgPosInfo.posid.
	 */
	private String posid;
	private String posname;
	private String posdesc;
	private Long orderno;
	/**
	 * posdesc and bz are free Strings; nothing here checks them.
	 */
	private String bz;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getPosid() {
		return posid;
	}

	public void setPosid(String posid) {
		this.posid = posid;
	}

	public String getPosname() {
		return posname;
	}

	public void setPosname(String posname) {
		this.posname = posname;
	}

	public String getPosdesc() {
		return posdesc;
	}

	public void setPosdesc(String posdesc) {
		this.posdesc = posdesc;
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
