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
 * 用于方法上，根据注解赋值的resourceId，向redis服务器查看是否有此方法的访问权限。
 *  原理：向redis服务器，查询当前人具有此方法的权限 ，并将权限集合，根据 操作件值，与注解的值对比。
 *  
 *  注解的权限操作值：(1) 0:读操作; (2)1:写操作(权利操作)
 *  缓存容器为当前人具有所有操作权限的 "字符串(account_resourceId)",map<String|resourceid,String|"操作权限值">。
 * </pre>
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface PrivilegeAnnotation {

	/**
	 * 方法资讯ID
	 */
	String value() default "";
}
