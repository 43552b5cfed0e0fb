/*
 * On web application startup, initializes SystemConfig from the servlet context and then empties
 * the temp folder under webRootPath. Any exception is logged and startup continues; shutdown does
 * nothing.
 */
package com.galvovex.framework.config;

import com.galvovex.framework.utils.FileUtils;

import javax.servlet.ServletContext;
import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

import org.apache.log4j.Logger;

/**
 * 
 * 系统启动时加载配置信息类。
 * 
 */
public class SystemListener implements ServletContextListener {

	private static Logger logger = Logger.getLogger(SystemListener.class);

	@SuppressWarnings("static-access")
	@Override
	public void contextInitialized(ServletContextEvent event) {
		ServletContext context = event.getServletContext();
		try {
			//实现系统的初始化配置
			SystemConfig.init(context);
			//清空系统的临时文件
			FileUtils.deleteTempFile(SystemConfig.getString("webRootPath")+"/temp");
			
		} catch (Exception ex) {
			logger.error("系统启动时初始化出错: " + ex.getMessage(), ex);
		}
	}

	@Override
	public void contextDestroyed(ServletContextEvent event) {

	}

}
