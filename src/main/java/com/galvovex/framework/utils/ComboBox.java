/*
 * One option for a combobox: id is the value and text is the label, both plain strings.
 */
package com.galvovex.framework.utils;

/**
 * 下拉框选项（EasyUI combobox 的数据结构）
 */
public class ComboBox {

	private String id;
	private String text;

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
}
