/*
 * Holds a datagrid page request and its answer: page, page size, sort and order come in, and total
 * and rows go out. getBegin and getEnd turn the page into a row range for DAO maps.
 */
package com.galvovex.framework.utils;

import java.io.Serializable;
import java.util.List;

/**
 * EasyUI datagrid 分页：请求参数 page（从1开始）、rows，返回 {total, rows}
 */
public class EasyUIPage implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer page = 1;
	private Integer pageSize = 10;
	private String sort;
	private String order;
	private Integer total;
	private List rows;

	/** 设置每页行数 */
	public void setPagePara(Integer rows) {
		// Null, zero or negative values keep the current size, which is 10 by default.
		if (rows != null && rows > 0)
			this.pageSize = rows;
	}

	public Integer getBegin() {
		// For example, page 3 with size 10 gives begin 20 and end 30; a null or non-positive page
		// counts as 1.
		return (getPage() - 1) * pageSize;
	}

	public Integer getEnd() {
		return getPage() * pageSize;
	}

	public Integer getPage() {
		return page == null || page < 1 ? 1 : page;
	}

	public void setPage(Integer page) {
		this.page = page;
	}

	public String getSort() {
		return sort;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}

	public String getOrder() {
		return order;
	}

	public void setOrder(String order) {
		this.order = order;
	}

	public Integer getTotal() {
		return total;
	}

	public void setTotal(Integer total) {
		this.total = total;
	}

	public List getRows() {
		return rows;
	}

	public void setRows(List rows) {
		this.rows = rows;
	}
}
