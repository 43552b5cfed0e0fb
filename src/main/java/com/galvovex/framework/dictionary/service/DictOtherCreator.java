package com.galvovex.framework.dictionary.service;

import com.galvovex.framework.dictionary.bean.SysDict;
import com.galvovex.framework.dictionary.dao.SysDictDao;

import java.util.List;
import java.util.Map;

/**
 * ZDSCLB 为3时执行的类的父类
 */
public abstract class DictOtherCreator {
	/**
	 * Subclasses are created by reflection as DictOther_ plus the dictionary name, so they need a
	 * public no-argument constructor. sysDictDao is set only after construction, so it cannot be
	 * used in the constructor.
	 */
	private SysDictDao sysDictDao;

	public void setSysDictDao(SysDictDao sysDictDao) {
		this.sysDictDao = sysDictDao;
	}

	public SysDictDao getSysDictDao() {
		return sysDictDao;
	}

	/**
	 * 执行其他情形 存储过程/子类子查询 例1：select * from ddbb;例2：exec getXXTable;
	 * 当其他执行器并没有 创建对应的字典文件时调用次方法,开发者自行 实现 生成一个符合格式要求的字典文件
	 * 
	 * @param zdywm
	 *            字典英文名
	 * @param zdzwm
	 *            字典中文名
	 * @throws Exception
	 */
	public abstract void createOtherJS(String zdywm, String zdzwm) throws Exception;

	/**
	 * 
	 * @param zdywm
	 *            字典英文名
	 * @param dm
	 *            字典代码
	 * @return 字典内容
	 */
	public abstract String getDictCt(String zdywm, String dm) throws Exception;

	/**
	 * 
	 * @param zdbh
	 *            字典英文名
	 * @return Map 键值对的树
	 */
	public abstract Map<String, String> getDictMap(String zdbh);

	/**
	 * 
	 * @param zdbh
	 *            字典英文名
	 * @return List 键值对的列表
	 */
	public abstract List<SysDict> getDictList(String zdbh);


}
