/*
 * Serializes a list of TreeNode objects into a JSON array string by hand. Each node becomes an
 * object with id and text, plus optional py, state, iconCls, checked, one pair per attribute
 * entry, and a children array built by recursion. Values pass through escape before being quoted.
 */
package com.galvovex.framework.utils;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * 树形结构Json生成方法
 * 
 * 
 */
public class TreeDataBuilder {
    /**
     * 根据构建的树形结构列表返回树形结构JSon字符串，子节点递归生成
     * 
     * @param nodeList
     *            TreeNode类型的的树形结构列表
     * 
     * @return String|返回组装的Json字符串
     */
    public static String getTreeData(List<TreeNode> nodeList) {
	StringBuffer sb = new StringBuffer();
	sb.append("[" + StringUtils.enterNewline);
	if (nodeList != null && nodeList.size() > 0) {
	    for (int i = 0; i < nodeList.size(); i++) {
		TreeNode treeNode = nodeList.get(i);
		List<TreeNode> children = treeNode.getChildren();
		StringBuffer sbNode = new StringBuffer();
		sbNode.append("\"id\":\"" + escape(treeNode.getId()) + "\",\"text\":\""
			+ escape(treeNode.getText()) + "\"");
		// 加入拼音
		if (!StringUtils.isBlank(treeNode.getPy())) {
		    sbNode.append(",\"py\":\"" + escape(treeNode.getPy()) + "\"");
		}
		// The "closed" state is written only when the node also has children, so a closed leaf is
		// emitted without any state.
		if ("closed".equals(treeNode.getState()) && children != null
			&& children.size() > 0) {
		    sbNode.append(",\"state\":\"closed\"");
		}
		if (!StringUtils.isBlank(treeNode.getIconCls())) {
		    sbNode.append(",\"iconCls\":\"" + escape(treeNode.getIconCls())
			    + "\"");
		}
		if (treeNode.isChecked()) {
		    sbNode.append(",\"checked\":true");
		}
		Properties attributes = treeNode.getAttributes();
		if (attributes != null) {
		    Iterator it = attributes.entrySet().iterator();
		    while (it.hasNext()) {
			Map.Entry entry = (Map.Entry) it.next();
			String key = (String) entry.getKey();
			String value = (String) entry.getValue();
			sbNode.append(",\"" + key + "\":\""
				+ escape(StringUtils.nullToStr(value)) + "\"");
		    }
		}
		if (children != null && children.size() > 0) {
		    sbNode.append(",\"children\":");
		    // The recursive call returns the whole child array text, including its trailing
		    // newline, which is nested directly inside this node's object.
		    sbNode.append(getTreeData(children));

		}
		sb.append("{" + sbNode + "}");

		// A comma goes only between nodes, so three nodes get commas after the first and second
		// but none after the third.
		if (i < nodeList.size() - 1) {
		    sb.append(",");
		}
		sb.append(StringUtils.enterNewline);
	    }
	}
	sb.append("]" + StringUtils.enterNewline);
	return sb.toString();
    }

    /** 转义Json字符串中的反斜杠、双引号及换行 */
    private static String escape(String value) {
	// String.valueOf turns null into the text "null". Backslashes are doubled first, so the
	// backslashes added later for quotes and line breaks are not doubled again; for example a"b
	// becomes a\"b.
	return String.valueOf(value).replace("\\", "\\\\").replace("\"", "\\\"")
		.replace("\r", "\\r").replace("\n", "\\n");
    }
}
