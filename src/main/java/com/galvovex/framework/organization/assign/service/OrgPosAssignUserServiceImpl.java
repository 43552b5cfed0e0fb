/*
 * Builds JSON for a lazily loaded tree of organizations, their positions and the users assigned to
 * each position, and saves, reorders and deletes position-user assignments. The tree methods read
 * organizations through orgOrganizationDao, positions through orgOrgAssignPosDao and users through
 * orgPosAssignUserDao. Each record becomes a TreeNode whose attributes carry nodeType and, for
 * expandable nodes, a loaded flag, and the node list goes to TreeDataBuilder for serialization.
 * The init method returns a root plus one level, the node methods return one level for an expanded
 * node, and the search-load method rebuilds a nested path in one call. Because the class is
 * @Transactional, each public method runs in its own Spring transaction.
 */
package com.galvovex.framework.organization.assign.service;

import com.galvovex.framework.organization.assign.bean.OrgPosUser;
import com.galvovex.framework.organization.assign.dao.OrgOrgAssignPosDao;
import com.galvovex.framework.organization.assign.dao.OrgPosAssignUserDao;
import com.galvovex.framework.organization.assign.vo.OrgPosInfo;
import com.galvovex.framework.organization.assign.vo.OrgUserInfo;
import com.galvovex.framework.organization.department.bean.OrgOrganization;
import com.galvovex.framework.organization.department.dao.OrgOrganizationDao;
import com.galvovex.framework.organization.position.bean.OrgPosition;
import com.galvovex.framework.organization.user.bean.OrgUser;
import com.galvovex.framework.utils.DateUtils;
import com.galvovex.framework.utils.StringUtils;
import com.galvovex.framework.utils.TreeDataBuilder;
import com.galvovex.framework.utils.TreeNode;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 岗位用户分配接口的实现类
 */
@Service("orgPosAssignUserService")
@Transactional
public class OrgPosAssignUserServiceImpl implements OrgPosAssignUserService {
	/**
	 * The three DAOs are injected by bean name, so renaming a DAO bean breaks injection here.
	 */
	@Resource(name = "orgPosAssignUserDao")
	private OrgPosAssignUserDao orgPosAssignUserDao;
	@Resource(name = "orgOrgAssignPosDao")
	private OrgOrgAssignPosDao orgOrgAssignPosDao;
	@Resource(name = "orgOrganizationDao")
	private OrgOrganizationDao orgOrganizationDao;
	
	@Override
	public String getOrgPosUserInitJson(Long rootid) {
		// A null rootid skips all queries and returns this empty JSON array.
		String returnJson = "[]";
		if (rootid != null) {
			List<OrgOrganization> orgList = null;
			List<TreeNode> nodeList = new ArrayList<TreeNode>();
			TreeNode rootNode = null;
			// An id of 0 means the top of the hierarchy: a synthetic "ROOT" node with bizID "0" is
			// built and gets only top-level organizations as children, with no positions.
			if (rootid == 0) {
				rootNode = new TreeNode();
				rootNode.setId("ROOT");
				rootNode.setText("组织机构");
				Properties attributes = new Properties();
				attributes.put("bizID", "0");
				rootNode.setAttributes(attributes);
				rootNode.setIconCls("icon-treeroot1");
				
				orgList = this.orgOrganizationDao.queryListByParentID(rootid, null, null, null);
				if (orgList != null && orgList.size() > 0) {					
					List<TreeNode> children = new ArrayList<TreeNode>();
					for(int i = 0; i < orgList.size(); i++){
						OrgOrganization entity = orgList.get(i);							
						TreeNode treeNode = new TreeNode();						
						treeNode.setId(entity.getId()+"");
						// Every child carries loaded "0" and a trailing "◢" on its text, marking
						// it as not yet expanded so the client fetches its children on demand.
						treeNode.setText(entity.getOrgname()+"◢");
						Properties rootAttributes = new Properties();
						rootAttributes.put("bizID", entity.getOrgcode());
						if(!StringUtils.isBlank(entity.getOrgtype())){
							rootAttributes.put("nodeType", entity.getOrgtype());
						}
						rootAttributes.put("loaded", "0");
						treeNode.setAttributes(rootAttributes);
						// Only organizations whose orgtype is "01" get the tree-org icon; any
						// other or blank type falls back to tree-workgroup.
						if("01".equals(entity.getOrgtype())){
							treeNode.setIconCls("tree-org");	
						}else{
							treeNode.setIconCls("tree-workgroup");
						}							
						children.add(treeNode);
					}
					rootNode.setChildren(children);
				}
			} else {
				OrgOrganization orgOrganization = new OrgOrganization();
				orgOrganization.setId(rootid);
				// The lookup uses an entity with only the id set; when nothing matches, rootNode
				// stays null and an empty node list is serialized.
				orgOrganization = this.orgOrganizationDao.query(orgOrganization);
				if (orgOrganization != null) {
					rootNode = new TreeNode();
					rootNode.setId(orgOrganization.getId() + "");
					rootNode.setText(orgOrganization.getOrgname());
					Properties rootAttributes = new Properties();
					rootAttributes.put("bizID", orgOrganization.getOrgcode());
					if(!StringUtils.isBlank(orgOrganization.getOrgtype())){
						rootAttributes.put("nodeType", orgOrganization.getOrgtype());
					}
					rootNode.setAttributes(rootAttributes);
					if("01".equals(orgOrganization.getOrgtype())){
						rootNode.setIconCls("tree-org");
					}else{
						rootNode.setIconCls("tree-workgroup");
					}					
					
					// Under a real organization, its positions come first in the children list and
					// its sub-organizations follow, because they are appended in that order.
					List<OrgPosition> posList = this.orgOrgAssignPosDao.queryOrgPosReal(rootid);										
					orgList = this.orgOrganizationDao.queryListByParentID(rootid, null, null, null);
					
					List<TreeNode> children = new ArrayList<TreeNode>();	
					if (posList != null && posList.size() > 0) {					
						for(int i = 0; i < posList.size(); i++){
							OrgPosition entity = posList.get(i);
							TreeNode treeNode = new TreeNode();						
							treeNode.setId(entity.getId()+"");
							treeNode.setText(entity.getPosname()+"◢");
							Properties attributes = new Properties();
							attributes.put("nodeType", "pos");
							attributes.put("loaded", "0");							
							treeNode.setAttributes(attributes);
							treeNode.setIconCls("tree-position");
							children.add(treeNode);							
						}				
					}
					if(orgList != null && orgList.size() > 0){					
						for(int i = 0; i < orgList.size(); i++){
							OrgOrganization entity = orgList.get(i);							
							TreeNode treeNode = new TreeNode();						
							treeNode.setId(entity.getId()+"");
							treeNode.setText(entity.getOrgname()+"◢");
							Properties attributes = new Properties();
							attributes.put("bizID", entity.getOrgcode());
							if(!StringUtils.isBlank(entity.getOrgtype())){
								attributes.put("nodeType", entity.getOrgtype());
							}
							attributes.put("loaded", "0");
							treeNode.setAttributes(attributes);
							if("01".equals(entity.getOrgtype())){
								treeNode.setIconCls("tree-org");	
							}else{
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
			
			// Unlike the node methods below, this result is not stripped of
			// StringUtils.enterNewline matches.
			returnJson = TreeDataBuilder.getTreeData(nodeList);			
		}

		return returnJson;
	}

	@Override
	public String getOrgPosNodeJson(Long orgid) {
		// Returns an empty string, not "[]", when the organization has neither positions nor
		// sub-organizations.
		String returnJson = "";
		
		List<OrgPosition> posList = this.orgOrgAssignPosDao.queryOrgPosReal(orgid);	
		List<OrgOrganization> orgList = this.orgOrganizationDao.queryListByParentID(orgid, null, null, null);
		
		if ((posList != null && posList.size() > 0) || (orgList != null && orgList.size() > 0)) {		
			List<TreeNode> nodeList = new ArrayList<TreeNode>();
			if(posList != null && posList.size() > 0){
				for(int i = 0; i < posList.size(); i++){
					OrgPosition entity = posList.get(i);
					TreeNode treeNode = new TreeNode();						
					treeNode.setId(entity.getId()+"");
					treeNode.setText(entity.getPosname()+"◢");										
					Properties attributes = new Properties();
					attributes.put("nodeType", "pos");
					attributes.put("loaded", "0");							
					treeNode.setAttributes(attributes);
					treeNode.setIconCls("tree-position");
					nodeList.add(treeNode);
				}
				
			}		
			if(orgList != null && orgList.size() > 0){				
				for(int i = 0; i < orgList.size(); i++){
					OrgOrganization entity = orgList.get(i);
					TreeNode treeNode = new TreeNode();						
					treeNode.setId(entity.getId()+"");
					treeNode.setText(entity.getOrgname()+"◢");
					Properties attributes = new Properties();
					attributes.put("bizID", entity.getOrgcode());
					if(!StringUtils.isBlank(entity.getOrgtype())){
						attributes.put("nodeType", entity.getOrgtype());
					}
					attributes.put("loaded", "0");
					treeNode.setAttributes(attributes);
					if("01".equals(entity.getOrgtype())){
						treeNode.setIconCls("tree-org");	
					}else{
						treeNode.setIconCls("tree-workgroup");
					}					
					nodeList.add(treeNode);
				}
				
			} 		
			returnJson = TreeDataBuilder.getTreeData(nodeList);			
			// Removes every match of the StringUtils.enterNewline pattern from the serialized
			// tree.
			returnJson = returnJson.replaceAll(StringUtils.enterNewline, "");
		}
		return returnJson;
	}

	@Override
	public String getOrgPosRightNodeJson(Long orgid) {	
		String returnJson = "";
		
		List<OrgPosition> posList = this.orgOrgAssignPosDao.queryOrgPosReal(orgid);		
		List<OrgOrganization> orgList = this.orgOrganizationDao.queryListByParentID(orgid, null, null, null);
		
		if ((posList != null && posList.size() > 0) || (orgList != null && orgList.size() > 0)) {	
			List<TreeNode> nodeList = new ArrayList<TreeNode>();
			if(posList != null && posList.size() > 0){
				for(int i = 0; i < posList.size(); i++){
					OrgPosition entity = posList.get(i);
					TreeNode treeNode = new TreeNode();						
					treeNode.setId(entity.getId()+"");
					treeNode.setText(entity.getPosname());
					Properties attributes = new Properties();
					attributes.put("nodeType", "pos");							
					treeNode.setAttributes(attributes);
					treeNode.setIconCls("tree-position");
					nodeList.add(treeNode);
				}
				
			}		
			if(orgList != null && orgList.size() > 0){		
				for(int i = 0; i < orgList.size(); i++){
					OrgOrganization entity = orgList.get(i);
					TreeNode treeNode = new TreeNode();						
					treeNode.setId(entity.getId()+"");
					treeNode.setText(entity.getOrgname()+"◢");
					Properties attributes = new Properties();
					attributes.put("bizID", entity.getOrgcode());
					if(!StringUtils.isBlank(entity.getOrgtype())){
						attributes.put("nodeType", entity.getOrgtype());
					}
					attributes.put("loaded", "0");
					treeNode.setAttributes(attributes);
					if("01".equals(entity.getOrgtype())){
						treeNode.setIconCls("tree-org");	
					}else{
						treeNode.setIconCls("tree-workgroup");
					}					
					nodeList.add(treeNode);
				}			
			} 		
			returnJson = TreeDataBuilder.getTreeData(nodeList);			
			returnJson = returnJson.replaceAll(StringUtils.enterNewline, "");
		}
		return returnJson;
	}

	@Override
	public String getOrgPosUserNodeJson(Long posid) {
		String returnJson = "";	
	
		List<OrgUserInfo> userList = this.orgPosAssignUserDao.queryPosUser(posid);		
		
		if (userList != null &&  userList.size() > 0) {	
			List<TreeNode> nodeList = new ArrayList<TreeNode>();		
			for(int i = 0; i < userList.size(); i++){
				OrgUserInfo entity = userList.get(i);
				TreeNode treeNode = new TreeNode();						
				// The id combines position and user, so a user assigned to several positions still
				// gets a distinct node id in each; for posid 12 and user 7 the id is "12_7".
				treeNode.setId(posid+"_"+entity.getId());
				treeNode.setText(entity.getUsername());
				Properties attributes = new Properties();
				attributes.put("nodeType", "user");							
				treeNode.setAttributes(attributes);
				treeNode.setIconCls("tree-user");
				nodeList.add(treeNode);
			}			
			returnJson = TreeDataBuilder.getTreeData(nodeList);			
			returnJson = returnJson.replaceAll(StringUtils.enterNewline, "");
		}
		return returnJson;
	}

	@Override
	public List<OrgUser> assignSave(Long posid, String assignUserID,
			String assignUserName) {
		List<OrgUser> returnValue = new ArrayList<OrgUser>();
		// A null or zero posid changes nothing and returns an empty list.
		if(posid != null && posid != 0 ){		
			// All existing assignments for the position are removed first, so a blank assignUserID
			// simply clears the position; the delete and the inserts commit or roll back together
			// in the class-level transaction.
			this.orgPosAssignUserDao.deleteForOrgPos(posid);			
			if(!StringUtils.isBlank(assignUserID)){
				String systemDateTime = DateUtils.getSystemDateTimeString();
				String[] userIDArray = assignUserID.split(",");
				// Names are matched to ids by index, so both comma lists must hold the same
				// entries in the same order.
				String[] userNameArray = assignUserName.split(",");
				// Order numbers start at 1 and follow the list order; for "5,9" user 5 gets
				// orderno 1 and user 9 gets orderno 2.
				long startOrderNO = 1;				
				for(int i = 0; i < userIDArray.length; i++){
					// A non-numeric id throws NumberFormatException, a runtime exception that
					// makes Spring roll back the delete above as well.
					Long userid = new Long(userIDArray[i]);					
					OrgPosUser entity = new OrgPosUser();
					entity.setId(this.orgPosAssignUserDao.getSequence(""));
					entity.setPosid(posid);
					entity.setUserid(userid);
					// Every row of one save gets the same modification timestamp, taken once
					// before the loop.
					entity.setXt_zhxgsj(systemDateTime);
					entity.setOrderno(startOrderNO);
					this.orgPosAssignUserDao.saveOrgPosUser(entity);
					startOrderNO++;
					
					OrgUser orgUser = new OrgUser();
					orgUser.setId(userid);
					orgUser.setUsername(userNameArray[i]);
					returnValue.add(orgUser);
				}
			}
		}
		return returnValue;
	}

	@Override
	public OrgPosUser queryByPosIdAndUserId(Long posId,Long userid) {		
		return this.orgPosAssignUserDao.queryByPosIdAndUserId(posId,userid);
	}

	/**
	 * 移动保存
	 */
	@Override
	public void moveSave(OrgPosUser entity, OrgPosUser exchangeEntity) {
		String systemDataTime = DateUtils.getSystemDateTimeString();
		// Both order numbers are read from the passed objects, which the updates do not touch, so
		// the second update still sees the original value of the first entity.
		this.orgPosAssignUserDao.updateOrderNO(entity.getId(),exchangeEntity.getOrderno(), systemDataTime);
		this.orgPosAssignUserDao.updateOrderNO(exchangeEntity.getId(),entity.getOrderno(), systemDataTime);
	}

	@Override
	public void delete(Long posid,Long userid) {
		// The delete matches on the position and user ids set here; no other field of the entity
		// is filled.
		OrgPosUser entity=new OrgPosUser();
		entity.setPosid(posid);
		entity.setUserid(userid);
		
		this.orgPosAssignUserDao.delete(entity);
	}

	//根据人员Id查出 拥有的岗位列表
	@Override
	public List<String> queryUserPosition(Long id) {
		return this.orgPosAssignUserDao.queryUserPosition(id);
	}
	
	@Override
	public String queryOrgPosUserTreeSearchLoadJson(String loadIdString) {
		String returnJson = "";
		if(!StringUtils.isBlank(loadIdString)){
			String[] tempArray = loadIdString.split(",");
			Long rootid = new Long(tempArray[0]);
			// Loads the organizations and positions for the whole load path at once, so the
			// recursive builder only filters in memory and issues no further queries.
			List<OrgOrganization> orgList = this.orgOrganizationDao.queryListForManager(rootid);
			List<OrgPosInfo> posList = this.orgOrgAssignPosDao.queryOrgPosTreeLoadPosReal(loadIdString);	
			if ((orgList != null && orgList.size() > 0) || (posList != null && posList.size() > 0)) {
				List<TreeNode> nodeList = new ArrayList<TreeNode>();
				// Wrapping the list in commas lets the builder match whole ids; ",1,3,15,"
				// contains ",15," but not ",5,".
				createSearchLoadOrgPosUserNode(nodeList, orgList, posList, rootid, ","+loadIdString+",");
				returnJson = TreeDataBuilder.getTreeData(nodeList);		
				returnJson = returnJson.replaceAll(StringUtils.enterNewline, "");
			}
		}
		return returnJson;
	} 
	
	
	/**
	 * 根据传递进来的组织机构、岗位数据递归生成节点数据
	 * @param orgList 组织机构数据集合 
	 * @param posList 岗位数据集合
	 * @param rootid 父节点ID
	 */
	private void createSearchLoadOrgPosUserNode(List<TreeNode> nodeList, List<OrgOrganization> orgList, List<OrgPosInfo> posList, Long rootid, String loadIdString){
		// Scans the full lists on every call and keeps only entries whose parent or owning
		// organization equals rootid, putting positions before sub-organizations.
		if(posList != null){
			for(int i = 0; i < posList.size(); i++){
				OrgPosInfo entity = posList.get(i);
				Long orgid = entity.getOrgid();				
				// Comparing longValue avoids a reference comparison between boxed Long objects,
				// which fails for values outside the small Long cache.
				if(orgid.longValue() == rootid.longValue()){
					TreeNode treeNode = new TreeNode();						
					treeNode.setId(entity.getId()+"");
					treeNode.setText(entity.getPosname()+"◢");
					Properties attributes = new Properties();
					attributes.put("nodeType", "pos");
					//处理懒加载属性
					attributes.put("loaded", "0");						
					treeNode.setAttributes(attributes);
					treeNode.setIconCls("tree-position");
					nodeList.add(treeNode);
				}
			}
		}
		if(orgList != null){
			for(int i = 0; i < orgList.size(); i++){
				OrgOrganization entity = orgList.get(i);
				Long id = entity.getId();
				Long parentid = entity.getParentid();
				if(parentid.longValue() == rootid.longValue()){
					TreeNode treeNode = new TreeNode();						
					treeNode.setId(entity.getId()+"");
					Properties attributes = new Properties();
					if(!StringUtils.isBlank(entity.getOrgtype())){
						attributes.put("nodeType", entity.getOrgtype());
					}					
					treeNode.setAttributes(attributes);
					if("01".equals(entity.getOrgtype())){
						treeNode.setIconCls("tree-org");	
					}else{
						treeNode.setIconCls("tree-workgroup");
					}					
					// An organization not on the load path stays collapsed with the "◢" marker;
					// for loadIdString ",1,3,15," organization 4 under root 1 is collapsed while
					// organization 3 is expanded.
					if(loadIdString.indexOf(","+id+",") == -1){
						treeNode.setText(entity.getOrgname()+"◢");
						//处理懒加载属性
						attributes.put("loaded", "0");
					}else{
						// An organization on the path is marked loaded "1", shown without the
						// marker, and filled by recursing with its own id as the new root.
						treeNode.setText(entity.getOrgname());
						//处理懒加载属性
						attributes.put("loaded", "1");
						List<TreeNode> children = new ArrayList<TreeNode>();
						// Recursion only descends into organizations named in loadIdString, so its
						// depth is bounded by the length of that list.
						createSearchLoadOrgPosUserNode(children, orgList, posList, id, loadIdString);
						treeNode.setChildren(children);
					}						
					nodeList.add(treeNode);
				}
			}
		} 
	}
	
	
}
