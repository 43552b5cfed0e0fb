/*
 * Role record: the class-level annotation names the ORG_ROLE table with id as its key, and each
 * field carries a short description. OrgRoleController fills and reads it.
 */
package com.galvovex.framework.organization.role.bean;

import com.galvovex.framework.annotation.DBInfoAnnotation;
import com.galvovex.framework.annotation.FieldDesc;
import com.galvovex.framework.base.entity.BaseEntity;

import java.io.Serializable;

@DBInfoAnnotation(tableName="ORG_ROLE",pk="id")
public class OrgRole extends BaseEntity implements Serializable{

	private static final long serialVersionUID = 1L;
	
	@FieldDesc("主键")
	private Long id;
	@FieldDesc("角色名称")
	private String rolename;
	@FieldDesc("角色描述")
	private String roledesc;
	@FieldDesc("角色顺序号")
	private Long orderno;
	/**
	 * OrgRoleController fills this from the session user's managing department. The value 0 stands
	 * for system-wide management and is shown as a label, not looked up as a department name.
	 */
	@FieldDesc("管理部门ID")
	private Long managerorgid;
	@FieldDesc("备注")
	private String bz;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getRolename() {
		return rolename;
	}

	public void setRolename(String rolename) {
		this.rolename = rolename;
	}

	public String getRoledesc() {
		return roledesc;
	}

	public void setRoledesc(String roledesc) {
		this.roledesc = roledesc;
	}

	public Long getOrderno() {
		return orderno;
	}

	public void setOrderno(Long orderno) {
		this.orderno = orderno;
	}

	public Long getManagerorgid() {
		return managerorgid;
	}

	public void setManagerorgid(Long managerorgid) {
		this.managerorgid = managerorgid;
	}

	public String getBz() {
		return bz;
	}

	public void setBz(String bz) {
		this.bz = bz;
	}

	
}
