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
 * 用于属性字段上，将属性自动翻译。
 *  原理：将字典表的属性都重现加载到缓存中；
 *  		 根据注解的字段值，取缓存中字典表的值。
 *  
 *  注解的 字段值支持多选。 
 *  缓存容器为map<String|"字典表中的 类型_数据编码",String|"字典表中的数据名称">。
 * </pre>
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface DictAnnotation {

	/**
	 * 字典表中的 类型_字段
	 */
	String value();
}
