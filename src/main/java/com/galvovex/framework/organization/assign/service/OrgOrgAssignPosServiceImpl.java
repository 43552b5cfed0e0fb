/*
 * Builds JSON tree data for organization-and-position pickers and maintains which positions are
 * assigned to an organization. The tree methods read organizations through OrgOrganizationDao and
 * position assignments through OrgOrgAssignPosDao. They turn each row into a TreeNode with an id,
 * text, icon and a Properties map of attributes, then hand the node list to
 * TreeDataBuilder.getTreeData. Init methods return a root node with one level of children, node
 * methods return the children of one organization for lazy expansion, and search-load methods
 * rebuild every level named in a comma-separated id path. assignSave, moveSave and delete change
 * assignment rows, and the class-level @Transactional runs each public call in one Spring
 * transaction.
 */
package com.galvovex.framework.organization.assign.service;

import com.galvovex.framework.organization.assign.bean.OrgOrgPos;
import com.galvovex.framework.organization.assign.dao.OrgOrgAssignPosDao;
import com.galvovex.framework.organization.assign.dao.OrgPosAssignUserDao;
import com.galvovex.framework.organization.assign.vo.OrgPosInfo;
import com.galvovex.framework.organization.department.bean.OrgOrganization;
import com.galvovex.framework.organization.department.dao.OrgOrganizationDao;
import com.galvovex.framework.organization.position.bean.OrgPosition;
import com.galvovex.framework.organization.right.dao.OrgRoleAssignDao;
import com.galvovex.framework.utils.DateUtils;
import com.galvovex.framework.utils.StringUtils;
import com.galvovex.framework.utils.TreeDataBuilder;
import com.galvovex.framework.utils.TreeNode;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("orgOrgAssignPosService")
@Transactional
public class OrgOrgAssignPosServiceImpl implements OrgOrgAssignPosService {

	/**
	 * Assignment rows linking organizations to positions; this DAO also supplies the starting
	 * order numbers and the sequence ids for new rows.
	 */
	@Resource(name="orgOrgAssignPosDao")
	private OrgOrgAssignPosDao orgOrgAssignPosDao;
	@Resource(name="orgOrganizationDao")
	private OrgOrganizationDao orgOrganizationDao;
	/**
	 * Used only by assignSave, to drop role assignments of type "2" for a position that is being
	 * unassigned.
	 */
	@Resource(name="orgRoleAssignDao")
	private OrgRoleAssignDao orgRoleAssignDao;
	/**
	 * Used only by assignSave, to drop user assignments before an assignment row is deleted.
	 */
	@Resource(name="orgPosAssignUserDao")
	private OrgPosAssignUserDao orgPosAssignUserDao;
	
	/**
	 * Returns "[]" for a null rootid, otherwise a list holding one root node. For rootid 0 the
	 * root is a synthetic node with id "ROOT" and bizID "0", and its children are only
	 * organizations, because id 0 has no positions to show. For any other id the root is that
	 * organization, with its positions first and then its child organizations. If no organization
	 * has that id, the builder receives an empty list.
	 */
	@Override
	public String getOrgPosInitJson(Long rootid) {
		String returnJson = "[]";
		if(rootid != null){
			List<OrgOrganization> orgList = null;
			List<TreeNode> nodeList = new ArrayList<TreeNode>();
			TreeNode rootNode = null;
			if(rootid.longValue() == 0){
				rootNode = new TreeNode();
				rootNode.setId("ROOT");
				rootNode.setText("\u7ec4\u7ec7\u673a\u6784");
				Properties rootAttributes = new Properties();
				rootAttributes.put("bizID","0");
				rootNode.setAttributes(rootAttributes);
				rootNode.setIconCls("icon-treeroot1");
				// Children are fetched with parent id 0, so the synthetic root lists the
				// organizations directly under it.
				orgList = orgOrganizationDao.queryListByParentID(rootid,null,null,null);
				if(orgList != null && orgList.size() > 0){
					List<TreeNode> children = new ArrayList<TreeNode>();
					for(int i=0;i<orgList.size();i++){
						OrgOrganization entity = orgList.get(i);
						TreeNode treeNode = new TreeNode();
						// Organization node ids are the plain numeric id, unlike position nodes,
						// which use the "orgid_posid" form.
						treeNode.setId(entity.getId()+"");
						// A marker character after the name, together with loaded=0, flags this
						// child as not yet expanded.
						treeNode.setText(entity.getOrgname()+"\u25e2");
						Properties attributes = new Properties();
						attributes.put("bizID",entity.getOrgcode());
						if(!StringUtils.isBlank(entity.getOrgtype())){
							attributes.put("nodeType",entity.getOrgtype());
						}
						attributes.put("loaded","0");
						treeNode.setAttributes(attributes);
						// Only orgtype "01" gets the tree-org icon. Any other value, null
						// included, falls to tree-workgroup, because the constant sits on the left
						// of equals.
						if("01".equals(entity.getOrgtype())){
							treeNode.setIconCls("tree-org");
						}
						else{
							treeNode.setIconCls("tree-workgroup");
						}
						children.add(treeNode);
					}
					rootNode.setChildren(children);
				}
			}
			else{
				OrgOrganization orgOrganization = new OrgOrganization();
				orgOrganization.setId(rootid);
				// The lookup uses a probe object carrying only the id. A null result leaves
				// rootNode null, so nothing is added to nodeList.
				orgOrganization = orgOrganizationDao.query(orgOrganization);
				if(orgOrganization != null){
					rootNode = new TreeNode();
					rootNode.setId(orgOrganization.getId()+"");
					rootNode.setText(orgOrganization.getOrgname());
					Properties rootAttributes = new Properties();
					rootAttributes.put("bizID",orgOrganization.getOrgcode());
					if(!StringUtils.isBlank(orgOrganization.getOrgtype())){
						rootAttributes.put("nodeType",orgOrganization.getOrgtype());
					}
					rootNode.setAttributes(rootAttributes);
					if("01".equals(orgOrganization.getOrgtype())){
						rootNode.setIconCls("tree-org");
					}
					else{
						rootNode.setIconCls("tree-workgroup");
					}
					// Position nodes are added before child organization nodes, so positions
					// appear first under the organization.
					List<OrgPosition> posList = orgOrgAssignPosDao.queryOrgPos(rootid);
					orgList = orgOrganizationDao.queryListByParentID(rootid,null,null,null);
					List<TreeNode> children = new ArrayList<TreeNode>();
					if(posList != null && posList.size() > 0){
						for(int i=0;i<posList.size();i++){
							OrgPosition entity = posList.get(i);
							TreeNode treeNode = new TreeNode();
							// Position node ids join the organization id and the OrgPosition id.
							// For example, org 12 and position 5 give "12_5", so the same position
							// under two organizations gets distinct node ids.
							treeNode.setId(rootid+"_"+entity.getId());
							treeNode.setText(entity.getPosname());
							Properties attributes = new Properties();
							attributes.put("nodeType","pos");
							treeNode.setAttributes(attributes);
							treeNode.setIconCls("tree-position");
							children.add(treeNode);
						}
					}
					if(orgList != null && orgList.size() > 0){
						for(int i=0;i<orgList.size();i++){
							OrgOrganization entity = orgList.get(i);
							TreeNode treeNode = new TreeNode();
							treeNode.setId(entity.getId()+"");
							treeNode.setText(entity.getOrgname()+"\u25e2");
							Properties attributes = new Properties();
							attributes.put("bizID",entity.getOrgcode());
							if(!StringUtils.isBlank(entity.getOrgtype())){
								attributes.put("nodeType",entity.getOrgtype());
							}
							attributes.put("loaded","0");
							treeNode.setAttributes(attributes);
							if("01".equals(entity.getOrgtype())){
								treeNode.setIconCls("tree-org");
							}
							else{
								treeNode.setIconCls("tree-workgroup");
							}
							children.add(treeNode);
						}
					}
					rootNode.setChildren(children);
				}
			}
			if(rootNode != null){
				nodeList.add(rootNode);
			}
			returnJson = TreeDataBuilder.getTreeData(nodeList);
		}
		return returnJson;
	}

	/**
	 * Returns the direct children of one organization for lazy expansion: its positions, then its
	 * child organizations, each child again marked loaded=0. When both lists are empty the result
	 * is the empty string, not "[]".
	 */
	@Override
	public String getOrgPosNodeJson(Long orgid) {
		String returnJson = "";
		List<OrgPosition> posList = orgOrgAssignPosDao.queryOrgPos(orgid);
		List<OrgOrganization> orgList = orgOrganizationDao.queryListByParentID(orgid,null,null,null);
		if((posList != null && posList.size() > 0)||(orgList != null && orgList.size() > 0)){
			List<TreeNode> nodeList = new ArrayList<TreeNode>();
			if(posList != null && posList.size() > 0){
				for(int i=0;i<posList.size();i++){
					OrgPosition entity = posList.get(i);
					TreeNode treeNode = new TreeNode();
					treeNode.setId(orgid+"_"+entity.getId());
					treeNode.setText(entity.getPosname());
					Properties attributes = new Properties();
					attributes.put("nodeType","pos");
					treeNode.setAttributes(attributes);
					treeNode.setIconCls("tree-position");
					nodeList.add(treeNode);
				}
			}
			if(orgList != null && orgList.size() > 0){
				for(int i=0;i<orgList.size();i++){
					OrgOrganization entity = orgList.get(i);
					TreeNode treeNode = new TreeNode();
					treeNode.setId(entity.getId()+"");
					treeNode.setText(entity.getOrgname()+"\u25e2");
					Properties attributes = new Properties();
					attributes.put("bizID",entity.getOrgcode());
					if(!StringUtils.isBlank(entity.getOrgtype())){
						attributes.put("nodeType",entity.getOrgtype());
					}
					attributes.put("loaded","0");
					treeNode.setAttributes(attributes);
					if("01".equals(entity.getOrgtype())){
						treeNode.setIconCls("tree-org");
					}
					else{
						treeNode.setIconCls("tree-workgroup");
					}
					nodeList.add(treeNode);
				}
			}
			returnJson = TreeDataBuilder.getTreeData(nodeList);
			// replaceAll treats StringUtils.enterNewline as a regular expression, and every match
			// is removed from the JSON; the init method does not do this.
			returnJson = returnJson.replaceAll(StringUtils.enterNewline,"");
		}
		return returnJson;
	}

	/**
	 * Replaces the set of positions assigned to orgid with the comma-separated ids in assignPosID
	 * and returns the resulting assignment list. Nothing changes when orgid is null or 0, but the
	 * final query still runs.
	 */
	@Override
	public List<OrgPosition> assignSave(Long orgid, String assignPosID,
			String assignPosName) {
		if(orgid != null && orgid.longValue() != 0){
			String systemDateTime = DateUtils.getSystemDateTimeString();
			// Starts as every position currently assigned. Each submitted id already present is
			// removed from the map, so what remains at the end is exactly the set to unassign.
			// Example: existing {3,5} and submitted "5,8" keep 5, add 8 and delete 3.
			Map<Long,Long> deletePosMap = orgOrgAssignPosDao.queryOrgPosIDMap(orgid);
			List<OrgOrgPos> addList = new ArrayList<OrgOrgPos>();
			// A blank assignPosID skips this block, so every current assignment stays in the map
			// and is deleted.
			if(!StringUtils.isBlank(assignPosID)){
				String[] posIDArray = assignPosID.split(",");
				// New rows get consecutive order numbers starting from createOrderNO; with a start
				// of 7 and two new positions they receive 7 and 8. Kept rows keep their existing
				// order.
				long startOrderNO = orgOrgAssignPosDao.createOrderNO(orgid);
				for(int i=0;i<posIDArray.length;i++){
					// A non-numeric element makes new Long throw NumberFormatException; the
					// exception escapes before any delete or insert has run.
					Long posID = new Long(posIDArray[i]);
					if(deletePosMap.containsKey(posID)){
						deletePosMap.remove(posID);
					}
					else{
						OrgOrgPos entity = new OrgOrgPos();
						entity.setOrgid(orgid);
						entity.setPosid(posID);
						entity.setXt_zhxgsj(systemDateTime);
						entity.setOrderno(startOrderNO);
						addList.add(entity);
						startOrderNO = startOrderNO + 1;
					}
				}
			}
			if(!deletePosMap.isEmpty()){
				Iterator<Long> iterator = deletePosMap.keySet().iterator();
				while(iterator.hasNext()){
					Long key = iterator.next();
					// The map value for the key, not the key itself, is passed on. Role
					// assignments of type "2" and user assignments for that value are deleted
					// before the assignment row itself.
					Long posID = deletePosMap.get(key);
					orgRoleAssignDao.deleteForAssignType("2",posID);
					orgPosAssignUserDao.deleteForOrgPos(posID);
					orgOrgAssignPosDao.deleteById(posID);
				}
			}
			if(addList.size() > 0){
				for(int i=0;i<addList.size();i++){
					OrgOrgPos entity = addList.get(i);
					// Each new row takes an id from getSequence just before it is saved.
					entity.setId(orgOrgAssignPosDao.getSequence(""));
					orgOrgAssignPosDao.saveOrgPos(addList.get(i));
				}
			}
		}
		// The list is read after the deletes and inserts, so within the transaction it reflects
		// both.
		return orgOrgAssignPosDao.queryOrgPos(orgid);
	}

	@Override
	public OrgOrgPos queryByOrgIdAndPosId(Long orgid, Long posid) {
		return orgOrgAssignPosDao.queryByOrgIdAndPosId(orgid,posid);
	}

	/**
	 * Swaps the order numbers of two assignment rows, giving each the other's orderno and the same
	 * timestamp. Both values come from the passed objects rather than a fresh read, so those
	 * objects must hold current orders; rows at orders 3 and 4 end at 4 and 3.
	 */
	@Override
	public void moveSave(OrgOrgPos entity, OrgOrgPos exchangeEntity) {
		String systemDataTime = DateUtils.getSystemDateTimeString();
		orgOrgAssignPosDao.updateOrderNO(entity.getId(),exchangeEntity.getOrderno(),systemDataTime);
		orgOrgAssignPosDao.updateOrderNO(exchangeEntity.getId(),entity.getOrderno(),systemDataTime);
	}

	/**
	 * Deletes by the organization and position pair through a probe object. Unlike assignSave, it
	 * leaves role and user assignments alone.
	 */
	@Override
	public void delete(Long orgid, Long posid) {
		OrgOrgPos entity = new OrgOrgPos();
		entity.setOrgid(orgid);
		entity.setPosid(posid);
		orgOrgAssignPosDao.delete(entity);
	}

	@Override
	public List<OrgPosition> queryOrgPos(Long orgid) {
		return orgOrgAssignPosDao.queryOrgPos(orgid);
	}

	@Override
	public List<OrgPosition> queryOrgPosReal(Long orgid) {
		return orgOrgAssignPosDao.queryOrgPosReal(orgid);
	}

	@Override
	public String queryOrgPosName(Long id) {
		return orgOrgAssignPosDao.queryOrgPosName(id);
	}

	/**
	 * Looks up each comma-separated id and joins the non-blank names with commas, then drops the
	 * trailing comma. For "1,2,3" where id 2 has no name, the result holds the names of 1 and 3. A
	 * blank input, or one where no id has a name, gives the empty string, and a non-numeric
	 * element throws NumberFormatException.
	 */
	@Override
	public String queryOrgPosName(String orgPosIds) {
		String returnValue = "";
		if(!StringUtils.isBlank(orgPosIds)){
			String[] tempArray = orgPosIds.split(",");
			StringBuffer sb = new StringBuffer();
			for(int i=0;i<tempArray.length;i++){
				Long id = new Long(tempArray[i]);
				String temp = orgOrgAssignPosDao.queryOrgPosName(id);
				if(!StringUtils.isBlank(temp)){
					sb.append(temp+",");
				}
			}
			if(sb.length() > 0){
				returnValue = sb.substring(0,sb.length()-1);
			}
			return returnValue;
		}
		return returnValue;
	}

	@Override
	public List<OrgPosInfo> queryPublicOrgPosByIds(String idString,
			String orgType, String orgLevel, String orgBizType) {
		return orgOrgAssignPosDao.queryPublicOrgPosByIds(idString,orgType,orgLevel,orgBizType);
	}

	/**
	 * Builds the root of a filtered picker tree in one call. When orgidString is given, it expands
	 * in place every organization returned by queryPublicOrgInit and leaves the rest for lazy
	 * loading. Positions come from queryPublicOrgPos limited by posids, and only organizations
	 * passing isPublicValidOrg show them.
	 */
	@Override
	public String getPublicOrgPosInitJson(Long rootid, String orgType,
			String orgLevel, String orgBizType, String posids,String orgidString) {
		String returnJson = "[]";
		if(rootid != null){
			List<OrgOrganization> orgList = orgOrganizationDao.queryPublicOrgInit(rootid,orgType,orgLevel,orgBizType,orgidString);
			// Built only when orgidString is not blank, in the form ",4,9,". The wrapping commas
			// let indexOf(",4,") match whole ids and never the 4 inside 14. When orgidString is
			// blank it stays empty, so no child is expanded and every child gets loaded=0.
			StringBuffer orgidLoaded = new StringBuffer();
			if(orgList != null && orgList.size() > 0){
				if(!StringUtils.isBlank(orgidString)){
					orgidLoaded.append(",");
					for(int i=0;i<orgList.size();i++){
						OrgOrganization entityTemp = orgList.get(i);
						orgidLoaded.append(entityTemp.getId()+",");
					}
				}
			}
			String orgidLoadedString = orgidLoaded.toString();
			List<TreeNode> nodeList = new ArrayList<TreeNode>();
			TreeNode rootNode = null;
			if(rootid.longValue() == 0){
				rootNode = new TreeNode();
				rootNode.setId("ROOT");
				rootNode.setText("\u7ec4\u7ec7\u673a\u6784");
				rootNode.setIconCls("icon-treeroot1");
				Properties attributes = new Properties();
				attributes.put("bizID","0");
				rootNode.setAttributes(attributes);
				// An organization object with id 0 is added to orgList so
				// createPublicSelectOrgNode can find the root by id. Its id 0 also makes that
				// method skip the position lookup for the root.
				OrgOrganization rootOrganization = new OrgOrganization();
				rootOrganization.setId(rootid);
				if(orgList == null){
					orgList = new ArrayList<OrgOrganization>();
				}
				orgList.add(rootOrganization);
				//递归得到组织树节点
				this.createPublicSelectOrgNode(rootNode,orgList,rootid,orgType,orgLevel,orgBizType,posids,orgidLoadedString);
			}
			else{
				OrgOrganization entity = new OrgOrganization();
				entity.setId(rootid);
				entity = orgOrganizationDao.query(entity);
				if(entity != null){
					rootNode = new TreeNode();
					rootNode.setId(entity.getId()+"");
					rootNode.setText(entity.getOrgname());
					Properties attributes = new Properties();
					attributes.put("bizID",entity.getOrgcode());
					if(!StringUtils.isBlank(entity.getOrgtype())){
						attributes.put("nodeType",entity.getOrgtype());
					}
					rootNode.setAttributes(attributes);
					if("01".equals(entity.getOrgtype())){
						rootNode.setIconCls("tree-org");
					}
					else{
						rootNode.setIconCls("tree-workgroup");
					}
					// The root organization is appended only when queryPublicOrgInit did not
					// already return it.
					if(orgList != null){
						boolean existRootOrg = false;
						for(int i=0;i<orgList.size();i++){
							OrgOrganization entityTemp = orgList.get(i);
							if(entityTemp.getId().longValue() == rootid.longValue()){
								existRootOrg = true;
								break;
							}
						}
						if(!existRootOrg){
							orgList.add(entity);
						}
					}
					else{
						orgList = new ArrayList<OrgOrganization>();
						orgList.add(entity);
					}
					//递归得到组织树节点
					this.createPublicSelectOrgNode(rootNode,orgList,rootid,orgType,orgLevel,orgBizType,posids,orgidLoadedString);
				}
			}
			if(rootNode != null){
				nodeList.add(rootNode);
			}
			returnJson = TreeDataBuilder.getTreeData(nodeList);
		}
		return returnJson;
	}

	/**
	 * 签名：createPublicSelectOrgNode
	 * <p>功能说明: 递归得到组织树节点
	 * @param rootNode
	 * @param entityList
	 * @param parentID
	 * @param orgType
	 * @param orgLevel
	 * @param orgBizType
	 * @param posids
	 * @param orgidLoadedString
	 */
	private void createPublicSelectOrgNode(TreeNode rootNode,List<OrgOrganization> entityList,Long parentID,
			String orgType,String orgLevel,String orgBizType,String posids,String orgidLoadedString){
		// Fills rootNode's children for the organization whose id is parentID. Positions come
		// first, and only when that organization is not id 0 and passes isPublicValidOrg; its
		// filtered child organizations follow. If parentID is not in entityList, nothing is added.
		// setChildren is skipped when nothing was found.
		List<TreeNode> children = new ArrayList<TreeNode>();
		OrgOrganization entity = null;
		for(int i=0;i<entityList.size();i++){
			OrgOrganization entityTemp = entityList.get(i);
			if(entityTemp.getId().longValue() == parentID.longValue()){
				entity = entityTemp;
				break;
			}
		}
		if(entity != null){
			if(entity.getId().longValue() != 0){
				if(this.isPublicValidOrg(entity,orgType,orgLevel,orgBizType)){
					List<OrgPosInfo> posList = orgOrgAssignPosDao.queryPublicOrgPos(entity.getId(),posids);
					if(posList != null && posList.size() > 0){
						for(int j=0;j<posList.size();j++){
							OrgPosInfo orgPosInfo = posList.get(j);
							TreeNode treeNode = new TreeNode();
							// Public position nodes use the OrgPosInfo id, with bizID holding
							// getPosid(), unlike the "orgid_posid" ids of the assignment tree.
							treeNode.setId(orgPosInfo.getId()+"");
							treeNode.setText(orgPosInfo.getPosname());
							Properties attributes = new Properties();
							attributes.put("bizID",orgPosInfo.getPosid());
							attributes.put("nodeType","pos");
							treeNode.setAttributes(attributes);
							treeNode.setIconCls("tree-position");
							children.add(treeNode);
						}
					}
				}
			}
			List<OrgOrganization> orgList = orgOrganizationDao.queryPublicListByParentID(entity.getId(),orgType,orgLevel,orgBizType);
			if(orgList != null && orgList.size() > 0){
				for(int i=0;i<orgList.size();i++){
					OrgOrganization entityTemp = orgList.get(i);
					TreeNode treeNode = new TreeNode();
					treeNode.setId(entityTemp.getId()+"");
					Properties attributes = new Properties();
					attributes.put("bizID",entityTemp.getOrgcode());
					if(!StringUtils.isBlank(entityTemp.getOrgtype())){
						attributes.put("nodeType",entityTemp.getOrgtype());
					}
					// With orgidLoadedString ",4,9,", child 9 is shown without the marker and
					// recursed into, while child 7 gets the marker and loaded=0. The recursion
					// finds 9 in entityList because orgidLoadedString was built from that same
					// list.
					if(orgidLoadedString.indexOf(","+entityTemp.getId()+",") != -1){
						//已选择过
						treeNode.setText(entityTemp.getOrgname());
					}
					else{
						//没选择过，动态加载叶子数据
						treeNode.setText(entityTemp.getOrgname()+"\u25e2");
						attributes.put("loaded","0");
					}
					treeNode.setAttributes(attributes);
					if("01".equals(entityTemp.getOrgtype())){
						treeNode.setIconCls("tree-org");
					}
					else{
						treeNode.setIconCls("tree-workgroup");
					}
					children.add(treeNode);
					if(orgidLoadedString.indexOf(","+entityTemp.getId()+",") != -1){
						this.createPublicSelectOrgNode(treeNode,entityList,entityTemp.getId(),orgType,orgLevel,orgBizType,posids,orgidLoadedString);
					}
				}
			}
			if(children.size() > 0){
				rootNode.setChildren(children);
			}
		}
	}

	/**
	 * Lazy-load counterpart of getPublicOrgPosInitJson for one organization. It lists positions
	 * only when the organization passes isPublicValidOrg, then its filtered child organizations
	 * marked loaded=0. Returns the empty string when the id is unknown or nothing lies under it.
	 */
	@Override
	public String getPublicOrgPosNodeJson(Long orgid, String orgType,
			String orgLevel, String orgBizType, String posids) {
		String returnJson = "";
		OrgOrganization orgOrganization = new OrgOrganization();
		orgOrganization.setId(orgid);
		orgOrganization = orgOrganizationDao.query(orgOrganization);
		if(orgOrganization != null){
			List<TreeNode> nodeList = new ArrayList<TreeNode>();
			if(this.isPublicValidOrg(orgOrganization,orgType,orgLevel,orgBizType)){
				List<OrgPosInfo> posList = orgOrgAssignPosDao.queryPublicOrgPos(orgid,posids);
				if(posList != null && posList.size() > 0){
					for(int i=0;i<posList.size();i++){
						OrgPosInfo entity = posList.get(i);
						TreeNode treeNode = new TreeNode();
						treeNode.setId(entity.getId()+"");
						treeNode.setText(entity.getPosname());
						Properties attributes = new Properties();
						attributes.put("bizID",entity.getPosid());
						attributes.put("nodeType","pos");
						treeNode.setAttributes(attributes);
						treeNode.setIconCls("tree-position");
						nodeList.add(treeNode);
					}
				}
			}
			List<OrgOrganization> orgList = orgOrganizationDao.queryPublicListByParentID(orgid,orgType,orgLevel,orgBizType);
			if(orgList != null && orgList.size() > 0){
				for(int i=0;i<orgList.size();i++){
					OrgOrganization entity = orgList.get(i);
					TreeNode treeNode = new TreeNode();
					treeNode.setId(entity.getId()+"");
					treeNode.setText(entity.getOrgname()+"\u25e2");
					Properties attributes = new Properties();
					attributes.put("bizID",entity.getOrgcode());
					if(!StringUtils.isBlank(entity.getOrgtype())){
						attributes.put("nodeType",entity.getOrgtype());
					}
					attributes.put("loaded","0");
					treeNode.setAttributes(attributes);
					if("01".equals(entity.getOrgtype())){
						treeNode.setIconCls("tree-org");
					}
					else{
						treeNode.setIconCls("tree-workgroup");
					}
					nodeList.add(treeNode);
				}
			}
			if(nodeList.size() > 0){
				returnJson = TreeDataBuilder.getTreeData(nodeList);
				returnJson = returnJson.replaceAll(StringUtils.enterNewline,"");
			}
		}
		return returnJson;
	}
	
	/**
	 * 签名：isPublicValidOrg
	 * <p>功能说明: 判断组织是否满足公共的组织选择条件
	 * @param orgOrganization
	 * @param orgType
	 * @param orgLevel
	 * @param orgBizType
	 * @return boolean
	 */
	private boolean isPublicValidOrg(OrgOrganization orgOrganization,String orgType,String orgLevel,String orgBizType){
		// A blank filter imposes no condition, and every non-blank filter must match for true.
		// orgType needs an exact match, while orgLevel and orgBizType are comma-separated lists
		// checked for whole-item membership. Filter "1,3" with level "3" gives ",1,3," containing
		// ",3," and passes, while level "13" fails. A missing value becomes "", and ",," matches
		// only a list with an empty item.
		boolean returnValue = true;
		orgType = StringUtils.nullToStr(orgType);
		orgLevel = StringUtils.nullToStr(orgLevel);
		orgBizType = StringUtils.nullToStr(orgBizType);
		String objectOrgtype = StringUtils.nullToStr(orgOrganization.getOrgtype());
		String objectOrglevel = StringUtils.nullToStr(orgOrganization.getOrglevel());
		String objectOrgbiztype = StringUtils.nullToStr(orgOrganization.getOrgbiztype());
		if(!StringUtils.isBlank(orgType)){
			if(!orgType.equals(objectOrgtype)){
				returnValue = false;
			}
		}
		if(!StringUtils.isBlank(orgLevel)){
			if(("," + orgLevel + ",").indexOf("," + objectOrglevel + ",") == -1){
				returnValue = false;
			}
		}
		if(!StringUtils.isBlank(orgBizType)){
			if(("," + orgBizType + ",").indexOf("," + objectOrgbiztype + ",") == -1){
				returnValue = false;
			}
		}
		return returnValue;
	}

	/**
	 * Rebuilds a filtered tree down a search path, where loadIdString lists organization ids. All
	 * organizations come from one queryListForPublicSelect call and all positions from one
	 * queryPublicOrgPosTreeLoadPosReal call; the recursive builder sorts them by parent. Returns
	 * the empty string when loadIdString is blank or both lists are empty.
	 */
	@Override
	public String queryPublicOrgPosRealTreeSearchLoadJson(String loadIdString,
			String orgType, String orgLevel, String orgBizType, String posids) {
		String returnJson = "";
		if(!StringUtils.isBlank(loadIdString)){
			String[] tempArray = loadIdString.split(",");
			// The first id is the organization whose contents form the returned top level; a
			// non-numeric first element throws NumberFormatException.
			Long rootid = new Long(tempArray[0]);
			List<OrgOrganization> orgList = orgOrganizationDao.queryListForPublicSelect(rootid,orgType,orgLevel,orgBizType);
			List<OrgPosInfo> posList = orgOrgAssignPosDao.queryPublicOrgPosTreeLoadPosReal(loadIdString,orgType,orgLevel,orgBizType,posids);
			if((orgList != null && orgList.size() > 0) || (posList != null && posList.size() > 0)){
				List<TreeNode> nodeList = new ArrayList<TreeNode>();
				// The path is wrapped in commas, so "1,4,9" becomes ",1,4,9," and the membership
				// checks match whole ids.
				this.createPublicSearchLoadOrgPosRealNode(nodeList,orgList,posList,rootid,","+loadIdString+",");
				returnJson = TreeDataBuilder.getTreeData(nodeList);
				returnJson = returnJson.replaceAll(StringUtils.enterNewline,"");
			}
		}
		return returnJson;
	}

	//递归得到搜索加载的组织和岗位树节点
	private void createPublicSearchLoadOrgPosRealNode(List<TreeNode> nodeList,List<OrgOrganization> orgList,
			List<OrgPosInfo> posList,Long rootid,String loadIdString){
		// Adds to nodeList the positions owned by rootid and the organizations whose parent is
		// rootid, scanning the full lists at each level. Children on the path are marked loaded=1
		// and filled by recursion, and the others get the marker and loaded=0. Every row needs a
		// non-null orgid or parentid, because each is unboxed for the comparison.
		if(posList != null){
			for(int i=0;i<posList.size();i++){
				OrgPosInfo entity = posList.get(i);
				Long orgid = entity.getOrgid();
				if(orgid.longValue() == rootid.longValue()){
					TreeNode treeNode = new TreeNode();
					treeNode.setId(entity.getId()+"");
					treeNode.setText(entity.getPosname());
					Properties attributes = new Properties();
					attributes.put("bizID",entity.getPosid());
					attributes.put("nodeType","pos");
					treeNode.setAttributes(attributes);
					treeNode.setIconCls("tree-position");
					nodeList.add(treeNode);
				}
			}
		}
		if(orgList != null){
			for(int i=0;i<orgList.size();i++){
				OrgOrganization entity = orgList.get(i);
				Long id = entity.getId();
				// Example: with path ",1,4,9," and rootid 1, child 4 is expanded and recursed with
				// rootid 4, while child 7 is left collapsed.
				if(entity.getParentid().longValue() == rootid.longValue()){
					TreeNode treeNode = new TreeNode();
					treeNode.setId(entity.getId()+"");
					Properties attributes = new Properties();
					attributes.put("bizID",entity.getOrgcode());
					if(!StringUtils.isBlank(entity.getOrgtype())){
						attributes.put("nodeType",entity.getOrgtype());
					}
					treeNode.setAttributes(attributes);
					if("01".equals(entity.getOrgtype())){
						treeNode.setIconCls("tree-org");
					}
					else{
						treeNode.setIconCls("tree-workgroup");
					}
					if(loadIdString.indexOf(","+id+",") == -1){
						treeNode.setText(entity.getOrgname()+"\u25e2");
						attributes.put("loaded","0");
					}
					else{
						treeNode.setText(entity.getOrgname());
						attributes.put("loaded","1");
						List<TreeNode> children = new ArrayList<TreeNode>();
						this.createPublicSearchLoadOrgPosRealNode(children,orgList,posList,id,loadIdString);
						treeNode.setChildren(children);
					}
					nodeList.add(treeNode);
				}
			}
		}
	}

	/**
	 * The same search-path rebuild for the unfiltered assignment tree, with organizations from
	 * queryListForManager and positions from queryOrgPosTreeLoadPos.
	 */
	@Override
	public String queryOrgPosTreeSearchLoadJson(String loadIdString) {
		String returnJson = "";
		if(!StringUtils.isBlank(loadIdString)){
			String[] tempArray = loadIdString.split(",");
			Long rootid = new Long(tempArray[0]);
			List<OrgOrganization> orgList = orgOrganizationDao.queryListForManager(rootid);
			List<OrgPosInfo> posList = orgOrgAssignPosDao.queryOrgPosTreeLoadPos(loadIdString);
			if((orgList != null && orgList.size() > 0) || (posList != null && posList.size() > 0)){
				List<TreeNode> nodeList = new ArrayList<TreeNode>();
				this.createSearchLoadOrgPosNode(nodeList,orgList,posList,rootid,","+loadIdString+",");
				returnJson = TreeDataBuilder.getTreeData(nodeList);
				returnJson = returnJson.replaceAll(StringUtils.enterNewline,"");
			}
		}
		return returnJson;
	}
	
	/**
	 * Position ids here use the "orgid_posid" form, matching getOrgPosInitJson and
	 * getOrgPosNodeJson. Organization nodes carry no bizID attribute.
	 */
	private void createSearchLoadOrgPosNode(List<TreeNode> nodeList,List<OrgOrganization> orgList,
			List<OrgPosInfo> posList,Long rootid,String loadIdString){
		if(posList != null){
			for(int i=0;i<posList.size();i++){
				OrgPosInfo entity = posList.get(i);
				Long orgid = entity.getOrgid();
				if(orgid.longValue() == rootid.longValue()){
					TreeNode treeNode = new TreeNode();
					treeNode.setId(orgid+"_"+entity.getId());
					treeNode.setText(entity.getPosname());
					Properties attributes = new Properties();
					attributes.put("nodeType","pos");
					treeNode.setAttributes(attributes);
					treeNode.setIconCls("tree-position");
					nodeList.add(treeNode);
				}
			}
		}
		if(orgList != null){
			for(int i=0;i<orgList.size();i++){
				OrgOrganization entity = orgList.get(i);
				Long id = entity.getId();
				if(entity.getParentid().longValue() == rootid.longValue()){
					TreeNode treeNode = new TreeNode();
					treeNode.setId(entity.getId()+"");
					Properties attributes = new Properties();
					if(!StringUtils.isBlank(entity.getOrgtype())){
						attributes.put("nodeType",entity.getOrgtype());
					}
					treeNode.setAttributes(attributes);
					if("01".equals(entity.getOrgtype())){
						treeNode.setIconCls("tree-org");
					}
					else{
						treeNode.setIconCls("tree-workgroup");
					}
					if(loadIdString.indexOf(","+id+",") == -1){
						treeNode.setText(entity.getOrgname()+"\u25e2");
						attributes.put("loaded","0");
					}
					else{
						treeNode.setText(entity.getOrgname());
						attributes.put("loaded","1");
						List<TreeNode> children = new ArrayList<TreeNode>();
						this.createSearchLoadOrgPosNode(children,orgList,posList,id,loadIdString);
						treeNode.setChildren(children);
					}
					nodeList.add(treeNode);
				}
			}
		}
	}

	/**
	 * Variant of queryOrgPosTreeSearchLoadJson that reads positions through
	 * queryOrgPosTreeLoadPosReal and builds the nodes with createSearchLoadOrgPosRealNode.
	 */
	@Override
	public String queryOrgPosRealTreeSearchLoadJson(String loadIdString) {
		String returnJson = "";
		if(!StringUtils.isBlank(loadIdString)){
			String[] tempArray = loadIdString.split(",");
			Long rootid = new Long(tempArray[0]);
			List<OrgOrganization> orgList = orgOrganizationDao.queryListForManager(rootid);
			List<OrgPosInfo> posList = orgOrgAssignPosDao.queryOrgPosTreeLoadPosReal(loadIdString);
			if((orgList != null && orgList.size() > 0) || (posList != null && posList.size() > 0)){
				List<TreeNode> nodeList = new ArrayList<TreeNode>();
				this.createSearchLoadOrgPosRealNode(nodeList,orgList,posList,rootid,","+loadIdString+",");
				returnJson = TreeDataBuilder.getTreeData(nodeList);
				returnJson = returnJson.replaceAll(StringUtils.enterNewline,"");
			}
		}
		return returnJson;
	}
	
	/**
	 * The same recursion as createSearchLoadOrgPosNode, except that position nodes take the plain
	 * OrgPosInfo id instead of "orgid_posid". No bizID is set on either kind of node.
	 */
	private void createSearchLoadOrgPosRealNode(List<TreeNode> nodeList,List<OrgOrganization> orgList,
			List<OrgPosInfo> posList,Long rootid,String loadIdString){
		if(posList != null){
			for(int i=0;i<posList.size();i++){
				OrgPosInfo entity = posList.get(i);
				Long orgid = entity.getOrgid();
				if(orgid.longValue() == rootid.longValue()){
					TreeNode treeNode = new TreeNode();
					treeNode.setId(entity.getId()+"");
					treeNode.setText(entity.getPosname());
					Properties attributes = new Properties();
					attributes.put("nodeType","pos");
					treeNode.setAttributes(attributes);
					treeNode.setIconCls("tree-position");
					nodeList.add(treeNode);
				}
			}
		}
		// At every level, positions of rootid are added before its child organizations, so
		// positions appear first.
		if(orgList != null){
			for(int i=0;i<orgList.size();i++){
				OrgOrganization entity = orgList.get(i);
				Long id = entity.getId();
				if(entity.getParentid().longValue() == rootid.longValue()){
					TreeNode treeNode = new TreeNode();
					treeNode.setId(entity.getId()+"");
					Properties attributes = new Properties();
					if(!StringUtils.isBlank(entity.getOrgtype())){
						attributes.put("nodeType",entity.getOrgtype());
					}
					treeNode.setAttributes(attributes);
					if("01".equals(entity.getOrgtype())){
						treeNode.setIconCls("tree-org");
					}
					else{
						treeNode.setIconCls("tree-workgroup");
					}
					if(loadIdString.indexOf(","+id+",") == -1){
						treeNode.setText(entity.getOrgname()+"\u25e2");
						attributes.put("loaded","0");
					}
					else{
						treeNode.setText(entity.getOrgname());
						attributes.put("loaded","1");
						List<TreeNode> children = new ArrayList<TreeNode>();
						this.createSearchLoadOrgPosRealNode(children,orgList,posList,id,loadIdString);
						treeNode.setChildren(children);
					}
					nodeList.add(treeNode);
				}
			}
		}
	}
}
