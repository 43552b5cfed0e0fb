/*
 * Static holder for the ApplicationContext set by DatabaseLoader. getBean returns null for a blank
 * name; otherwise it asks the context, which throws if no bean has that name.
 */
package com.galvovex.framework.config;

import com.galvovex.framework.utils.StringUtils;

import org.springframework.context.ApplicationContext;

/**
 * 实现spring工厂的管理.
 * 
 */
public class SpringCreator {
	
	private static ApplicationContext applicationContext = null;
	
	/**
	 * @return the applicationContext
	 */
	public static ApplicationContext getApplicationContext() {
		return applicationContext;
	}

	/**
	 * @param applicationContext the applicationContext to set
	 */
	public static void setApplicationContext(ApplicationContext applicationContext) {
		SpringCreator.applicationContext = applicationContext;
	}
	

	public static Object getBean(String beanName){
		Object object = null;
		if(!StringUtils.isBlank(beanName)){
			object = applicationContext.getBean(beanName);
		}
		return object;
	}
}
