/*
 * Organization record mapped to ORG_ORGANIZATION with key property id. It extends BaseEntity, so
 * the fourteen xt_ fields travel with it, and it adds a parentid, an orderno and descriptive
 * String fields with plain accessors.
 */
package com.galvovex.framework.organization.department.bean;

import com.galvovex.framework.annotation.DBInfoAnnotation;
import com.galvovex.framework.base.entity.BaseEntity;

import java.io.Serializable;

/**
 * 组织机构
 */
@DBInfoAnnotation(tableName = "ORG_ORGANIZATION", pk = "id")
public class OrgOrganization extends BaseEntity implements Serializable {

	/**
	 * Fixed at 1 like BaseEntity's, and each class's UID matters when serialized forms are read
	 * back.
	 */
	private static final long serialVersionUID = 1L;

	private Long id;
	/**
	 * parentid is a nullable Long, and null is the default for a new instance.
	 */
	private Long parentid;
	private Long orderno;
	private String orgcode;
	/**
	 * orgname, orgnamepy and orgnamewb are three separate Strings; setting one does not update the
	 * others.
	 */
	private String orgname;
	private String orgnamepy;
	private String orgnamewb;
	private String orgqc;
	private String orgjc;
	/**
	 * orgtype, orglevel, orgbiztype and bjzbz are Strings, so any codes they hold are carried as
	 * text.
	 */
	private String orgtype;
	private String orglevel;
	private String orgbiztype;
	private String bjzbz;
	/**
	 * parenttreepath is a plain String with no format checked here, and nothing here keeps it
	 * consistent with parentid.
	 */
	private String parenttreepath;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getParentid() {
		return parentid;
	}

	public void setParentid(Long parentid) {
		this.parentid = parentid;
	}

	public Long getOrderno() {
		return orderno;
	}

	public void setOrderno(Long orderno) {
		this.orderno = orderno;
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

	public String getOrgnamepy() {
		return orgnamepy;
	}

	public void setOrgnamepy(String orgnamepy) {
		this.orgnamepy = orgnamepy;
	}

	public String getOrgnamewb() {
		return orgnamewb;
	}

	public void setOrgnamewb(String orgnamewb) {
		this.orgnamewb = orgnamewb;
	}

	public String getOrgqc() {
		return orgqc;
	}

	public void setOrgqc(String orgqc) {
		this.orgqc = orgqc;
	}

	public String getOrgjc() {
		return orgjc;
	}

	public void setOrgjc(String orgjc) {
		this.orgjc = orgjc;
	}

	public String getOrgtype() {
		return orgtype;
	}

	public void setOrgtype(String orgtype) {
		this.orgtype = orgtype;
	}

	public String getOrglevel() {
		return orglevel;
	}

	public void setOrglevel(String orglevel) {
		this.orglevel = orglevel;
	}

	public String getOrgbiztype() {
		return orgbiztype;
	}

	public void setOrgbiztype(String orgbiztype) {
		this.orgbiztype = orgbiztype;
	}

	public String getBjzbz() {
		return bjzbz;
	}

	public void setBjzbz(String bjzbz) {
		this.bjzbz = bjzbz;
	}

	public String getParenttreepath() {
		return parenttreepath;
	}

	public void setParenttreepath(String parenttreepath) {
		this.parenttreepath = parenttreepath;
	}
}
