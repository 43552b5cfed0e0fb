package com.galvovex.framework.organization.assign.service;

import com.galvovex.framework.annotation.MethodAnnotation;
import com.galvovex.framework.annotation.TypeAnnotation;
import com.galvovex.framework.organization.assign.bean.OrgOrgUser;
import com.galvovex.framework.organization.assign.vo.OrgUserInfo;
import com.galvovex.framework.organization.department.bean.OrgOrganization;
import com.galvovex.framework.organization.user.bean.OrgUser;
import com.galvovex.framework.utils.EasyUIPage;
import com.galvovex.framework.utils.TreeSearchResult;

import java.util.List;

/**
 * As with the position interface, only assignSave and delete carry MethodAnnotation log types.
 * assignSave takes userIds and userNames as two separate comma-separated strings. delete takes
 * several user ids as one String plus a single Long userOrgId, so its id format differs from
 * queryByOrgIdAndUserId, which takes one Long userId. queryUserOrganization is overloaded on Long
 * and String, so a call with a bare null literal is a compile error until it is cast.
 * queryOrgUserByUserIds and queryPublicOrgUserByUserIds both take the ids as a single String. The
 * public variants add orgType, orgLevel and orgBizType as the search scope, and chdsuser as the
 * users already picked. queryOrgUser takes two primitive flags, so includeSubOrg and
 * includeDisabled can never be null.
 */
@TypeAnnotation(value="组织机构－部门分配人员")
public interface OrgOrgAssignUserService{

	/**
	 * @api_name 获取部门人员信息树节点列表初始化json字符串
	 * @api_param_desc orgId=部门id值
	 * @api_return_desc String=json字符串
	*/
	public String getOrgUserInitJson(Long orgId);

	/**
	 * @api_name 获取部门人员信息子节点json字符串
	 * @api_param_desc orgId=部门id值
	 * @api_return_desc String=json字符串
	*/
	public String getOrgUserNodeJson(Long orgId);

	/**
	 * @api_name 保存组织人员关联信息,,返回关联人员列表
	 * @api_param_desc orgId=部门ID,userIds=人员ID字符串，以豆号分割
	 *  remark=备注,userNames=人员名字符串，以豆号分割
	 * @api_result_desc  List<OrgUser>=人员list
	*/
	@MethodAnnotation(value="新增",type=MethodAnnotation.logType.insert)
	public List<OrgUser> assignSave(Long orgId, String userIds, String userNames, String remark);

	/**
	 * @api_name 根据部门id和人员id返回关联信息
	 * @api_param_desc orgId=orl_org_id, userId=orl_user_id
	 * @api_result_desc OrgOrgUser=关联信息
	*/
	public OrgOrgUser queryByOrgIdAndUserId(Long orgId, Long userId);

	/**
	 * @api_name 部门人员关联信息移动保存同时调整相关参数
	 * @api_param_desc source_org_user=源关联信息,target_org_user=目标关联信息
	 * @api_result_desc
	*/
	public void moveSave(OrgOrgUser source_org_user, OrgOrgUser target_org_user);

	/**
	 * @api_name 删除部门人员关联
	 * @api_param_desc orgId=部门id,userIds=人员id, userOrgId＝人员对应主键
	 * @api_result_desc
	*/
	@MethodAnnotation(value="注销",type=MethodAnnotation.logType.delete)
	public void delete(Long orgId, String userIds, Long userOrgId);

	/**
	 * @api_name 查找某部门未被分配的人员
	 * @api_param_desc page=分页信息,orgUser=查询条件
	 * @api_result_desc EasyUIPage＝用户分页结果
	*/
	public EasyUIPage queryNoAssignedUserList(EasyUIPage page, OrgUser orgUser);

	/**
	 * @api_name 获取用户占用的组织机构信息
	 * @api_param_desc userId=用户id
	 * @api_return_desc OrgOrganization=组织机构
	*/
	public OrgOrganization queryUserOrganization(Long userId);

	/**
	 * @api_name 获取用户占用的组织机构信息
	 * @api_param_desc userCode=用户code
	 * @api_return_desc OrgOrganization=组织机构
	*/
	public OrgOrganization queryUserOrganization(String userCode);

	//根据部门id查询部门下的人员
	public List<OrgUser> queryOrgUserByOrgId(Long orgId);

	/**
	 * @api_name 根据部门Code 查询部门下的人员
	 * @api_param_desc orgCode=部门code
	 * @api_return_desc List<OrgUser>=机构下用户列表
	 */
	public List<OrgUser> queryOrgUserByOrgCode(String orgCode);

	/**
	 * @api_name: 根据部门Code 查询部门下的人员
	 * @api_param_desc : orgCode=orgCode, includeSubOrg=是否包含下级部门, includeDisabled=是否包含注销部门
	 * @api_return_desc : List<OrgUserInfo>=机构下用户信息列表
	 */
	public List<OrgUserInfo> queryOrgUser(String orgCode, boolean includeSubOrg, boolean includeDisabled);

	/**
	 * <p>Description : 根据userid获取人员数组</p>
	 * @param userid
	 * @return List<OrgUserInfo>
	 */
	public List<OrgUserInfo> queryOrgUserByUserIds(String userid);

	/**
	 * <p>Description : 根据userid获取人员数组</p>
	 * @param userid
	 * @return List<OrgUserInfo>
	 */
	public List<OrgUserInfo> queryPublicOrgUserByUserIds(String userid, String orgType, String orgLevel, String orgBizType);

	/**
	 * <p>Description : 获取或批量获取用户信息</p>
	 * @param orgcode 待选部门数组
	 * @param orgType 查询范围
	 * @param orgLevel 查询范围
	 * @param orgBizType 查询范围
	 * @return List<OrgUserInfo>
	 */
	public List<OrgUserInfo> queryPublicOrgUserByIds(String orgcode, String orgType, String orgLevel, String orgBizType);

	/**
	 * <p>Description : 获取公共部门人员信息树节点列表初始化json字符串</p>
	 * @param orgId 选中部门
	 * @param orgType 查询范围
	 * @param orgLevel 查询范围
	 * @param orgBizType 查询范围
	 * @param orgcode 待选部门数组
	 * @param chdsuser 缓存人员数组
	 * @return String=json字符串
	 */
	String getPublicOrgUserInitJson(Long orgId, String orgType, String orgLevel, String orgBizType, String orgcode, String chdsuser);

	/**
	 * <p>Description : 获取公共部门人员信息子节点json字符串</p>
	 * @param orgId 选中部门
	 * @param orgType 查询范围
	 * @param orgLevel 查询范围
	 * @param orgBizType 查询范围
	 * @param chdsuser 缓存人员数组
	 * @return String=json字符串
	 */
	String getPublicOrgUserNodeJson(Long orgId, String orgType, String orgLevel, String orgBizType, String chdsuser);

	/**
	 * <p>Description : 获取公共部门人员搜索结果树</p>
	 * @param orgId 选中部门
	 * @param orgType 查询范围
	 * @param orgLevel 查询范围
	 * @param orgBizType 查询范围
	 * @param keyword 关键字
	 * @param chdsuser 缓存人员数组
	 * @return
	 */
	List<TreeSearchResult> queryPublicOrgUserTreeSearchResult(Long orgId, String orgType, String orgLevel, String orgBizType, String keyword, String chdsuser);

	/**
	 * <p>Description : 获取公共部门人员搜索结果节点json字符串</p>
	 * @param orgType 查询范围
	 * @param orgLevel 查询范围
	 * @param orgBizType 查询范围
	 * @param keyword 关键字
	 * @param id 节点
	 * @return
	 */
	String queryPublicOrgUserTreeSearchLoadJson(String orgType, String orgLevel, String orgBizType, String keyword, String id);

	/**
	 * <p>Description : 查询用户右键的orgid</p>
	 * @param userid
	 * @return
	 */
	String queryUserOrgIdRight(Long userid);

	/**
	 * This returns a primitive boolean, so an implementation must answer true or false for any
	 * orgId and userId pair, including nulls. It cannot return null to mean unknown.
	 */
	boolean isExistOrgUser(Long orgId, Long userId);

	/**
	 * <p>Description : 获取部门人员搜索结果树</p>
	 * @param orgId 选中部门
	 * @param keyword 关键字
	 * @return
	 */
	List<TreeSearchResult> queryOrgUserTreeSearchResult(Long orgId, String keyword);

	/**
	 * <p>Description : 获取部门人员搜索结果节点json字符串</p>
	 * @param keyword 关键字
	 * @return
	 */
	String queryOrgUserTreeSearchLoadJson(String keyword);

}
