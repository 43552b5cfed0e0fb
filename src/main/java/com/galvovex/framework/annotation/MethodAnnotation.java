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
 * 用于方法上，用于日志记录
 *  原理：和AOP关联使用，进行日志记录。
 * </pre>
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface MethodAnnotation {

	/**
	 * 方法说明-(动作说明)
	 */
	String value();

	/**
	 * 日志类型-默认为查询
	 */
	logType type() default logType.query;

	/**
	 * 流程定义名称
	 */
	String ruleFlowName() default "";

	/**
	 * Kinds of log entry used by the AOP logging; a method that sets no type is logged as query.
	 */
	public enum logType {
		login, // 登录
		query, // 单据查询类
		insert, // 添加操作日志（单据的添加）
		update, // 特殊操作日志（单据的更新）
		delete, // 删除操作日志（单据以及从表信息的删除）
		serviceInterface, // 调用接口的操作日志
		manager
		// 后台操作日志（管理）
	}
}
