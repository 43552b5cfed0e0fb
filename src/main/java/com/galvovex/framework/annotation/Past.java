/*
 * Declares a Bean Validation constraint for date fields that must not be later than the current
 * date, checked by PastValidattion; the type element chooses whether today itself passes.
 */
package com.galvovex.framework.annotation;

import com.galvovex.framework.validation.PastValidattion;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.validation.Constraint;
import javax.validation.Payload;

/**
 * <pre>
 * 
 * 自定义注解。
 * 用于属性字段上，表示只能是过去的时间
 * 
 * </pre>
 */
@Target(ElementType.FIELD)
@Constraint(validatedBy=PastValidattion.class)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface Past {
	/**
	 * 错误信息
	 */
    String message() default "不能大于当前日期";

    /**
     * Picks the today rule and defaults to excludeToday.
     */
    valiType type() default valiType.excludeToday;

    /**
     * groups and payload are elements Bean Validation requires on every constraint annotation.
     */
    Class<?>[] groups() default { };
	
	Class<? extends Payload>[] payload() default {};
	 
	public enum valiType{
		includedToday,//包含当前日期
		excludeToday		//不包含当前日期
	}
}
