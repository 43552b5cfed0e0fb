/*
 * Builds a checkable JSON menu tree for granting menus to a manager, and saves such grants.
 * getManagerMenuJson reads the systems and menus through the admin queries when userType is "1",
 * and through the queries for sessionUserid otherwise. It then attaches each system's menus below
 * it with the recursive createManagerMenuNode and checks the menus already granted to userid.
 * assignSave replaces the whole grant list of userid.
 */
package com.galvovex.framework.organization.right.service;

import com.galvovex.framework.annotation.MethodAnnotation;
import com.galvovex.framework.organization.menu.bean.OrgMenu;
import com.galvovex.framework.organization.menu.bean.OrgMenuSystem;
import com.galvovex.framework.organization.right.bean.OrgManagerRight;
import com.galvovex.framework.organization.right.dao.OrgManagerRightDao;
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
 * 组织机构－管理人员可分配权限
 */
@Service("orgManagerRightService")
@Transactional
public class OrgManagerRightServiceImpl implements OrgManagerRightService {

	/** 组织机构－管理人员可分配权限Dao */
	@Resource(name = "orgManagerRightDao")
	private OrgManagerRightDao orgManagerRightDao;

	/**
	 * 管理员菜单分配－提供当前管理员管理的菜单分配json数据
	 *
	 * @param sessionUserid
	 * @param userType
	 * @param userid
	 * @return 组织管理员可分配菜单json数据
	 */
	@Override
	public String getManagerMenuJson(Long sessionUserid, String userType,
			Long userid) {
		String returnJson = "[]";
		List<OrgMenuSystem> systemList = null;
		List<OrgMenu> menuList = null;
		List<TreeNode> nodeList = new ArrayList<TreeNode>();
		TreeNode rootNode = null;
		// The root node is always built and emitted, so even with no systems the JSON holds one
		// "ROOT" node with no children.
		rootNode = new TreeNode();
		rootNode.setId("ROOT");
		rootNode.setText("系统菜单");
		Properties rootAttributes = new Properties();
		rootAttributes.put("nodeType", "ROOT");
		rootNode.setAttributes(rootAttributes);
		rootNode.setIconCls("icon-treeroot1");
		if ("1".equals(userType)) {
			systemList = orgManagerRightDao.queryAdminSystem();
		} else {
			systemList = orgManagerRightDao.queryManagerSystem(sessionUserid);
		}
		// Menus are only fetched when at least one system came back; otherwise the tree stays root
		// only.
		if (systemList != null && systemList.size() > 0) {
			if ("1".equals(userType)) {
				menuList = orgManagerRightDao.queryAdminMenu();
			} else {
				menuList = orgManagerRightDao.queryManagerMenu(sessionUserid);
			}
			// The granted ids are wrapped in commas so a menu id can be matched as ",id,". With
			// "3,12" the text is ",3,12,", and id 1 looks for ",1,", which is absent, while a bare
			// search for "1" would hit inside "12". A null result becomes ",null,", which matches
			// no numeric id.
			String existRightIds = new StringBuilder(",").append(
					orgManagerRightDao.queryManagerRightIds(userid)).append(",")
					.toString();
			List<TreeNode> children = new ArrayList<TreeNode>();
			for (int i = 0; i < systemList.size(); i++) {
				OrgMenuSystem entity = systemList.get(i);
				TreeNode treeNode = new TreeNode();
				treeNode.setId(new StringBuilder().append(entity.getId())
						.toString());
				treeNode.setText(entity.getSystemname());
				Properties attributes = new Properties();
				attributes.put("nodeType", "system");
				treeNode.setAttributes(attributes);
				if (StringUtils.isBlank(entity.getSystemicon())) {
					treeNode.setIconCls("icon-favorite");
				} else {
					treeNode.setIconCls(entity.getSystemicon());
				}
				// Systems start collapsed.
				treeNode.setState("closed");
				// Menus whose parentid is 0 are the top level of a system, so the recursion starts
				// from parent 0.
				createManagerMenuNode(treeNode, menuList, entity.getId(),
						existRightIds, new Long(0));
				children.add(treeNode);
			}
			rootNode.setChildren(children);
		}
		if (rootNode != null) {
			nodeList.add(rootNode);
		}
		returnJson = TreeDataBuilder.getTreeData(nodeList);
		// replaceAll treats StringUtils.enterNewline as a regular expression and strips every
		// match from the JSON text.
		returnJson = returnJson.replaceAll(StringUtils.enterNewline, "");
		return returnJson;
	}

	/**
	 * Scans the whole menu list for entries of this system whose parentid equals parentID. It adds
	 * each as a child and recurses with that menu's id, so nesting follows the parent chain, and
	 * every level costs a full pass over the list. A menu whose systemid or parentid is null
	 * throws NullPointerException when unboxed.
	 */
	private void createManagerMenuNode(TreeNode rootNode,
			List<OrgMenu> entityList, Long systemID, String existRightIds,
			Long parentID) {
		List<TreeNode> children = new ArrayList<TreeNode>();
		for (int i = 0; i < entityList.size(); i++) {
			OrgMenu entity = entityList.get(i);
			if ((entity.getSystemid().longValue() == systemID.longValue())
					&& (entity.getParentid().longValue() == parentID.longValue())) {
				TreeNode treeNode = new TreeNode();
				treeNode.setId(new StringBuilder().append(entity.getId())
						.toString());
				treeNode.setText(entity.getMenuname());
				Properties attributes = new Properties();
				final String menuType = StringUtils.nullToStr(entity
						.getMenutype());
				// nodeType is "menu" followed by the menu type after nullToStr, so a type of "1"
				// gives "menu1".
				attributes.put("nodeType", new StringBuilder("menu").append(
						menuType).toString());
				// When no icon is stored, type "1" gets "tree-org" and any other type gets
				// "tree-leaf"; a stored icon is used whenever it is not blank.
				if ("1".equals(menuType)) {
					if (StringUtils.isBlank(entity.getMenuicon())) {
						treeNode.setIconCls("tree-org");
					} else {
						treeNode.setIconCls(entity.getMenuicon());
					}
				} else {
					if (StringUtils.isBlank(entity.getMenuicon())) {
						treeNode.setIconCls("tree-leaf");
					} else {
						treeNode.setIconCls(entity.getMenuicon());
					}
				}
				treeNode.setAttributes(attributes);
				if (existRightIds.indexOf(new StringBuilder(",").append(
						entity.getId()).append(",").toString()) != -1) {
					// Granted menus are checked and expanded; all others start closed.
					treeNode.setChecked(true);
					treeNode.setState("open");
				} else {
					treeNode.setState("closed");
				}
				children.add(treeNode);
				createManagerMenuNode(treeNode, entityList, systemID,
						existRightIds, entity.getId());
			}
		}
		// setChildren is only called when at least one child was found.
		if (children.size() > 0) {
			rootNode.setChildren(children);
		}
	}

	/**
	 * 保存菜单分配
	 *
	 * @param userid
	 * @param assignMenuID
	 */
	@MethodAnnotation(value = "新增", type = MethodAnnotation.logType.insert)
	@Override
	public void assignSave(Long userid, String assignMenuID) {
		// Every existing grant of userid is removed first, so the call replaces rather than
		// merges, and a blank assignMenuID leaves the user with no grants.
		orgManagerRightDao.deleteForManager(userid);
		if (!StringUtils.isBlank(assignMenuID)) {
			String[] menuIDArray = assignMenuID.split(",");
			Long menuid = null;
			for (int i = 0; i < menuIDArray.length; i++) {
				// Each comma piece must parse as a long. An empty or non-numeric piece, as in
				// "3,,5", throws NumberFormatException, a runtime exception, which by Spring's
				// default rolls back the transaction, including the earlier delete.
				menuid = new Long(menuIDArray[i]);
				OrgManagerRight entity = new OrgManagerRight();
				entity.setId(orgManagerRightDao.getSequence(""));
				entity.setUserid(userid);
				entity.setMenuid(menuid);
				orgManagerRightDao.saveOrgManagerRight(entity);
			}
		}
	}
}
