/*
 * Bean Validation check for a String field annotated with Future. A yyyy-MM-dd date must not be
 * earlier than today, and the annotation's type decides whether today itself passes. initialize
 * stores that type before any isValid call.
 */
package com.galvovex.framework.validation;

import com.galvovex.framework.annotation.Future;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;

import org.springframework.util.StringUtils;

public class FutureValidattion implements ConstraintValidator<Future, String> {

    private Future.valiType type;

    @Override
    public void initialize(Future annotation) {
	type = annotation.type();
    }

    @Override
    public boolean isValid(String date, ConstraintValidatorContext context) {
	// Null or empty input counts as valid, leaving presence checks to other constraints.
	if (StringUtils.isEmpty(date)) {
	    return true;
	}
	Date userDate = null;
	Date now = null;
	boolean flag = false;
	try {
	    // Only ten-character strings are parsed; any other length leaves flag false, so the value
	    // fails.
	    if (date.length() == 10) {
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		// Formatting and then re-parsing today drops the time of day, so compareTo compares whole
		// dates. For example, today's date gives 0, which passes only for includedToday.
		now = df.parse(df.format(new Date()));
		userDate = df.parse(date);
		int result = userDate.compareTo(now);
		if (type.equals(Future.valiType.excludeToday)) {
		    flag = result > 0;
		}else if (type.equals(Future.valiType.includedToday)) {
		    flag = result >= 0;
		}
	    }
	    // setTemplate replaces the default message only when an includedToday check fails.
	    setTemplate(context, flag);
	} catch (ParseException e) {
	    // Ten-character text that cannot be parsed fails with the date-format message instead of
	    // the default one.
	    context.disableDefaultConstraintViolation();
	    context
		    .buildConstraintViolationWithTemplate("日期格式错误")
		    .addConstraintViolation();
	}
	return flag;
    }
    private void setTemplate(ConstraintValidatorContext context,boolean flag) {
	if(!flag&&type.equals(Future.valiType.includedToday)){
	    context.disableDefaultConstraintViolation();
	    context.buildConstraintViolationWithTemplate("不能小于当前日期(包含今天)").addConstraintViolation();
	}
    }
}
