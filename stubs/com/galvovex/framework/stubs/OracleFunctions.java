/*
 * Stand-in for the Oracle database functions behind System.queryPy, System.queryPyqp and System.queryWb:
 * static methods that schema.sql registers in H2 with CREATE ALIAS. Pinyin comes from pinyin4j.
 * No served package does wubi: fnWb is a plain stand-in that gives the pinyin initials in its place.
 */
package com.galvovex.framework.stubs;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;

public class OracleFunctions {

	/** Pinyin initials, upper case; other characters are kept. */
	public static String fnPy(String text) {
		return pinyin(text, true);
	}

	/** Full pinyin, upper case; other characters are kept. */
	public static String fnPyqp(String text) {
		return pinyin(text, false);
	}

	/** Wubi stand-in: the pinyin initials. */
	public static String fnWb(String text) {
		return pinyin(text, true);
	}

	private static String pinyin(String text, boolean initials) {
		if (text == null)
			return null;
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		StringBuilder sb = new StringBuilder();
		for (char c : text.toCharArray()) {
			String[] pys = null;
			try {
				pys = PinyinHelper.toHanyuPinyinStringArray(c, format);
			} catch (Exception e) {
				pys = null;
			}
			if (pys == null || pys.length == 0)
				sb.append(Character.toUpperCase(c));
			else
				sb.append(initials ? pys[0].substring(0, 1) : pys[0]);
		}
		return sb.toString();
	}
}
