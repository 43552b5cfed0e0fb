/*
 * Holds one search hit as three strings: an id, a type and a parent path. Nothing here builds or
 * splits the path.
 */
package com.galvovex.framework.utils;

/**
 * 树搜索结果：命中节点及其上级路径
 */
public class TreeSearchResult {

	private String id;
	private String type;
	private String parentPath;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getParentPath() {
		return parentPath;
	}

	public void setParentPath(String parentPath) {
		this.parentPath = parentPath;
	}
}
