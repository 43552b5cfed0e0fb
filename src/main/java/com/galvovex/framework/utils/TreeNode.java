/*
 * One node of a display tree: id and text, plus py, state, iconCls, a checked flag, extra
 * attributes and child nodes of the same type, so a root holds a whole subtree. It carries data
 * only.
 */
package com.galvovex.framework.utils;

import java.util.List;
import java.util.Properties;

/**
 * 树节点（EasyUI tree 的数据结构）
 */
public class TreeNode {

	private String id;
	private String text;
	private String py;
	private String state;
	private String iconCls;
	/**
	 * A primitive, so an unset node reads as unchecked rather than null.
	 */
	private boolean checked;
	private Properties attributes;
	/**
	 * Null until set; the setter stores the list as given.
	 */
	private List<TreeNode> children;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getPy() {
		return py;
	}

	public void setPy(String py) {
		this.py = py;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getIconCls() {
		return iconCls;
	}

	public void setIconCls(String iconCls) {
		this.iconCls = iconCls;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public Properties getAttributes() {
		return attributes;
	}

	public void setAttributes(Properties attributes) {
		this.attributes = attributes;
	}

	public List<TreeNode> getChildren() {
		return children;
	}

	public void setChildren(List<TreeNode> children) {
		this.children = children;
	}
}
