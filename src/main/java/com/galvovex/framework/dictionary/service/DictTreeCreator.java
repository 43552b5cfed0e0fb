package com.galvovex.framework.dictionary.service;

import com.galvovex.framework.dictionary.dao.SysDictDao;

/**
 * ZDSCLB 为2时执行的类的父类
 */
public abstract class DictTreeCreator {
	/**
	 * Created by reflection as DictTree_ plus the dictionary name. It needs a public no-argument
	 * constructor, and sysDictDao is set after construction.
	 */
	private SysDictDao sysDictDao;

	public void setSysDictDao(SysDictDao sysDictDao) {
		this.sysDictDao = sysDictDao;
	}

	public SysDictDao getSysDictDao() {
		return sysDictDao;
	}

	/**
	 * 子类通过实现使用sysDictDao 中的方法来执行嵌套树形下sql语句的查询,<br />
	 * 具体实现下的方法调取，详见系统现有的创建 树 形字典方法
	 * 
	 * @param zdywm
	 *            字典英文名
	 * @param zdzwm
	 *            字典中文名
	 * @throws Exception
	 */
	public abstract void createTreeJS(String zdywm, String zdzwm) throws Exception;

}
