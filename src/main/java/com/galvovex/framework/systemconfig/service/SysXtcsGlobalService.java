/*
 * Declares the operations on system parameters: paged and counted queries, a single lookup,
 * insert, update, single and batch cancellation, a full listing and a name-existence check. Each
 * write method takes the caller's SessionBean and carries a MethodAnnotation with a log type.
 */
package com.galvovex.framework.systemconfig.service;

import com.galvovex.framework.annotation.MethodAnnotation;
import com.galvovex.framework.annotation.TypeAnnotation;
import com.galvovex.framework.base.entity.SessionBean;
import com.galvovex.framework.systemconfig.bean.SysXtcsGlobal;
import com.galvovex.framework.utils.EasyUIPage;

import java.util.List;

/**
 * 系统配置
 * 
 */
@TypeAnnotation("系统参数配置")
public interface SysXtcsGlobalService {
	/**
	 * The implementation returns whatever page the DAO builds from the given page and filter
	 * entity.
	 */
	public EasyUIPage queryList(EasyUIPage page, SysXtcsGlobal entity);

	public long queryCount(SysXtcsGlobal entity);

	public SysXtcsGlobal query(SysXtcsGlobal entity);

	@MethodAnnotation(value = "新增", type = MethodAnnotation.logType.insert)
	public void save(SysXtcsGlobal entity, SessionBean sessionBean);

	@MethodAnnotation(value = "更新", type = MethodAnnotation.logType.update)
	public void update(SysXtcsGlobal entity, SessionBean sessionBean);

	@MethodAnnotation(value = "注销", type = MethodAnnotation.logType.delete)
	public void delete(SysXtcsGlobal entity, SessionBean sessionBean);

	/**
	 * The implementation cancels each array element in turn, with one DAO delete per element.
	 */
	@MethodAnnotation(value = "注销批量", type = MethodAnnotation.logType.delete)
	public void deletePatch(SysXtcsGlobal[] entityArray, SessionBean sessionBean);

	/**
	 * 查询所有参数
	 */
	public List<SysXtcsGlobal> queryAll();

	/**
	 * 判断参数名称是否存在
	 * 
	 * @param sysXtcsGlobal
	 */
	public boolean existCsmc(SysXtcsGlobal sysXtcsGlobal);
}
