/*
 * Checks any object against its Bean Validation constraints with one validator built when the
 * class loads, and returns the results as a single string.
 */
package com.galvovex.framework.validation;

import java.util.Set;

import javax.validation.ConstraintViolation;
import javax.validation.Validation;
import javax.validation.Validator;

/**
 * Bean Validation 校验
 */
public class ValidateUtil {

	private static Validator validator = Validation.buildDefaultValidatorFactory().getValidator();

	/** 校验通过返回空串，否则返回各条错误信息，以分号分隔 */
	public static String validate(Object obj) {
		StringBuffer sb = new StringBuffer();
		Set<ConstraintViolation<Object>> violations = validator.validate(obj);
		for (ConstraintViolation<Object> violation : violations) {
			// Path and message are joined with no space between them; for example, path userid and
			// message m give useridm;.
			sb.append(violation.getPropertyPath()).append(violation.getMessage()).append(";");
		}
		return sb.toString();
	}
}
