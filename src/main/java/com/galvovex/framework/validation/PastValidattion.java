/*
 * Checks that a "yyyy-MM-dd" string is not later than today, with the annotation's type deciding
 * whether today itself passes. initialize stores that type before isValid runs. isValid parses and
 * compares the date, then setTemplate may swap in a custom failure message.
 */
package com.galvovex.framework.validation;

import com.galvovex.framework.annotation.Past;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;

import org.springframework.util.StringUtils;

public class PastValidattion implements ConstraintValidator<Past, String> {

    /**
     * Set once in initialize and read by both isValid and setTemplate.
     */
    private Past.valiType type;

    @Override
    public void initialize(Past annotation) {
	type = annotation.type();
    }

    @Override
    public boolean isValid(String date, ConstraintValidatorContext context) {
	// Null and empty strings are accepted, so requiring a value is left to other constraints.
	if (StringUtils.isEmpty(date)) {
	    return true;
	}
	Date userDate = null;
	Date now = null;
	boolean flag = false;
	try {
	    // Input that is not 10 characters long fails validation without being parsed.
	    if (date.length() == 10) {
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		// Truncates now to midnight, so today equals now: includedToday accepts it, excludeToday
		// rejects it.
		now = df.parse(df.format(new Date()));
		userDate = df.parse(date);
		int result = userDate.compareTo(now);
		if (type.equals(Past.valiType.excludeToday)) {
		    // A negative result means the date falls before today's midnight, so yesterday passes
		    // and today fails.
		    flag = result < 0;
		}else if (type.equals(Past.valiType.includedToday)) {
		    flag = result <= 0;
		}
	    }
	    setTemplate(context, flag);
	} catch (ParseException e) {
	    // A parse failure skips setTemplate and leaves flag false, so the field fails with the
	    // format-error message.
	    context.disableDefaultConstraintViolation();
	    context
		    .buildConstraintViolationWithTemplate("日期格式错误")
		    .addConstraintViolation();
	}
	return flag;
    }
    private void setTemplate(ConstraintValidatorContext context,boolean flag) {
	// A custom message is set only for includedToday failures.
	if(!flag&&type.equals(Past.valiType.includedToday)){
	    context.disableDefaultConstraintViolation();
	    context.buildConstraintViolationWithTemplate("不能大于当前日期(包含今天)").addConstraintViolation();
	}
    }
}
