/*
 * Keeps a static key-value store. init puts in the trimmed web root path, and add, remove and
 * getString change or read it under the class lock.
 */
package com.galvovex.framework.config;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletContext;

/**
 * 系统配置：webRootPath 和系统参数表 SYS_XTCS_GLOBAL2 的参数
 */
public class SystemConfig {

	/**
	 * Shared by all callers and touched only through the synchronized methods.
	 */
	private static Map<String, String> config = new HashMap<String, String>();

	/** 放入 webRootPath（无结尾斜杠） */
	public static void init(ServletContext context) {
		String path = context.getRealPath("/");
		// For example, "/app/" becomes "/app", so callers can append "/common/dict/".
		if (path.endsWith("/") || path.endsWith("\\"))
			path = path.substring(0, path.length() - 1);
		add("webRootPath", path);
	}

	public static synchronized void add(String key, String value) {
		config.put(key, value);
	}

	public static synchronized void remove(String key) {
		config.remove(key);
	}

	/** 没有该参数时返回空串 */
	public static synchronized String getString(String key) {
		String value = config.get(key);
		return value == null ? "" : value;
	}
}
