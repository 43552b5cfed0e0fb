/*
 * Builds the JSON for an administration tree of menu systems and menus and handles their create,
 * update, reorder and delete operations, all through OrgMenuDao. The tree loads lazily:
 * getSystemMenuInitJson gives a root with one node per system, getSystemNodeJson gives a system's
 * top-level menus, and getMenuNodeJson gives a group's children. Search takes two calls:
 * queryMenuTreeSearchResult returns matches with comma-separated ancestor paths, and one such path
 * passed to queryMenuTreeSearchLoadJson rebuilds the branch with that path expanded. Deleting, and
 * demoting a menu's level, also clears rows held by the three right DAOs, and the class-level
 * @Transactional runs each public method as one Spring transaction when called through the bean.
 */
package com.galvovex.framework.organization.menu.service;

import com.galvovex.framework.base.entity.SessionBean;
import com.galvovex.framework.base.service.BaseService;
import com.galvovex.framework.organization.menu.bean.OrgMenu;
import com.galvovex.framework.organization.menu.bean.OrgMenuSystem;
import com.galvovex.framework.organization.menu.dao.OrgMenuDao;
import com.galvovex.framework.organization.right.dao.OrgManagerRightDao;
import com.galvovex.framework.organization.right.dao.OrgMenuUserUsualDao;
import com.galvovex.framework.organization.right.dao.OrgRoleRightDao;
import com.galvovex.framework.utils.DateUtils;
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

@Service("orgMenuService")
@Transactional
public class OrgMenuServiceImpl implements OrgMenuService {

	@Resource(name = "orgMenuDao")
	private OrgMenuDao orgMenuDao;

	/**
	 * The three right DAOs are used only to delete dependent rows, in deleteSystem, deleteMenu and
	 * updateMenu.
	 */
	@Resource(name = "orgRoleRightDao")
	private OrgRoleRightDao orgRoleRightDao;

	@Resource(name = "orgManagerRightDao")
	private OrgManagerRightDao orgManagerRightDao;

	@Resource(name = "orgMenuUserUsualDao")
	private OrgMenuUserUsualDao orgMenuUserUsualDao;

	/**
	 * Always returns a one-element array holding the ROOT node; with no systems the root simply
	 * has no children set.
	 */
	public String getSystemMenuInitJson() {
		String returnJson = "[]";
		List<OrgMenuSystem> systemList = null;
		List<TreeNode> nodeList = new ArrayList<TreeNode>();

		TreeNode rootNode = null;
		rootNode = new TreeNode();
		rootNode.setId("ROOT");
		rootNode.setText("系统菜单");
		Properties rootAttributes = new Properties();
		rootAttributes.put("nodeType", "ROOT");
		rootNode.setAttributes(rootAttributes);
		rootNode.setIconCls("icon-treeroot1");

		systemList = this.orgMenuDao.querySystem();
		if (systemList != null && systemList.size() > 0) {

			List<TreeNode> children = new ArrayList<TreeNode>();

			for (int i = 0; i < systemList.size(); i++) {
				OrgMenuSystem entity = systemList.get(i);

				// Each system node gets the "◢" marker and loaded "0", the same marking this class
				// gives to group menus whose children are not yet included.
				TreeNode treeNode = new TreeNode();
				treeNode.setId("" + entity.getId());
				treeNode.setText(entity.getSystemname() + "◢");

				Properties attributes = new Properties();
				attributes.put("nodeType", "system");
				attributes.put("loaded", "0");
				treeNode.setAttributes(attributes);
				if (StringUtils.isBlank(entity.getSystemicon())) {
					treeNode.setIconCls("icon-favorite");
				} else {
					treeNode.setIconCls(entity.getSystemicon());
				}
				children.add(treeNode);
			}
			rootNode.setChildren(children);
		}
		if (rootNode != null) {
			nodeList.add(rootNode);
		}
		returnJson = TreeDataBuilder.getTreeData(nodeList);
		return returnJson;
	}

	/**
	 * Returns an empty string, not "[]", when the system has no top-level menus, so callers must
	 * handle both forms.
	 */
	public String getSystemNodeJson(Long systemid) {
		String returnJson = "";
		List<OrgMenu> menuList = this.orgMenuDao.queryMenuRoot(systemid);
		if (menuList != null && menuList.size() > 0) {
			List<TreeNode> nodeList = new ArrayList<TreeNode>();
			for (int i = 0; i < menuList.size(); i++) {
				OrgMenu entity = menuList.get(i);

				TreeNode treeNode = new TreeNode();
				treeNode.setId("" + entity.getId());

				Properties attributes = new Properties();
				String menuType = StringUtils.nullToStr(entity.getMenutype());
				// nodeType is "menu" plus the raw type, so type "2" gives "menu2" and a null type
				// gives just "menu".
				attributes.put("nodeType", "menu" + menuType);

				// Only menutype "1" is treated as an expandable group; any other value, including
				// null, is built as a leaf with the "tree-leaf" default icon.
				if ("1".equals(menuType)) {
					treeNode.setText(entity.getMenuname() + "◢");
					attributes.put("loaded", "0");
					if (StringUtils.isBlank(entity.getMenuicon())) {
						treeNode.setIconCls("tree-org");
					} else {
						treeNode.setIconCls(entity.getMenuicon());
					}
				} else {
					treeNode.setText(entity.getMenuname());

					if (StringUtils.isBlank(entity.getMenuicon())) {
						treeNode.setIconCls("tree-leaf");
					} else {
						treeNode.setIconCls(entity.getMenuicon());
					}
				}
				treeNode.setAttributes(attributes);
				nodeList.add(treeNode);
			}
			returnJson = TreeDataBuilder.getTreeData(nodeList);
			// replaceAll treats StringUtils.enterNewline as a regular expression, removing every
			// match from the generated JSON.
			returnJson = returnJson.replaceAll(StringUtils.enterNewline, "");
			return returnJson;
		} else {
			return returnJson;
		}
	}

	/**
	 * Same node building as getSystemNodeJson, but for the direct children of one menu group
	 * instead of a system's top level.
	 */
	public String getMenuNodeJson(Long parentid) {
		String returnJson = "";
		List<OrgMenu> menuList = this.orgMenuDao.queryMenuChild(parentid);
		if (menuList != null && menuList.size() > 0) {
			List<TreeNode> nodeList = new ArrayList<TreeNode>();
			for (int i = 0; i < menuList.size(); i++) {
				OrgMenu entity = menuList.get(i);

				TreeNode treeNode = new TreeNode();
				treeNode.setId("" + entity.getId());

				Properties attributes = new Properties();
				String menuType = StringUtils.nullToStr(entity.getMenutype());
				attributes.put("nodeType", "menu" + menuType);

				if ("1".equals(menuType)) {
					treeNode.setText(entity.getMenuname() + "◢");
					attributes.put("loaded", "0");
					if (StringUtils.isBlank(entity.getMenuicon())) {
						treeNode.setIconCls("tree-org");
					} else {
						treeNode.setIconCls(entity.getMenuicon());
					}
				} else {
					treeNode.setText(entity.getMenuname());

					if (StringUtils.isBlank(entity.getMenuicon())) {
						treeNode.setIconCls("tree-leaf");
					} else {
						treeNode.setIconCls(entity.getMenuicon());
					}
				}
				treeNode.setAttributes(attributes);
				nodeList.add(treeNode);
			}
			returnJson = TreeDataBuilder.getTreeData(nodeList);
			returnJson = returnJson.replaceAll(StringUtils.enterNewline, "");
			return returnJson;
		} else {
			return returnJson;
		}
	}

	public List<OrgMenuSystem> querySystem() {
		return this.orgMenuDao.querySystem();
	}

	public OrgMenuSystem querySystemObject(OrgMenuSystem entity) {
		return this.orgMenuDao.querySystemObject(entity);
	}

	public OrgMenuSystem querySystemBySystemCode(String systemcode) {
		return this.orgMenuDao.querySystemBySystemCode(systemcode);
	}

	public boolean existSystemCode(OrgMenuSystem entity) {
		return this.orgMenuDao.existSystemCode(entity);
	}

	/**
	 * Any id or orderno already on the entity is overwritten: the id comes from the DAO sequence
	 * and the order number from createSystemOrderNO.
	 */
	public void saveSystem(OrgMenuSystem entity, SessionBean sessionBean) {
		entity.setId(this.orgMenuDao.getSequence(""));
		entity.setOrderno(this.orgMenuDao.createSystemOrderNO());
		BaseService.setSaveProperties(entity, sessionBean);
		this.orgMenuDao.saveSystem(entity, sessionBean);
	}

	public void updateSystem(OrgMenuSystem entity, SessionBean sessionBean) {
		BaseService.setUpdateProperties(entity, sessionBean);
		this.orgMenuDao.updateSystem(entity, sessionBean);
	}

	/**
	 * Swaps the two systems' positions by writing each one's orderno onto the other, both with the
	 * same timestamp; both entities must carry their current stored orderno.
	 */
	public void moveSaveSystem(OrgMenuSystem entity, OrgMenuSystem exchangeEntity) {
		String systemDataTime = DateUtils.getSystemDateTimeString();
		this.orgMenuDao.updateSystemOrderNO(entity.getId(), exchangeEntity.getOrderno(), systemDataTime);
		this.orgMenuDao.updateSystemOrderNO(exchangeEntity.getId(), entity.getOrderno(), systemDataTime);
	}

	/**
	 * Dependent role rights, manager rights and usual-menu rows for the system are deleted before
	 * the system itself, all in the same transaction.
	 */
	public void deleteSystem(OrgMenuSystem entity, SessionBean sessionBean) {
		this.orgRoleRightDao.deleteForMenuSystem(entity.getId());
		this.orgManagerRightDao.deleteForMenuSystem(entity.getId());
		this.orgMenuUserUsualDao.deleteForMenuSystem(entity.getId());

		BaseService.setCrossoutProperties(entity, sessionBean);
		this.orgMenuDao.deleteSystem(entity, sessionBean);
	}

	public OrgMenu queryMenuObject(OrgMenu entity) {
		return this.orgMenuDao.queryMenuObject(entity);
	}

	public List<OrgMenu> queryMenuRoot(Long systemid) {
		return this.orgMenuDao.queryMenuRoot(systemid);
	}

	public List<OrgMenu> queryMenuChild(Long parentid) {
		return this.orgMenuDao.queryMenuChild(parentid);
	}

	public boolean existMenuName(OrgMenu entity) {
		return this.orgMenuDao.existMenuName(entity);
	}

	/**
	 * The order number is generated per parent, so siblings under one parentid are numbered among
	 * themselves.
	 */
	public void saveMenu(OrgMenu entity, SessionBean sessionBean) {
		entity.setId(this.orgMenuDao.getSequence(""));
		entity.setOrderno(this.orgMenuDao.createMenuOrderNO(entity.getParentid()));
		BaseService.setSaveProperties(entity, sessionBean);
		this.orgMenuDao.saveMenu(entity, sessionBean);
	}

	public void updateMenu(OrgMenu entity, SessionBean sessionBean) {
		// The stored row is read before updateMenu runs; read afterwards it would already hold the
		// new level and the comparison below could never match. A null result fails on the next
		// line.
		OrgMenu dbEntity = queryMenuObject(entity);
		String dbMenuLevel = dbEntity.getMenulevel();
		String menuLevel = entity.getMenulevel();

		BaseService.setUpdateProperties(entity, sessionBean);
		this.orgMenuDao.updateMenu(entity, sessionBean);

		// Only a change of menulevel from "1" to "2" triggers cleanup: rights for the menu are
		// removed and usual-menu rows go through deleteForMenuExceptAdmin.
		if ("1".equals(dbMenuLevel) && "2".equals(menuLevel)) {
			this.orgRoleRightDao.deleteForMenu(entity.getId());
			this.orgManagerRightDao.deleteForMenu(entity.getId());
			this.orgMenuUserUsualDao.deleteForMenuExceptAdmin(entity.getId());
		}
	}

	/**
	 * Same swap as moveSaveSystem, applied to two menus.
	 */
	public void moveSaveMenu(OrgMenu entity, OrgMenu exchangeEntity) {
		String systemDataTime = DateUtils.getSystemDateTimeString();
		this.orgMenuDao.updateMenuOrderNO(entity.getId(), exchangeEntity.getOrderno(), systemDataTime);
		this.orgMenuDao.updateMenuOrderNO(exchangeEntity.getId(), entity.getOrderno(), systemDataTime);
	}

	public void deleteMenu(OrgMenu entity, SessionBean sessionBean) {
		// The branch follows the passed entity's menutype: "2" uses the per-menu deletes, and
		// every other value, including "1" and null, uses the group deletes.
		if ("2".equals(entity.getMenutype())) {
			this.orgRoleRightDao.deleteForMenu(entity.getId());
			this.orgManagerRightDao.deleteForMenu(entity.getId());
			this.orgMenuUserUsualDao.deleteForMenu(entity.getId());
		} else {
			this.orgRoleRightDao.deleteForMenuGroup(entity.getId());
			this.orgManagerRightDao.deleteForMenuGroup(entity.getId());
			this.orgMenuUserUsualDao.deleteForMenuGroup(entity.getId());
		}

		BaseService.setCrossoutProperties(entity, sessionBean);
		this.orgMenuDao.deleteMenu(entity, sessionBean);
	}

	/**
	 * Returns an empty list when nothing matches; each result's parentPath leads to the match's
	 * parent and does not include the match itself.
	 */
	public List<TreeSearchResult> queryMenuTreeSearchResult(String searchKey) {
		List<TreeSearchResult> returnList = new ArrayList<TreeSearchResult>();
		List<OrgMenu> list = this.orgMenuDao.queryMenuTreeSearchMenu(searchKey);
		if (list != null && list.size() > 0) {
			// Maps each system id and each menu id seen so far to its full path string, seeded
			// with "id" for every system.
			Map<Long, String> parentPathMap = new HashMap<Long, String>();
			List<OrgMenuSystem> systemList = this.orgMenuDao.querySystem();
			if (systemList != null && systemList.size() > 0) {
				for (int i = 0; i < systemList.size(); i++) {
					OrgMenuSystem entity = systemList.get(i);
					Long id = entity.getId();
					parentPathMap.put(id, "" + id);
				}
			}
			for (int i = 0; i < list.size(); i++) {
				OrgMenu entity = list.get(i);
				Long id = entity.getId();
				Long parentid = entity.getParentid();
				// rootid keeps the original parentid, because parentid is replaced by the system
				// id for top-level menus just below.
				long rootid = parentid.longValue();
				if (parentid == 0) {
					parentid = entity.getSystemid();
				}

				String menuname = StringUtils.nullToStr(entity.getMenuname());

				// A parent not yet in the map yields an empty path, so paths only chain when the
				// DAO lists parents before their children.
				String parentPath = StringUtils.nullToStr(parentPathMap.get(parentid));

				// Example: system 5 and top-level menu 12 give parentPath "5_0" and store
				// "5_0,12"; its child 30 then gets parentPath "5_0,12" and stores "5_0,12,30".
				if (rootid == 0) {
					parentPath = parentPath + "_0";
				}

				if (StringUtils.isBlank(parentPath)) {
					parentPathMap.put(id, "" + id);
				} else {
					parentPathMap.put(id, parentPath + "," + id);
				}

				// The match is a case-sensitive substring test on the name, while the path is
				// stored for every listed menu, matched or not, so later children can extend it.
				if (menuname.indexOf(searchKey) != -1) {
					TreeSearchResult treeSearchResult = new TreeSearchResult();
					treeSearchResult.setId("" + id);
					String menuType = StringUtils.nullToStr(entity.getMenutype());
					treeSearchResult.setType("menu" + menuType);

					treeSearchResult.setParentPath(parentPath);
					returnList.add(treeSearchResult);
				}
			}
			return returnList;
		}
		return returnList;
	}

	/**
	 * Takes a path from queryMenuTreeSearchResult such as "5_0,12" and returns an empty string for
	 * blank input or an empty DAO result.
	 */
	public String queryMenuTreeSearchLoadJson(String loadIdString) {
		String returnJson = "";
		if (StringUtils.isBlank(loadIdString)) {
			return returnJson;
		}
		String[] loadIds = loadIdString.split(",");

		Long systemid = null;
		Long rootid = null;
		// A first element with "_" such as "5_0" means system 5's top level, giving systemid 5 and
		// rootid 0; otherwise the first element is a menu id used as rootid with systemid left
		// null. A non-numeric id throws NumberFormatException.
		if (loadIds[0].indexOf("_") == -1) {
			rootid = new Long(loadIds[0]);
		} else {
			systemid = new Long(loadIds[0].substring(0, loadIds[0].indexOf("_")));
			rootid = new Long(0L);
		}

		List<OrgMenu> orgList = this.orgMenuDao.queryMenuForSearchLoad(systemid, rootid);
		if (orgList != null && orgList.size() > 0) {
			List<TreeNode> nodeList = new ArrayList<TreeNode>();
			// Wrapping the path in commas lets the "," + id + "," test match whole ids only:
			// ",5_0,12," contains ",12," but not ",1,".
			createSearchLoadMenuNode(nodeList, orgList, rootid, "," + loadIdString + ",");
			returnJson = TreeDataBuilder.getTreeData(nodeList);
			returnJson = returnJson.replaceAll(StringUtils.enterNewline, "");
		}
		return returnJson;
	}

	// Builds the nodes under rootid; groups on the load path are expanded recursively.
	private void createSearchLoadMenuNode(List<TreeNode> nodeList, List<OrgMenu> orgList, Long rootid, String loadIdString) {
		// Each call scans the whole orgList for entries whose parentid equals rootid, so the list
		// is scanned once for the root and again for every expanded group.
		for (int i = 0; i < orgList.size(); i++) {
			OrgMenu entity = orgList.get(i);
			Long id = entity.getId();
			if (entity.getParentid().longValue() == rootid.longValue()) {

				TreeNode treeNode = new TreeNode();
				treeNode.setId("" + entity.getId());

				Properties attributes = new Properties();
				String menuType = StringUtils.nullToStr(entity.getMenutype());
				attributes.put("nodeType", "menu" + menuType);

				// Off the load path, groups keep the "◢" marker with loaded "0" for later
				// fetching, and leaves are marked loaded "1", unlike the lazy loaders above.
				if (loadIdString.indexOf("," + id + ",") == -1) {
					if ("1".equals(menuType)) {
						if (StringUtils.isBlank(entity.getMenuicon())) {
							treeNode.setIconCls("tree-org");
						} else {
							treeNode.setIconCls(entity.getMenuicon());
						}

						treeNode.setText(entity.getMenuname() + "◢");
						attributes.put("loaded", "0");
					} else {
						treeNode.setText(entity.getMenuname());
						attributes.put("loaded", "1");
						if (StringUtils.isBlank(entity.getMenuicon())) {
							treeNode.setIconCls("tree-leaf");
						} else {
							treeNode.setIconCls(entity.getMenuicon());
						}
					}
				} else if ("1".equals(menuType)) {
					if (StringUtils.isBlank(entity.getMenuicon())) {
						treeNode.setIconCls("tree-org");
					} else {
						treeNode.setIconCls(entity.getMenuicon());
					}

					treeNode.setText(entity.getMenuname());
					attributes.put("loaded", "1");

					List<TreeNode> children = new ArrayList<TreeNode>();
					createSearchLoadMenuNode(children, orgList, id, loadIdString);
					treeNode.setChildren(children);
				} else {
					treeNode.setText(entity.getMenuname());
					attributes.put("loaded", "1");
					if (StringUtils.isBlank(entity.getMenuicon())) {
						treeNode.setIconCls("tree-leaf");
					} else {
						treeNode.setIconCls(entity.getMenuicon());
					}

				}
				treeNode.setAttributes(attributes);
				nodeList.add(treeNode);
			}
		}
	}
}
