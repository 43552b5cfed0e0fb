package com.galvovex.framework.utils;

import java.lang.reflect.Method;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

/**
 * 反射工具类
 * 
 * 
 */
public class ReflexUtils {

    private static Logger logger = LogManager.getLogger(ReflexUtils.class);

    /**
     * 根据类名和对应方法名调用方法
     * 
     * @param className
     *            类名称：包名+类名
     * @param methodName
     *            方法名
     * @param methodArgs
     *            方法参数
     * @return Object 方法调用返回结果
     * @throws Exception
     *             可能会抛出类不存在异常 方法不存在异常 方法调用失败异常 实例化类失败异常
     */
    public static Object invokeMethod(String className, String methodName,
	    Object[] methodArgs) throws Exception {
	// 获取类名
	Class classObject = Class.forName(className);
	// 实例化类
	Object instanceObject = classObject.newInstance();
	// Stays null when there are no arguments, so getMethod looks up the no-argument overload.
	Class[] argsClass = null;
	// 获取方法参数类型
	if (methodArgs != null && methodArgs.length > 0) {
	    argsClass = new Class[methodArgs.length];
	    for (int i = 0, j = methodArgs.length; i < j; i++) {
		// Uses each argument's runtime class, so the lookup matches only exact parameter types,
		// not primitives or supertypes. A null argument throws NullPointerException here.
		argsClass[i] = methodArgs[i].getClass();
	    }
	}
	// 通过方法名和参数类型获取方法
	Method method = classObject.getMethod(methodName, argsClass);

	// invoke:调用方法，传入实例化的对象，参数
	return method.invoke(instanceObject, methodArgs);

    }
}
