/*
 * Formats the current system time as strings in two fixed patterns.
 */
package com.galvovex.framework.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期工具
 */
public class DateUtils {

	/** 系统时间，格式 yyyy-MM-dd HH:mm:ss */
	public static String getSystemDateTimeString() {
		// A new SimpleDateFormat is made on each call because that class is not thread-safe and
		// these methods are static.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/** 系统时间，格式 yyyyMMddHHmmss */
	public static String getSystemDateTimeCompactString() {
		return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
	}
}
