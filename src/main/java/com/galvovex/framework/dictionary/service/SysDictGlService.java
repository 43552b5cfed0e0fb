/*
 * Declares the operations on dictionary header records, each identified by its zdywm. They cover
 * paging and single queries, save, update and cancel (singly or in batches), version tracking, and
 * generating each dictionary's JS file. The code lookups getDictCt, getDictMap and getDictList
 * resolve a zdbh to its items. The annotated methods carry a label and a log type for the
 * framework's annotation handling; the other methods carry none.
 */
package com.galvovex.framework.dictionary.service;

import com.galvovex.framework.annotation.MethodAnnotation;
import com.galvovex.framework.annotation.TypeAnnotation;
import com.galvovex.framework.base.entity.SessionBean;
import com.galvovex.framework.dictionary.bean.SysDict;
import com.galvovex.framework.dictionary.bean.SysDictGl;
import com.galvovex.framework.utils.EasyUIPage;

import java.util.List;
import java.util.Map;

/**
 * 系统字典管理
 */
@TypeAnnotation(value="字典管理")
public interface SysDictGlService {
	@MethodAnnotation(value="查询")
	public EasyUIPage queryList(EasyUIPage easyUIPage, SysDictGl sysDictGl);
	
	public SysDictGl query(SysDictGl sysDictGl);
	
	@MethodAnnotation(value="新增",type=MethodAnnotation.logType.insert)
	public void save(SysDictGl entity, SessionBean sessionBean);
	
	@MethodAnnotation(value="更新",type=MethodAnnotation.logType.update)
	public void update(SysDictGl entity, SessionBean sessionBean);
	
	@MethodAnnotation(value="注销",type=MethodAnnotation.logType.delete)
	public void delete(SysDictGl entity, SessionBean sessionBean);
	
	@MethodAnnotation(value = "注销批量", type = MethodAnnotation.logType.delete)
	public void deletePatch(SysDictGl[] entityArray, SessionBean sessionBean);
	
	public List<SysDictGl> queryAll();

	public SysDictGl queryByZdywm(String zdywm);
	
	/**
	 * Returns whether the given header's zdywm is already taken; the DAO decides the matching
	 * rule.
	 */
	public boolean existZdywm(SysDictGl sysDictGl);
	
	public void addDictVersion(SysDictGl sysDictType);
	
	/**
	 * Description  系统启动时检查js文件<br>
	 * @return void
	 * @throws Exception 
	 */
	public void checkJSFile() throws Exception;
	
	/**
	 * The implementation fills this raw Map with zdywm keys and version-number strings.
	 */
	public Map getAllDictVersion();
	
	/**
	 * Description 获取所有树形字典mapcode 逗号隔开<br>
	 * @return String mapcode1,mapcode2
	 */
	public String getTreeDictString();
	


	/**
	 * Interface methods are implicitly public, so this one is as callable as the others despite
	 * having no modifier.
	 */
	void createJS(SysDictGl sysDictGl);
	
	
	/**
	 * 获取字典的字典内容
	 * 
	 * @param zdbh
	 *            字典英文名
	 * @param dm
	 *            字典代码
	 * @return 字典内容
	 * @throws Exception 
	 */
	public String getDictCt(String zdbh, String dm) throws Exception;
	
	/**
	 * 
	 * @param zdbh
	 *            字典英文名
	 * @return Map 键值对的树
	 * @throws Exception 
	 */
	public Map<String, String> getDictMap(String zdbh) throws Exception;
	
	/**
	 * 
	 * @param zdbh
	 *            字典英文名
	 * @return List 键值对的树的list
	 * @throws Exception 
	 */	
	public List<SysDict> getDictList(String zdbh) throws Exception;
	
	/**
	 * 字典重新生成自身js
	 * @throws Exception 
	 */
	public void createDictTypeJS() throws Exception;
	
}
