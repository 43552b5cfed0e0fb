/*
 * Declares the position-management service contract: paged, single and full-list lookups;
 * translation between position ids, posid strings and position names; and an existence check on
 * posid or name. The insert, update and two delete operations carry MethodAnnotation log types.
 * Order-number queries supply the neighbour that moveSave exchanges with. A final operation
 * regenerates the position dictionary script file.
 */
package com.galvovex.framework.organization.position.service;

import com.galvovex.framework.annotation.MethodAnnotation;
import com.galvovex.framework.annotation.TypeAnnotation;
import com.galvovex.framework.base.entity.SessionBean;
import com.galvovex.framework.organization.position.bean.OrgPosition;
import com.galvovex.framework.utils.EasyUIPage;

import java.util.List;

@TypeAnnotation("组织机构－岗位管理")
public interface OrgPositionService {

	public EasyUIPage queryList(EasyUIPage page, OrgPosition entity);

	public OrgPosition query(OrgPosition entity);

	public OrgPosition queryById(Long id);
	
	public OrgPosition queryByPosid(String posid);

	public String queryPosNameByPosIds(String ids);
	
	public boolean existPosIdOrPosName(OrgPosition entity);

	@MethodAnnotation(value = "新增", type = MethodAnnotation.logType.insert)
	public void save(OrgPosition entity, SessionBean sessionBean);

	@MethodAnnotation(value = "更新", type = MethodAnnotation.logType.update)
	public void update(OrgPosition entity, SessionBean sessionBean);

	@MethodAnnotation(value = "注销", type = MethodAnnotation.logType.delete)
	public void delete(OrgPosition entity, SessionBean sessionBean);

	@MethodAnnotation(value = "注销批量", type = MethodAnnotation.logType.delete)
	public void deletePatch(OrgPosition[] entityArray, SessionBean sessionBean);

	public Long queryMinOrderno();

	public Long queryMaxOrderno();

	public OrgPosition queryPrev(Long orderno);

	public OrgPosition queryNext(Long orderno);

	/**
	 * The implementation swaps the two entities' order numbers, so each argument must already
	 * carry its current id and orderno.
	 */
	public void moveSave(OrgPosition entity, OrgPosition exchangeEntity);
	
	/**
	 * 查询下拉框 依赖方法
	 */
	public List<OrgPosition> queryAll();

	public String queryPosNameById(Long id);
	
	public String queryIdByPosIds(String posids);
	
	public String queryPosNameByIds(String ids);
	
	/**
	 * The implementation rewrites the file only when the newest change time in the table is later
	 * than the version already recorded.
	 */
	public void createPositionJS();

}
