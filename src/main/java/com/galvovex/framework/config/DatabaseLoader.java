/*
 * On context refresh, a context that has a parent loads the global parameter rows into
 * SystemConfig. It then prepares the dictionary JS files and version data in DictVersionManager
 * and registers that context with SpringCreator. SpringCreator has no context until this has run,
 * so beans looked up through it are only reachable after startup. The JS and version steps share
 * one try block: the first failure is logged and the remaining dictionary steps are skipped, while
 * startup continues.
 */
package com.galvovex.framework.config;

import com.galvovex.framework.dictionary.service.SysDictGlService;
import com.galvovex.framework.systemconfig.bean.SysXtcsGlobal;
import com.galvovex.framework.systemconfig.service.SysXtcsGlobalService;
import com.galvovex.framework.utils.StringUtils;

import java.util.List;

import javax.annotation.Resource;

import org.apache.log4j.Logger;
import org.springframework.context.ApplicationListener;
import org.springframework.context.event.ContextRefreshedEvent;
import org.springframework.stereotype.Component;

/**
 * 启动时加载数据库配置信息类。
 * 
 */
@Component
public class DatabaseLoader implements ApplicationListener<ContextRefreshedEvent> {
	private static Logger logger = Logger.getLogger(DatabaseLoader.class);

	@Resource(name="sysXtcsGlobalService")
	private SysXtcsGlobalService sysXtcsGlobalService;
	
	@Resource(name="sysDictGlService")
	private SysDictGlService sysDictGlService;

	@Override
	public void onApplicationEvent(ContextRefreshedEvent event) {
		// Refresh events fire for every context; restricting the work to a child context runs it
		// once and gives SpringCreator a context that can also reach parent beans.
		if (event.getApplicationContext().getParent() != null) {
			loadDataBaseConfig();
			System.out.println("系统配置加载成功!");
			
			//初始化字典版本信息
			dictInit();
			System.out.println("字典版本加载与JS文件检查成功!");
			
			SpringCreator.setApplicationContext(event.getApplicationContext());    //把spring关联起来
		}
	}

	/**
	 * 加载系统参数配置信息到缓存中。
	 */
	@SuppressWarnings("unchecked")
	public void loadDataBaseConfig() {
		List<SysXtcsGlobal> sysXtcsGlobalList = sysXtcsGlobalService.queryAll();
		if (sysXtcsGlobalList != null) {
			for (int i = 0; i < sysXtcsGlobalList.size(); i++) {
				SysXtcsGlobal sysXtcsGlobal = sysXtcsGlobalList.get(i);
				// Each row's csmc is the key and its csz the value, with null values passed
				// through nullToStr.
				SystemConfig.add(sysXtcsGlobal.getCsmc(), StringUtils.nullToStr(sysXtcsGlobal.getCsz()));
			}
		}
	}
	
	/**
	 * 系统启动时加载大版本跟JS文件
	 */
	public void dictInit() {
		try {
			sysDictGlService.checkJSFile();
			sysDictGlService.createDictTypeJS();
			DictVersionManager.putMap(sysDictGlService.getAllDictVersion());
			DictVersionManager.addTreeDict(sysDictGlService.getTreeDictString());
		} catch (Exception ex) {
			logger.error("加载字典版本信息错误: " + ex.getMessage(), ex);
		}
	}

}
