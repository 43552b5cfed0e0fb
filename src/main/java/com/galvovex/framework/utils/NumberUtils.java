/*
 * Converts possibly null BigDecimal values to BigDecimal or Long, either mapping null to zero or
 * keeping it null.
 */
package com.galvovex.framework.utils;

import java.math.BigDecimal;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

public class NumberUtils {
	private static Logger logger = LogManager.getLogger(NumberUtils.class);

	public static BigDecimal getBigDecimalNullToZero(BigDecimal object) {
		BigDecimal returnValue = null;
		if (object == null) {
			returnValue = new BigDecimal(0);
		} else {
			returnValue = object;
		}
		return returnValue;
		
	}
	
	public static Long getLongNullToZero(BigDecimal object) {
		Long returnValue = null;
		if (object == null) {
			returnValue = new Long(0);
		} else {
			// longValue drops any fraction, so 3.9 gives 3, and keeps only the low 64 bits of
			// values beyond the long range.
			returnValue = new Long(object.longValue());
		}
		return returnValue;
		
	}

	public static Long getLong(BigDecimal object) {
		Long returnValue = null;
		if (object != null) {
			returnValue = new Long(object.longValue());
		}
		return returnValue;
		
	}
}
