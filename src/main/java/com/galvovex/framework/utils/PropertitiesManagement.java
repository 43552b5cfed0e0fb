/*
 * Loads system.properties from the classpath once, when the class initialises, and serves its
 * values by key.
 */
package com.galvovex.framework.utils;

import java.io.InputStream;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * 读取类路径下 system.properties 的配置项
 */
public class PropertitiesManagement {

	private static Logger logger = Logger.getLogger(PropertitiesManagement.class);

	private static Properties properties = new Properties();

	static {
		try {
			InputStream in = PropertitiesManagement.class.getClassLoader().getResourceAsStream("system.properties");
			// A missing file leaves the properties empty, so every lookup returns null.
			if (in != null) {
				properties.load(in);
				in.close();
			}
		} catch (Exception e) {
			// Errors are logged rather than rethrown, so the class still loads.
			logger.error("读取system.properties出错: " + e.getMessage(), e);
		}
	}

	public static String getResouceString(String key) {
		return properties.getProperty(key);
	}
}
