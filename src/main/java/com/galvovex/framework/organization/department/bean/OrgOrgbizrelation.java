/*
 * Holds one row of the ORG_ORGBIZRELATION table, keyed by id, linking a department (orgid) to a
 * single parent business department (parentbizid). A department with several business parents
 * therefore needs one row per parent.
 */
package com.galvovex.framework.organization.department.bean;

import com.galvovex.framework.annotation.DBInfoAnnotation;
import com.galvovex.framework.annotation.FieldDesc;

import java.io.Serializable;

@DBInfoAnnotation(tableName = "ORG_ORGBIZRELATION",pk = "id")
public class OrgOrgbizrelation implements Serializable {

	private static final long serialVersionUID = 1L;
	@FieldDesc("主键")
	private Long id;
	@FieldDesc("部门ID")
	private Long orgid;
	@FieldDesc("上级业务部门ID")
	private Long parentbizid;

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
	public Long getParentbizid() {
		return parentbizid;
	}
	public void setParentbizid(Long parentbizid) {
		this.parentbizid = parentbizid;
	}

}
