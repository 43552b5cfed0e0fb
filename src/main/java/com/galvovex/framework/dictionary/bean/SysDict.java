/*
 * Holds one dictionary entry mapped to table SYS_DICT2, with plain getters and setters and
 * BaseEntity as its parent. SysDictDao uses it both as a row result and as a parameter object,
 * filling only the fields a lookup needs, such as zdbh with dm to find ct.
 */
package com.galvovex.framework.dictionary.bean;

import com.galvovex.framework.annotation.DBInfoAnnotation;
import com.galvovex.framework.annotation.FieldDesc;
import com.galvovex.framework.base.entity.BaseEntity;

import java.io.Serializable;

@DBInfoAnnotation(tableName="SYS_DICT2",pk="id")
public class SysDict extends BaseEntity implements Serializable{

	private static final long serialVersionUID = 1L;
	@FieldDesc("主键")
	private Long id;
	@FieldDesc("字典管理ID")
	private Long glid;
	@FieldDesc("字典编号")
	private String zdbh;
	@FieldDesc("字典名称")
	private String zdmc;
	@FieldDesc("字典代码")
	private String dm;
	@FieldDesc("字典词条")
	private String ct;
	@FieldDesc("字典拼音")
	private String py;
	@FieldDesc("字典五笔")
	private String wb;
	@FieldDesc("备注")
	private String bz;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}
	
	public Long getGlid() {
		return glid;
	}

	public void setGlid(Long glid) {
		this.glid = glid;
	}

	public String getZdbh() {
		return zdbh;
	}

	public void setZdbh(String zdbh) {
		this.zdbh = zdbh;
	}

	public String getZdmc() {
		return zdmc;
	}

	public void setZdmc(String zdmc) {
		this.zdmc = zdmc;
	}

	public String getDm() {
		return dm;
	}

	public void setDm(String dm) {
		this.dm = dm;
	}

	public String getCt() {
		return ct;
	}

	public void setCt(String ct) {
		this.ct = ct;
	}

	public String getPy() {
		return py;
	}

	public void setPy(String py) {
		this.py = py;
	}

	public String getWb() {
		return wb;
	}

	public void setWb(String wb) {
		this.wb = wb;
	}

	public String getBz() {
		return bz;
	}

	public void setBz(String bz) {
		this.bz = bz;
	}
}
