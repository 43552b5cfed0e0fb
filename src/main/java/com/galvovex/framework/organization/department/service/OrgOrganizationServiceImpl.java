/*
 * Spring service for an organization hierarchy. Plain lookups pass straight through to
 * OrgOrganizationDao. Tree builders turn a flat DAO list into nested TreeNode objects by matching
 * each row's parent id, then serialize them with TreeDataBuilder. The public selection tree also
 * fills a caller-supplied map with HTML option markup for the organizations that are preselected.
 * Saving derives the id, order number, parent tree path and pinyin/wubi names before inserting.
 * Deleting clears the rows other DAOs hold for the organization before removing it, and
 * createOrganizationJS rewrites a JS dictionary file only when the cached version is behind the
 * data.
 */
package com.galvovex.framework.organization.department.service;

import com.galvovex.framework.base.entity.SessionBean;
import com.galvovex.framework.base.service.BaseService;
import com.galvovex.framework.config.DictVersionManager;
import com.galvovex.framework.config.SystemConfig;
import com.galvovex.framework.dictionary.bean.SysDict;
import com.galvovex.framework.organization.assign.dao.OrgOrgAssignPosDao;
import com.galvovex.framework.organization.assign.dao.OrgOrgAssignUserDao;
import com.galvovex.framework.organization.assign.dao.OrgPosAssignUserDao;
import com.galvovex.framework.organization.department.bean.OrgOrganization;
import com.galvovex.framework.organization.department.bean.OrgOrgbizrelation;
import com.galvovex.framework.organization.department.dao.OrgOrganizationDao;
import com.galvovex.framework.organization.right.dao.OrgManagerRightDao;
import com.galvovex.framework.organization.right.dao.OrgMenuUserUsualDao;
import com.galvovex.framework.organization.right.dao.OrgRoleAssignDao;
import com.galvovex.framework.organization.role.dao.OrgRoleDao;
import com.galvovex.framework.utils.ComboBox;
import com.galvovex.framework.utils.DateUtils;
import com.galvovex.framework.utils.EasyUIPage;
import com.galvovex.framework.utils.StringUtils;
import com.galvovex.framework.utils.TreeDataBuilder;
import com.galvovex.framework.utils.TreeNode;
import com.galvovex.framework.utils.TreeSearchResult;

import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.annotation.Resource;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("orgOrganizationService")
@Transactional
public class OrgOrganizationServiceImpl implements OrgOrganizationService {
	
	@Resource(name="orgOrganizationDao")
	private OrgOrganizationDao orgOrganizationDao;
	
	/**
	 * This DAO and the six below it are used only by delete and deletePatch, to clear rows tied to
	 * an organization before the organization itself is deleted.
	 */
	@Resource(name="orgRoleAssignDao")
	private OrgRoleAssignDao orgRoleAssignDao;
	
	@Resource(name="orgRoleDao")
	private OrgRoleDao orgRoleDao;
	
	@Resource(name="orgManagerRightDao")
	private OrgManagerRightDao orgManagerRightDao;
	
	@Resource(name="orgMenuUserUsualDao")
	private OrgMenuUserUsualDao orgMenuUserUsualDao;
	
	@Resource(name="orgPosAssignUserDao")
	private OrgPosAssignUserDao orgPosAssignUserDao;
	
	@Resource(name="orgOrgAssignPosDao")
	private OrgOrgAssignPosDao orgOrgAssignPosDao;
	
	@Resource(name="orgOrgAssignUserDao")
	private OrgOrgAssignUserDao orgOrgAssignUserDao;
	
	/**
	 * Used only by generateOrganizationJS to log a failed file write.
	 */
	private static Logger logger = LogManager.getLogger(OrgOrganizationServiceImpl.class);
	
	/**
	 * 获取管理的组织机构树
	 * 
	 * @param rootid
	 * @return
	 */
	@Override
	public String getManagerOrgJson(Long rootid) {
		// A null rootid returns this empty array without any DAO call.
		String returnJson = "[]";
		
		if (rootid != null) {
			List<OrgOrganization> orgList = null;
			List<TreeNode> nodeList = new ArrayList<TreeNode>();
			TreeNode rootNode = null;
			
			// Root id 0 has no database row, so a synthetic "ROOT" node with nodeType "0" heads
			// the tree, and children are taken from rows whose parentid is 0.
			if (rootid.longValue() == 0L) {
				rootNode = new TreeNode();
				rootNode.setId("ROOT");
				rootNode.setText("组织机构");
				rootNode.setIconCls("icon-treeroot1");
				
				Properties rootAttributes = new Properties();
				rootAttributes.put("nodeType", "0");
				rootNode.setAttributes(rootAttributes);
				
				// The DAO returns a flat list. createManagerOrgNode picks out each level by parent
				// id, starting from rootid.
				orgList = this.orgOrganizationDao.queryListForManager(rootid);
				if ((orgList != null) && (orgList.size() > 0)) {
					createManagerOrgNode(rootNode, orgList, rootid);
				}
			}
			else {
				OrgOrganization entity = new OrgOrganization();
				entity.setId(rootid);
				// If no row has this id, rootNode stays null and the JSON is built from an empty
				// node list.
				entity = this.orgOrganizationDao.query(entity);
				if (entity != null) {
					rootNode = new TreeNode();
					rootNode.setId(entity.getId() + "");
					rootNode.setText(entity.getOrgname());
					
					Properties rootAttributes = new Properties();
					if (StringUtils.isBlank(entity.getOrgtype()) == false) {
						rootAttributes.put("nodeType", entity.getOrgtype());
					}
					rootNode.setAttributes(rootAttributes);
					
					// Only orgtype "01" gets the tree-org icon. Any other value, including null,
					// gets tree-workgroup.
					if ("01".equals(entity.getOrgtype())) {
						rootNode.setIconCls("tree-org");
					}
					else {
						rootNode.setIconCls("tree-workgroup");
					}
					
					orgList = this.orgOrganizationDao.queryListForManager(rootid);
					if ((orgList != null) && (orgList.size() > 0)) {
						createManagerOrgNode(rootNode, orgList, rootid);
					}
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
	 * Recursively attaches to rootNode every entry whose parentid equals parentID, then descends
	 * into each of them. Every call scans the whole list, so building n nodes costs about n×n
	 * comparisons. Each entity needs a non-null parentid, because it is unboxed with longValue.
	 * Example: rows (id 5, parent 0) and (id 7, parent 5) with parentID 0 produce node 5, then
	 * node 7 under it; the call for 7 finds nothing.
	 */
	private void createManagerOrgNode(TreeNode rootNode, List<OrgOrganization> entityList, Long parentID) {
		List<TreeNode> children = new ArrayList<TreeNode>();
		for (int i=0; i<entityList.size(); i++) {
			OrgOrganization entity = entityList.get(i);
			if (entity.getParentid().longValue() == parentID.longValue()) {
				TreeNode treeNode = new TreeNode();
				treeNode.setId(entity.getId() + "");
				treeNode.setText(entity.getOrgname());
				treeNode.setPy(entity.getOrgnamepy());
				
				Properties attributes = new Properties();
				if (StringUtils.isBlank(entity.getOrgtype()) == false) {
					attributes.put("nodeType", entity.getOrgtype());
				}
				treeNode.setAttributes(attributes);
				
				if ("01".equals(entity.getOrgtype())) {
					treeNode.setIconCls("tree-org");
				}
				else {
					treeNode.setIconCls("tree-workgroup");
				}
				
				// Every child is marked closed, leaves included, so the client shows each one
				// collapsed.
				treeNode.setState("closed");
				children.add(treeNode);
				
				createManagerOrgNode(treeNode, entityList, entity.getId());
			}
		}
		// A node with no matches gets no children list at all, not an empty one.
		if (children.size() > 0) {
			rootNode.setChildren(children);
		}
	}
		
	/**
	 * 列表查询
	 * 
	 * @param page
	 * @param entity
	 * @return
	 * @see com.galvovex.framework.organization.department.service.OrgOrganizationService#queryList(com.galvovex.framework.utils.EasyUIPage, com.galvovex.framework.organization.department.bean.OrgOrganization)
	 */
	@Override
	public EasyUIPage queryList(EasyUIPage page, OrgOrganization entity) {
		return this.orgOrganizationDao.queryList(page, entity);
	}
	
	/**
	 * 根据主键ID查询记录
	 * 
	 * @param entity
	 * @return
	 * @see com.galvovex.framework.organization.department.service.OrgOrganizationService#query(com.galvovex.framework.organization.department.bean.OrgOrganization)
	 */
	@Override
	public OrgOrganization query(OrgOrganization entity) {
		return this.orgOrganizationDao.query(entity);
	}
	
	/**
	 * 根据主键ID查询组织记录
	 * 
	 * @param id 组织ID
	 * @return
	 */
	@Override
	public OrgOrganization queryById(Long id) {
		return this.orgOrganizationDao.queryById(id);
	}
	
	/**
	 * 根据组织ID查询组织名称
	 * 
	 * @param orgid
	 * @return
	 */
	@Override
	public String queryOrgNameByOrgid(Long orgid) {
		return this.orgOrganizationDao.queryOrgNameByOrgid(orgid);
	}

	/**
	 * 根据组织代码查询组织记录
	 * 
	 * @param orgcode
	 * @return
	 */
	@Override
	public OrgOrganization queryByOrgcode(String orgcode) {
		return this.orgOrganizationDao.queryByOrgcode(orgcode);
	}
	
	/**
	 * 根据组织代码查询组织记录（查询所有字段）
	 * 
	 * @param orgcode
	 * @return
	 */
	@Override
	public OrgOrganization queryAllFieldByOrgcode(String orgcode){
		return this.orgOrganizationDao.queryAllFieldByOrgcode(orgcode);
	}

	/**
	 * 根据主键ID查询父组织记录
	 * 
	 * @param id 组织ID
	 * @return
	 */
	@Override
	public OrgOrganization queryParentOrgById(Long id) {
		return this.orgOrganizationDao.queryParentOrgById(id);
	}

	/**
	 * 根据组织代码查询父组织记录
	 * 
	 * @param orgcode 组织代码
	 * @return
	 */
	@Override
	public OrgOrganization queryParentOrgByOrgcode(String orgcode) {
		return this.orgOrganizationDao.queryParentOrgByOrgcode(orgcode);
	}
	
	/**
	 * 查询两个组织的最近相同祖级组织
	 * 
	 * @param orgcode1 组织代码1
	 * @param orgcode2 组织代码2
	 * @return
	 */
	@Override
	public OrgOrganization querySameParentOrg(String orgcode1, String orgcode2) {
		// Finds the common ancestor by turning the first ancestor-id list into a lookup map. The
		// result is the first id in list2, in the DAO's order, that also appears in list1.
		// Example: list1 [3,2,1] and list2 [9,2,1] give 2, which is then loaded by id.
		OrgOrganization entity = null;
		
		List<Long> list1 = this.orgOrganizationDao.queryParentIdListByOrgcode(orgcode1);
		List<Long> list2 = this.orgOrganizationDao.queryParentIdListByOrgcode(orgcode2);
		
		// If either code has no ancestor ids, or the lists share none, null is returned.
		if ((list1 != null) && (list1.size() > 0) && (list2 != null) && (list2.size() > 0)) {
			Long sameParentId = null;
			Map<Long, Object> map = new HashMap<Long, Object>();
			
			for (int i=0; i<list1.size(); i++) {
				map.put(list1.get(i), "");
			}
			
			for (int i=0; i<list2.size(); i++) {
				Long tempId = list2.get(i);
				if (map.containsKey(tempId)) {
					sameParentId = tempId;
					break;
				}
			}
			
			if (sameParentId != null) {
				entity = this.orgOrganizationDao.queryById(sameParentId);
			}
		}
		
		return entity;
	}
	
	/**
	 * 查询两个组织的最近相同具有业务类型的祖级组织
	 * 
	 * @param orgcode1 组织代码1
	 * @param orgcode2 组织代码2
	 * @param bizType 检索的祖级组织业务类型
	 * @return
	 */
	@Override
	public OrgOrganization querySameParentOrgWithOrgbiztype(String orgcode1, String orgcode2, String bizType) {
		// Starts from the common ancestor found by querySameParentOrg. If none exists the result
		// is null.
		OrgOrganization entity = this.querySameParentOrg(orgcode1, orgcode2);
		if (entity == null) {
			return null;
		}
		
		// An ancestor whose orglevel is "32" or "50" is returned unchanged. For any other level,
		// the first child of that ancestor with the requested bizType is returned, or null when
		// there is no such child.
		if (("32".equals(entity.getOrglevel()) == false) && ("50".equals(entity.getOrglevel()) == false)) {
			List<OrgOrganization> list = this.orgOrganizationDao.queryListByParentID(entity.getId(), null, null, bizType);
			if (list.size() > 0) {
				return list.get(0);
			}
			return null;
		}
		return entity;
	}
	
	/**
	 * 拼组织名称串：
	 * 多个组织代码用逗号隔开 
	 * 
	 * @param orgCodes
	 * @return
	 */
	@Override
	public String queryOrgNameByOrgcodes(String orgCodes) {
		return this.orgOrganizationDao.queryOrgNameByOrgcodes(orgCodes);
	}
	
	/**
	 * 验证是否存在相同组织代码
	 * 
	 * @param entity
	 * @return
	 */
	@Override
	public boolean existOrgcode(OrgOrganization entity) {
		return this.orgOrganizationDao.existOrgcode(entity);
	}

	/**
	 * 保存新建的组织机构
	 * 
	 * @param entity
	 * @param sessionBean
	 */
	@Override
	public void save(OrgOrganization entity, SessionBean sessionBean) {
		//设置ID
		entity.setId(this.orgOrganizationDao.getSequence(""));
		//设置排序号
		entity.setOrderno(this.orgOrganizationDao.createOrderNO(entity.getParentid()));
		//设置父级树路径
		entity.setParenttreepath(this.orgOrganizationDao.createParentTreePath(entity.getParentid()));
		//设置机构名称拼音、五笔
		entity.setOrgnamepy(this.orgOrganizationDao.queryPy(entity.getOrgname()));
		// Both the pinyin and wubi forms are looked up through the DAO from the organization name,
		// so a rename must recompute them, as update does.
		entity.setOrgnamewb(this.orgOrganizationDao.queryWb(entity.getOrgname()));
		BaseService.setSaveProperties(entity, sessionBean);
		
		this.orgOrganizationDao.save(entity, sessionBean);
	}
	
	/**
	 * 修改组织机构
	 * 
	 * @param entity
	 * @param sessionBean
	 */
	@Override
	public void update(OrgOrganization entity, SessionBean sessionBean) {
		// Audit fields and the name-derived pinyin/wubi are refreshed before the row is written.
		BaseService.setUpdateProperties(entity, sessionBean);
		//重新设置组织机构名称拼音、五笔
		entity.setOrgnamepy(this.orgOrganizationDao.queryPy(entity.getOrgname()));
		entity.setOrgnamewb(this.orgOrganizationDao.queryWb(entity.getOrgname()));
		
		//查询修改之前的organization记录
		OrgOrganization dbEntity = new OrgOrganization();
		dbEntity.setId(entity.getId());
		// The stored row is read before the update so that the old orgcode is still available.
		// Reading it afterwards would return the new code, and no path rewrite would happen.
		dbEntity = this.orgOrganizationDao.query(dbEntity);
		
		this.orgOrganizationDao.update(entity, sessionBean);
		
		if (dbEntity != null) {
			String oldOrgCode = dbEntity.getOrgcode();
			String orgCode = entity.getOrgcode();
			// The stored orgcode must be non-null here. When the code changes, the DAO rewrites
			// the parent tree paths of the descendants from the old code to the new one. If the id
			// has no stored row, no path rewrite happens.
			if (oldOrgCode.equals(orgCode) == false) {
				//重新设置所有下级组织机构的父级树路径
				this.orgOrganizationDao.updateParentTreePath(oldOrgCode, orgCode);
			}
		}
	}
	
	/**
	 * 单个删除或批量删除（删除机构以及该机构的岗位、所有子机构、所有子岗位、所有角色、角色分配关系、管理权限、常用功能等信息）
	 * 
	 * @param entity
	 * @param sessionBean
	 */
	@Override
	public void delete(OrgOrganization entity, SessionBean sessionBean) {
		// Dependent rows are deleted first: role assignments, roles, manager rights, usual menus,
		// position-user links, org-position links and org-user links. The organization row comes
		// last, after its crossout properties are stamped from the session.
		Long orgid = entity.getId();
		this.orgRoleAssignDao.deleteForOrg(orgid);
		this.orgRoleDao.deleteForOrg(orgid, sessionBean);
		this.orgManagerRightDao.deleteForOrg(orgid);
		this.orgMenuUserUsualDao.deleteForOrg(orgid);
		this.orgPosAssignUserDao.deleteForOrg(orgid);
		this.orgOrgAssignPosDao.deleteForOrg(orgid);
		this.orgOrgAssignUserDao.deleteForOrgInculdeSubOrg(orgid);
		BaseService.setCrossoutProperties(entity, sessionBean);
		this.orgOrganizationDao.delete(entity, sessionBean);
	}
	
	/**
	 * 单个删除或批量删除（删除机构以及该机构的岗位、所有子机构、所有子岗位、所有角色、角色分配关系、管理权限、常用功能等信息）
	 * 
	 * @param entityArray
	 * @param sessionBean
	 */
	@Override
	public void deletePatch(OrgOrganization[] entityArray, SessionBean sessionBean) {
		// Runs the same delete sequence as delete for each array element in turn. Because the
		// class is transactional, an unchecked failure on any element rolls back the whole batch.
		// An empty array does nothing.
		for (int i=0; i<entityArray.length; i++) {
			Long orgid = entityArray[i].getId();
			
			this.orgRoleAssignDao.deleteForOrg(orgid);
			this.orgRoleDao.deleteForOrg(orgid, sessionBean);
			this.orgManagerRightDao.deleteForOrg(orgid);
			this.orgMenuUserUsualDao.deleteForOrg(orgid);
			this.orgPosAssignUserDao.deleteForOrg(orgid);
			this.orgOrgAssignPosDao.deleteForOrg(orgid);
			this.orgOrgAssignUserDao.deleteForOrgInculdeSubOrg(orgid);
			BaseService.setCrossoutProperties(entityArray[i], sessionBean);
			this.orgOrganizationDao.delete(entityArray[i], sessionBean);
		}
	}

	/**
	 * 移动保存
	 * 
	 * @param entity
	 * @param exchangeEntity
	 */
	@Override
	public void moveSave(OrgOrganization entity, OrgOrganization exchangeEntity) {
		// Swaps the order numbers of the two organizations, using the orderno values carried by
		// the passed objects rather than fresh database reads. Example: orderno 3 and 5 become 5
		// and 3. Both updates are stamped with the same timestamp.
		String systemDataTime = DateUtils.getSystemDateTimeString();
		this.orgOrganizationDao.updateOrderNO(entity.getId(), exchangeEntity.getOrderno(), systemDataTime);
		this.orgOrganizationDao.updateOrderNO(exchangeEntity.getId(), entity.getOrderno(), systemDataTime);
	}
	
	/**
	 * 保存业务关联数据信息
	 * 
	 * @param id
	 * @param parentBizIds
	 */
	@Override
	public void bizRelationSave(Long id, String parentBizIds) {
		// Replaces all relations: the old rows are always deleted first, so a blank parentBizIds
		// leaves the organization with no business parents.
		this.orgOrganizationDao.deleteBizRelation(id);
		
		if (StringUtils.isBlank(parentBizIds) == false) {
			// split drops trailing empty pieces, so "10,20," yields two ids. Any other non-numeric
			// piece, such as the empty one in "10,,20", makes new Long throw
			// NumberFormatException, which also rolls back the deletion.
			String[] tempArray = parentBizIds.split(",");
			for (int i=0; i<tempArray.length; i++) {
				OrgOrgbizrelation entity = new OrgOrgbizrelation();
				entity.setId(this.orgOrganizationDao.getSequence(""));
				entity.setOrgid(id);
				entity.setParentbizid(new Long(tempArray[i]));
				this.orgOrganizationDao.insertBizRelation(entity);
			}
		}
	}
	
	/**
	 * 获取业务关联的父级组织
	 * 
	 * @param id
	 * @return
	 */
	@Override
	public List<OrgOrganization> getBizRelationParentOrg(Long id) {
		return this.orgOrganizationDao.queryBizRelationParentOrg(id);
	}
	
	/**
	 * 获取业务父级关联组织ID与组织名称
	 * 
	 * @param id
	 * @return 第一个返回值：父级组织记录id 如：10,20 第二个返回值：父级组织代码 如：COM,GRP 第三个返回值：父级组织名称
	 */
	@Override
	public List<String> getBizRelationParentIDAndName(Long id) {
		// Always returns exactly three strings: ids, codes and names, each comma-joined in DAO
		// order. Example: parents (10,COM,A) and (20,GRP,B) give "10,20", "COM,GRP" and "A,B".
		// With no parents all three are empty strings.
		List<String> returnList = new ArrayList<String>();
		String IDString = "", codeString = "", nameString = "";
		
		List<OrgOrganization> list = this.orgOrganizationDao.queryBizRelationParentOrg(id);
		if ((list != null) && (list.size() > 0)) {
			for (int i=0; i<list.size(); i++) {
				OrgOrganization entity = list.get(i);
				IDString += entity.getId().longValue() + ",";
				// Null codes and names become empty strings, so the three lists keep the same
				// number of comma-separated positions.
				codeString += StringUtils.nullToStr(entity.getOrgcode()) + ",";
				nameString += StringUtils.nullToStr(entity.getOrgname()) + ",";
			}
			// Each pass appends an id, so IDString is non-blank whenever the list was non-empty.
			// The last character of all three strings is then the trailing comma, which is cut.
			if (StringUtils.isBlank(IDString) == false) {
				IDString = IDString.substring(0, IDString.length() - 1);
				codeString = codeString.substring(0, codeString.length() - 1);
				nameString = nameString.substring(0, nameString.length() - 1);
			}
		}
		returnList.add(IDString);
		returnList.add(codeString);
		returnList.add(nameString);
		return returnList;
	}

	/**
	 * 返回所有父级组织ID值，以”,”号分隔
	 * 
	 * @param id
	 * @return
	 */
	@Override
	public String queryParentIds(Long id) {
		return this.orgOrganizationDao.queryParentIds(id);
	}
	
	/**
	 * 查询父组织信息
	 * 
	 * @param parentid 机构ID
	 * @return Map键：组织ID、组织代码、组织名称
	 */
	@Override
	public Map<String, String> queryParentOrgInfo(Long parentid){
		return this.orgOrganizationDao.queryParentOrgInfo(parentid);
	}
	
	/**
	 * 查询记录对应的上级组织记录
	 * 
	 * @param id 组织机构ID
	 * @param orglevel 上级节点组织级别
	 * @return
	 */
	@Override
	public OrgOrganization queryUpOrgByLevel(Long id, String orglevel){
		return this.orgOrganizationDao.queryUpOrgByLevel(id, orglevel);
	}
	
	/**
	 * 查询记录对应的上级组织记录
	 * 
	 * @param orgcode 组织机构代码
	 * @param orglevel 上级节点组织级别
	 * @return
	 */
	@Override
	public OrgOrganization queryUpOrgByLevel(String orgcode, String orglevel){
		return this.orgOrganizationDao.queryUpOrgByLevel(orgcode, orglevel);
	}
	
	/**
	 * 根据父级id查询子组织
	 * 
	 * @param parentid
	 * @param orgType
	 * @param orgLevel
	 * @param orgBizType 组织业务类型 例如：,11,32,
	 * @return
	 */
	@Override
	public List<OrgOrganization> queryListByParentID(Long parentid, String orgType, String orgLevel, String orgBizType) {
		return this.orgOrganizationDao.queryListByParentID(parentid, orgType, orgLevel, orgBizType);
	}
	
	/**
	 * 获取公共组织列表的JSON以及页面组织列表选项
	 * 
	 * 所有数据串后面的字符串变量含义相同
	 * @param rootid 查询根组织记录ID
	 * @param orgType 查询条件：组织类型
	 * @param orgLevel 查询条件：组织级别：多个用逗号隔开
	 * @param orgBizType 查询条件：组织业务类型：多个用逗号隔开
	 * @param orgCodeString 查询条件：组织代码串：用逗号分隔；必须是orgCodeString中已选择的机构，才允许选择
	 * @param listOptionsMap 页面组织列表选项串
	 * @return 公共组织
	 */
	@Override
	public String getPublicSelectJson(Long rootid, String orgType, String orgLevel, String orgBizType, String orgCodeString, Map<String, String> listOptionsMap) {
		// "[]" is returned for a null rootid, and in that case listOptionsMap is left untouched.
		// Otherwise its "listOptions" key is always set, possibly to an empty string.
		String returnJson = "[]";
		StringBuffer listOptionsBuffer = new StringBuffer();
		
		if (rootid != null) {
			List<OrgOrganization> orgList = null;
			List<TreeNode> nodeList = new ArrayList<TreeNode>();
			TreeNode rootNode = null;
			
			// The synthetic root carries bizID "0" and can never be checked, because it has no
			// orgcode.
			if (rootid.longValue() == 0L) {
				rootNode = new TreeNode();
				rootNode.setId("ROOT");
				rootNode.setText("组织机构");
				rootNode.setIconCls("icon-treeroot1");
				
				Properties rootAttributes = new Properties();
				rootAttributes.put("bizID", "0");
				rootNode.setAttributes(rootAttributes);
				
				orgList = this.orgOrganizationDao.queryListForPublicSelect(rootid, orgType, orgLevel, orgBizType);
				if ((orgList != null) && (orgList.size() > 0)) {
					this.createPublicSelectOrgNode(rootNode, orgList, rootid, orgType, orgLevel, orgBizType, orgCodeString, listOptionsBuffer);
				}
			}
			else {
				OrgOrganization entity = new OrgOrganization();
				entity.setId(rootid);
				entity = this.orgOrganizationDao.query(entity);
				if (entity != null) {
					rootNode = new TreeNode();
					//节点ID使用组织代码
					rootNode.setId(entity.getOrgcode());
					rootNode.setText(entity.getOrgname());
					rootNode.setPy(entity.getOrgnamepy());
					
					Properties rootAttributes = new Properties();
					rootAttributes.put("bizID", entity.getId() + "");
					if (StringUtils.isBlank(entity.getOrgtype()) == false) {
						rootAttributes.put("nodeType", entity.getOrgtype());
					}
					if (StringUtils.isBlank(entity.getOrglevel()) == false) {
						rootAttributes.put("orgLevel", entity.getOrglevel());
					}
					if (StringUtils.isBlank(entity.getOrgbiztype()) == false) {
						rootAttributes.put("orgBizType", entity.getOrgbiztype());
					}
					rootNode.setAttributes(rootAttributes);
					
					if ("01".equals(entity.getOrgtype())) {
						rootNode.setIconCls("tree-org");
					}
					else {
						rootNode.setIconCls("tree-workgroup");
					}
					
					// orgCodeString must be non-null and is matched as ",code,", so it needs
					// leading and trailing commas. Example: ",A01,B02,". A matching root is
					// checked only if it also passes the type, level and business-type filters.
					if ((orgCodeString.indexOf("," + entity.getOrgcode() + ",") != -1) && this.isPublicValidOrg(entity, orgType, orgLevel, orgBizType)) {
						rootNode.setChecked(true);
						addListOptionsBuffer(listOptionsBuffer, entity);
					}
					
					orgList = this.orgOrganizationDao.queryListForPublicSelect(rootid, orgType, orgLevel, orgBizType);
					if ((orgList != null) && (orgList.size() > 0)) {
						this.createPublicSelectOrgNode(rootNode, orgList, rootid, orgType, orgLevel, orgBizType, orgCodeString, listOptionsBuffer);
					}
				}
			}
			if (rootNode != null) {
				nodeList.add(rootNode);
			}
			
			returnJson = TreeDataBuilder.getTreeData(nodeList);
			// Options are appended during the depth-first build, so each checked organization
			// appears before its checked descendants.
			listOptionsMap.put("listOptions", listOptionsBuffer.toString());
		}
		return returnJson;
	}
	
	//创建公共组织列表节点
	private void createPublicSelectOrgNode(TreeNode rootNode, List<OrgOrganization> entityList, Long parentID, String orgType, String orgLevel, String orgBizType, String orgCodeString, StringBuffer listOptionsBuffer) {
		// Same recursive parent-id scan as createManagerOrgNode, but it also sets check state and
		// collects options for checked nodes. The filter arguments are passed down unchanged so
		// that every level is judged by the same rules.
		List<TreeNode> children = new ArrayList<TreeNode>();
		for (int i=0; i<entityList.size(); i++) {
			OrgOrganization entity = entityList.get(i);
			if (entity.getParentid().longValue() == parentID.longValue()) {
				TreeNode treeNode = new TreeNode();
				//节点ID使用组织代码
				treeNode.setId(entity.getOrgcode());
				treeNode.setText(entity.getOrgname());
				treeNode.setPy(entity.getOrgnamepy());
				
				Properties attributes = new Properties();
				attributes.put("bizID", entity.getId() + "");
				if (StringUtils.isBlank(entity.getOrgtype()) == false) {
					attributes.put("nodeType", entity.getOrgtype());
				}
				if (StringUtils.isBlank(entity.getOrglevel()) == false) {
					attributes.put("orgLevel", entity.getOrglevel());
				}
				if (StringUtils.isBlank(entity.getOrgbiztype()) == false) {
					attributes.put("orgBizType", entity.getOrgbiztype());
				}
				treeNode.setAttributes(attributes);
				
				if ("01".equals(entity.getOrgtype())) {
					treeNode.setIconCls("tree-org");
				}
				else {
					treeNode.setIconCls("tree-workgroup");
				}
				
				// A checked node is expanded ("open") so that the selection is visible. An
				// unchecked node is collapsed, except one whose parentid is 0: it gets no state,
				// because it sits directly under the synthetic root.
				if ((orgCodeString.indexOf("," + entity.getOrgcode() + ",") != -1) && this.isPublicValidOrg(entity, orgType, orgLevel, orgBizType)) {
					treeNode.setChecked(true);
					addListOptionsBuffer(listOptionsBuffer, entity);
					treeNode.setState("open");
				}
				else {
					if (entity.getParentid().longValue() != 0L) {
						treeNode.setState("closed");
					}
				}
				
				children.add(treeNode);
				this.createPublicSelectOrgNode(treeNode, entityList, entity.getId(), orgType, orgLevel, orgBizType, orgCodeString, listOptionsBuffer);
			}
		}
		if (children.size() > 0) {
			rootNode.setChildren(children);
		}
	}
	
	//判断是否为公共选择组织列表中的合法组织
	private boolean isPublicValidOrg(OrgOrganization orgOrganization, String orgType, String orgLevel, String orgBizType) {
		// Starts from true and turns false if any non-blank filter fails. A blank filter imposes
		// nothing. orgType must match exactly. orgLevel and orgBizType are comma lists, and both
		// sides are wrapped in commas so that "3" does not match "32". Example: filter "31,32"
		// becomes ",31,32,", which contains ",32," but not ",3,".
		boolean returnValue = true;
		orgType = StringUtils.nullToStr(orgType);
		orgLevel = StringUtils.nullToStr(orgLevel);
		orgBizType = StringUtils.nullToStr(orgBizType);
		
		String objectOrgtype = StringUtils.nullToStr(orgOrganization.getOrgtype());
		String objectOrglevel = StringUtils.nullToStr(orgOrganization.getOrglevel());
		String objectOrgbiztype = StringUtils.nullToStr(orgOrganization.getOrgbiztype());
		
		if ((StringUtils.isBlank(orgType) == false) && (orgType.equals(objectOrgtype) == false)) {
			returnValue = false;
		}
		if ((StringUtils.isBlank(orgLevel) == false) && (("," + orgLevel + ",").indexOf("," + objectOrglevel + ",") == -1)) {
			returnValue = false;
		}
		if ((StringUtils.isBlank(orgBizType) == false) && (("," + orgBizType + ",").indexOf("," + objectOrgbiztype + ",") == -1)) {
			returnValue = false;
		}
		return returnValue;
	}
	
	//动态添加组织机构至列表选项
	private void addListOptionsBuffer(StringBuffer listOptionsBuffer, OrgOrganization orgOrganization) {
		// Builds one option element: the value is the orgcode, plus optionName and bizID
		// attributes. The visible text is "code | name", joined with non-breaking spaces (char
		// 160). Each option ends with StringUtils.enterNewline.
		listOptionsBuffer.append("<option value=\"" + escapeHtml(orgOrganization.getOrgcode()) + "\"");
		listOptionsBuffer.append(" optionName=\"" + escapeHtml(orgOrganization.getOrgname()) + "\"");
		listOptionsBuffer.append(" bizID=\"" + orgOrganization.getId() + "\"");
		listOptionsBuffer.append(">" + String.valueOf((char)160) + escapeHtml(orgOrganization.getOrgcode()) + String.valueOf((char)160) + "|" + String.valueOf((char)160) + escapeHtml(orgOrganization.getOrgname()) + "</option>");
		listOptionsBuffer.append(StringUtils.enterNewline);
	}
	
	//转义HTML特殊字符
	private static String escapeHtml(Object value) {
		// String.valueOf turns a null value into the text "null". Each of the five characters
		// below is replaced by its HTML entity, so quotes and angle brackets in codes or names
		// appear as text instead of ending an attribute or starting a tag. Example: A&"B becomes
		// A&amp;&quot;B.
		String text = String.valueOf(value);
		StringBuilder escaped = new StringBuilder(text.length());
		for (int i=0; i<text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
				case '&': escaped.append("&amp;"); break;
				case '<': escaped.append("&lt;"); break;
				case '>': escaped.append("&gt;"); break;
				case '"': escaped.append("&quot;"); break;
				case '\'': escaped.append("&#39;"); break;
				default: escaped.append(c);
			}
		}
		return escaped.toString();
	}
	
	/**
	 * 初始化：返回记录树对应的所有上级组织记录
	 * 
	 * @param rootid 查询根组织记录ID
	 * @param orgType 查询条件：组织类型
	 * @param orgLevel 查询条件：组织级别
	 * @param orgBizType 查询条件：组织业务类型
	 * @param orgidString orgid组织记录串
	 * @return
	 */
	@Override
	public List<OrgOrganization> queryPublicOrgInit(Long rootid, String orgType, String orgLevel, String orgBizType, String orgidString) {
		return this.orgOrganizationDao.queryPublicOrgInit(rootid, orgType, orgLevel, orgBizType, orgidString);
	}
	
	/**
	 * 根据父级id查询子组织（public方法，增加orgBizType）
	 * 
	 * @param parentid
	 * @param orgType
	 * @param orgLevel
	 * @param orgBizType
	 * @return
	 */
	@Override
	public List<OrgOrganization> queryPublicListByParentID(Long parentid, String orgType, String orgLevel, String orgBizType) {
		return this.orgOrganizationDao.queryListByParentID(parentid, orgType, orgLevel, orgBizType);
	}

	/**
	 * 获取组织机构树：非管理权限，即不限制管理权限
	 * 
	 * 用于树选择情形
	 * @param rootid
	 * @return
	 */
	@Override
	public String getOrgInitJson(Long rootid) {
		// Builds only the root and its direct children, for a tree that loads on demand. Every
		// child gets the ◢ suffix and loaded "0" whether or not it has children, so the client can
		// later fetch that child's level through getOrgNodeJson.
		String returnJson = "[]";
		
		if (rootid != null) {
			List<OrgOrganization> orgList = null;
			List<TreeNode> nodeList = new ArrayList<TreeNode>();
			TreeNode rootNode = null;
			
			if (rootid.longValue() == 0L) {
				rootNode = new TreeNode();
				rootNode.setId("ROOT");
				rootNode.setText("组织机构");
				Properties attributes = new Properties();
				attributes.put("bizID", "0");
				rootNode.setAttributes(attributes);
				rootNode.setIconCls("icon-treeroot1");
				
				orgList = this.orgOrganizationDao.queryListByParentID(rootid, null, null, null);
				
				if ((orgList != null) && (orgList.size() > 0)) {
					List<TreeNode> children = new ArrayList<TreeNode>();
					for (int i=0; i<orgList.size(); i++) {
						OrgOrganization entity = orgList.get(i);
						TreeNode treeNode = new TreeNode();
						treeNode.setId(entity.getId() + "");
						//增加子级组织标记：◢三角形标记
						treeNode.setText(entity.getOrgname() + "◢");
						//attributes
						Properties rootAttributes = new Properties();
						// In this tree the node id is the numeric id and bizID holds the orgcode,
						// the reverse of the public selection tree.
						rootAttributes.put("bizID", entity.getOrgcode());
						if (StringUtils.isBlank(entity.getOrgtype()) == false) {
							rootAttributes.put("nodeType", entity.getOrgtype());
						}
						rootAttributes.put("loaded", "0");
						treeNode.setAttributes(rootAttributes);
						
						if ("01".equals(entity.getOrgtype())) {
							treeNode.setIconCls("tree-org");
						}
						else {
							treeNode.setIconCls("tree-workgroup");
						}
						children.add(treeNode);
					}
					// Under the synthetic root, children are set only when some exist. In the
					// non-zero branch below, an empty children list is set instead.
					rootNode.setChildren(children);
				}
			}
			else {
				OrgOrganization orgOrganization = new OrgOrganization();
				orgOrganization.setId(rootid);
				orgOrganization = this.orgOrganizationDao.query(orgOrganization);
				
				if (orgOrganization != null) {
					rootNode = new TreeNode();
					rootNode.setId(orgOrganization.getId() + "");
					rootNode.setText(orgOrganization.getOrgname());
					
					Properties rootAttributes = new Properties();
					rootAttributes.put("bizID", orgOrganization.getOrgcode());
					if (StringUtils.isBlank(orgOrganization.getOrgtype()) == false) {
						rootAttributes.put("nodeType", orgOrganization.getOrgtype());
					}
					rootNode.setAttributes(rootAttributes);
					
					if ("01".equals(orgOrganization.getOrgtype())) {
						rootNode.setIconCls("tree-org");
					}
					else {
						rootNode.setIconCls("tree-workgroup");
					}
					
					orgList = this.orgOrganizationDao.queryListByParentID(rootid, null, null, null);
					
					List<TreeNode> children = new ArrayList<TreeNode>();
					if ((orgList != null) && (orgList.size() > 0)) {
						for (int i=0; i<orgList.size(); i++) {
							OrgOrganization entity = orgList.get(i);
							TreeNode treeNode = new TreeNode();
							treeNode.setId(entity.getId() + "");
							//增加子级组织标记：◢三角形标记
							treeNode.setText(entity.getOrgname() + "◢");
							//attributes
							Properties attributes = new Properties();
							attributes.put("bizID", entity.getOrgcode());
							if (StringUtils.isBlank(entity.getOrgtype()) == false) {
								attributes.put("nodeType", entity.getOrgtype());
							}
							attributes.put("loaded", "0");
							treeNode.setAttributes(attributes);
							
							if ("01".equals(entity.getOrgtype())) {
								treeNode.setIconCls("tree-org");
							}
							else {
								treeNode.setIconCls("tree-workgroup");
							}
							
							children.add(treeNode);
						}
					}
					rootNode.setChildren(children);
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
	 * 获取组织机构树的orgid子级树节点：非管理权限，即不限制管理权限
	 * 
	 * 用于树选择情形
	 * @param orgid
	 * @return
	 */
	@Override
	public String getOrgNodeJson(Long orgid) {
		// Returns an empty string, not "[]", when the organization has no children.
		String returnJson = "";
		
		List<OrgOrganization> orgList = this.orgOrganizationDao.queryListByParentID(orgid, null, null, null);
		
		if ((orgList != null) && (orgList.size() > 0)) {
			List<TreeNode> nodeList = new ArrayList<TreeNode>();
			for (int i=0; i<orgList.size(); i++) {
				OrgOrganization entity = orgList.get(i);
				TreeNode treeNode = new TreeNode();
				treeNode.setId(entity.getId() + "");
				//增加子级组织标记：◢三角形标记
				treeNode.setText(entity.getOrgname() + "◢");
				//attributes
				Properties attributes = new Properties();
				attributes.put("bizID", entity.getOrgcode());
				if (StringUtils.isBlank(entity.getOrgtype()) == false) {
					attributes.put("nodeType", entity.getOrgtype());
				}
				attributes.put("loaded", "0");
				treeNode.setAttributes(attributes);
				
				if ("01".equals(entity.getOrgtype())) {
					treeNode.setIconCls("tree-org");
				}
				else {
					treeNode.setIconCls("tree-workgroup");
				}
				
				nodeList.add(treeNode);
			}
			
			returnJson = TreeDataBuilder.getTreeData(nodeList);
			// StringUtils.enterNewline is stripped so that the JSON comes back on a single line.
			// replaceAll treats it as a regular expression.
			returnJson = returnJson.replaceAll(StringUtils.enterNewline, "");
		}
		return returnJson;
	}
	
	/**
	 * 生成组织机构字典js文件（D_ORG_ORGANIZATION.js）
	 */
	@Override
	public void createOrganizationJS() {
		// Locking on the class object keeps concurrent calls from writing the same file at the
		// same time.
		synchronized(this.getClass()) {
			String maxVersion = this.orgOrganizationDao.queryMaxXt_zhxgsj();
			
			// A value of 19 or more characters is taken as "AAAA-BB-CC DD:EE:FF" and reduced to
			// "AAAABBCCDDEEFF" by dropping the characters at positions 4, 7, 10, 13 and 16. This
			// gives it the same digit-only form as the stored version.
			if (maxVersion.length() >= 19) {
				maxVersion = maxVersion.substring(0, 4) + maxVersion.substring(5, 7) + maxVersion.substring(8, 10) + maxVersion.substring(11, 13) + maxVersion.substring(14, 16) + maxVersion.substring(17, 19);
			}
			String zdbh = "D_ORG_ORGANIZATION";
			String zdbhMc = "组织机构";
			
			String curVersion = DictVersionManager.getString(zdbh);
			// The comparison is a plain string compare. The file is regenerated whenever the
			// cached version sorts before maxVersion, or when maxVersion is blank.
			if ((curVersion.compareTo(maxVersion) >= 0) && (StringUtils.isBlank(maxVersion) == false)) {
				//系统版本最大更新日期范围内
			}
			else {
				// 文件生成成功才记录版本，失败时下次重新生成
				if (this.generateOrganizationJS(zdbh, zdbhMc)) {
					DictVersionManager.put(zdbh, maxVersion);
				}
			}
		}
	}
	
	/**
	 * Writes webRootPath/common/dict/D_ORG_ORGANIZATION.js as an array of {"id","text","py"}
	 * objects, one per line. It returns true both for a full file and for an empty "[]" file, so
	 * the version is recorded in either case.
	 */
	private boolean generateOrganizationJS(String zdbh, String zdbhMc) {
		try {
			String JSPath = SystemConfig.getString("webRootPath") + "/common/dict/";
			
			List<SysDict> list = this.orgOrganizationDao.queryDictList();		
			if ((list != null) && (list.size() > 0)) {
				StringBuffer sb = new StringBuffer();
				sb.append("[" + StringUtils.enterNewline);
				
				long countAdd = 0;
				long count = list.size();
				for (int i=0; i<list.size(); i++) {
					SysDict entity = list.get(i);
					// countAdd counts entries written so far, so a comma follows every entry but
					// the last. Example: with 3 rows, commas follow the first two.
					countAdd++;
					String dm = StringUtils.nullToStr(entity.getDm());
					String mc = StringUtils.nullToStr(entity.getCt());
					String py = StringUtils.nullToStr(entity.getPy());
					
					// Newlines are removed so that each entry stays on one line of the file.
					dm = dm.replaceAll("\n", "");
					mc = mc.replaceAll("\n", "");
					py = py.replaceAll("\n", "");
					
					//替换\为\\、"为\"
					mc = mc.replaceAll("\\\\", "\\\\\\\\");
					// Backslashes are doubled before quotes are escaped. Done the other way round,
					// the backslash added in front of each quote would itself be doubled. Example:
					// a"b\c becomes a\"b\\c.
					mc = mc.replaceAll("\\\"", "\\\\\"");				
					py = py.replaceAll("\\\\", "\\\\\\\\");
					
					String optionString = "\"id\":\"" + dm + "\",\"text\":\"" + mc + "\",\"py\":\"" + py + "\"";
					sb.append("{" + optionString + "}");
					if (countAdd < count) {
						sb.append(",");
					}
					sb.append(StringUtils.enterNewline);
				}
				sb.append("]" + StringUtils.enterNewline);
				
				String tableNameUpper = zdbh.toUpperCase();
				// The file is webRootPath/common/dict/D_ORG_ORGANIZATION.js, written as UTF-8. Any
				// exception is logged and reported to the caller as false.
				try (Writer fileWriter = new OutputStreamWriter(new FileOutputStream(JSPath + tableNameUpper + ".js"), "UTF8")) {
					fileWriter.write(sb.toString());
					fileWriter.flush();
				}
				System.out.println("文件 ：" + tableNameUpper + ".js 创建成功！");			
			}
			else {
				String tableNameUpper = zdbh.toUpperCase();
				// With no dictionary rows the file still exists, holding only "[]".
				try (Writer fileWriter = new OutputStreamWriter(new FileOutputStream(JSPath + tableNameUpper + ".js"), "UTF8")) {
					fileWriter.write("[]");
					fileWriter.flush();
				}
				System.out.println("字典： " + zdbhMc + " 无数据， 创建空文件成功！");
				System.out.println("文件 ：" + tableNameUpper + ".js 创建成功！");
			}		
			return true;
		}
		catch (Exception ex) {
			logger.error("生成字典：D_ORG_ORGANIZATION.js 出错: " + ex.getMessage(), ex);
			return false;
		}
	}

	/**
	 * 组织ID串转换为对应的组织代码串、组织名称串：
	 * 多个组织记录用逗号隔开
	 * 
	 * @param orgIds
	 * @return 第一个返回值：组织代码串 第二个返回值：组织名称串
	 */
	@Override
	public List<String> queryOrgCodeAndName(String orgIds) {
		// Always returns two strings, codes then names, each comma-joined. Ids with no row are
		// skipped, so the output positions can shift against the input. Example: "10,99,20" with
		// 99 missing yields the codes of 10 and 20 only. A non-numeric piece throws
		// NumberFormatException.
		List<String> returnList = new ArrayList<String>();
		String orgcode = "", orgcame = "";
		
		if (StringUtils.isBlank(orgIds) == false) {
			StringBuffer orgcodeSb = new StringBuffer();
			StringBuffer orgnameSb = new StringBuffer();
			String[] tempArray = orgIds.split(",");
			
			for (int i=0; i<tempArray.length; i++) {
				Long id = new Long(tempArray[i]);
				OrgOrganization entity = this.orgOrganizationDao.queryOrgCodeAndName(id);
				if (entity != null) {
					orgcodeSb.append(StringUtils.nullToStr(entity.getOrgcode()) + ",");
					orgnameSb.append(StringUtils.nullToStr(entity.getOrgname()) + ",");
				}
			}
			
			if (orgcodeSb.length() > 0) {
				orgcode = orgcodeSb.substring(0, orgcodeSb.length() - 1);
			}
			if (orgnameSb.length() > 0) {
				orgcame = orgnameSb.substring(0, orgnameSb.length() - 1);
			}
		}
		returnList.add(orgcode);
		returnList.add(orgcame);
		return returnList;
	}
	
	
	/**
	 * 查询ComboBox组织列表记录
	 * 
	 * @param parentOrgCode 父级组织代码
	 * @param orgType 组织类型：多个用逗号隔开
	 * @param orgLevel 组织级别：多个用逗号隔开
	 * @param orgBizType 组织业务类型：前后均有逗号
	 * @return
	 */
	@Override
	public List<ComboBox> queryComboBoxList(String parentOrgCode, String orgType, String orgLevel, String orgBizType) {
		return this.orgOrganizationDao.queryComboBoxList(parentOrgCode, orgType, orgLevel, orgBizType);
	}
	
	
	/**
	 * 查询管理权限树的查找结果
	 * 
	 * @param rootid 树结构根节点id
	 * @param searchKey 查找关键字
	 * @return List<TreeSearchResult> 树节点类
	 */
	@Override
	public List<TreeSearchResult> queryOrgTreeSearchResult(Long rootid, String searchKey){
		// Builds ancestor paths as it walks the rows. This relies on the DAO returning each parent
		// before its children. When a parent's path is missing, the child starts a new path from
		// its own id.
		List<TreeSearchResult> returnList = new ArrayList<TreeSearchResult>();
		
		List<OrgOrganization> list = this.orgOrganizationDao.queryOrgTreeSearchOrg(rootid, searchKey);
		if ((list != null) && (list.size() > 0)){
			//key：父级ORG_ID值
			Map<Long,String> parentPathMap = new HashMap<Long,String>();
			for (int i=0; i<list.size(); i++){
				OrgOrganization entity = list.get(i);
				Long id = entity.getId();
				Long parentid = entity.getParentid();
				String orgname = StringUtils.nullToStr(entity.getOrgname());
				// parentPath is the parent's path, so the result does not include the node's own
				// id. Example: rows (1,p0), (5,p1), (9,p5) map to "1", "1,5" and "1,5,9". A match
				// on 9 reports "1,5", and a match on 1 reports "".
				String parentPath = StringUtils.nullToStr(parentPathMap.get(parentid));
				//树选择
				if (StringUtils.isBlank(parentPath)){
					parentPathMap.put(id, id + "");
				}
				else{
					parentPathMap.put(id, parentPath + "," + id);
				}
				
				//根据查找值过滤
				if (orgname.indexOf(searchKey) != -1){
					TreeSearchResult treeSearchResult = new TreeSearchResult();
					treeSearchResult.setId(id + "");
					treeSearchResult.setType(entity.getOrgtype());
					treeSearchResult.setParentPath(parentPath);
					//添加到结果集
					returnList.add(treeSearchResult);
				}
			}
		}
		return returnList;
	}
	
	/**
	 * 查询管理权限树需要加载的树节点json串
	 * 说明：loadIdString中总是包含rootid参数，且在第一位置
	 * 
	 * @param loadIdString 需要加载的节点id串：如 1,10,20,位置无顺序
	 * @return 树结构json串
	 */
	@Override
	public String queryOrgTreeSearchLoadJson(String loadIdString) {
		// Returns an empty string when loadIdString is blank or the root has no manager rows. The
		// first id must be numeric, because it is parsed as the root.
		String returnJson = "";
		
		if (StringUtils.isBlank(loadIdString) == false) {
			String[] tempArray = loadIdString.split(",");
			Long rootid = new Long(tempArray[0]);
			List<OrgOrganization> orgList = this.orgOrganizationDao.queryListForManager(rootid);
			if ((orgList != null) && (orgList.size() > 0)) {
				List<TreeNode> nodeList = new ArrayList<TreeNode>();
				// The id string is wrapped in commas so that "," + id + "," matches whole ids
				// only. The root itself is not emitted; the top-level nodes are its children.
				this.createSearchLoadOrgNode(nodeList, orgList, rootid, "," + loadIdString + ",");
				returnJson = TreeDataBuilder.getTreeData(nodeList);
				returnJson = returnJson.replaceAll(StringUtils.enterNewline, "");
			}
		}
		return returnJson;
	}
	
	//根据查询Id列表创建树结构
	private void createSearchLoadOrgNode(List<TreeNode> nodeList, List<OrgOrganization> orgList, Long parentid, String loadIdString) {
		// Walks the flat list like the other builders. Nodes whose id is in loadIdString are
		// expanded recursively with their real name and loaded "1". Every other node stays
		// collapsed, with the ◢ suffix and loaded "0". Example: for "1,5", node 5 under root 1
		// shows its children, and its siblings do not.
		for (int i=0; i<orgList.size(); i++) {
			OrgOrganization entity = orgList.get(i);
			Long id = entity.getId();
			if (entity.getParentid().longValue() == parentid.longValue()) {
				TreeNode treeNode = new TreeNode();
				treeNode.setId(entity.getId() + "");
				//attributes
				Properties attributes = new Properties();
				if (StringUtils.isBlank(entity.getOrgtype()) == false) {
					attributes.put("nodeType", entity.getOrgtype());
				}
				treeNode.setAttributes(attributes);
				
				if ("01".equals(entity.getOrgtype())) {
					treeNode.setIconCls("tree-org");
				}
				else {
					treeNode.setIconCls("tree-workgroup");
				}
				
				//返回非立即加载节点
				if (loadIdString.indexOf("," + id + ",") == -1) {
					treeNode.setText(entity.getOrgname() + "◢");
					attributes.put("loaded", "0");
				}
				//立即加载节点
				else {
					treeNode.setText(entity.getOrgname());
					attributes.put("loaded", "1");
					List<TreeNode> children = new ArrayList<TreeNode>();
					this.createSearchLoadOrgNode(children, orgList, id, loadIdString);
					// An expanded node gets a children list even when it has no children, which
					// marks it as already loaded.
					treeNode.setChildren(children);
				}
				nodeList.add(treeNode);
			}
		}
	}
	
	/**
	 * 查询公共树的查找结果
	 * 
	 * @param rootid
	 * @param orgType
	 * @param orgLevel
	 * @param orgBizType
	 * @param searchKey
	 * @return
	 */
	@Override
	public List<TreeSearchResult> queryPublicOrgTreeSearchResult(Long rootid, String orgType, String orgLevel, String orgBizType, String searchKey){
		List<TreeSearchResult> returnList = new ArrayList<TreeSearchResult>();
		
		// Uses the same path building as queryOrgTreeSearchResult.
		List<OrgOrganization> orgList = this.orgOrganizationDao.queryPublicOrgTreeSearchOrg(rootid, orgType, orgLevel, orgBizType, searchKey);
		if ((orgList != null) && (orgList.size() > 0)){
			//key：父级ORG_ID值
			Map<Long,String> parentPathMap = new HashMap<Long,String>();
			for (int i=0; i<orgList.size(); i++){
				OrgOrganization entity = orgList.get(i);
				Long id = entity.getId();
				Long parentid = entity.getParentid();
				String orgname = StringUtils.nullToStr(entity.getOrgname());
				String parentPath = StringUtils.nullToStr(parentPathMap.get(parentid));
				//树选择
				if (StringUtils.isBlank(parentPath)){
					parentPathMap.put(id, id + "");
				}
				else{
					parentPathMap.put(id, parentPath + "," + id);
				}
				
				//根据查找值过滤
				if ((orgname.indexOf(searchKey) != -1) && this.isPublicValidOrg(entity, orgType, orgLevel, orgBizType)){
					TreeSearchResult treeSearchResult = new TreeSearchResult();
					treeSearchResult.setId(id + "");
					treeSearchResult.setType(entity.getOrgtype());
					treeSearchResult.setParentPath(parentPath);
					//添加到结果集
					returnList.add(treeSearchResult);
				}
			}
		}
		return returnList;
	}
	
	/**
	 * 查询下级节点组织记录
	 * 
	 * @param parentid 父级ID
	 * @param orgType 组织类型：多个用逗号隔开
	 * @param orgLevel 组织级别：多个用逗号隔开
	 * @param orgBizType 组织业务类型：前后均有逗号
	 * @param customCondition 自定义查询条件，可以为空
	 * @return
	 */
	@Override
	public List<OrgOrganization> queryDownListByParentID(Long parentid, String orgType, String orgLevel, String orgBizType, String customCondition) {
		return this.orgOrganizationDao.queryDownListByParentID(parentid, orgType, orgLevel, orgBizType, customCondition);
	}
	
	/**
	 * 根据父级组织代码查询下级节点组织记录
	 * 
	 * @param parentCode 父级组织代码
	 * @param orgType 组织类型：多个用逗号隔开
	 * @param orgLevel 组织级别：多个用逗号隔开
	 * @param orgBizType 组织业务类型：前后均有逗号
	 * @param customCondition 自定义查询条件，可以为空
	 * @return
	 */
	@Override
	public List<OrgOrganization> queryDownListByParentCode(String parentCode, String orgType, String orgLevel, String orgBizType, String customCondition) {
		// Returns null, not an empty list, when parentCode is blank or no organization has that
		// code.
		List<OrgOrganization> returnList = null;
		
		if (StringUtils.isBlank(parentCode) == false) {
			OrgOrganization entity = this.orgOrganizationDao.queryByOrgcode(parentCode);
			if (entity != null) {
				Long parentid = entity.getId();
				returnList = this.queryDownListByParentID(parentid, orgType, orgLevel, orgBizType, customCondition);
			}
		}
		return returnList;
	}
	
}
