/*
 * Reflection helpers for reading, writing and copying object properties. The field lookups walk
 * the class hierarchy with getDeclaredField, and the force methods open a field for one access and
 * then put back its accessible flag. The copy and trim methods go through commons-beanutils
 * PropertyUtils instead, so they need public getters and setters that match the field names. The
 * private constructor keeps the class static-only, and extending commons BeanUtils makes that
 * class's static methods callable through this name.
 */
package com.galvovex.framework.utils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.util.Assert;

/**
 * 对象属性通用操作
 * 
 */
public class BeanUtils extends org.apache.commons.beanutils.BeanUtils {
	protected static final Log logger = LogFactory.getLog(BeanUtils.class);

	private BeanUtils() {
	}

	/**
	 * 返回指定属性名称的声明字段。 忽略此字段的类型（不创可靠的重载返回类型），而是在类层次调用getDeclaredField结构的直到字段名称找到。 参数： 目标对象 字段名 返回：
	 * 声明字段 如果字段名没有找到，返回异常。
	 * 
	 * @param object
	 * @param propertyName
	 * @return
	 * @throws NoSuchFieldException
	 */
	public static Field getDeclaredField(Object object, String propertyName) throws NoSuchFieldException {
		Assert.notNull(object);
		Assert.hasText(propertyName);
		// Uses the runtime class, so fields declared on the object's actual subclass are found.
		return getDeclaredField(object.getClass(), propertyName);
	}

	/**
	 * 返回指定属性名称的声明字段。 忽略此字段的类型（不创可靠的重载返回类型），而是在类层次调用getDeclaredField结构的直到字段名称找到。 参数： 目标类 字段名 返回：
	 * 声明字段 如果字段名没有找到，返回异常。
	 * 
	 * @param clazz
	 * @param propertyName
	 * @return
	 * @throws NoSuchFieldException
	 */
	@SuppressWarnings("unchecked")
	public static Field getDeclaredField(Class clazz, String propertyName) throws NoSuchFieldException {
		Assert.notNull(clazz);
		Assert.hasText(propertyName);
		// Searches from the given class upward and stops before Object, swallowing each miss. The
		// first class that declares the name wins, so a subclass field hides a superclass field of
		// the same name.
		for (Class superClass = clazz; superClass != Object.class; superClass = superClass.getSuperclass()) {
			try {
				return superClass.getDeclaredField(propertyName);
			} catch (NoSuchFieldException e) {
			}
		}

		throw new NoSuchFieldException("获取类声明的属性错误: " + clazz.getName() + '.' + propertyName);
	}

	/**
	 * 强行获取属性实例 参数： 目标对象 属性名 返回：属性值
	 * 
	 * @param object
	 * @param propertyName
	 * @return
	 * @throws NoSuchFieldException
	 */
	public static Object forceGetProperty(Object object, String propertyName) throws NoSuchFieldException {
		Assert.notNull(object);
		Assert.hasText(propertyName);
		Object result = null;
		Field field = getDeclaredField(object, propertyName);
		boolean accessible = field.isAccessible();
		field.setAccessible(true);

		try {
			result = field.get(object);
		} catch (IllegalAccessException ex) {
			// On IllegalAccessException the error is logged and null is returned, so a null result
			// can mean either a null field or a failed read.
			logger.error("暴力获取对象属性值错误: " + object.getClass().getName() + '.' + propertyName + "，"
					+ ex.getMessage(), ex);
		}
		field.setAccessible(accessible);
		return result;
	}

	/**
	 * 强行设置属性新的属性值 参数： 目标对象 属性名 更新属性取值
	 * 
	 * @param object
	 * @param propertyName
	 * @param newValue
	 * @throws NoSuchFieldException
	 */
	public static void forceSetProperty(Object object, String propertyName, Object newValue)
			throws NoSuchFieldException {
		Assert.notNull(object);
		Assert.hasText(propertyName);
		Field field = getDeclaredField(object, propertyName);
		boolean accessible = field.isAccessible();
		field.setAccessible(true);

		try {
			field.set(object, newValue);
		} catch (IllegalAccessException ex) {
			// A failed write is logged and not rethrown, so the caller cannot tell it apart from a
			// success.
			logger.error("暴力设置对象属性值错误: " + object.getClass().getName() + '.' + propertyName + "，"
					+ ex.getMessage(), ex);
		}
		field.setAccessible(accessible);
	}

	/**
	 * 提取指定属性的类型 参数： 计算类型类 命名 属性类型
	 * 
	 * @param type
	 * @param name
	 * @return
	 * @throws NoSuchFieldException
	 */
	public static Class getPropertyType(Class type, String name) throws NoSuchFieldException {
		// Gives the declared type of the field, not the class of its current value; for example, a
		// field declared as Object reports Object even while it holds a String.
		return getDeclaredField(type, name).getType();
	}

	/**
	 * 对象里面的所有String属性的值trim掉左右空格
	 * 
	 * @param bean
	 * @throws NoSuchMethodException
	 * @throws InvocationTargetException
	 * @throws IllegalAccessException
	 */
	public static void stringPropertiesTrim(Object bean) throws IllegalAccessException, InvocationTargetException,
			NoSuchMethodException {
		if (bean == null) {
			return;
		}
		// Only fields declared on the bean's own class are trimmed; String fields inherited from
		// superclasses stay as they are.
		Field[] fields = bean.getClass().getDeclaredFields();
		for (Field field : fields) {
			if (field.getType().equals(String.class)) {
				String name = field.getName();
				Object value = PropertyUtils.getProperty(bean, name);
				if (value != null) {
					// For example, "  ab " becomes "ab". Null values are skipped, and a missing
					// getter or setter raises NoSuchMethodException to the caller.
					PropertyUtils.setProperty(bean, name, ((String) value).trim());
				}
			}
		}
	}

	/**
	 * 将源对象中的所有值的值复制到目标体内所有字段(源对象中取不到值的String字段一律设置为空串) 适用于表单提交(目标对象含超集信息)
	 * 
	 * @param sourceObject
	 *            源对象
	 * @param targetObject
	 *            目标对象
	 * @throws Exception
	 */
	public static void copyObjectProperties(Object sourceObject, Object targetObject) throws Exception {
		// Walks only the target's own declared fields, static ones included. Any read failure on
		// the source, such as a missing getter, leaves obj null; serialVersionUID, for instance,
		// reads as null and, not being a String, is left alone.
		Field[] fields = targetObject.getClass().getDeclaredFields();
		for (Field field : fields) {
			Object obj = null;
			try {
				obj = PropertyUtils.getProperty(sourceObject, field.getName());
			} catch (Exception e) {
				// 源对象没有该属性时忽略
			}
			if (obj != null) {
				PropertyUtils.setProperty(targetObject, field.getName(), obj);
			} else {
				// A null or missing source value sets String fields to "" but leaves fields of
				// other types untouched.
				if (field.getType().equals(String.class)) {
					PropertyUtils.setProperty(targetObject, field.getName(), "");
				}
			}
		}
	}

	/**
	 * 将源对象中的所有值的值复制到目标体内相同字段,若源对象的某属性值为null,则跳过相应目标对象的属性赋值
	 * 适用于表单提交(源对象目标对象同类信息或源对象中的信息是目标对象信息的子集),包含目标对象所有的父类字段
	 * 
	 * @param sourceObject
	 *            源对象
	 * @param targetObject
	 *            目标对象
	 * @throws Exception
	 */
	public static void copyObjectSameProperties(Object sourceObject, Object targetObject) throws Exception {
		Class classObject = targetObject.getClass();
		// Repeats over the target class and each superclass until Object is reached, so inherited
		// fields are copied too, and null source values never overwrite the target.
		do {
			Field[] fields = classObject.getDeclaredFields();
			for (Field field : fields) {
				Object obj = null;
				try {
					obj = PropertyUtils.getProperty(sourceObject, field.getName());
				} catch (Exception e) {
					// 源对象没有该属性时忽略
				}
				if (obj != null) {
					PropertyUtils.setProperty(targetObject, field.getName(), obj);
				}
			}
			classObject = classObject.getSuperclass();
		} while (!"java.lang.Object".equals(classObject.getName()));
	}

	/**
	 * 将源对象中的所有值不为空的值复制到目标体内所有字段(目标体内的字段如果源对象中存在则进行覆盖否则不进行覆盖)
	 * 
	 * @param sourceObject
	 *            源对象
	 * @param targetObject
	 *            目标对象
	 * @throws Exception
	 */
	public static void mergeObjectProperties(Object sourceObject, Object targetObject) throws Exception {
		// Works like copyObjectSameProperties, except that only fields declared on the target's
		// own class are considered.
		Field[] fields = targetObject.getClass().getDeclaredFields();
		for (Field field : fields) {
			Object obj = null;
			try {
				obj = PropertyUtils.getProperty(sourceObject, field.getName());
			} catch (Exception e) {
				// 源对象没有该属性时忽略
			}
			if (obj != null) {
				PropertyUtils.setProperty(targetObject, field.getName(), obj);
			}
		}
	}
}
