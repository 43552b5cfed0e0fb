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
 * assignSave takes the org type orgtype, then assignUserID and assignUserName as two separate
 * comma-separated strings. delete takes the org type as a String plus a single Long userid, the
 * same single-id form as queryByOrgIdAndUserId, which takes one Long userid.
 * queryUserOrganization is overloaded on Long and String, so a call with a bare null literal is a
 * compile error until it is cast. queryOrgUserByUserIds and queryPublicOrgUserByUserIds both take
 * the ids as a single String. The public variants add orgType, orgLevel and orgBizType as the
 * search scope, and userPositions as the positions the returned users must hold. queryOrgUser
 * takes two primitive flags, so inculdeSubOrg and noRepeatUser can never be null.
 */
@TypeAnnotation(value="组织机构－部门分配人员")
public interface OrgOrgAssignUserService{

	/**
	 * @api_name 获取部门人员信息树节点列表初始化json字符串
	 * @api_param_desc rootid=根部门id值,0为组织机构根节点
	 * @api_return_desc String=json字符串
	*/
	public String getOrgUserInitJson(Long rootid);

	/**
	 * @api_name 获取部门人员信息子节点json字符串
	 * @api_param_desc orgId=部门id值
	 * @api_return_desc String=json字符串
	*/
	public String getOrgUserNodeJson(Long orgId);

	/**
	 * @api_name 保存组织人员关联信息,,返回关联人员列表
	 * @api_param_desc orgId=部门ID,orgtype=部门类型(01=组织机构,只追加未分配人员;其他=先删除原有关系),
	 *  assignUserID=人员ID字符串，以豆号分割,assignUserName=人员名字符串，以豆号分割
	 * @api_result_desc  List<OrgUser>=人员list
	*/
	@MethodAnnotation(value="新增",type=MethodAnnotation.logType.insert)
	public List<OrgUser> assignSave(Long orgId, String orgtype, String assignUserID, String assignUserName);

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
	 * @api_param_desc orgId=部门id,orgtype=部门类型(01=组织机构,同时取消人员角色、主管、菜单权限、常用菜单、岗位及机构关系), userid＝人员id
	 * @api_result_desc
	*/
	@MethodAnnotation(value="注销",type=MethodAnnotation.logType.delete)
	public void delete(Long orgId, String orgtype, Long userid);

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
	 * @api_param_desc : orgCode=选择节点的编码, inculdeSubOrg=是否包括子节点, noRepeatUser=是否剔出重复人员
	 * @api_return_desc : List<OrgUserInfo>=机构下用户信息列表
	 */
	public List<OrgUserInfo> queryOrgUser(String orgCode, boolean inculdeSubOrg, boolean noRepeatUser);

	/**
	 * <p>Description : 根据userid获取人员数组</p>
	 * @param userIdString 用户ID字符串
	 * @return List<OrgUserInfo>
	 */
	public List<OrgUserInfo> queryOrgUserByUserIds(String userIdString);

	/**
	 * <p>Description : 根据userid获取人员数组</p>
	 * @param userIdString 用户ID字符串
	 * @return List<OrgUserInfo>
	 */
	public List<OrgUserInfo> queryPublicOrgUserByUserIds(String userIdString, String orgType, String orgLevel, String orgBizType);

	/**
	 * <p>Description : 获取或批量获取用户信息</p>
	 * @param idString 机构或者用户的ID
	 * @param orgType 查询范围
	 * @param orgLevel 查询范围
	 * @param orgBizType 查询范围
	 * @return List<OrgUserInfo>
	 */
	public List<OrgUserInfo> queryPublicOrgUserByIds(String idString, String orgType, String orgLevel, String orgBizType);

	/**
	 * <p>Description : 获取公共部门人员信息树节点列表初始化json字符串</p>
	 * @param rootid 根节点id
	 * @param orgType 查询范围
	 * @param orgLevel 查询范围
	 * @param orgBizType 查询范围
	 * @param userPositions 需要返回人员的岗位编码
	 * @param orgidString 需要加载子节点的机构id序列
	 * @return String=json字符串
	 */
	String getPublicOrgUserInitJson(Long rootid, String orgType, String orgLevel, String orgBizType, String userPositions, String orgidString);

	/**
	 * <p>Description : 获取公共部门人员信息子节点json字符串</p>
	 * @param orgId 选中部门
	 * @param orgType 查询范围
	 * @param orgLevel 查询范围
	 * @param orgBizType 查询范围
	 * @param userPositions 需要返回人员的岗位编码
	 * @return String=json字符串
	 */
	String getPublicOrgUserNodeJson(Long orgId, String orgType, String orgLevel, String orgBizType, String userPositions);

	/**
	 * <p>Description : 获取公共部门人员搜索结果树</p>
	 * @param rootid 查询的树节点根ID
	 * @param orgType 查询范围
	 * @param orgLevel 查询范围
	 * @param orgBizType 查询范围
	 * @param userPositions 需要返回人员的岗位编码
	 * @param searchKey 查询字符串,根据该字符串来查询组织机构和人员名称
	 * @return
	 */
	List<TreeSearchResult> queryPublicOrgUserTreeSearchResult(Long rootid, String orgType, String orgLevel, String orgBizType, String userPositions, String searchKey);

	/**
	 * <p>Description : 获取公共部门人员搜索结果节点json字符串</p>
	 * @param loadIdString 需要加载到树的机构id串
	 * @param orgType 查询范围
	 * @param orgLevel 查询范围
	 * @param orgBizType 查询范围
	 * @param userPositions 需要返回人员的岗位编码
	 * @return
	 */
	String queryPublicOrgUserTreeSearchLoadJson(String loadIdString, String orgType, String orgLevel, String orgBizType, String userPositions);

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
	 * @param rootid 查询的树节点根ID
	 * @param searchKey 查询字符串,根据该字符串来查询组织机构和人员名称
	 * @return
	 */
	List<TreeSearchResult> queryOrgUserTreeSearchResult(Long rootid, String searchKey);

	/**
	 * <p>Description : 获取部门人员搜索结果节点json字符串</p>
	 * @param loadIdString 需要加载到树的机构id串
	 * @return
	 */
	String queryOrgUserTreeSearchLoadJson(String loadIdString);

}
