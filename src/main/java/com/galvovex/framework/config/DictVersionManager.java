/*
 * Holds process-wide static state: a synchronized map from dictionary key to version string, and a
 * comma-delimited string of tree dictionary keys. DatabaseLoader fills both at startup. addVersion
 * serializes its read-increment-write against other addVersion calls.
 */
package com.galvovex.framework.config;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.apache.log4j.Logger;

/**
 * 加载系统字典版本信息类。
 */
public class DictVersionManager {
	private static Logger logger = Logger.getLogger(DictVersionManager.class);
	
	//字典版本
	private static Map<String, String> dictVersionMap = Collections.synchronizedMap(new HashMap<String, String>());
	
	//树型字典
	private static String treeDict = ",";

	/**
	 * 向字典版本信息中加入一个字典信息
	 * @param dictMap
	 */
	public static void putMap(Map dictMap) {
		dictVersionMap.putAll(dictMap);
	}
	
	/**
	 * 删除字典
	 * @param key
	 */
	public static void remove(String key){
		dictVersionMap.remove(key);
	}
	
	/**
	 * 添加新字典
	 * @param key
	 * @param value
	 */
	public static void put(String key, String value){
		dictVersionMap.put(key, value);
	}
	
	/**
	 * 设置字典版本
	 * @param key
	 */
	public static synchronized void addVersion(String key){
		// A missing key starts at "1" and "7" becomes "8"; a value that is not a number is logged
		// and left unchanged.
		String curVersion = getString(key);
		if ("".equals(curVersion)){
			curVersion = "1";
			dictVersionMap.put(key, curVersion);
		}else{
			try{
				long version = Long.parseLong(curVersion);
				version = version + 1;
				dictVersionMap.put(key, version + "");
			}catch(Exception ex){
				logger.error("增加 " + key + " 字典版本号错误: " + ex.getMessage(), ex);
			}
		}
	}
	
	/**
	 * 取出字典版本号
	 * @param key
	 * @return
	 */
	public static String getString(String key) {
		String returnValue = "";
		String version = dictVersionMap.get(key);
		// A missing key and an empty version both give "".
		if (version != null && !"".equals(version)){
			returnValue = version;
		}
		return returnValue;
	}
	
	/**
	 * 取得参数配置的MAP信息，放入有序MAP中以显示
	 * @return
	 */
	public static Map getViewMap(){
		Map<String, String> map = new TreeMap<String, String>();
		
		// A synchronizedMap must be locked by hand while iterating; the copy goes into a TreeMap
		// so keys are returned sorted.
		synchronized (dictVersionMap) {
			Iterator iterator = dictVersionMap.keySet().iterator();
			while (iterator.hasNext()){
				String key = (String) iterator.next();
				String value = dictVersionMap.get(key);
				
				map.put(key, value);
			}
		}
		
		return map;
	}
	
	/**
	 * 判断字典是否是树型字典
	 * @param key
	 * @return
	 */
	public static boolean isTreeDict(String key){
		boolean returnValue = false;
		if (key != null && !"".equals(key)){
			if (treeDict.indexOf("," + key + ",") != -1){
				returnValue = true;
			}
		}
		
		return returnValue;
	}
	
	/**
	 * 增加树型字典
	 * @param key
	 */
	public static void addTreeDict(String key){
		// Appends the key only if ",key," is not already present, so repeated adds are ignored.
		if (treeDict.indexOf("," + key + ",") == -1){
			treeDict = treeDict + key + ",";
		}
	}

}
