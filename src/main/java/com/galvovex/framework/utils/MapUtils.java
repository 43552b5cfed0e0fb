/*
 * Reformats a comma-separated coordinate string into space-separated pairs joined by commas, and
 * returns null for blank input or input that splits to nothing, such as ",".
 */
package com.galvovex.framework.utils;

/**
 * 地图工具类
 * 
 */
public class MapUtils {
	/**
	 * 将逗号拼接的坐标字符串转成适合SDE的格式
	 * 
	 * @param zbz
	 * @return
	 */
	public static String getSdeZbz(String zbz) {
		zbz = org.springframework.util.StringUtils.trimAllWhitespace(zbz);
		if (StringUtils.isBlank(zbz)) {
			return null;
		}
		String[] coordinates = zbz.split(",");
		StringBuffer sb = new StringBuffer();
		// Even positions are followed by a space and odd ones by a comma unless they are last. For
		// example, "1, 2,3,4" gives "1 2,3 4", and "1,2,3" ends as "1 2,3 " until trim drops the
		// space.
		for (int i = 0; i < coordinates.length; i++) {
			sb.append(coordinates[i]);
			if (i % 2 == 0) {
				sb.append(" ");
			} else {
				if (i + 1 != coordinates.length) {
					sb.append(",");
				}
			}
		}
		if (sb != null && sb.length() > 0) {
			return sb.toString().trim();
		}
		return null;
	}
}
