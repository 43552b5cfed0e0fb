/*
 * Normalises text for full-text search by stripping punctuation and spaces, and can replace the
 * remaining characters through a lookup table loaded once from a classpath properties file when
 * the class initialises. The three public methods share the same character filter. The two
 * password variants upper-case the text first and look up each kept character in the table.
 */
package com.galvovex.framework.utils;

import java.io.InputStream;
import java.util.Properties;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

/**
 * 全文检索处理
 * 
 */
public class ContextSearchUtils {
	private static Logger logger = LogManager.getLogger(ContextSearchUtils.class);
	private static Properties transitionMap = new Properties();

    /**
     * 加载字符转换表
     */
    static {
        try {
            InputStream in = Thread.currentThread().getContextClassLoader()
                    .getResourceAsStream(
                            "cn/mos/framework/utils/ContextSearchTransition.properties");
            // If the resource is missing or unreadable, the error is logged and the table stays
            // empty, so every lookup returns null and characters pass through unchanged.
            transitionMap.load(in);
            in.close();
        } catch (Exception ex) {
            logger.error("全文检索处理初始化出错: " + ex.getMessage(), ex);
        }
    }

    /**
     * 函数功能： 取字符的转换编码
     * 
     * @param key
     * @return
     */
    private static String getTransitionStr(String key) {
        // Keys are single characters, and since both callers upper-case first, only upper-case
        // forms are looked up.
        return (String) transitionMap.get(key);
    }

	/**
	 * 需要去除的特殊字符
	 */
	private static String specialString = "~`!@#$%^&*()=_+[]\\{}|:;'\"<>?,./ ";

	/**
	 * 去除特殊字符，然后用新的字符串做全文检索
	 * 
	 * @param str
	 * @return: String
	 */
	public static String getRemoveSpecialString(String str) {
		StringBuffer sb = new StringBuffer();
		if (!StringUtils.isBlank(str)) {
			// Works one UTF-16 char at a time; for example, "a b,c" gives "abc" because space and
			// comma are both in specialString. Blank input returns an empty string.
			for (int i = 0; i < str.length(); i++) {
				String tempStr = str.substring(i, i + 1);
				if (specialString.indexOf(tempStr) == -1) {// 找到就会得到>=0的数，确保这样的特殊符号没有就行
					sb.append(tempStr);
				}
			}
		}
		return sb.toString();
	}

	/**
	 * 转化成密码的字符串检索，按转换表替换字符
	 * 
	 * @param str
	 * @return: String
	 */
	public static String getPasswordString(String str) {
		StringBuffer sb = new StringBuffer();
		if (!StringUtils.isBlank(str)) {
			str = str.toUpperCase();
			for (int i = 0; i < str.length(); i++) {
				String tempStr = str.substring(i, i + 1);
				if (specialString.indexOf(tempStr) == -1) {// 找到就会得到>=0的数，确保这样的特殊符号没有就行
					String transitionStr = getTransitionStr(tempStr);
					// A character with no table entry is kept as it is.
					if (transitionStr == null) {
						sb.append(tempStr);
					} else {
						sb.append(transitionStr);
					}
				}
			}
		}
		return sb.toString();
	}

	/**
	 * 同getPasswordString，但去掉字母
	 * 
	 * @param str
	 * @return: String
	 */
	public static String getPasswordStringNoLetter(String str) {
		StringBuffer sb = new StringBuffer();
		if (!StringUtils.isBlank(str)) {
			str = str.toUpperCase();
			for (int i = 0; i < str.length(); i++) {
				String tempStr = str.substring(i, i + 1);
				if (specialString.indexOf(tempStr) == -1) {// 找到就会得到>=0的数，确保这样的特殊符号没有就行
					char firstChar = tempStr.charAt(0);
					// After upper-casing, ASCII letters of either case fall in this range and are
					// dropped, while other characters, Chinese ones for example, still go through
					// the table.
					if (firstChar >= 'A' && firstChar <= 'Z') {
						continue;
					}
					String transitionStr = getTransitionStr(tempStr);
					if (transitionStr == null) {
						sb.append(tempStr);
					} else {
						sb.append(transitionStr);
					}
				}
			}
		}
		return sb.toString();
	}

	/**
	 * Prints a sample string followed by the output of each of the three transforms.
	 */
	public static void main(String[] args) throws Exception {
		String searchString = "示范市~!@#$%^&*()_+=[]\\{}|;':\",./<>?示范 路一段100号示范大厦sfslyd";
		System.out.println("searchString = " + searchString);
		System.out.println("searchString = " + getRemoveSpecialString(searchString));
		System.out.println("searchString = " + getPasswordString(searchString));
		System.out.println("searchString = " + getPasswordStringNoLetter(searchString));
	}
}
