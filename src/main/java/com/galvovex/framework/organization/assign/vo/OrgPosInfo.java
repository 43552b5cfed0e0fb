/*
 * Holder that combines org fields (orgid, orgcode, orgname) with position fields (posid, posname)
 * and an orderno. Unlike the bean classes it has no DBInfoAnnotation, and it has no logic.
 */
package com.galvovex.framework.organization.assign.vo;

import java.io.Serializable;

/**
 * 机构岗位信息
 */
public class OrgPosInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long id;
	private Long orgid;
	private String orgcode;
	private String orgname;
	/**
	 * posid is a String, matching OrgPosition.posid, whereas OrgOrgPos.posid is a Long.
	 */
	private String posid;
	private String posname;
	/**
	 * orderno is a nullable Long, and null is the default.
	 */
	private Long orderno;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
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

	public Long getOrderno() {
		return orderno;
	}

	public void setOrderno(Long orderno) {
		this.orderno = orderno;
	}
}
