/*
 * Declares the operations on dictionary item rows that belong to a header through glid. They cover
 * paging, save, update and cancel, code-to-content lookups and writing a list-type dictionary's JS
 * file. SysDictGlServiceImpl delegates every dictionary whose zdsclb is not "3" here: createListJS
 * handles default generation, and the other lookups serve per-code and whole-dictionary reads.
 */
package com.galvovex.framework.dictionary.service;

import com.galvovex.framework.annotation.MethodAnnotation;
import com.galvovex.framework.annotation.TypeAnnotation;
import com.galvovex.framework.base.entity.SessionBean;
import com.galvovex.framework.dictionary.bean.SysDict;
import com.galvovex.framework.utils.EasyUIPage;

import java.util.List;
import java.util.Map;

/**
 * 系统字典项管理
 */
@TypeAnnotation(value="字典项管理")
public interface SysDictService {
	@MethodAnnotation(value="查询")
	public EasyUIPage queryList(EasyUIPage easyUIPage, SysDict sysDict);
	
	public SysDict query(SysDict sysDict);
	
	@MethodAnnotation(value="新增",type=MethodAnnotation.logType.insert)
	public void save(SysDict sysDict, SessionBean sessionBean);
	
	@MethodAnnotation(value="更新",type=MethodAnnotation.logType.update)
	public void update(SysDict entity, SessionBean sessionBean);
	
	@MethodAnnotation(value="注销",type=MethodAnnotation.logType.delete)
	public void delete(SysDict entity, SessionBean sessionBean);
	
	@MethodAnnotation(value = "注销批量", type = MethodAnnotation.logType.delete)
	public void deletePatch(SysDict[] entityArray, SessionBean sessionBean);
	
	public boolean existDm(SysDict entity);
	
	/**
	 * SysDictGlServiceImpl calls this once per comma-separated code, with zdywm already
	 * upper-cased, and treats a blank result as no match.
	 */
	public String getDictCt(String zdywm, String dm);

	public String getDictDm(String zdywm, String ct);
	
	public List<SysDict> querListByGlid(Long glid);
	
	//生成列表的JS文件
	public void createListJS(String zdbh, String zdmc) throws Exception;
	
	public Map<String, String> getDictMap(String zdbh);
	
	public List<SysDict> getDictList(String zdbh);

}
