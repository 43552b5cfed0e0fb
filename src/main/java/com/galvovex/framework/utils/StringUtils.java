/*
 * Static string helpers for blank checks, null-to-empty conversion, quote doubling and a
 * check-character test.
 */
package com.galvovex.framework.utils;

/**
 * 字符串工具
 */
public class StringUtils {

	/** 换行符 */
	public static String enterNewline = "\n";

	/** null、空串或只有空白时为true */
	public static boolean isBlank(String str) {
		return str == null || str.trim().length() == 0;
	}

	/** null转为空串 */
	public static String nullToStr(Object obj) {
		return obj == null ? "" : obj.toString();
	}

	/** 拼入SQL字符串的值：单引号加倍，null转为空串 */
	public static String getSqlExpression(String str) {
		// Doubling quotes keeps a value inside a quoted SQL literal; for example, it's becomes
		// it''s.
		return str == null ? "" : str.replace("'", "''");
	}

	/** 身份证号校验：15位数字，或18位（前17位数字加校验位） */
	public static boolean isValidSfzh(String sfzh) {
		if (sfzh == null)
			return false;
		if (sfzh.matches("\\d{15}"))
			return true;
		if (!sfzh.matches("\\d{17}[0-9Xx]"))
			return false;
		int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
		String checks = "10X98765432";
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (sfzh.charAt(i) - '0') * weights[i];
		}
		// sum % 11 indexes into checks: remainder 0 needs a last character of 1, remainder 1 needs
		// 0, and remainder 2 needs X or x.
		return Character.toUpperCase(sfzh.charAt(17)) == checks.charAt(sum % 11);
	}
}
