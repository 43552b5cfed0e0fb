/*
 * Builds the JSON for the organization-and-user trees and keeps the links between users and
 * organizations. Tree methods read orgs and users through the DAOs and wrap each one as a TreeNode
 * whose id is the org id or "orgid_userid". They hand the list to TreeDataBuilder, and an org
 * whose children are not yet included gets a "◢" suffix and loaded "0" so it can be expanded by a
 * later node call. The search methods return TreeSearchResult rows with comma-separated ancestor
 * paths, and the search-load methods rebuild the tree from a root down through a given id string.
 * The "public" variants also filter orgs by type, level and business type through
 * isPublicValidOrg, and pick users by position.
 */
package com.galvovex.framework.organization.assign.service;

import com.galvovex.framework.organization.assign.bean.OrgOrgUser;
import com.galvovex.framework.organization.assign.dao.OrgOrgAssignUserDao;
import com.galvovex.framework.organization.assign.dao.OrgPosAssignUserDao;
import com.galvovex.framework.organization.assign.vo.OrgUserInfo;
import com.galvovex.framework.organization.department.bean.OrgOrganization;
import com.galvovex.framework.organization.department.dao.OrgOrganizationDao;
import com.galvovex.framework.organization.right.dao.OrgManagerRightDao;
import com.galvovex.framework.organization.right.dao.OrgMenuUserUsualDao;
import com.galvovex.framework.organization.right.dao.OrgRoleAssignDao;
import com.galvovex.framework.organization.user.bean.OrgUser;
import com.galvovex.framework.organization.user.dao.OrgUserDao;
import com.galvovex.framework.utils.DateUtils;
import com.galvovex.framework.utils.EasyUIPage;
import com.galvovex.framework.utils.StringUtils;
import com.galvovex.framework.utils.TreeDataBuilder;
import com.galvovex.framework.utils.TreeNode;
import com.galvovex.framework.utils.TreeSearchResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * All public methods run in a Spring transaction, so multi-step writes such as the order swap in
 * moveSave and the cleanup in delete commit or roll back together.
 */
@Service("orgOrgAssignUserService")
@Transactional
public class OrgOrgAssignUserServiceImpl implements OrgOrgAssignUserService {

	/**
	 * The DAOs are injected by bean name and are the only state, so calls share nothing in memory;
	 * the role, manager-right, usual-menu and position DAOs are used only by delete to clear a
	 * user's data.
	 */
	@Resource(name = "orgOrgAssignUserDao")
	private OrgOrgAssignUserDao orgOrgAssignUserDao;
	@Resource(name = "orgOrganizationDao")
	private OrgOrganizationDao orgOrganizationDao;
	@Resource(name = "orgRoleAssignDao")
	private OrgRoleAssignDao orgRoleAssignDao;
	@Resource(name = "orgUserDao")
	private OrgUserDao orgUserDao;
	@Resource(name = "orgManagerRightDao")
	private OrgManagerRightDao orgManagerRightDao;
	@Resource(name = "orgMenuUserUsualDao")
	private OrgMenuUserUsualDao orgMenuUserUsualDao;
	@Resource(name = "orgPosAssignUserDao")
	private OrgPosAssignUserDao orgPosAssignUserDao;

	/**
	 * Returns the first view of the permission tree: a single root node with its direct children
	 * already attached, as JSON array text.
	 */
	@Override
	public String getOrgUserInitJson(Long rootid) {
		// A null rootid returns "[]" without any query; a non-zero id with no matching org adds no
		// node, so an empty list goes to TreeDataBuilder.
		String returnJson = "[]";
		if (rootid != null) {
			List<OrgOrganization> orgList = null;
			List<TreeNode> nodeList = new ArrayList<TreeNode>();
			TreeNode rootNode = null;
			// rootid 0 builds a fixed node with id "ROOT" and attaches the orgs the DAO returns
			// for parent 0; no users are queried at this level.
			if (rootid == 0) {
				// 如果输入的根ID为0 表示取最顶级机构和用户
				rootNode = new TreeNode();
				rootNode.setId("ROOT");
				rootNode.setText("组织机构");
				Properties attributes = new Properties();
				attributes.put("bizID", "0");
				rootNode.setAttributes(attributes);
				rootNode.setIconCls("icon-treeroot1");
				// 查询机构
				orgList = orgOrganizationDao.queryListByParentID(rootid, null, null, null);
				// 查询用户(最上层不存在用户)

				if (orgList != null && orgList.size() > 0) {
					List<TreeNode> children = new ArrayList<TreeNode>();
					for (int i = 0; i < orgList.size(); i++) {
						OrgOrganization entity = orgList.get(i);
						// 未加载的机构名称后添加三角形角标
						TreeNode treeNode = new TreeNode();
						// Org nodes use the bare numeric id, while user nodes use "orgid_userid",
						// so ids of the two kinds never clash within one tree.
						treeNode.setId(entity.getId() + "");
						treeNode.setText(entity.getOrgname() + "◢");
						Properties rootAttributes = new Properties();
						rootAttributes.put("bizID", entity.getOrgcode());
						if (!StringUtils.isBlank(entity.getOrgtype())) {
							// 加上类型
							rootAttributes.put("nodeType", entity.getOrgtype());
						}
						rootAttributes.put("loaded", "0");
						treeNode.setAttributes(rootAttributes);
						// Only the exact code "01" gets the org icon; any other type, and also a
						// null or blank type, gets the workgroup icon.
						if ("01".equals(entity.getOrgtype())) {// 01=组织机构
							// 其他=工作组
							treeNode.setIconCls("tree-org");
						} else {
							treeNode.setIconCls("tree-workgroup");
						}
						children.add(treeNode);
					}
					rootNode.setChildren(children);
				}
			} else {
				// For a real org the root carries no "◢" and no loaded flag, because its users and
				// child orgs are fetched here and attached right away.
				OrgOrganization orgOrganization = new OrgOrganization();
				orgOrganization.setId(rootid);
				// 查询根节点
				orgOrganization = orgOrganizationDao.query(orgOrganization);

				if (orgOrganization != null) {
					rootNode = new TreeNode();
					rootNode.setId(orgOrganization.getId() + "");
					rootNode.setText(orgOrganization.getOrgname());
					Properties rootAttributes = new Properties();
					rootAttributes.put("bizID", orgOrganization.getOrgcode());
					if (!StringUtils.isBlank(orgOrganization.getOrgtype())) {
						rootAttributes.put("nodeType", orgOrganization.getOrgtype());
					}
					rootNode.setAttributes(rootAttributes);
					if ("01".equals(orgOrganization.getOrgtype())) {// 01=组织机构
						// 其他=工作组
						rootNode.setIconCls("tree-org");
					} else {
						rootNode.setIconCls("tree-workgroup");
					}
					// Users are added to children before child orgs, the same order
					// getOrgUserNodeJson uses when a child org is expanded later.
					List<OrgUser> userList = orgOrgAssignUserDao.queryOrgUser(rootid);
					orgList = orgOrganizationDao.queryListByParentID(rootid, null, null, null);
					List<TreeNode> children = new ArrayList<TreeNode>();
					// 用户

					if (userList != null && userList.size() > 0) {
						for (int i = 0; i < userList.size(); i++) {
							OrgUser entity = userList.get(i);
							TreeNode treeNode = new TreeNode();
							// OrgUser 的ID格式为：Orgid_UserID，
							// 添加用户ID的时候要注意层次关系
							treeNode.setId(rootid + "_" + entity.getId());
							treeNode.setText(entity.getUsername());
							Properties attributes = new Properties();
							attributes.put("nodeType", "user");
							treeNode.setAttributes(attributes);
							treeNode.setIconCls("tree-user");
							children.add(treeNode);
						}
					}

					if (orgList != null && orgList.size() > 0) {
						for (int i = 0; i < orgList.size(); i++) {
							OrgOrganization entity = orgList.get(i);
							TreeNode treeNode = new TreeNode();
							treeNode.setId(entity.getId() + "");
							treeNode.setText(entity.getOrgname() + "◢");
							Properties attributes = new Properties();
							attributes.put("bizID", entity.getOrgcode());
							if (!StringUtils.isBlank(entity.getOrgtype())) {
								attributes.put("nodeType", entity.getOrgtype());
							}
							attributes.put("loaded", "0");
							treeNode.setAttributes(attributes);
							if ("01".equals(entity.getOrgtype())) {// 01=组织机构
								// 其他=工作组
								treeNode.setIconCls("tree-org");
							} else {
								treeNode.setIconCls("tree-workgroup");
							}
							children.add(treeNode);
						}

					}
					rootNode.setChildren(children);
				}
			}

			// rootNode stays null only when a non-zero rootid matched no org.
			if (rootNode != null) {
				nodeList.add(rootNode);
			}
			returnJson = TreeDataBuilder.getTreeData(nodeList);
		}

		return returnJson;
	}

	/**
	 * Returns the children of one org for expanding a node: its users as "orgid_userid" leaves,
	 * then its child orgs marked unloaded.
	 */
	@Override
	public String getOrgUserNodeJson(Long orgid) {
		// When the org has neither users nor child orgs the result is "", not "[]", and
		// TreeDataBuilder is not called.
		String returnJson = "";
		List<OrgUser> userList = orgOrgAssignUserDao.queryOrgUser(orgid);
		List<OrgOrganization> orgList = orgOrganizationDao.queryListByParentID(orgid, null, null, null);
		// Both queries run before this test, so an expand always costs two DAO calls even when
		// nothing is returned.
		if ((userList != null && userList.size() > 0) || (orgList != null && orgList.size() > 0)) {
			List<TreeNode> nodeList = new ArrayList<TreeNode>();
			if (userList != null && userList.size() > 0) {
				for (int i = 0; i < userList.size(); i++) {
					OrgUser entity = userList.get(i);
					TreeNode treeNode = new TreeNode();
					// OrgUser 的ID格式为：Orgid_UserID，
					// 添加用户ID的时候要注意层次关系
					treeNode.setId(orgid + "_" + entity.getId());
					treeNode.setText(entity.getUsername());
					Properties attributes = new Properties();
					attributes.put("nodeType", "user");
					treeNode.setAttributes(attributes);
					treeNode.setIconCls("tree-user");
					nodeList.add(treeNode);
				}
			}
			if (orgList != null && orgList.size() > 0) {
				for (int i = 0; i < orgList.size(); i++) {
					OrgOrganization entity = orgList.get(i);
					TreeNode treeNode = new TreeNode();
					treeNode.setId(entity.getId() + "");
					treeNode.setText(entity.getOrgname() + "◢");
					Properties attributes = new Properties();
					attributes.put("bizID", entity.getOrgcode());
					if (!StringUtils.isBlank(entity.getOrgtype())) {
						attributes.put("nodeType", entity.getOrgtype());
					}
					attributes.put("loaded", "0");
					treeNode.setAttributes(attributes);
					if ("01".equals(entity.getOrgtype())) {// 01=组织机构
						// 其他=工作组
						treeNode.setIconCls("tree-org");
					} else {
						treeNode.setIconCls("tree-workgroup");
					}
					nodeList.add(treeNode);
				}
			}
			returnJson = TreeDataBuilder.getTreeData(nodeList);

			// 去除Json串中的换行符
			returnJson = returnJson.replaceAll(StringUtils.enterNewline, "");
		}
		return returnJson;
	}

	/**
	 * Links users to an org and returns an OrgUser (id and name taken from the input strings) for
	 * each link actually saved. Type "01" only adds users for which existUserAssigned(userid) is
	 * false, a check that takes no orgid, and appends after the org's current order numbers; any
	 * other type replaces the whole membership of the org.
	 */
	@Override
	public List<OrgUser> assignSave(Long orgid, String orgtype, String assignUserID, String assignUserName) {
		List<OrgUser> returnValue = new ArrayList<OrgUser>();
		if ("01".equals(orgtype)) {
			// Nothing is saved for a null orgid or for 0, the synthetic top of the tree, and an
			// empty list is returned.
			if (orgid != null && orgid.longValue() != 0L) {
				// One timestamp is taken for the whole batch, so every row saved in this call
				// shares the same xt_zhxgsj.
				String systemDateTime = DateUtils.getSystemDateTimeString();
				// In this branch assignUserID must be non-blank and numeric, because "" splits to
				// one empty item and new Long fails on it. The runtime exception rolls the
				// transaction back.
				String[] userIDArray = assignUserID.split(",");
				// Names are read by the same index as ids, so assignUserName needs at least as
				// many comma-separated items as assignUserID.
				String[] userNameArray = assignUserName.split(",");
				// 获得最大顺序
				long startOrderNO = orgOrgAssignUserDao.createOrderNO(orgid);
				Long userid = null;
				for (int i = 0; i < userIDArray.length; i++) {
					userid = new Long(userIDArray[i]);
					// 已经分配到机构的用户不再重复分配
					if (!orgOrgAssignUserDao.existUserAssigned(userid)) {
						// Example: createOrderNO returns 4 and ids "7,8,9" arrive with 8 already
						// assigned; 7 is saved with order 4, 9 with order 5, and 8 is left out of
						// the returned list.
						OrgOrgUser entity = new OrgOrgUser();
						entity.setId(orgOrgAssignUserDao.getSequence(""));
						entity.setOrgid(orgid);
						entity.setUserid(userid);
						entity.setXt_zhxgsj(systemDateTime);
						entity.setOrderno(startOrderNO);
						// 保存用户与机构的关系
						orgOrgAssignUserDao.saveOrgUser(entity);
						// The order number advances only for saved rows, so new rows get
						// consecutive numbers.
						startOrderNO++;
						OrgUser orgUser = new OrgUser();
						orgUser.setId(userid);
						// The name is taken from the same position as the id, so a skipped user
						// also skips its name and later pairs stay aligned.
						orgUser.setUsername(userNameArray[i]);
						returnValue.add(orgUser);
					}
				}
			}
		} else {
			// Any orgtype other than "01", including null, takes this replace path.
			if (orgid != null && orgid.longValue() != 0L) {
				// 删除原有关系
				orgOrgAssignUserDao.deleteForOrg(orgid);
				// A blank assignUserID leaves the org with no users, because its links were
				// already deleted.
				if (!StringUtils.isBlank(assignUserID)) {
					String systemDateTime = DateUtils.getSystemDateTimeString();
					String[] userIDArray = assignUserID.split(",");
					String[] userNameArray = assignUserName.split(",");
					// Numbering restarts at 1 because all earlier rows of this org were just
					// deleted; "7,8" gives 7 order 1 and 8 order 2. No existence check runs in
					// this branch.
					long startOrderNO = 1;
					Long userid = null;
					for (int i = 0; i < userIDArray.length; i++) {
						userid = new Long(userIDArray[i]);
						OrgOrgUser entity = new OrgOrgUser();
						entity.setId(orgOrgAssignUserDao.getSequence(""));
						entity.setOrgid(orgid);
						entity.setUserid(userid);
						entity.setXt_zhxgsj(systemDateTime);
						entity.setOrderno(startOrderNO);
						// 保存用户与机构的关系
						orgOrgAssignUserDao.saveOrgUser(entity);
						startOrderNO++;
						OrgUser orgUser = new OrgUser();
						orgUser.setId(userid);
						orgUser.setUsername(userNameArray[i]);
						returnValue.add(orgUser);
					}
				}
			}
		}
		return returnValue;
	}

	/**
	 * Returns the link row for the pair as the DAO gives it; its id and orderno are the values
	 * moveSave swaps.
	 */
	@Override
	public OrgOrgUser queryByOrgIdAndUserId(Long orgid, Long userid) {
		return orgOrgAssignUserDao.queryByOrgIdAndUserId(orgid, userid);
	}

	/**
	 * Swaps the order numbers of two link rows so they trade places. Both old values are read from
	 * the passed objects, not from the database, so the objects must hold the stored ordernos;
	 * rows A (order 2) and B (order 3) end as A 3 and B 2. Both updates share one timestamp, and
	 * the transaction keeps the pair together.
	 */
	@Override
	public void moveSave(OrgOrgUser entity, OrgOrgUser exchangeEntity) {
		String systemDataTime = DateUtils.getSystemDateTimeString();
		orgOrgAssignUserDao.updateOrderNO(entity.getId(), exchangeEntity.getOrderno(),systemDataTime);
		orgOrgAssignUserDao.updateOrderNO(exchangeEntity.getId(), entity.getOrderno(),systemDataTime);
	}

	/**
	 * For type "01" the user is taken out of the structure entirely: roles, manager marks, menu
	 * rights, usual menus, positions and every org link are removed, all by userid only, so orgid
	 * is not used. For other types only the single link between orgid and userid is deleted and
	 * the user's other data stays.
	 */
	@Override
	public void delete(Long orgid, String orgtype, Long userid){
		if("01".equals(orgtype)){
			// 取消用户所有角色
			orgRoleAssignDao.deleteForAssignType("3", userid);
			// 取消主管
			orgUserDao.clearManager(userid);
			// 取消已经分配的菜单权限
			orgManagerRightDao.deleteForManager(userid);
			// 删除常用菜单
			orgMenuUserUsualDao.deleteForUser(userid);
			// 删除人员所有岗位
			orgPosAssignUserDao.deleteForUser(userid);
			// 删除与机构关系
			orgOrgAssignUserDao.deleteForUser(userid);
		}else{
			// The entity carries only orgid and userid, so the DAO's delete matches on that pair.
			OrgOrgUser entity = new OrgOrgUser();
			entity.setOrgid(orgid);
			entity.setUserid(userid);
			orgOrgAssignUserDao.delete(entity);
		}
	}
	
	/**
	 * Paging and filtering happen in the DAO; the page object is passed to it and its result
	 * returned as is.
	 */
	@Override
	public EasyUIPage queryNoAssignedUserList(EasyUIPage page, OrgUser entity) {
		return orgOrgAssignUserDao.queryNoAssignedUserList(page, entity);
	}

	@Override
	public OrgOrganization queryUserOrganization(Long id) {
		return orgOrgAssignUserDao.queryUserOrganization(id);
	}

	/**
	 * Resolves the login userid string to the user row first, then looks up the org by that row's
	 * numeric id; returns null when no user has that userid.
	 */
	@Override
	public OrgOrganization queryUserOrganization(String userid) {
		OrgOrganization returnValue = null;
		OrgUser orgUser = orgUserDao.queryByUserid(userid);
		if (orgUser != null) {
			returnValue = orgOrgAssignUserDao.queryUserOrganization(orgUser.getId());
		}
		return returnValue;
	}

	@Override
	public List<OrgUser> queryOrgUserByOrgId(Long orgid) {
		return orgOrgAssignUserDao.queryOrgUser(orgid);
	}

	/**
	 * Returns null, not an empty list, when orgcode is blank or no org has that code, so callers
	 * must check for null.
	 */
	@Override
	public List<OrgUser> queryOrgUserByOrgCode(String orgcode) {
		List<OrgUser> returnList = null;
		if (!StringUtils.isBlank(orgcode)) {
			OrgOrganization orgOrganization = orgOrganizationDao.queryByOrgcode(orgcode);
			if (orgOrganization != null) {
				returnList = orgOrgAssignUserDao.queryOrgUser(orgOrganization.getId());
			}
		}
		return returnList;
	}

	/**
	 * 根据orgcode查找组织机构内的人员
	 * @param orgcode：选择节点的编码
	 * @param inculdeSubOrg：是否包括子节点
	 * @param noRepeatUser：是否剔出重复人员
	 * @return 用户人员信息
	 * */
	@Override
	public List<OrgUserInfo> queryOrgUser(String orgcode, boolean inculdeSubOrg, boolean noRepeatUser) {
		return orgOrgAssignUserDao.queryOrgUser(orgcode, inculdeSubOrg, noRepeatUser);
	}

	/**
	 * 根据用户ID字符串查出相关的用户信息
	 * @param userIdString：用户ID字符串
	 * */
	@Override
	public List<OrgUserInfo> queryOrgUserByUserIds(String userIdString) {
		return orgOrgAssignUserDao.queryOrgUserByUserIds(userIdString);
	}

	/**
	 * 公共树-根据用户ID字符串查出相关的用户信息
	 * @param userIdString：用户ID字符串
	 * @param orgType：需要返回的机构树类型
	 * @param orgLevel：需要返回的的机构树级别类型
	 * @param orgBizType：需要返回的业务类型
	 * */
	@Override
	public List<OrgUserInfo> queryPublicOrgUserByUserIds(String userIdString, String orgType, String orgLevel,
			String orgBizType) {
		return orgOrgAssignUserDao.queryPublicOrgUserByUserIds(userIdString, orgType, orgLevel, orgBizType);
	}

	/**
	 * 公共树-根据ID字符串查出相关的用户信息或者组织机构信息
	 * @param idString：机构或者用户的ID
	 * @param orgType：需要返回的机构树类型
	 * @param orgLevel：需要返回的的机构树级别类型
	 * @param orgBizType：需要返回的业务类型
	 * */
	@Override
	public List<OrgUserInfo> queryPublicOrgUserByIds(String idString, String orgType, String orgLevel, String orgBizType) {
		return orgOrgAssignUserDao.queryPublicOrgUserByIds(idString, orgType, orgLevel, orgBizType);
	}

	/**
	 * 公共树-组织机构用户初始化树节点json串
	 * @param rootid 根节点id
	 * @param orgType：需要返回的机构树类型
	 * @param orgLevel：需要返回的的机构树级别类型
	 * @param orgBizType：需要返回的业务类型
	 * @param userPositions：需要返回人员的岗位编码
	 * @param orgidString：需要加载子节点的机构id序列
	 * @return returnString，返回字符串
	 */
	@Override
	public String getPublicOrgUserInitJson(Long rootid, String orgType, String orgLevel, String orgBizType,
			String userPositions, String orgidString) {
		// Works like getOrgUserInitJson, but orgs pass the type, level and business filters, users
		// are chosen by position, and orgs named in orgidString are expanded down to their loaded
		// descendants instead of being left collapsed.
		String returnJson = "[]";
		if (rootid != null) {
			// The list returned here serves twice: as the set of loaded ids and as the lookup list
			// createPublicSelectOrgNode searches for each parent it expands.
			List<OrgOrganization> orgList = orgOrganizationDao.queryPublicOrgInit(rootid, orgType, orgLevel, orgBizType,
					orgidString);
			StringBuffer orgidLoaded = new StringBuffer();
			// The loaded set is only built when orgidString is non-blank. Given orgs 3 and 12 it
			// becomes ",3,12,". When it is empty, every child gets the marker and no recursion
			// happens.
			if (orgList != null && orgList.size() > 0 && !StringUtils.isBlank(orgidString)) {
				orgidLoaded.append(",");
				for (int i = 0; i < orgList.size(); i++) {
					OrgOrganization entityTemp = orgList.get(i);
					orgidLoaded.append(entityTemp.getId() + ",");
				}
			}
			String orgidLoadedString = orgidLoaded.toString();
			List<TreeNode> nodeList = new ArrayList<TreeNode>();
			TreeNode rootNode = null;
			// As in the permission tree, 0 means the synthetic top node with id "ROOT" rather than
			// a real org.
			if (rootid == 0) {
				// 如果输入的根ID为0 表示取最顶级机构和用户
				rootNode = new TreeNode();
				rootNode.setId("ROOT");
				rootNode.setText("组织机构");
				rootNode.setIconCls("icon-treeroot1");
				Properties attributes = new Properties();
				attributes.put("bizID", "0");
				rootNode.setAttributes(attributes);

				// 按照orgid=0来取组织机构
				OrgOrganization rootOrganization = new OrgOrganization();
				rootOrganization.setId(rootid);
				if (orgList == null) {
					orgList = new ArrayList<OrgOrganization>();
				}
				// A placeholder org with id 0 is added so createPublicSelectOrgNode can find the
				// synthetic root in the list. Its id of 0 also keeps users from being listed under
				// it.
				orgList.add(rootOrganization);
				// 生成组织机构树
				createPublicSelectOrgNode(rootNode, orgList, rootid, orgType, orgLevel, orgBizType, userPositions,
						orgidLoadedString);
			} else {
				OrgOrganization entity = new OrgOrganization();
				entity.setId(rootid);
				entity = orgOrganizationDao.query(entity);
				// An unknown non-zero rootid adds no node, so only an empty list is serialized.
				if (entity != null) {
					rootNode = new TreeNode();
					rootNode.setId(entity.getId() + "");
					rootNode.setText(entity.getOrgname());
					Properties attributes = new Properties();
					attributes.put("bizID", entity.getOrgcode());
					if (!StringUtils.isBlank(entity.getOrgtype())) {
						attributes.put("nodeType", entity.getOrgtype());
					}
					rootNode.setAttributes(attributes);
					if ("01".equals(entity.getOrgtype())) {// 01=组织机构
						// 其他=工作组
						rootNode.setIconCls("tree-org");
					} else {
						rootNode.setIconCls("tree-workgroup");
					}
					// The root must be in the list because createPublicSelectOrgNode starts by
					// finding its parent there; without it the root would get no children at all.
					if (orgList != null) {
						boolean existRootOrg = false;
						// 有可能列表中已经有加载的根节点了
						for (int i = 0; i < orgList.size(); i++) {
							OrgOrganization entityTemp = orgList.get(i);
							// Compared as long values because == on two Long objects compares
							// references, not numbers.
							if (entityTemp.getId().longValue() == rootid.longValue()) {
								existRootOrg = true;
								break;
							}
						}
						if (!existRootOrg) {
							orgList.add(entity);
						}
					} else {
						orgList = new ArrayList<OrgOrganization>();
						orgList.add(entity);
					}
					// 生成组织机构树
					createPublicSelectOrgNode(rootNode, orgList, rootid, orgType, orgLevel, orgBizType, userPositions,
							orgidLoadedString);
				}
			}

			if (rootNode != null) {
				nodeList.add(rootNode);
			}
			returnJson = TreeDataBuilder.getTreeData(nodeList);
		}

		return returnJson;
	}

	/**
	 * 公共树-根据orgid、orgType过滤遍历所有的结点，组建机构树
	 * 
	 * @param rootNode 树的根节点
	 * @param entityList 树的所有节点列表
	 * @param parentID 当前处理的父节点的id
	 * @param orgType， 机构树类别
	 * @param orgLevel， 机构级别
	 * @param orgBizType， 业务类别
	 * @param userPositions， 需要人员返回的人员岗位（这里的岗位是多个岗位用逗号隔开的字符串）
	 * @param orgidLoadedString， 已经加载的机构树id字符串
	 */
	private void createPublicSelectOrgNode(TreeNode rootNode, List<OrgOrganization> entityList, Long parentID,
			String orgType, String orgLevel, String orgBizType, String userPositions, String orgidLoadedString) {
		// Fills rootNode's children for parentID: its users first, then its child orgs, recursing
		// only into child orgs whose id is in orgidLoadedString. Nothing is added unless parentID
		// is found in entityList, so every org to be expanded has to be in that list.
		List<TreeNode> children = new ArrayList<TreeNode>();
		OrgOrganization entity = null;
		for (int i = 0; i < entityList.size(); i++) {
			OrgOrganization entityTemp = entityList.get(i);
			if (entityTemp.getId().longValue() == parentID.longValue()) {
				entity = entityTemp;
				break;
			}
		}
		if (entity != null) {
			// 如果是组织机构根节点，就不应该显示
			if (entity.getId() != 0 && isPublicValidOrg(entity, orgType, orgLevel, orgBizType)) {
				// 罗列人员
				String orgidTemp = entity.getId() + "";
				// Users are listed only when the org itself passes isPublicValidOrg; an org that
				// fails the filters still gets its child orgs listed below, so it can lead to
				// valid orgs deeper down.
				List<OrgUser> userList = orgOrgAssignUserDao.queryPublicOrgUser(entity.getId(), userPositions);
				if (userList != null && userList.size() > 0) {
					for (int j = 0; j < userList.size(); j++) {
						OrgUser orgUser = userList.get(j);
						TreeNode treeNode = new TreeNode();
						// OrgUser 的ID格式为：Orgid_UserID，
						// 添加用户ID的时候要注意层次关系
						treeNode.setId(orgidTemp + "_" + orgUser.getId());
						treeNode.setText(orgUser.getUsername());
						Properties attributes = new Properties();
						attributes.put("bizID", orgUser.getUserid());
						attributes.put("nodeType", "user");
						treeNode.setAttributes(attributes);
						treeNode.setIconCls("tree-user");
						children.add(treeNode);
					}
				}
			}
			// 罗列机构
			List<OrgOrganization> orgList = orgOrganizationDao.queryPublicListByParentID(entity.getId(), orgType,
					orgLevel, orgBizType);
			// Child orgs come from a fresh DAO query at every level, so entityList decides only
			// which orgs may be expanded, not which ones appear.
			if (orgList != null && orgList.size() > 0) {
				for (int i = 0; i < orgList.size(); i++) {
					OrgOrganization entityTemp = orgList.get(i);
					TreeNode treeNode = new TreeNode();
					treeNode.setId(entityTemp.getId() + "");
					Properties attributes = new Properties();
					attributes.put("bizID", entityTemp.getOrgcode());
					if (!StringUtils.isBlank(entityTemp.getOrgtype())) {
						attributes.put("nodeType", entityTemp.getOrgtype());
					}
					// 判断此节点是否已经加载过，如果加载过，就不在加上角标，免得节点越写越多
					if (orgidLoadedString.indexOf("," + entityTemp.getId() + ",") != -1) {
						treeNode.setText(entityTemp.getOrgname());
					} else {
						treeNode.setText(entityTemp.getOrgname() + "◢");
						// The "◢" marker and loaded "0" flag an org whose children have not been
						// fetched yet. Loaded orgs get neither, so expanding them does not append
						// their children a second time.
						attributes.put("loaded", "0");
					}
					treeNode.setAttributes(attributes);
					if ("01".equals(entityTemp.getOrgtype())) {// 01=组织机构
						// 其他=工作组
						treeNode.setIconCls("tree-org");
					} else {
						treeNode.setIconCls("tree-workgroup");
					}
					children.add(treeNode);
					// 判断此节点是否已经加载过，如果加载过，就继续遍历子节点
					if (orgidLoadedString.indexOf("," + entityTemp.getId() + ",") != -1) {
						// Example: with orgidLoadedString ",3,12," where 3 is a child of the root
						// and 12 a child of 3, the tree expands root, then 3, then 12, and both
						// show without the marker, while a sibling 4 stays collapsed with "◢".
						createPublicSelectOrgNode(treeNode, entityList, entityTemp.getId(), orgType, orgLevel,
								orgBizType, userPositions, orgidLoadedString);
					}
				}
			}
			// children is set only when something was found, so a leaf keeps the children value
			// its TreeNode already had.
			if (children.size() > 0) {
				rootNode.setChildren(children);
			}
		}
	}

	/**
	 * 公共树-根据选中的orgid获取子节点json串
	 * 
	 * @param orgid
	 *            选中机构的id
	 * @param orgType
	 *            ：组织机构树类型
	 * @param orgLevel
	 *            ：组织机构树级别类型
	 * @param orgBizType
	 *            ：需要返回的业务类型
	 * @param userPositions
	 *            ：需要返回人员的岗位编码
	 * @return returnString，返回字符串
	 */
	@Override
	public String getPublicOrgUserNodeJson(Long orgid, String orgType, String orgLevel, String orgBizType,
			String userPositions) {
		// Returns "" when orgid matches no org, or when the org yields no users and no child orgs;
		// otherwise the JSON with line breaks removed.
		String returnJson = "";
		OrgOrganization orgOrganization = new OrgOrganization();
		orgOrganization.setId(orgid);
		orgOrganization = orgOrganizationDao.query(orgOrganization);
		if (orgOrganization != null) {
			List<TreeNode> nodeList = new ArrayList<TreeNode>();
			// The filter applies to the expanded org itself and decides only whether its users are
			// listed; its child orgs are queried either way.
			if (isPublicValidOrg(orgOrganization, orgType, orgLevel, orgBizType)) {
				List<OrgUser> userList = orgOrgAssignUserDao.queryPublicOrgUser(orgid, userPositions);
				if (userList != null && userList.size() > 0) {
					for (int i = 0; i < userList.size(); i++) {
						OrgUser entity = userList.get(i);
						TreeNode treeNode = new TreeNode();
						// OrgUser 的ID格式为：Orgid_UserID，
						// 添加用户ID的时候要注意层次关系
						treeNode.setId(orgid + "_" + entity.getId());
						treeNode.setText(entity.getUsername());
						Properties attributes = new Properties();
						// Public tree user nodes carry the login userid as bizID. Nodes in the
						// permission tree carry none.
						attributes.put("bizID", entity.getUserid());
						attributes.put("nodeType", "user");
						treeNode.setAttributes(attributes);
						treeNode.setIconCls("tree-user");
						nodeList.add(treeNode);
					}
				}
			}
			List<OrgOrganization> orgList = orgOrganizationDao.queryPublicListByParentID(orgid, orgType, orgLevel,
					orgBizType);
			if (orgList != null && orgList.size() > 0) {
				for (int i = 0; i < orgList.size(); i++) {
					OrgOrganization entity = orgList.get(i);
					TreeNode treeNode = new TreeNode();
					treeNode.setId(entity.getId() + "");
					// Every child org here is marked unloaded, because this call has no set of
					// already loaded ids to check against.
					treeNode.setText(entity.getOrgname() + "◢");
					Properties attributes = new Properties();
					attributes.put("bizID", entity.getOrgcode());
					if (!StringUtils.isBlank(entity.getOrgtype())) {
						attributes.put("nodeType", entity.getOrgtype());
					}
					attributes.put("loaded", "0");
					treeNode.setAttributes(attributes);
					if ("01".equals(entity.getOrgtype())) {// 01=组织机构
						// 其他=工作组
						treeNode.setIconCls("tree-org");
					} else {
						treeNode.setIconCls("tree-workgroup");
					}
					nodeList.add(treeNode);
				}
			}
			if (nodeList.size() > 0) {
				returnJson = TreeDataBuilder.getTreeData(nodeList);
				// 去除Json串中的换行符
				returnJson = returnJson.replaceAll(StringUtils.enterNewline, "");
			}
		}
		return returnJson;
	}

	/**
	 * 判断是否是需要的机构树
	 * 
	 * @param orgOrganization
	 *            机构实体
	 * @param orgType
	 *            需要筛选出来给的机构树类型，空为不验证
	 * @param orgLevel
	 *            机构级别，逗号分隔，空白是不验证
	 * @param orgBizType
	 *            业务类型，逗号分隔，空白是不验证
	 * @return returnValue (true表示是合法的机构树)
	 */
	private boolean isPublicValidOrg(OrgOrganization orgOrganization, String orgType, String orgLevel, String orgBizType) {
		// Starts as true and can only be cleared, so each non-blank filter is an extra condition
		// and the order of the checks does not change the result.
		boolean returnValue = true;
		orgType = StringUtils.nullToStr(orgType);
		orgLevel = StringUtils.nullToStr(orgLevel);
		orgBizType = StringUtils.nullToStr(orgBizType);

		String objectOrgtype = StringUtils.nullToStr(orgOrganization.getOrgtype());
		String objectOrglevel = StringUtils.nullToStr(orgOrganization.getOrglevel());
		String objectOrgbiztype = StringUtils.nullToStr(orgOrganization.getOrgbiztype());
		// orgType must match exactly, unlike level and business type, which accept any one item of
		// a comma list; orgType "01" rejects an org of type "02".
		if (!StringUtils.isBlank(orgType)) {
			if (!orgType.equals(objectOrgtype)) {
				returnValue = false;
			}
		}
		if (!StringUtils.isBlank(orgLevel)) {
			// Level and business type are matched as whole items of a comma list. For example,
			// orgLevel "1,3" becomes ",1,3,", which contains ",3," but not ",13,". Blank filters
			// are skipped, and all non-blank filters must match.
			if (("," + orgLevel + ",").indexOf("," + objectOrglevel + ",") == -1) {
				returnValue = false;
			}
		}
		if (!StringUtils.isBlank(orgBizType)) {
			if (("," + orgBizType + ",").indexOf("," + objectOrgbiztype + ",") == -1) {
				returnValue = false;
			}
		}
		return returnValue;
	}

	/**
	 * 公共树-根据rootid,查询树节点模糊查询结果
	 * 
	 * @param rootid
	 *            查询的树节点根ID
	 * @param orgType
	 * @param orgLevel
	 * @param orgBizType
	 * @param userPositions
	 * @param searchKey
	 *            查询字符串,根据该字符串来查询组织机构和人员名称
	 * @return 返回查询到的结点id,类型,父结点树
	 */
	@Override
	public List<TreeSearchResult> queryPublicOrgUserTreeSearchResult(Long rootid, String orgType, String orgLevel,
			String orgBizType, String userPositions, String searchKey) {
		// Users and orgs that match searchKey come from two DAO queries; orgs then supply the
		// ancestor paths, and users are attached to them by orgid. A user is reported only if its
		// org is in orgList, because users are emitted while walking the orgs.
		List<TreeSearchResult> returnList = new ArrayList<TreeSearchResult>();
		// 按机构分组的人员
		Map<Long, List<OrgUserInfo>> orgUserMap = new HashMap<Long, List<OrgUserInfo>>();
		// 查询的人员
		List<OrgUserInfo> userList = orgOrgAssignUserDao.queryPublicOrgUserTreeSearchUser(rootid, orgType, orgLevel,
				orgBizType, userPositions, searchKey);
		// 查询的机构
		List<OrgOrganization> orgList = orgOrgAssignUserDao.queryPublicOrgUserTreeSearchOrg(rootid, orgType, orgLevel,
				orgBizType, userPositions, searchKey);
		if (userList != null && userList.size() > 0) {
			// 按orgid把相邻的人员分组
			List<OrgUserInfo> tempList = new ArrayList<OrgUserInfo>();
			// An orgid of 0 marks "no group yet", so users whose orgid is 0 are never stored in
			// the map.
			Long tempId = new Long(0);
			// Grouping uses tempId 0 to mean "no current group", so the first row always starts a
			// new group.
			for (int i = 0; i < userList.size(); i++) {
				OrgUserInfo orgUserInfo = userList.get(i);
				Long orgid = orgUserInfo.getOrgid();
				// Users are grouped only while consecutive rows share an orgid, so the DAO must
				// return them sorted by orgid. If an orgid appears again later, map.put replaces
				// its earlier group. For example, orgids 5,5,7,5 leave 5 mapped to the last row
				// only.
				if (orgid.longValue() != tempId.longValue()) {
					// 如果tempId已经被赋值了，就加入到Map中
					if (tempId.longValue() != 0) {
						orgUserMap.put(tempId, tempList);
					}
					tempId = orgid;
					tempList = new ArrayList<OrgUserInfo>();
				}
				tempList.add(orgUserInfo);
			}
			// 加入最后的一个list
			if (tempId.longValue() != 0) {
				orgUserMap.put(tempId, tempList);
			}
		}

		if (orgList != null && orgList.size() > 0) {
			// 保存各机构的父路径
			Map<Long, String> parentPathMap = new HashMap<Long, String>();
			// Paths are built from parents already seen, so orgList must list each parent before
			// its children. Otherwise the child's path starts at its own id. For example, orgs 1
			// (parent 0), 4 (parent 1) and 9 (parent 4) give 1→"1", 4→"1,4" and 9→"1,4,9".
			for (int i = 0; i < orgList.size(); i++) {
				// Ancestor orgs in orgList whose names lack the key still build paths and carry
				// their users, but are not reported themselves.
				OrgOrganization entity = orgList.get(i);
				Long id = entity.getId();
				Long parentid = entity.getParentid();
				String orgname = StringUtils.nullToStr(entity.getOrgname());
				// 检测Map里面是否有父机构的路径
				String parentPath = StringUtils.nullToStr(parentPathMap.get(parentid));
				// 如果找不到,路径就从当前id开始
				if (StringUtils.isBlank(parentPath)) {
					parentPathMap.put(id, id + "");
				} else {
					parentPathMap.put(id, parentPath + "," + id);
				}
				// 如果符合结果,加入返回List
				if (orgname.indexOf(searchKey) != -1) {
					// Orgs are filtered again here, but users under an org that fails the filters
					// are still reported below.
					if (isPublicValidOrg(entity, orgType, orgLevel, orgBizType)) {
						TreeSearchResult treeSearchResult = new TreeSearchResult();
						treeSearchResult.setId(id + "");
						treeSearchResult.setType(entity.getOrgtype());
						// parentPath excludes the org itself. For org 9 above it is "1,4", and for
						// a top org it is "".
						treeSearchResult.setParentPath(parentPath);
						returnList.add(treeSearchResult);
					}
				}
				// 判断人员数组中是否存在当前机构下的人员
				if (orgUserMap.containsKey(id)) {
					List<OrgUserInfo> tempList = orgUserMap.get(id);
					for (int j = 0; j < tempList.size(); j++) {
						OrgUserInfo orgUserInfo = tempList.get(j);
						TreeSearchResult treeSearchResult = new TreeSearchResult();
						// The id has the same "orgid_userid" form as user tree nodes, so a result
						// can be matched to its node.
						treeSearchResult.setId(id + "_" + orgUserInfo.getId());
						treeSearchResult.setType("user");
						// A user's path ends with its own org. Under org 9 this is "1,4,9", and
						// under a top org with an empty path it becomes ",1".
						treeSearchResult.setParentPath(parentPath + "," + id);
						returnList.add(treeSearchResult);
					}
				}
			}
		}
		return returnList;
	}

	/**
	 * 公共树-根据需要加载的机构id串获取json串
	 * 
	 * @param loadIdString
	 *            需要加载到树的机构id串
	 * @param orgType
	 *            ：组织机构树类型
	 * @param orgLevel
	 *            ：组织机构树级别类型
	 * @param orgBizType
	 *            ：需要返回的业务类型
	 * @param userPositions
	 *            ：需要返回人员的岗位编码
	 * @return returnString，返回字符串
	 */
	@Override
	public String queryPublicOrgUserTreeSearchLoadJson(String loadIdString, String orgType, String orgLevel,
			String orgBizType, String userPositions) {
		// Returns "" when loadIdString is blank or when both the org and user queries come back
		// empty.
		String returnJson = "";
		if (!StringUtils.isBlank(loadIdString)) {
			String[] tempArray = loadIdString.split(",");
			// The first id in loadIdString is taken as the root. For example, "5,8,12" gives root
			// 5 and the loaded set ",5,8,12,". A non-numeric first item throws
			// NumberFormatException.
			Long rootid = new Long(tempArray[0]);
			// orgList is the whole set the builder scans at every level for children of the
			// current parent, while userList is chosen by loadIdString in the DAO.
			List<OrgOrganization> orgList = orgOrganizationDao.queryListForPublicSelect(rootid, orgType, orgLevel,
					orgBizType);
			List<OrgUserInfo> userList = orgOrgAssignUserDao.queryPublicOrgUserTreeLoadUser(loadIdString, orgType,
					orgLevel, orgBizType, userPositions);
			if ((orgList != null && orgList.size() > 0) || (userList != null && userList.size() > 0)) {
				List<TreeNode> nodeList = new ArrayList<TreeNode>();
				// The id string is wrapped in commas so that the whole-item test ",id," also
				// matches the first and last ids.
				createPublicSearchLoadOrgUserNode(nodeList, orgList, userList, rootid, "," + loadIdString + ",");
				returnJson = TreeDataBuilder.getTreeData(nodeList);
				// 去除Json串中的换行符
				returnJson = returnJson.replaceAll(StringUtils.enterNewline, "");
			}
		}
		return returnJson;
	}

	/**
	 * 公共树-根据人员和组织机构列表生成机构和人员使用的树节点
	 * 
	 * @param nodeList
	 *            根据算法生成的树节点列表
	 * @param orgList
	 *            所有机构列表
	 * @param userList
	 * @param rootid
	 *            当前所要查找机构的根ID号
	 * @param loadIdString
	 *            当前已加载过节点的id数组
	 */
	private void createPublicSearchLoadOrgUserNode(List<TreeNode> nodeList, List<OrgOrganization> orgList,
			List<OrgUserInfo> userList, Long rootid, String loadIdString) {
		// Adds the users of rootid first, then the orgs whose parentid equals rootid; no node for
		// rootid itself is made, so the result starts at its children. Each level scans both full
		// lists, so the work grows with depth times list size.
		if (userList != null) {
			for (int i = 0; i < userList.size(); i++) {
				OrgUserInfo entity = userList.get(i);
				Long orgid = entity.getOrgid();
				if (orgid.longValue() == rootid.longValue()) {
					TreeNode treeNode = new TreeNode();
					treeNode.setId(orgid + "_" + entity.getId());
					treeNode.setText(entity.getUsername());
					Properties attributes = new Properties();
					attributes.put("bizID", entity.getUserid());
					attributes.put("nodeType", "user");
					treeNode.setAttributes(attributes);
					treeNode.setIconCls("tree-user");
					nodeList.add(treeNode);
				}
			}
		}
		if (orgList != null) {
			for (int i = 0; i < orgList.size(); i++) {
				OrgOrganization entity = orgList.get(i);
				Long id = entity.getId();
				if (entity.getParentid().longValue() == rootid.longValue()) {
					TreeNode treeNode = new TreeNode();
					treeNode.setId(entity.getId() + "");
					Properties attributes = new Properties();
					if (!StringUtils.isBlank(entity.getOrgtype())) {
						attributes.put("nodeType", entity.getOrgtype());
					}
					attributes.put("bizID", entity.getOrgcode());
					treeNode.setAttributes(attributes);
					if ("01".equals(entity.getOrgtype())) {// 01=组织机构
						// 其他=工作组
						treeNode.setIconCls("tree-org");
					} else {
						treeNode.setIconCls("tree-workgroup");
					}
					// Example: loadIdString ",5,8,12," with root 5; child 8 is in the set, so it
					// gets loaded "1" and is expanded, and its child 12 in turn, while a child 9
					// stays collapsed with "◢" and loaded "0".
					if (loadIdString.indexOf("," + id + ",") == -1) {
						treeNode.setText(entity.getOrgname() + "◢");
						attributes.put("loaded", "0");
					} else {
						treeNode.setText(entity.getOrgname());
						attributes.put("loaded", "1");
						List<TreeNode> children = new ArrayList<TreeNode>();
						createPublicSearchLoadOrgUserNode(children, orgList, userList, id, loadIdString);
						treeNode.setChildren(children);
					}
					nodeList.add(treeNode);
				}
			}
		}
	}

	/**
	 * 查询用户的机构权限串
	 * 
	 * @param id
	 *            所要获取用户的id
	 * @return 用户的机构权限串 String
	 */
	@Override
	public String queryUserOrgIdRight(Long id) {
		// The format of the right string is decided by the DAO; it is returned unchanged.
		return orgOrgAssignUserDao.queryUserOrgIdRight(id);
	}

	/**
	 * 判断机构用户是否存在
	 * 
	 * @param orgid
	 * @param userid
	 * @return 返回值 true:存在;false:不存在;
	 */
	@Override
	public boolean isExistOrgUser(Long orgid, Long userid) {
		return orgOrgAssignUserDao.isExistOrgUser(orgid, userid);
	}

	/**
	 * 权限树-根据rootid,查询树节点模糊查询结果
	 * 
	 * @param rootid
	 *            查询的树节点根ID
	 * @param searchKey
	 *            查询字符串,根据该字符串来查询组织机构和人员名称
	 * @return 返回查询到的结点id,类型,父结点树
	 */
	@Override
	public List<TreeSearchResult> queryOrgUserTreeSearchResult(Long rootid, String searchKey) {
		// Same steps as queryPublicOrgUserTreeSearchResult, but with no type, level, business or
		// position filters, so every org in orgList whose name contains searchKey is reported.
		List<TreeSearchResult> returnList = new ArrayList<TreeSearchResult>();
		// 按机构分组的人员
		Map<Long, List<OrgUserInfo>> orgUserMap = new HashMap<Long, List<OrgUserInfo>>();
		// 查询的人员
		List<OrgUserInfo> userList = orgOrgAssignUserDao.queryOrgUserTreeSearchUser(rootid, searchKey);
		// 查询的机构
		List<OrgOrganization> orgList = orgOrgAssignUserDao.queryOrgUserTreeSearchOrg(rootid, searchKey);
		if (userList != null && userList.size() > 0) {
			// 按orgid把相邻的人员分组
			List<OrgUserInfo> tempList = new ArrayList<OrgUserInfo>();
			// tempId 0 again means no current group, so userList must come sorted by orgid here
			// too for each org's users to stay together.
			Long tempId = new Long(0);
			for (int i = 0; i < userList.size(); i++) {
				OrgUserInfo orgUserInfo = userList.get(i);
				Long orgid = orgUserInfo.getOrgid();
				if (orgid.longValue() != tempId.longValue()) {
					// 如果tempId已经被赋值了，就加入到Map中
					if (tempId.longValue() != 0) {
						orgUserMap.put(tempId, tempList);
					}
					tempId = orgid;
					tempList = new ArrayList<OrgUserInfo>();
				}
				tempList.add(orgUserInfo);
			}
			// 加入最后的一个list
			if (tempId.longValue() != 0) {
				orgUserMap.put(tempId, tempList);
			}
		}

		if (orgList != null && orgList.size() > 0) {
			// Paths are built from parents seen earlier in orgList, so each parent must come
			// before its children, as in the filtered search.
			Map<Long, String> parentPathMap = new HashMap<Long, String>();
			for (int i = 0; i < orgList.size(); i++) {
				OrgOrganization entity = orgList.get(i);
				Long id = entity.getId();
				Long parentid = entity.getParentid();
				String orgname = StringUtils.nullToStr(entity.getOrgname());
				// 检测Map里面是否有父机构的路径
				String parentPath = StringUtils.nullToStr(parentPathMap.get(parentid));
				// 如果找不到,路径就从当前id开始
				if (StringUtils.isBlank(parentPath)) {
					parentPathMap.put(id, id + "");
				} else {
					parentPathMap.put(id, parentPath + "," + id);
				}
				// 如果符合结果,加入返回List
				if (orgname.indexOf(searchKey) != -1) {
					TreeSearchResult treeSearchResult = new TreeSearchResult();
					treeSearchResult.setId(id + "");
					treeSearchResult.setType(entity.getOrgtype());
					treeSearchResult.setParentPath(parentPath);
					returnList.add(treeSearchResult);
				}
				// 判断人员数组中是否存在当前机构下的人员
				if (orgUserMap.containsKey(id)) {
					List<OrgUserInfo> tempList = orgUserMap.get(id);
					for (int j = 0; j < tempList.size(); j++) {
						OrgUserInfo orgUserInfo = tempList.get(j);
						TreeSearchResult treeSearchResult = new TreeSearchResult();
						treeSearchResult.setId(id + "_" + orgUserInfo.getId());
						treeSearchResult.setType("user");
						// As in the filtered search, a user's path ends with its own org id.
						treeSearchResult.setParentPath(parentPath + "," + id);
						returnList.add(treeSearchResult);
					}
				}
			}
		}
		return returnList;
	}

	/**
	 * 权限树-根据需要加载的机构id串，获取需要加载的树节点
	 * 
	 * @param loadIdString
	 *            需要加载到树的机构id串
	 * @return returnString，返回字符串
	 */
	@Override
	public String queryOrgUserTreeSearchLoadJson(String loadIdString) {
		// Permission-tree counterpart of queryPublicOrgUserTreeSearchLoadJson: the first id of
		// loadIdString is the root, orgs come from queryListForManager and users from
		// queryOrgUserTreeLoadUser, with no filters passed.
		String returnJson = "";
		if (!StringUtils.isBlank(loadIdString)) {
			String[] tempArray = loadIdString.split(",");
			// A non-numeric first item throws NumberFormatException, which is a runtime exception
			// and so rolls back the transaction.
			Long rootid = new Long(tempArray[0]);
			List<OrgOrganization> orgList = orgOrganizationDao.queryListForManager(rootid);
			List<OrgUserInfo> userList = orgOrgAssignUserDao.queryOrgUserTreeLoadUser(loadIdString);
			if ((orgList != null && orgList.size() > 0) || (userList != null && userList.size() > 0)) {
				List<TreeNode> nodeList = new ArrayList<TreeNode>();
				createSearchLoadOrgUserNode(nodeList, orgList, userList, rootid, "," + loadIdString + ",");
				returnJson = TreeDataBuilder.getTreeData(nodeList);
				// 去除Json串中的换行符
				returnJson = returnJson.replaceAll(StringUtils.enterNewline, "");
			}
		}
		return returnJson;
	}

	/**
	 * 权限树-根据人员和组织机构列表生成机构和人员使用的树节点
	 * 
	 * @param nodeList
	 *            根据算法生成的树节点列表
	 * @param orgList
	 *            所有机构列表
	 * @param userList
	 * @param rootid
	 *            当前所要查找机构的根ID号
	 * @param loadIdString
	 *            当前已加载过节点的id数组
	 */
	private void createSearchLoadOrgUserNode(List<TreeNode> nodeList, List<OrgOrganization> orgList,
			List<OrgUserInfo> userList, Long rootid, String loadIdString) {
		// Same recursion as createPublicSearchLoadOrgUserNode, but user and org nodes carry no
		// bizID, matching the other permission-tree builders.
		if (userList != null) {
			for (int i = 0; i < userList.size(); i++) {
				OrgUserInfo entity = userList.get(i);
				Long orgid = entity.getOrgid();
				if (orgid.longValue() == rootid.longValue()) {
					TreeNode treeNode = new TreeNode();
					treeNode.setId(orgid + "_" + entity.getId());
					treeNode.setText(entity.getUsername());
					Properties attributes = new Properties();
					attributes.put("nodeType", "user");
					treeNode.setAttributes(attributes);
					treeNode.setIconCls("tree-user");
					nodeList.add(treeNode);
				}
			}
		}
		if (orgList != null) {
			for (int i = 0; i < orgList.size(); i++) {
				OrgOrganization entity = orgList.get(i);
				Long id = entity.getId();
				if (entity.getParentid().longValue() == rootid.longValue()) {
					TreeNode treeNode = new TreeNode();
					treeNode.setId(entity.getId() + "");
					Properties attributes = new Properties();
					if (!StringUtils.isBlank(entity.getOrgtype())) {
						attributes.put("nodeType", entity.getOrgtype());
					}
					treeNode.setAttributes(attributes);
					if ("01".equals(entity.getOrgtype())) {// 01=组织机构
						// 其他=工作组
						treeNode.setIconCls("tree-org");
					} else {
						treeNode.setIconCls("tree-workgroup");
					}
					// Orgs outside loadIdString stay collapsed with "◢" and loaded "0"; those
					// inside it get loaded "1" and are filled by recursion.
					if (loadIdString.indexOf("," + id + ",") == -1) {
						treeNode.setText(entity.getOrgname() + "◢");
						attributes.put("loaded", "0");
					} else {
						treeNode.setText(entity.getOrgname());
						attributes.put("loaded", "1");
						List<TreeNode> children = new ArrayList<TreeNode>();
						createSearchLoadOrgUserNode(children, orgList, userList, id, loadIdString);
						treeNode.setChildren(children);
					}
					nodeList.add(treeNode);
				}
			}
		}
	}
}
