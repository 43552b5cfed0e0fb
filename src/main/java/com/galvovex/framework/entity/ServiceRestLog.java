/*
 * Plain record for one service-call log, mapped to SERVICE_REST_LOG with key property id.
 * OperationLogServiceImpl.insertServiceLog assigns its id from a sequence and inserts it.
 */
package com.galvovex.framework.entity;

import com.galvovex.framework.annotation.DBInfoAnnotation;

import java.io.Serializable;

/**
 * 服务接口调用日志
 */
@DBInfoAnnotation(tableName = "SERVICE_REST_LOG", pk = "id")
public class ServiceRestLog implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Stays null until insertServiceLog sets it; any id set beforehand is replaced.
	 */
	private Long id;
	private String serviceid;
	/**
	 * All other fields are Strings, including requesttime and xt_cjsj, so callers must pass values
	 * already formatted.
	 */
	private String requesttime;
	private String requestcontent;
	private String responsecontent;
	/**
	 * status and error are free text; this class checks no values.
	 */
	private String status;
	private String error;
	private String xt_cjsj;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getServiceid() {
		return serviceid;
	}

	public void setServiceid(String serviceid) {
		this.serviceid = serviceid;
	}

	public String getRequesttime() {
		return requesttime;
	}

	public void setRequesttime(String requesttime) {
		this.requesttime = requesttime;
	}

	public String getRequestcontent() {
		return requestcontent;
	}

	public void setRequestcontent(String requestcontent) {
		this.requestcontent = requestcontent;
	}

	public String getResponsecontent() {
		return responsecontent;
	}

	public void setResponsecontent(String responsecontent) {
		this.responsecontent = responsecontent;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	public String getXt_cjsj() {
		return xt_cjsj;
	}

	public void setXt_cjsj(String xt_cjsj) {
		this.xt_cjsj = xt_cjsj;
	}
}
