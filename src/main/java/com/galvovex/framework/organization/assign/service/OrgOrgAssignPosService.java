package com.galvovex.framework.organization.assign.service;

import com.galvovex.framework.annotation.MethodAnnotation;
import com.galvovex.framework.annotation.TypeAnnotation;
import com.galvovex.framework.organization.assign.bean.OrgOrgPos;
import com.galvovex.framework.organization.assign.vo.OrgPosInfo;
import com.galvovex.framework.organization.position.bean.OrgPosition;

import java.util.List;

/**
 * Only assignSave and delete carry a MethodAnnotation, tagged as insert and delete. Every other
 * method here has no log type. The documented id separators differ: assignSave takes
 * comma-separated posIds, but queryOrgPosName(String) takes and returns semicolon-separated
 * values, so callers must format each one to its own rule. queryOrgPosName is overloaded on Long
 * and String, so a call with a bare null literal will not compile because it is ambiguous; cast
 * the null to pick one. The public tree methods take orgType, orgLevel and orgBizType as the query
 * scope, and chdspos as the positions already chosen.
 */
@TypeAnnotation(value="组织机构－部门分配岗位")
public interface OrgOrgAssignPosService {

	/**
	 * @api_name 获取部门岗位信息树节点列表初始化json字符串
	 * @api_param_desc orgId=部门id值
	 * @api_return_desc String=json字符串
	*/
	public String getOrgPosInitJson(Long orgId);

	/**
	 * @api_name 获取部门岗位关联的全部岗位信息子节点json字符串
	 * @api_param_desc orgId=部门id值
	 * @api_return_desc String=json字符串
	*/
	public String getOrgPosNodeJson(Long orgId);

	/**
	 * @api_name 保存组织岗位关联信息
	 * @api_param_desc orgId=部门ID,posIds=岗位ID字符串，以豆号分割,remark=备注
	 * @api_result_desc List<OrgPosition>=岗位list
	*/
	@MethodAnnotation(value="新增",type=MethodAnnotation.logType.insert)
	public List<OrgPosition> assignSave(Long orgId, String posIds, String remark);

	/**
	 * @api_name 根据部门id和岗位id返回关联信息
	 * @api_param_desc orgId=orl_org_id,posId=orl_pos_id
	 * @api_result_desc OrgOrgPos=关联信息
	*/
	public OrgOrgPos queryByOrgIdAndPosId(Long orgId, Long posId);

	/**
	 * @api_name 岗位关联信息移动保存同时调整相关参数
	 * @api_param_desc source_org_pos=源关联信息,target_org_pos=目标关联信息
	 * @api_result_desc
	*/
	public void moveSave(OrgOrgPos source_org_pos, OrgOrgPos target_org_pos);

	/**
	 * @api_name 删除部门岗位关联
	 * @api_param_desc orgId=部门id,posId=岗位id
	 * @api_result_desc
	 */
	@MethodAnnotation(value="注销",type=MethodAnnotation.logType.delete)
	public void delete(Long orgId, Long posId);

	/**
	 * @api_name 通过部门id查询岗位list
	 * @api_param_desc orgId=部门id
	 * @api_result_desc List<OrgPosition>=岗位list
	 */
	public List<OrgPosition> queryOrgPos(Long orgId);

	/**
	 * @api_name 查看某个部门下的所有实岗
	 * @api_param_desc orgId=部门id
	 * @api_result_desc List<OrgPosition>=实岗位list
	 */
	public List<OrgPosition> queryOrgPosReal(Long orgId);

	/**
	 * @api_name 通过岗位id查询岗位名称
	 * @api_param_desc posId=岗位id
	 * @api_result_desc String=岗位名称
	 */
	public String queryOrgPosName(Long posId);

	/**
	 * @api_name 查询岗位名称
	 * @api_param_desc posIds=岗位ID,多个使用分号分割
	 * @api_result_desc String=岗位名称，多个使用分号分割
	*/
	public String queryOrgPosName(String posIds);

	/**
	 * 查询公共的组织岗位
	 * @param posIds
	 * @param orgType
	 * @param orgLevel
	 * @param orgBizType
	 * @return
	 */
	public List<OrgPosInfo> queryPublicOrgPosByIds(String posIds, String orgType, String orgLevel, String orgBizType);

	/**
	 * <p>Description : 获取公共部门岗位信息树节点列表初始化json字符串</p>
	 * @param orgId 选中的部门
	 * @param orgcode 待选部门数组
	 * @param orgType 查询范围
	 * @param orgLevel 查询范围
	 * @param orgBizType 查询范围
	 * @param chdspos  缓存已经选中岗位信息
	 * @return String=json字符串
	 */
	public String getPublicOrgPosInitJson(Long orgId, String orgcode, String orgType, String orgLevel, String orgBizType, String chdspos);

	/**
	 * <p>Description : 获取公共部门岗位关联的全部岗位信息子节点json字符串</p>
	 * @param orgId 选中的部门
	 * @param orgType 查询范围
	 * @param orgLevel 查询范围
	 * @param orgBizType 查询范围
	 * @param chdspos  缓存已经选中岗位信息
	 * @return String=json字符串
	 */
	public String getPublicOrgPosNodeJson(Long orgId, String orgType, String orgLevel, String orgBizType, String chdspos);

	/**
	 * <p>Description : 加载包含搜索结果的公共部门岗位json字符串</p>
	 * @param orgType 查询范围
	 * @param orgLevel 查询范围
	 * @param orgBizType 查询范围
	 * @param posName 查询岗位名称
	 * @param keyword 查询关键字
	 * @return String=json字符串
	 */
	public String queryPublicOrgPosRealTreeSearchLoadJson(String orgType, String orgLevel, String orgBizType, String posName, String keyword);

	/**
	 * <p>Description : 加载包含搜索结果的部门岗位json字符串</p>
	 * @param keyword 查询关键字
	 * @return String=json字符串
	 */
	public String queryOrgPosTreeSearchLoadJson(String keyword);

	/**
	 * <p>Description : 加载包含搜索结果的部门实岗岗位json字符串</p>
	 * @param keyword 查询关键字
	 * @return String=json字符串
	 */
	public String queryOrgPosRealTreeSearchLoadJson(String keyword);
}
