/*
 * Plain record holding an orgid, a userid and an orderno, mapped to ORG_ORG_USER with key property
 * id. It does not extend BaseEntity, so xt_zhxgsj is the only xt_ field it carries.
 */
package com.galvovex.framework.organization.assign.bean;

import com.galvovex.framework.annotation.DBInfoAnnotation;

import java.io.Serializable;

/**
 * 机构用户
 */
@DBInfoAnnotation(tableName = "ORG_ORG_USER", pk = "id")
public class OrgOrgUser implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long id;
	private Long orgid;
	/**
	 * userid is a Long here, while OrgUserInfo.userid is a String.
	 */
	private Long userid;
	private Long orderno;
	private String xt_zhxgsj;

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

	public Long getUserid() {
		return userid;
	}

	public void setUserid(Long userid) {
		this.userid = userid;
	}

	public Long getOrderno() {
		return orderno;
	}

	public void setOrderno(Long orderno) {
		this.orderno = orderno;
	}

	public String getXt_zhxgsj() {
		return xt_zhxgsj;
	}

	public void setXt_zhxgsj(String xt_zhxgsj) {
		this.xt_zhxgsj = xt_zhxgsj;
	}
}
