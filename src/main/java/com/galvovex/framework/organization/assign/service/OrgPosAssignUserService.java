package com.galvovex.framework.organization.assign.service;

import com.galvovex.framework.annotation.MethodAnnotation;
import com.galvovex.framework.annotation.TypeAnnotation;
import com.galvovex.framework.organization.assign.bean.OrgPosUser;
import com.galvovex.framework.organization.user.bean.OrgUser;

import java.util.List;

/**
 * Only assignSave and delete carry MethodAnnotation log types. Unlike the department-user version,
 * assignSave here takes no org type. queryUserPosition is documented to put the user's main position
 * first, so callers reading the first element depend on that order.
 */
@TypeAnnotation(value="组织机构－岗位分配人员")
public interface OrgPosAssignUserService {

	/**
	 * @api_name 获取岗位人员信息树节点列表初始化json字符串
	 * @api_param_desc rootid=根部门id值,0为组织机构根节点
	 * @api_return_desc String=json字符串
	*/
	public String getOrgPosUserInitJson(Long rootid);

	/**
	 * @api_name 获取部门岗位信息子节点json字符串
	 * @api_param_desc orgid=部门id值
	 * @api_return_desc String=json字符串
	*/
	public String getOrgPosNodeJson(Long orgid);

	/**
	 * @api_name 显示某个右键下的子树
	 * @api_param_desc orgid=部门id值
	 * @api_return_desc String=json字符串
	*/
	public String getOrgPosRightNodeJson(Long orgid);

	/**
	 * @api_name 获取岗位人员信息子节点json字符串
	 * @api_param_desc posId=岗位id值
	 * @api_return_desc String=json字符串
	*/
	public String getOrgPosUserNodeJson(Long posId);

	/**
	 * @api_name 保存组织人员关联信息, 返回关联人员列表
	 * @api_param_desc posId=岗位ID,userIds＝用户id,,userNames= 用户名称
	 * @api_return_desc List<OrgUser>=人员list
	*/
	@MethodAnnotation(value="新增",type=MethodAnnotation.logType.insert)
	public List<OrgUser> assignSave(Long posId, String userIds, String userNames);

	/**
	 * @api_name 根据岗位id和人员id返回关联信息
	 * @api_param_desc posId=orl_pos_id, userId=orl_user_id
	 * @api_return_desc OrgPosUser=关联信息
	*/
	public OrgPosUser queryByPosIdAndUserId(Long posId, Long userId);

	/**
	 * This takes the source and target association records. No log annotation is declared on it.
	 */
	public void moveSave(OrgPosUser source_org_pos_user, OrgPosUser target_org_pos_user);
	/**
	 * @api_name 删除岗位人员关联
	 * @api_param_desc posId=岗位id,userId=人员id
	 * @api_result_desc
	*/
	@MethodAnnotation(value="注销",type=MethodAnnotation.logType.delete)
	public void delete(Long posId, Long userId);

	/**
	 * @api_name 根据userId查找出posIds, 该userId的主岗在前面
	 * @api_param_desc userId=userId
	 * @api_result_desc posIds
	*/
	public List<String> queryUserPosition(Long userId);

	/**
	 * <p>Description : 加载包含搜索结果的部门岗位json字符串</p>
	 * @param loadIdString 需加载的id字符串,以逗号分割,第一个为根部门id
	 * @return String=json字符串
	 */
	public String queryOrgPosUserTreeSearchLoadJson(String loadIdString);
}
