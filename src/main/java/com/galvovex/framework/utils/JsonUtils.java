/*
 * Converts between objects and JSON strings with Gson, and both directions turn empty or failing
 * input into a fixed result instead of throwing.
 */
package com.galvovex.framework.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

/**
 * json字符串与对象的工具类
 * 
 */
public class JsonUtils {
	private static Logger logger = LogManager.getLogger(JsonUtils.class);

	/**
	 * 基于Gson
	 * 
	 * @param object
	 * @return
	 */
	public static String objectToJson(Object object) {
		String returnValue = "";
		// A null object gives "" rather than the JSON text null.
		if (object != null) {
			returnValue = new Gson().toJson(object);
		}
		return returnValue;
	}

	/**
	 * 基于Gson
	 * 
	 * @param jsonString
	 * @param className
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public static Object jsonToObject(String jsonString, String className) {
		Object returnValue = null;
		try {
			if (!StringUtils.isBlank(jsonString)) {
				Gson gson = new GsonBuilder().create();
				Class objectClass = Class.forName(className);
				returnValue = gson.fromJson(jsonString, objectClass);
			}
		} catch (Exception e) {
			// An unknown class name or malformed JSON is logged and yields null, the same result
			// as blank input.
			logger.error("json转换成对象出错!" + e.getMessage(), e);
		}
		return returnValue;
	}
}
