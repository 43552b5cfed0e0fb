/*
 * Holds one row of the ORG_POS_USER table, keyed by id as its DBInfoAnnotation declares. The row
 * links a position id to a user id and carries an order number and a last-modified value, each
 * with a plain getter and setter.
 */
package com.galvovex.framework.organization.assign.bean;

import com.galvovex.framework.annotation.DBInfoAnnotation;
import com.galvovex.framework.annotation.FieldDesc;

import java.io.Serializable;

@DBInfoAnnotation(tableName = "ORG_POS_USER", pk = "id")
public class OrgPosUser implements Serializable {
	private static final long serialVersionUID = 1L;
	@FieldDesc("主键")
	private Long id;
	@FieldDesc("岗位ID")
	private Long posid;
	@FieldDesc("人员ID")
	private Long userid;
	@FieldDesc("岗位人员顺序号")
	private Long orderno;
	@FieldDesc("最后修改时间")
	private String xt_zhxgsj;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getPosid() {
		return posid;
	}

	public void setPosid(Long posid) {
		this.posid = posid;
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
