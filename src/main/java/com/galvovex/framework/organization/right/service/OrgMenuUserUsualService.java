package com.galvovex.framework.organization.right.service;

import com.galvovex.framework.annotation.MethodAnnotation;
import com.galvovex.framework.annotation.TypeAnnotation;
import com.galvovex.framework.base.entity.SessionBean;
import com.galvovex.framework.organization.right.bean.OrgMenuUserUsual;
import com.galvovex.framework.organization.right.vo.OrgMenuUserUsualInfo;
import com.galvovex.framework.utils.EasyUIPage;

import java.util.List;

/**
 * 组织机构－个人常用菜单服务接口
 */
@TypeAnnotation("组织机构－个人常用菜单管理")
public interface OrgMenuUserUsualService {

	/**
	 * 获取个人常用菜单列表
	 *
	 * @param page
	 * @param entity
	 * @return 分页对象
	 */
	public EasyUIPage queryList(EasyUIPage page, OrgMenuUserUsual entity);

	/**
	 * 获取某一对象数据
	 *
	 * @param entity
	 * @return OrgMenuUserUsual
	 */
	public OrgMenuUserUsual query(OrgMenuUserUsual entity);

	/**
	 * 提供用户已分配的个人常用菜单复选json数据
	 *
	 * @param sessionBean
	 * @return 已分配的个人常用菜单json数据
	 */
	public String getUserMenuJson(SessionBean sessionBean);

	/**
	 * 保存常用菜单分配结果
	 *
	 * @param userid
	 * @param assignMenuID
	 */
	@MethodAnnotation(value = "修改", type = MethodAnnotation.logType.update)
	public void assignSave(Long userid, final String assignMenuID);

	/**
	 * 删除对象
	 *
	 * @param entity
	 */
	@MethodAnnotation(value = "注销", type = MethodAnnotation.logType.delete)
	public void delete(OrgMenuUserUsual entity);

	/**
	 * 批量删除个人常用菜单
	 *
	 * @param entityArray
	 */
	@MethodAnnotation(value = "注销批量", type = MethodAnnotation.logType.delete)
	public void deletePatch(OrgMenuUserUsual[] entityArray);

	/**
	 * 查找某一用户中属性orderno的最小值
	 *
	 * @param userid
	 */
	public Long queryMinOrderno(Long userid);

	/**
	 * 查找某一用户中属性orderno的最大值
	 *
	 * @param userid
	 */
	public Long queryMaxOrderno(Long userid);

	/**
	 * 查找当前对象前面的对象
	 *
	 * @param userid
	 * @param orderno
	 * @return OrgMenuUserUsual
	 */
	public OrgMenuUserUsual queryPrev(Long userid, Long orderno);

	/**
	 * 查找当前对象后面的对象
	 *
	 * @param userid
	 * @param orderno
	 * @return OrgMenuUserUsual
	 */
	public OrgMenuUserUsual queryNext(Long userid, Long orderno);

	/**
	 * 修改当前对象的排序号
	 *
	 * @param entity
	 * @param exchangeEntity
	 */
	public void moveSave(OrgMenuUserUsual entity,
			OrgMenuUserUsual exchangeEntity);

	/**
	 * 查询用户常用的菜单列表信息
	 *
	 * @param userid
	 * @param systemcodes
	 * @return
	 */
	public List<OrgMenuUserUsualInfo> queryUserUsualMenuList(Long userid,
			final String systemcodes);
}
