/*
 * Marks handler methods for TokenInterceptor, which reads it at runtime through HandlerMethod.
 */
package com.galvovex.framework.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 防重复提交的令牌：save=true 时生成新令牌放入会话和请求属性 token
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface TokenAnnotation {

	/**
	 * Defaults to false, so a bare annotation issues no token.
	 */
	boolean save() default false;
}
