package com.galvovex.framework.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * <pre>
 * 
 * 自定义注解。
 * 用于方法上，通过注解， 获得审核结果数据
 * </pre>
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface RestfulAnnotation {

	/**
	 * 查询字段(注解只提取一个值，多字段使用逗号分隔)
	 */
	String queryField() default "";

	/**
	 * 验证字段(注解只提取一个值，多字段使用逗号分隔)
	 */
	String valiField() default "";

	/**
	 * 服务ID
	 */
	String serverId();

	/**
	 * 服务描述
	 */
	String serverName() default "";

}
