/*
 * Serializable bean that DBInfoAnnotation maps to table ORG_ROLE_ASSIGN with primary key id. Each
 * row links one role to an assignment target: assigntype says what kind of target it is, and
 * assignid identifies it.
 */
package com.galvovex.framework.organization.right.bean;

import com.galvovex.framework.annotation.DBInfoAnnotation;
import com.galvovex.framework.annotation.FieldDesc;

import java.io.Serializable;

@DBInfoAnnotation(tableName = "ORG_ROLE_ASSIGN", pk = "id")
public class OrgRoleAssign implements Serializable {
	private static final long serialVersionUID = 1L;

	@FieldDesc("主键")
	private Long id;

	@FieldDesc("角色ID")
	private Long roleid;

	/**
	 * The field is held as a String, so the codes 1 to 4 listed in its description are stored as
	 * text, not numbers.
	 */
	@FieldDesc("分配类型(1=部门；2=实体岗；3=人员；4=虚拟岗)")
	private String assigntype;

	@FieldDesc("分配类型对应ID")
	private Long assignid;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getRoleid() {
		return roleid;
	}

	public void setRoleid(Long roleid) {
		this.roleid = roleid;
	}

	public String getAssigntype() {
		return assigntype;
	}

	public void setAssigntype(String assigntype) {
		this.assigntype = assigntype;
	}

	public Long getAssignid() {
		return assignid;
	}

	public void setAssignid(Long assignid) {
		this.assignid = assignid;
	}

}
