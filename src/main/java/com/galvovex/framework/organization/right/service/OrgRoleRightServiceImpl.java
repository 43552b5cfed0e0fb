/*
 * Builds menu-permission data grouped by system: check-box trees for giving menus to a role, the
 * saved role-to-menu rows, and per-user menu trees or nested objects for navigation. The tree
 * methods load systems and menus from OrgRoleRightDao. They link each menu to its system and
 * parent by scanning the whole flat menu list once per node, starting from parent id 0. The JSON
 * variants build TreeNode objects and pass them to TreeDataBuilder, while getUserMenu builds
 * OrgMenuSystemInfo and OrgMenuInfo objects instead. Overloads that take a userid or table id
 * first load an OrgUser and turn it into a SessionBean, so the same session-based query can run.
 */
package com.galvovex.framework.organization.right.service;

import com.galvovex.framework.annotation.MethodAnnotation;
import com.galvovex.framework.base.entity.SessionBean;
import com.galvovex.framework.organization.assign.dao.OrgOrgAssignUserDao;
import com.galvovex.framework.organization.assign.dao.OrgPosAssignUserDao;
import com.galvovex.framework.organization.department.bean.OrgOrganization;
import com.galvovex.framework.organization.department.dao.OrgOrganizationDao;
import com.galvovex.framework.organization.menu.bean.OrgMenu;
import com.galvovex.framework.organization.menu.bean.OrgMenuSystem;
import com.galvovex.framework.organization.right.bean.OrgRoleRight;
import com.galvovex.framework.organization.right.dao.OrgRoleRightDao;
import com.galvovex.framework.organization.right.vo.OrgMenuInfo;
import com.galvovex.framework.organization.right.vo.OrgMenuSystemInfo;
import com.galvovex.framework.organization.role.bean.OrgRole;
import com.galvovex.framework.organization.user.bean.OrgUser;
import com.galvovex.framework.organization.user.dao.OrgUserDao;
import com.galvovex.framework.utils.StringUtils;
import com.galvovex.framework.utils.TreeDataBuilder;
import com.galvovex.framework.utils.TreeNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("orgRoleRightService")
@Transactional
public class OrgRoleRightServiceImpl implements OrgRoleRightService {
	
	/**
	 * The DAOs are injected by bean name. orgRoleRightDao backs all right, system and menu
	 * queries. orgUserDao, orgOrgAssignUserDao and orgPosAssignUserDao serve the user lookups that
	 * build a SessionBean.
	 */
	@Resource(name = "orgRoleRightDao")
	private OrgRoleRightDao orgRoleRightDao;
	
	@Resource(name = "orgUserDao")
	private OrgUserDao orgUserDao;
	
	@Resource(name = "orgOrganizationDao")
	private OrgOrganizationDao orgOrganizationDao;
	
	@Resource(name = "orgOrgAssignUserDao")
	private OrgOrgAssignUserDao orgOrgAssignUserDao;
	
	@Resource(name = "orgPosAssignUserDao")
	private OrgPosAssignUserDao orgPosAssignUserDao;
	
	/**
	 * 查询系统管理员或业务管理员管理的系统所拥有的菜单
	 * @param sessionUserid	用户表的ID
	 * @param userType	用户类型：1 超级管理员
	 * @return 管理员管理的系统所拥有的菜单，Json串
	 */
	public String getManagerMenuJson(Long sessionUserid, String userType, Long roleid) {
		// The "[]" start value is always overwritten, because a ROOT node is always emitted. A
		// manager with no systems gets a single root without children rather than an empty array.
		String returnJson = "[]";
		List<OrgMenuSystem> systemList = null;
		List<OrgMenu> menuList = null;
		List<TreeNode> nodeList = new ArrayList<TreeNode>();
		TreeNode rootNode = null;
		rootNode = new TreeNode();
		rootNode.setId("ROOT");
    	rootNode.setText("系统菜单");
    	Properties rootAttributes = new Properties();
    	rootAttributes.put("nodeType", "ROOT");
    	rootNode.setAttributes(rootAttributes);
    	rootNode.setIconCls("icon-treeroot1");
		// userType "1" sees every system and every menu. Any other value, null included, is
		// limited to the systems and menus linked to sessionUserid.
		if ("1".equals(userType)) {	//超级管理员查询所有的系统
			systemList = orgRoleRightDao.queryAdminSystem();
		} else {
			systemList = orgRoleRightDao.queryManagerSystem(sessionUserid);
		}
		// Menus and the role's existing rights are only queried when at least one system was
		// found.
		if (systemList != null && systemList.size() > 0) {
			if ("1".equals(userType)) {	//超级管理员查询所有的系统的菜单
				menuList = orgRoleRightDao.queryAdminMenu();
			} else {
				menuList = orgRoleRightDao.queryManagerMenu(sessionUserid);
			}
			// The right ids are wrapped in commas so that createManagerMenuNode matches whole ids only. For
			// example, ",12,34," contains ",34," but not ",3,". If the query returns null,
			// StringBuilder appends "null", giving ",null,", which matches no numeric id, so
			// nothing is ticked.
			String existRightIds = new StringBuilder(",").append(orgRoleRightDao.queryRoleRightIds(roleid)).append(",").toString();	//查询角色拥有的权限
			List<TreeNode> children = new ArrayList<TreeNode>();
			for (int i=0; i<systemList.size(); i++) {
				OrgMenuSystem entity = systemList.get(i);
				TreeNode treeNode = new TreeNode();
				// System and menu node ids are both plain numbers as text. The nodeType attribute
				// ("ROOT", "system", or "menu" plus the menu type) is what tells node kinds apart.
				treeNode.setId(new StringBuilder().append(entity.getId()).toString());
				treeNode.setText(entity.getSystemname());
            	Properties attributes = new Properties();
            	attributes.put("nodeType", "system");	//系统节点
            	treeNode.setAttributes(attributes);
        		if (StringUtils.isBlank(entity.getSystemicon())) {
					treeNode.setIconCls("icon-favorite");	//默认系统图标
				} else {
					treeNode.setIconCls(entity.getSystemicon());
				}
				treeNode.setState("closed");
				// Parent id 0 marks top-level menus, so each system's recursion starts there. The
				// whole menuList is passed, and createManagerMenuNode filters it by system id.
				createManagerMenuNode(treeNode, menuList, entity.getId(), existRightIds, new Long(0));
				children.add(treeNode);
			}
			rootNode.setChildren(children);
		}
		if (rootNode != null) nodeList.add(rootNode);
    	returnJson = TreeDataBuilder.getTreeData(nodeList);
    	// replaceAll reads StringUtils.enterNewline as a regular expression and removes every
    	// match from the serialised tree.
    	returnJson = returnJson.replaceAll(StringUtils.enterNewline, "");
		return returnJson;
	}
	
	
	/**
	 * 根据系统ID，分类递归创建菜单节点对象
	 * @param rootNode	树的根节点，不会为null
	 * @param entityList	菜单树对象集合
	 * @param systemID	系统ID
	 * @param existRightIds	角色已经适配的权限，结构：,id1,id2,id3,
	 * @param parentID	父节点ID
	 */
	private void createManagerMenuNode(TreeNode rootNode, List<OrgMenu> entityList, Long systemID, String existRightIds, Long parentID) {
		// Every call scans the full list, so a tree of n menus costs about n×n comparisons. Parent
		// links must form a tree: a chain that loops back to itself recurses until the stack
		// overflows. A menu with a null system id or parent id throws NullPointerException on
		// longValue().
		List<TreeNode> children = new ArrayList<TreeNode>();
		for (int i = 0; i < entityList.size(); i++) {
			OrgMenu entity = entityList.get(i);
			if (entity.getSystemid().longValue() == systemID.longValue() && entity.getParentid().longValue() == parentID.longValue()) {
				TreeNode treeNode = new TreeNode();
        		treeNode.setId(new StringBuilder().append(entity.getId()).toString());
        		treeNode.setText(entity.getMenuname());
            	Properties attributes = new Properties();
            	String menuType = StringUtils.nullToStr(entity.getMenutype());
            	// nodeType is "menu" followed by the menu type; for example, type "1" gives
            	// "menu1". Only type "1" counts as a directory for the default icon, and every
            	// other type gets "tree-leaf".
            	attributes.put("nodeType", new StringBuilder("menu").append(menuType).toString());	//菜单节点
            	if ("1".equals(menuType)) {	//目录菜单
            		if (StringUtils.isBlank(entity.getMenuicon())) {
    					treeNode.setIconCls("tree-org");
    				} else {
    					treeNode.setIconCls(entity.getMenuicon());
    				}
            	} else {	//功能菜单
            		if (StringUtils.isBlank(entity.getMenuicon())) {
    					treeNode.setIconCls("tree-leaf");
    				} else {
    					treeNode.setIconCls(entity.getMenuicon());
    				}
            	}
            	treeNode.setAttributes(attributes);
            	// The id is wrapped in commas before the search; for example, id 34 looks for
            	// ",34,". A ticked node is also expanded so assigned rights are visible at once. A
            	// directory is ticked only when its own id is among the rights, not because of its
            	// children.
            	if (existRightIds.indexOf(new StringBuilder(",").append(entity.getId()).append(",").toString()) != -1) {
            		treeNode.setChecked(true);	//已存在的权限需要勾选
    				treeNode.setState("open");
            	} else {
            		treeNode.setState("closed");
            	}
        		children.add(treeNode);
        		// Recursion runs for every menu type, so menus placed under a function menu still
        		// appear in this tree.
        		createManagerMenuNode(treeNode, entityList, systemID, existRightIds, entity.getId());	//递归子节点
			}
		}
		// children is only set when at least one menu matched, so leaf nodes keep whatever default
		// TreeNode has.
		if (children.size() > 0) rootNode.setChildren(children);
	}

	
	/**
	 * 角色权限分配
	 * @param roleid	主键ID
	 * @param assignMenuID	菜单功能权限ID，多个以英文逗号隔开
	 */
	@MethodAnnotation(value="新增", type=MethodAnnotation.logType.insert)
	public void assignSave(Long roleid, String assignMenuID) {
		//先删除所有的菜单功能权限，然后再保存分配的菜单功能权限
		orgRoleRightDao.deleteForRole(roleid);
		// Rights are fully replaced: the delete above always runs first, so a blank assignMenuID
		// leaves the role with no rights. The class is @Transactional, so by Spring's default rule
		// a RuntimeException here, such as NumberFormatException, rolls back the whole call, the
		// delete included.
		if (!StringUtils.isBlank(assignMenuID)) {
			// split drops trailing empty strings, so "12,34," saves 12 and 34. A leading or
			// doubled comma, or a space as in "12, 34", gives a token that new Long cannot parse.
			// Duplicates such as "12,12" are not filtered and save two rows.
			String[] menuIDArray = assignMenuID.split(",");
			for (int i=0; i<menuIDArray.length; i++) {
				Long menuid = new Long(menuIDArray[i]);
				OrgRoleRight entity = new OrgRoleRight();
				// Each row takes its own id from getSequence before it is saved.
				entity.setId(orgRoleRightDao.getSequence(""));
				entity.setRoleid(roleid);
				entity.setMenuid(menuid);
				orgRoleRightDao.saveRoleRight(entity);
			}
		}
	}
	
	
	/**
	 * 查询一个角色拥有的菜单，按照系统树的方式进行分层
	 * @return 角色拥有的系统及系统所拥有的菜单，Json串
	 */
	public String getRoleMenuJson(Long roleid) {
		String returnJson = "[]";
		// Unlike getManagerMenuJson, systems and menus come from the role itself rather than from
		// an administrator's scope. With no systems, the result is again a root without children.
		List<OrgMenuSystem> systemList = orgRoleRightDao.queryRoleSystem(roleid);	//查询该角色已经分配的系统
		List<OrgMenu> menuList = null;	//查询该角色已经拥有的菜单
		List<TreeNode> nodeList = new ArrayList<TreeNode>();
		TreeNode rootNode = null;
		rootNode = new TreeNode();
		rootNode.setId("ROOT");
    	rootNode.setText("系统菜单");
    	Properties rootAttributes = new Properties();
    	rootAttributes.put("nodeType", "ROOT");
    	rootNode.setAttributes(rootAttributes);
    	rootNode.setIconCls("icon-treeroot1");
    	if (systemList != null && systemList.size() > 0) {
    		menuList = orgRoleRightDao.queryRoleMenu(roleid);
    		// The comma-wrapped id string is built as in getManagerMenuJson, and
    		// createManagerMenuNode is reused, so ticking and expansion follow the same rules.
    		String existRightIds = new StringBuilder(",").append(orgRoleRightDao.queryRoleRightIds(roleid)).append(",").toString();	//查询该角色当前拥有的菜单ID
    		List<TreeNode> children = new ArrayList<TreeNode>();
			for (int i=0; i<systemList.size(); i++) {
				OrgMenuSystem entity = systemList.get(i);
				TreeNode treeNode = new TreeNode();
				treeNode.setId(new StringBuilder().append(entity.getId()).toString());
				treeNode.setText(entity.getSystemname());
            	Properties attributes = new Properties();
            	attributes.put("nodeType", "system");	//系统节点
            	treeNode.setAttributes(attributes);
        		if (StringUtils.isBlank(entity.getSystemicon())) {
					treeNode.setIconCls("icon-favorite");	//默认系统图标
				} else {
					treeNode.setIconCls(entity.getSystemicon());
				}
				treeNode.setState("closed");
				createManagerMenuNode(treeNode, menuList, entity.getId(), existRightIds, new Long(0));
				children.add(treeNode);
			}
			rootNode.setChildren(children);
    	}
		if (rootNode != null) nodeList.add(rootNode);
    	returnJson = TreeDataBuilder.getTreeData(nodeList);
    	returnJson = returnJson.replaceAll(StringUtils.enterNewline, "");
    	return returnJson;
	}


	/**
     * 从OrgUser中获取SessionBean，SessionBean中不包括userSkinStyle字段
     * @param orgUser	用户OrgUser对象
     * @return SessionBean
     */
    private SessionBean getSessionBeanFromOrgUser(OrgUser orgUser) {
    	// Copies the user's key, login id, name, password and type into a new bean; no skin style
    	// is set.
    	SessionBean sessionBean = new SessionBean();
    	sessionBean.setUserPk(orgUser.getId());
    	sessionBean.setUserId(orgUser.getUserid());
    	sessionBean.setUserName(orgUser.getUsername());
    	sessionBean.setPassword(orgUser.getPassword());
    	sessionBean.setUserType(orgUser.getUsertype());
    	//查询用户分配机构
    	OrgOrganization orgOrganization = orgOrgAssignUserDao.queryUserOrganization(orgUser.getId());
    	// Organization id and organization right string are set only when the user has an assigned
    	// organization; otherwise those fields keep their defaults.
    	if (orgOrganization != null) {
    		sessionBean.setUserOrgId(orgOrganization.getId());
    		sessionBean.setUserOrgIDRight(orgOrgAssignUserDao.queryUserOrgIdRight(orgUser.getId()));
    	}
    	//查询用户分配岗位
    	List<String> userPosList = orgPosAssignUserDao.queryUserPosition(orgUser.getId());
    	// queryUserPosition must return at least two entries: index 0 becomes the user position id
    	// and index 1 the position id. A shorter list throws IndexOutOfBoundsException, and a null
    	// list throws NullPointerException.
    	sessionBean.setUserPositionId(userPosList.get(0));
    	sessionBean.setPositionId(userPosList.get(1));
    	return sessionBean;
    }
	
    
	/**
	 * 查询用户（用户ID：sessionBean.getUserId()）分配的角色对象集合
	 * @param sessionBean	SessionBean对象
	 * @return 分配的角色对象集合
	 */
	public List<OrgRole> queryUserAssignRole(SessionBean sessionBean) {
		// Passes the bean straight to the DAO, which reads the user from it.
		return orgRoleRightDao.queryUserAssignRole(sessionBean);
	}
	
	
	/**
	 * 查询用户（用户ID：userid）分配的角色对象集合
	 * @param userid	用户ID
	 * @return 分配的角色对象集合
	 */
	public List<OrgRole> queryUserAssignRole(String userid) {
		// Returns null, not an empty list, when no user has this userid, so callers must check for
		// null.
		List<OrgRole> list = null;
		OrgUser orgUser = orgUserDao.queryByUserid(userid);
		if (orgUser != null) {
			SessionBean sessionBean = getSessionBeanFromOrgUser(orgUser);
			list = orgRoleRightDao.queryUserAssignRole(sessionBean);
		}
		return list;
	}
	
	
	/**
	 * 查询用户申请的系统所拥有的菜单，操作权限也是通过菜单进行的控制
	 * @param sessionBean	SessionBean对象
	 * @param systemcodes	系统标识，多个用英文逗号隔开，如：code1,code2,code3
	 * @param includeSystemNode	当只有一个系统时，是否将系统节点一起输出（true 输出，false 不输出）
	 * @return Json串
	 */
	public String getUserMenuJson(SessionBean sessionBean, String systemcodes, boolean includeSystemNode) {
		// Stays "[]" when no system matched, unlike the role trees, which always emit a root node.
		String returnJson = "[]";
		List<OrgMenuSystem> systemList = null;
		List<OrgMenu> menuList = null;
		List<Object> list = null;
		//查询结果中既有系统，也有菜单
		if ("1".equals(sessionBean.getUserType())) {
			// userType "1" reads the applicable menus for systemcodes without a per-user filter;
			// anyone else goes through the session-based query.
			list = orgRoleRightDao.queryAdminApplyMenu(systemcodes);
		} else {
			list = orgRoleRightDao.queryUserApplyMenu(sessionBean, systemcodes);
		}
		// The DAO returns a two-element list: index 0 holds the systems and index 1 the menus. The
		// casts are unchecked, so a wrong element type only fails when an item is read.
		systemList = (List<OrgMenuSystem>) list.get(0);
		menuList = (List<OrgMenu>) list.get(1);
		if (systemList != null && systemList.size() > 0) {
			// Each system's context URL is put in this map before that system's menus are built,
			// because createApplyMenuNode looks it up there.
			Map<Long, String> systemUrlMap = new HashMap<Long, String>();	//系统URL路径一般为上下文路径，通过系统加上系统下的菜单URL组合成完整路径放到Open菜单中
			List<TreeNode> nodeList = new ArrayList<TreeNode>();
			TreeNode rootNode = new TreeNode();
			rootNode.setId("ROOT");
	    	rootNode.setText("系统菜单");
	    	Properties rootAttributes = new Properties();
	    	rootAttributes.put("nodeType", "ROOT");
	    	rootNode.setAttributes(rootAttributes);
	    	rootNode.setIconCls("icon-treeroot1");
	    	// With exactly one system and includeSystemNode false, the system node itself becomes
	    	// the root. It gets nodeType "ROOT" and the root icon, no closed state, and the JSON
	    	// is a one-element array of it. With several systems the flag is ignored, and a ROOT
	    	// node wraps all systems.
	    	if (systemList.size() == 1 && !includeSystemNode) {	//只有一个系统，直接输出该系统下没有分层的菜单树形结构
	    		OrgMenuSystem entity = systemList.get(0);
	    		systemUrlMap.put(entity.getId(), StringUtils.nullToStr(entity.getSystemcontexturl()));
	    		TreeNode treeNode = new TreeNode();
	    		treeNode.setId(new StringBuilder().append(entity.getId()).toString());
	    		treeNode.setText(entity.getSystemname());
            	Properties attributes = new Properties();
            	attributes.put("nodeType", "ROOT");
            	treeNode.setIconCls("icon-treeroot1");
            	treeNode.setAttributes(attributes);
            	List<TreeNode> children = new ArrayList<TreeNode>();
            	createApplyMenuNode(treeNode, menuList, systemUrlMap, entity.getId(), new Long(0));
				children.add(treeNode);
	    		returnJson = TreeDataBuilder.getTreeData(children);
	        	returnJson = returnJson.replaceAll(StringUtils.enterNewline, "");
	    	} else {	//输出系统节点，系统下再按照分层的方式输出菜单树
	    		List<TreeNode> children = new ArrayList<TreeNode>();
				for (int i=0; i<systemList.size(); i++) {
					OrgMenuSystem entity = systemList.get(i);
					systemUrlMap.put(entity.getId(), StringUtils.nullToStr(entity.getSystemcontexturl()));
					TreeNode treeNode = new TreeNode();
					treeNode.setId(new StringBuilder().append(entity.getId()).toString());
					treeNode.setText(entity.getSystemname());
	            	Properties attributes = new Properties();
	            	attributes.put("nodeType", "system");	//系统节点
	            	treeNode.setAttributes(attributes);
	        		if (StringUtils.isBlank(entity.getSystemicon())) {
						treeNode.setIconCls("icon-favorite");	//默认系统图标
					} else {
						treeNode.setIconCls(entity.getSystemicon());
					}
					treeNode.setState("closed");
					//根据系统分类递归创建菜单节点
					createApplyMenuNode(treeNode, menuList, systemUrlMap, entity.getId(), new Long(0));
					children.add(treeNode);
				}
				rootNode.setChildren(children);
	    		if (rootNode != null) nodeList.add(rootNode);
	        	returnJson = TreeDataBuilder.getTreeData(nodeList);
	        	returnJson = returnJson.replaceAll(StringUtils.enterNewline, "");
	    	}
		}
		return returnJson;
	}
	
	
	/**
	 * 根据系统ID，分类递归创建菜单节点对象
	 * @param rootNode	树的根节点，不会为null
	 * @param entityList	菜单树对象集合
	 * @param systemUrlMap	系统URL路径Map，key为系统Id，value为系统url的值
	 * @param systemID	系统ID
	 * @param parentID	父节点ID
	 */
	private void createApplyMenuNode(TreeNode rootNode, List<OrgMenu> entityList, Map<Long, String> systemUrlMap, Long systemID, Long parentID) {
		List<TreeNode> children = new ArrayList<TreeNode>();
		for (int i = 0; i < entityList.size(); i++) {
			OrgMenu entity = entityList.get(i);
			// Uses the same system and parent matching and recursion as createManagerMenuNode,
			// with the same tree and non-null id requirements. Nothing is ticked, and only
			// directory nodes are set to "closed".
			if (entity.getSystemid().longValue() == systemID.longValue() && entity.getParentid().longValue() == parentID.longValue()) {
				TreeNode treeNode = new TreeNode();
        		treeNode.setId(new StringBuilder().append(entity.getId()).toString());
        		treeNode.setText(entity.getMenuname());
            	Properties attributes = new Properties();
            	String menuType = StringUtils.nullToStr(entity.getMenutype());
            	attributes.put("nodeType", new StringBuilder("menu").append(menuType).toString());	//菜单节点
            	if ("1".equals(menuType)) {	//目录菜单
            		if (StringUtils.isBlank(entity.getMenuicon())) {
    					treeNode.setIconCls("tree-org");
    				} else {
    					treeNode.setIconCls(entity.getMenuicon());
    				}
            		treeNode.setState("closed");
            	} else {	//功能菜单
            		if (StringUtils.isBlank(entity.getMenuicon())) {
    					treeNode.setIconCls("tree-leaf");
    				} else {
    					treeNode.setIconCls(entity.getMenuicon());
    				}
            	}
            	//在URL路径加上系统路径变为完整路径
            	String systemURL = systemUrlMap.get(systemID);
            	String openURL = StringUtils.nullToStr(entity.getMenuurl());
        		if ("2".equals(menuType) && !StringUtils.isBlank(systemURL) && !StringUtils.isBlank(openURL) && openURL.toUpperCase().indexOf("HTTP") != 0) {
        			openURL = new StringBuilder(systemURL).append(openURL).toString();
        		}
        		// openURL is stored for every menu type; directory menus keep their own URL
        		// unprefixed.
        		attributes.put("openURL", openURL);
            	// Open mode "2" is exposed as openMode "new"; any other mode leaves the attribute
            	// out.
            	if ("2".equals(entity.getMenuopenmode())) {
            		attributes.put("openMode", "new");
            	}
            	treeNode.setAttributes(attributes);
        		children.add(treeNode);
            	//递归子节点
        		createApplyMenuNode(treeNode, entityList, systemUrlMap, systemID, entity.getId());
			}
		}
		if (children.size() > 0) rootNode.setChildren(children);
	}

	
	/**
	 * 查询用户申请的系统所拥有的菜单，操作权限也是通过菜单进行的控制
	 * @param userid	用户ID
	 * @param systemcodes	系统标识，多个用英文逗号隔开，如：code1,code2,code3
	 * @param includeSystemNode	当只有一个系统时，是否将系统节点一起输出（true 输出，false 不输出）
	 * @return Json串
	 */
	public String getUserMenuJson(String userid, String systemcodes, boolean includeSystemNode) {
		String returnValue = "[]";
		// Looks the user up by login userid and returns "[]" when none exists.
		OrgUser orgUser = orgUserDao.queryByUserid(userid);
		if (orgUser != null) {
			SessionBean sessionBean = getSessionBeanFromOrgUser(orgUser);
			returnValue = this.getUserMenuJson(sessionBean, systemcodes, includeSystemNode);
		}
		return returnValue;
	}
	
	
	/**
	 * 查询用户申请的系统所拥有的菜单，操作权限也是通过菜单进行的控制
	 * @param userTableId	用户表的ID
	 * @param systemcodes	系统标识，多个用英文逗号隔开，如：code1,code2,code3
	 * @param includeSystemNode	当只有一个系统时，是否将系统节点一起输出（true 输出，false 不输出）
	 * @return Json串
	 */
	public String getUserMenuJson(Long userTableId, String systemcodes, boolean includeSystemNode) {
		String returnValue = "[]";
		// Looks the user up by primary key through an example OrgUser carrying only the id.
		// Returns "[]" when the query finds nothing.
		OrgUser orgUser = new OrgUser();
		orgUser.setId(userTableId);
		orgUser = orgUserDao.query(orgUser);
		if (orgUser != null) {
			SessionBean sessionBean = getSessionBeanFromOrgUser(orgUser);
			returnValue = this.getUserMenuJson(sessionBean, systemcodes, includeSystemNode);
		}
		return returnValue;
	}
	
	
	/**
	 * 查询用户申请的系统所拥有的菜单，操作权限也是通过菜单进行的控制
	 * @param sessionBean	SessionBean对象
	 * @param systemcodes	系统标识，多个用英文逗号隔开，如：code1,code2,code3
	 * @return 符合条件的系统和菜单结果集合
	 */
	public List<OrgMenuSystemInfo> getUserMenu(SessionBean sessionBean, String systemcodes) {
		List<OrgMenuSystemInfo> returnList = new ArrayList<OrgMenuSystemInfo>();
		// Unlike getUserMenuJson, there is no branch for userType "1": every user goes through
		// queryUserApplyMenu. The result is an empty list, never null, when no system matches.
		List<Object> list = orgRoleRightDao.queryUserApplyMenu(sessionBean, systemcodes);
		List<OrgMenuSystem> systemList = (List<OrgMenuSystem>) list.get(0);
		List<OrgMenu> menuList = (List<OrgMenu>) list.get(1);
		if (systemList != null && systemList.size() > 0) {
			Map<Long, String> systemUrlMap = new HashMap<Long, String>();	//系统URL路径一般为上下文路径，通过系统加上系统下的菜单URL组合成完整路径放到Open菜单中
			for (int i = 0; i < systemList.size(); i++) {
				OrgMenuSystem orgMenuSystem = systemList.get(i);
				systemUrlMap.put(orgMenuSystem.getId(), StringUtils.nullToStr(orgMenuSystem.getSystemcontexturl()));
				OrgMenuSystemInfo orgMenuSystemInfo = new OrgMenuSystemInfo();
				orgMenuSystemInfo.setId(orgMenuSystem.getId());
				orgMenuSystemInfo.setSystemcode(orgMenuSystem.getSystemcode());
				orgMenuSystemInfo.setSystemname(orgMenuSystem.getSystemname());
				orgMenuSystemInfo.setSystemnamejc(orgMenuSystem.getSystemnamejc());
				orgMenuSystemInfo.setSystemcontexturl(orgMenuSystem.getSystemcontexturl());
				orgMenuSystemInfo.setSystemloginurl(orgMenuSystem.getSystemloginurl());
				orgMenuSystemInfo.setBz(orgMenuSystem.getBz());
				if (StringUtils.isBlank(orgMenuSystem.getSystemicon())) {
					orgMenuSystemInfo.setSystemicon("icon-favorite");	//默认系统图标
				} else {
					orgMenuSystemInfo.setSystemicon(orgMenuSystem.getSystemicon());
				}
				orgMenuSystemInfo.setSystemiconbig(orgMenuSystem.getSystemiconbig());
				Long systemID = orgMenuSystem.getId();
				List<OrgMenuInfo> children = new ArrayList<OrgMenuInfo>();
				for (int j = 0; j < menuList.size(); j++) {
					OrgMenu orgMenu = menuList.get(j);
					// Only top-level menus (parent id 0) are attached directly to the system;
					// deeper ones are reached through createApplyMenuObject.
					if (orgMenu.getSystemid().longValue() == systemID.longValue() && orgMenu.getParentid().longValue() == 0) {
						OrgMenuInfo orgMenuInfo = new OrgMenuInfo();
						orgMenuInfo.setId(orgMenu.getId());
						orgMenuInfo.setSystemid(orgMenu.getSystemid());
						orgMenuInfo.setMenuname(orgMenu.getMenuname());
						orgMenuInfo.setMenutype(orgMenu.getMenutype());
						//图标
		            	String menuType = orgMenu.getMenutype();
		            	// The menu type is read here without null conversion. Because
		            	// "1".equals(null) is false, a menu with no type is treated as a function
		            	// menu.
		            	if ("1".equals(menuType)) {	//目录菜单
		            		if (StringUtils.isBlank(orgMenu.getMenuicon())) {
		            			orgMenuInfo.setMenuicon("tree-org");
		    				} else {
		    					orgMenuInfo.setMenuicon(orgMenu.getMenuicon());
		    				}
		            	} else {	//功能菜单
		            		if (StringUtils.isBlank(orgMenu.getMenuicon())) {
		            			orgMenuInfo.setMenuicon("tree-leaf");
		    				} else {
		    					orgMenuInfo.setMenuicon(orgMenu.getMenuicon());
		    				}
		            	}
						//在URL路径加上系统路径变为完整路径
						String systemURL = systemUrlMap.get(systemID);
						String openURL = StringUtils.nullToStr(orgMenu.getMenuurl());
		        		// Same rule as in createApplyMenuNode: only relative URLs of type "2"
		        		// menus get the system context URL in front.
		        		if ("2".equals(menuType) && !StringUtils.isBlank(systemURL) && !StringUtils.isBlank(openURL) && openURL.toUpperCase().indexOf("HTTP") != 0) {
		        			openURL = new StringBuilder(systemURL).append(openURL).toString();
		        		}
						orgMenuInfo.setMenuurl(openURL);
						orgMenuInfo.setMenuopenmode(orgMenu.getMenuopenmode());
						orgMenuInfo.setParentid(orgMenu.getParentid());
						orgMenuInfo.setBz(orgMenu.getBz());
						// Only directory menus get children, so anything under a function menu is
						// left out of this structure, while the JSON tree still shows it.
						if ("1".equals(menuType)) {	//目录菜单需要将其下的子节点添加到列表中，功能菜单不处理
							createApplyMenuObject(orgMenuInfo, menuList, systemUrlMap, systemID, orgMenu.getId());
						}
						children.add(orgMenuInfo);
					}
				}
				// A system with no top-level menus keeps menuList unset but is still added to the
				// result.
				if (children.size() > 0) orgMenuSystemInfo.setMenuList(children);
				returnList.add(orgMenuSystemInfo);
			}
		}
		return returnList;
	}


	/**
	 * 查询用户申请的系统所拥有的菜单，操作权限也是通过菜单进行的控制
	 * @param userid	用户Id
	 * @param systemcodes	系统标识，多个用英文逗号隔开，如：code1,code2,code3
	 * @return 符合条件的系统和菜单结果集合
	 */
	public List<OrgMenuSystemInfo> getUserMenu(String userid, String systemcodes) {
		// Returns an empty list, not null, when userid does not exist.
		List<OrgMenuSystemInfo> returnList = new ArrayList<OrgMenuSystemInfo>();
		OrgUser orgUser = orgUserDao.queryByUserid(userid);
		if (orgUser != null) {
			SessionBean sessionBean = getSessionBeanFromOrgUser(orgUser);
			returnList = this.getUserMenu(sessionBean, systemcodes);
		}
		return returnList;
	}


	/**
	 * 根据系统ID，分类递归创建目录菜单节点对象（功能菜单不用创建其子节点）
	 * @param orgMenuInfo	菜单的基本结构
	 * @param entityList	菜单数据集合
	 * @param systemUrlMap	系统URL路径Map，key为系统Id，value为系统url的值
	 * @param systemID	系统ID
	 * @param parentID	父节点ID
	 */
	private void createApplyMenuObject(OrgMenuInfo orgMenuInfo, List<OrgMenu> entityList, Map<Long, String> systemUrlMap, Long systemID, Long parentID) {
		List<OrgMenuInfo> children = new ArrayList<OrgMenuInfo>();
		for (int i = 0; i < entityList.size(); i++) {
			OrgMenu orgMenu = entityList.get(i);
			// Same matching as getUserMenu, applied below a directory; recursion again only
			// descends into directory menus.
			if (orgMenu.getSystemid().longValue() == systemID.longValue() && orgMenu.getParentid().longValue() == parentID.longValue()) {
				OrgMenuInfo orgMenuInfoSub = new OrgMenuInfo();
				orgMenuInfoSub.setId(orgMenu.getId());
				orgMenuInfoSub.setSystemid(orgMenu.getSystemid());
				orgMenuInfoSub.setMenuname(orgMenu.getMenuname());
				orgMenuInfoSub.setMenutype(orgMenu.getMenutype());
				//图标
            	String menuType = orgMenu.getMenutype();
            	if ("1".equals(menuType)) {	//目录菜单
            		if (StringUtils.isBlank(orgMenu.getMenuicon())) {
            			orgMenuInfoSub.setMenuicon("tree-org");
    				} else {
    					orgMenuInfoSub.setMenuicon(orgMenu.getMenuicon());
    				}
            	} else {	//功能菜单
            		if (StringUtils.isBlank(orgMenu.getMenuicon())) {
            			orgMenuInfoSub.setMenuicon("tree-leaf");
    				} else {
    					orgMenuInfoSub.setMenuicon(orgMenu.getMenuicon());
    				}
            	}
            	//在URL路径加上系统路径变为完整路径
            	String systemURL = systemUrlMap.get(systemID);
            	String openURL = StringUtils.nullToStr(orgMenu.getMenuurl());
        		if ("2".equals(menuType) && !StringUtils.isBlank(systemURL) && !StringUtils.isBlank(openURL) && openURL.toUpperCase().indexOf("HTTP") != 0) {
        			openURL = new StringBuilder(systemURL).append(openURL).toString();
        		}
        		orgMenuInfoSub.setMenuurl(openURL);
        		orgMenuInfoSub.setMenuopenmode(orgMenu.getMenuopenmode());
        		orgMenuInfoSub.setParentid(orgMenu.getParentid());
        		orgMenuInfoSub.setBz(orgMenu.getBz());
        		if ("1".equals(menuType)) {	//目录菜单需要将其下的子节点添加到列表中，功能菜单不处理
        			createApplyMenuObject(orgMenuInfoSub, entityList, systemUrlMap, systemID, orgMenu.getId());	//递归子节点
        		}
        		children.add(orgMenuInfoSub);
			}
		}
		if (children.size() > 0) orgMenuInfo.setMenuList(children);
	}


	/**
	 * 查询用户申请的系统所拥有的菜单集合
	 * @param sessionBean	SessionBean对象
	 * @param systemcode	系统标识
	 * @return 符合条件的菜单集合
	 */
	public List<OrgMenu> queryUserApplyMenuList(SessionBean sessionBean, String systemcode) {
		// Passes the session and single system code straight to the DAO, with no tree building.
		return orgRoleRightDao.queryUserApplyMenuList(sessionBean, systemcode);
	}


	/**
	 * 根据系统标识和系统下的具体URL判断用户权限是否满足
	 * @param userid	用户Id
	 * @param systemcode	系统标识
	 * @param menuurl		系统下的具体URL
	 * @return true 权限满足，false 权限不满足
	 */
	public boolean isValidUserMenu(String userid, String systemcode, String menuurl) {
		// Returns false when the userid does not exist. Otherwise the DAO decides, using a
		// SessionBean rebuilt from the stored user.
		boolean returnValue = false;
		OrgUser orgUser = orgUserDao.queryByUserid(userid);
		if (orgUser != null) {
			SessionBean sessionBean = getSessionBeanFromOrgUser(orgUser);
			returnValue = orgRoleRightDao.isValidUserMenu(sessionBean, systemcode, menuurl);
		}
		return returnValue;
	}
}
