package com.galvovex.framework.organization.assign.service;

import com.galvovex.framework.annotation.MethodAnnotation;
import com.galvovex.framework.annotation.TypeAnnotation;
import com.galvovex.framework.organization.assign.bean.OrgOrgPos;
import com.galvovex.framework.organization.assign.vo.OrgPosInfo;
import com.galvovex.framework.organization.position.bean.OrgPosition;

import java.util.List;

/**
 * Only assignSave and delete carry a MethodAnnotation, tagged as insert and delete. Every other
 * method here has no log type. Both id lists are comma-separated: assignSave takes
 * comma-separated position IDs in assignPosID, and queryOrgPosName(String) takes comma-separated
 * assignment IDs in orgPosIds and joins the names with commas. queryOrgPosName is overloaded on Long
 * and String, so a call with a bare null literal will not compile because it is ambiguous; cast
 * the null to pick one. The public tree methods take orgType, orgLevel and orgBizType as the query
 * scope, and posids as the position ID filter.
 */
@TypeAnnotation(value="组织机构－部门分配岗位")
public interface OrgOrgAssignPosService {

	/**
	 * @api_name 获取部门岗位信息树节点列表初始化json字符串
	 * @api_param_desc rootid=根部门id值,0为组织机构根节点
	 * @api_return_desc String=json字符串
	*/
	public String getOrgPosInitJson(Long rootid);

	/**
	 * @api_name 获取部门岗位关联的全部岗位信息子节点json字符串
	 * @api_param_desc orgId=部门id值
	 * @api_return_desc String=json字符串
	*/
	public String getOrgPosNodeJson(Long orgId);

	/**
	 * @api_name 保存组织岗位关联信息
	 * @api_param_desc orgId=部门ID,assignPosID=岗位ID字符串，以豆号分割,assignPosName=岗位名称
	 * @api_result_desc List<OrgPosition>=岗位list
	*/
	@MethodAnnotation(value="新增",type=MethodAnnotation.logType.insert)
	public List<OrgPosition> assignSave(Long orgId, String assignPosID, String assignPosName);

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
	 * @api_param_desc id=部门岗位关联id
	 * @api_result_desc String=岗位名称
	 */
	public String queryOrgPosName(Long id);

	/**
	 * @api_name 查询岗位名称
	 * @api_param_desc orgPosIds=部门岗位关联ID,多个使用逗号分割
	 * @api_result_desc String=岗位名称，多个使用逗号分割
	*/
	public String queryOrgPosName(String orgPosIds);

	/**
	 * 查询公共的组织岗位
	 * @param idString
	 * @param orgType
	 * @param orgLevel
	 * @param orgBizType
	 * @return
	 */
	public List<OrgPosInfo> queryPublicOrgPosByIds(String idString, String orgType, String orgLevel, String orgBizType);

	/**
	 * <p>Description : 获取公共部门岗位信息树节点列表初始化json字符串</p>
	 * @param rootid 根部门id,0为组织机构根节点
	 * @param orgType 查询范围
	 * @param orgLevel 查询范围
	 * @param orgBizType 查询范围
	 * @param posids  岗位id过滤,多个以逗号分割
	 * @param orgidString 需展开的部门id字符串,以逗号分割
	 * @return String=json字符串
	 */
	public String getPublicOrgPosInitJson(Long rootid, String orgType, String orgLevel, String orgBizType, String posids, String orgidString);

	/**
	 * <p>Description : 获取公共部门岗位关联的全部岗位信息子节点json字符串</p>
	 * @param orgId 选中的部门
	 * @param orgType 查询范围
	 * @param orgLevel 查询范围
	 * @param orgBizType 查询范围
	 * @param posids  岗位id过滤,多个以逗号分割
	 * @return String=json字符串
	 */
	public String getPublicOrgPosNodeJson(Long orgId, String orgType, String orgLevel, String orgBizType, String posids);

	/**
	 * <p>Description : 加载包含搜索结果的公共部门岗位json字符串</p>
	 * @param loadIdString 需加载的id字符串,以逗号分割,第一个为根部门id
	 * @param orgType 查询范围
	 * @param orgLevel 查询范围
	 * @param orgBizType 查询范围
	 * @param posids 岗位id过滤,多个以逗号分割
	 * @return String=json字符串
	 */
	public String queryPublicOrgPosRealTreeSearchLoadJson(String loadIdString, String orgType, String orgLevel, String orgBizType, String posids);

	/**
	 * <p>Description : 加载包含搜索结果的部门岗位json字符串</p>
	 * @param loadIdString 需加载的id字符串,以逗号分割,第一个为根部门id
	 * @return String=json字符串
	 */
	public String queryOrgPosTreeSearchLoadJson(String loadIdString);

	/**
	 * <p>Description : 加载包含搜索结果的部门实岗岗位json字符串</p>
	 * @param loadIdString 需加载的id字符串,以逗号分割,第一个为根部门id
	 * @return String=json字符串
	 */
	public String queryOrgPosRealTreeSearchLoadJson(String loadIdString);
}
