/*
 * Keeps a per-user ordered list of chosen menus. getUserMenuJson shows the menus a user can reach
 * as a checkable tree, with the current choices checked. assignSave turns the checked ids into
 * deletes and inserts, and moveSave swaps the order numbers of two rows to reorder them. The tree
 * takes reachable systems and menus from orgRoleRightDao and current choices from
 * orgMenuUserUsualDao; the other methods pass straight through to orgMenuUserUsualDao.
 */
package com.galvovex.framework.organization.right.service;

import com.galvovex.framework.base.entity.SessionBean;
import com.galvovex.framework.organization.menu.bean.OrgMenu;
import com.galvovex.framework.organization.menu.bean.OrgMenuSystem;
import com.galvovex.framework.organization.right.bean.OrgMenuUserUsual;
import com.galvovex.framework.organization.right.dao.OrgMenuUserUsualDao;
import com.galvovex.framework.organization.right.dao.OrgRoleRightDao;
import com.galvovex.framework.organization.right.vo.OrgMenuUserUsualInfo;
import com.galvovex.framework.utils.EasyUIPage;
import com.galvovex.framework.utils.StringUtils;
import com.galvovex.framework.utils.TreeDataBuilder;
import com.galvovex.framework.utils.TreeNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 组织机构－个人常用菜单操作实现类
 */
@Service("orgMenuUserUsualService")
@Transactional
public class OrgMenuUserUsualServiceImpl implements OrgMenuUserUsualService {
	/** 组织机构－个人常用菜单操作接口 */
	@Resource(name = "orgMenuUserUsualDao")
	private OrgMenuUserUsualDao orgMenuUserUsualDao;
	/**
	 * Supplies the systems and menus a user can pick from in getUserMenuJson.
	 */
	@Resource(name = "orgRoleRightDao")
	private OrgRoleRightDao orgRoleRightDao;

	/**
	 * 获取个人常用菜单列表
	 *
	 * @param page
	 * @param entity
	 * @return 分页对象
	 */
	@Override
	public EasyUIPage queryList(EasyUIPage page, OrgMenuUserUsual entity) {
		return orgMenuUserUsualDao.queryList(page, entity);
	}

	/**
	 * 获取某一对象数据
	 *
	 * @param entity
	 * @return OrgMenuUserUsual
	 */
	@Override
	public OrgMenuUserUsual query(OrgMenuUserUsual entity) {
		return orgMenuUserUsualDao.query(entity);
	}

	/**
	 * 提供用户已分配的个人常用菜单复选json数据
	 *
	 * @param sessionBean
	 * @return 已分配的个人常用菜单json数据
	 */
	@SuppressWarnings("unchecked")
	@Override
	public String getUserMenuJson(SessionBean sessionBean) {
		String returnJson = "[]";
		List<OrgMenuSystem> systemList = null;
		List<OrgMenu> menuList = null;
		List<Object> list = null;
		// userType "1" reads the admin menu set; any other type reads the set for the session
		// user.
		if ("1".equals(sessionBean.getUserType())) {
			list = orgRoleRightDao.queryAdminApplyMenu("");
		} else {
			list = orgRoleRightDao.queryUserApplyMenu(sessionBean, "");
		}
		// The DAO answer is a two-element list, with systems at index 0 and menus at index 1,
		// hence the unchecked casts. A list of another shape throws ClassCastException or
		// IndexOutOfBoundsException.
		systemList = (List<OrgMenuSystem>) (list.get(0));
		menuList = (List<OrgMenu>) (list.get(1));
		// With no systems this returns "[]" with no root node at all.
		if (systemList != null && systemList.size() > 0) {
			// Current choices are wrapped in commas so each menu id is matched whole as ",id,",
			// and a null result becomes ",null,", which matches nothing.
			String existRightIds = new StringBuilder(",").append(
					orgMenuUserUsualDao.queryUserUsualIds(sessionBean
							.getUserPk())).append(",").toString();
			List<TreeNode> nodeList = new ArrayList<TreeNode>();
			TreeNode rootNode = null;
			rootNode = new TreeNode();
			rootNode.setId("ROOT");
			rootNode.setText("系统菜单");
			Properties rootAttributes = new Properties();
			rootAttributes.put("nodeType", "ROOT");
			rootNode.setAttributes(rootAttributes);
			rootNode.setIconCls("icon-treeroot1");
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
				treeNode.setState("closed");
				// Menus whose parentid is 0 form each system's top level.
				createApplyMenuNode(treeNode, menuList, entity.getId(),
						existRightIds, new Long(0));
				children.add(treeNode);
			}
			rootNode.setChildren(children);
			if (rootNode != null) {
				nodeList.add(rootNode);
			}
			returnJson = TreeDataBuilder.getTreeData(nodeList);
			returnJson = returnJson.replaceAll(StringUtils.enterNewline, "");
		}
		return returnJson;
	}

	/**
	 * Recursively attaches this system's menus whose parentid equals parentID, one full scan of
	 * the list per level. Checked menus are not expanded here, and menu nodes get no state.
	 */
	private void createApplyMenuNode(TreeNode rootNode,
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
				attributes.put("nodeType", new StringBuilder("menu").append(
						menuType).toString());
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
					treeNode.setChecked(true);
				}
				children.add(treeNode);
				createApplyMenuNode(treeNode, entityList, systemID,
						existRightIds, entity.getId());
			}
		}
		if (children.size() > 0) {
			rootNode.setChildren(children);
		}
	}

	/**
	 * 保存常用菜单分配结果
	 *
	 * @param userid
	 * @param assignMenuID
	 */
	@Override
	public void assignSave(Long userid, final String assignMenuID) {
		final List<OrgMenuUserUsual> list = orgMenuUserUsualDao
				.queryUserUsualList(userid);
		if (list != null && list.size() > 0) {
			// With existing rows and non-blank input, only the difference is written, so kept
			// menus keep their row id and order number.
			if (!StringUtils.isBlank(assignMenuID)) {
				final String[] menuIDArray = assignMenuID.split(",");
				final List<Long> addMenuList = new ArrayList<Long>();
				Long menuid = null;
				OrgMenuUserUsual entity = null;
				// Maps menuid to row id for the current rows; entries still in the map after the
				// next loop are the rows to delete.
				final Map<Long, Long> deleteIdMap = new HashMap<Long, Long>();
				for (int j = 0; j < list.size(); j++) {
					entity = list.get(j);
					deleteIdMap.put(entity.getMenuid(), entity.getId());
				}
				// Example: with rows for menus 5 and 7 and input "7,9", 7 is removed from the map
				// and kept, 9 goes to addMenuList, and 5 stays in the map and is deleted.
				for (int i = 0; i < menuIDArray.length; i++) {
					menuid = new Long(menuIDArray[i]);
					if (deleteIdMap.containsKey(menuid)) {
						deleteIdMap.remove(menuid);
					} else {
						addMenuList.add(menuid);
					}
				}
				// Deletes run before createOrderNO is asked for the start value of the new rows.
				if (!deleteIdMap.isEmpty()) {
					final Set<Map.Entry<Long, Long>> deleteIdSet = deleteIdMap.entrySet();
					final Iterator<Map.Entry<Long, Long>> iterator = deleteIdSet.iterator();
					while (iterator.hasNext()) {
						final Map.Entry<Long, Long> entry = iterator.next();
						final Long id = entry.getValue();
						orgMenuUserUsualDao.delete(id);
					}
				}
				if (addMenuList.size() > 0) {
					// New rows get consecutive order numbers from the value createOrderNO returns;
					// with a start of 4 and two additions they get 4 and 5, in input order.
					long startOrderNO = orgMenuUserUsualDao
							.createOrderNO(userid);
					for (int i = 0; i < addMenuList.size(); i++) {
						entity = new OrgMenuUserUsual();
						entity.setId(orgMenuUserUsualDao.getSequence(""));
						entity.setUserid(userid);
						entity.setMenuid(addMenuList.get(i));
						entity.setOrderno(startOrderNO);
						orgMenuUserUsualDao.save(entity);
						startOrderNO++;
					}
				}
			} else {
				// With existing rows and blank input, the user's whole list is cleared.
				orgMenuUserUsualDao.deleteForUser(userid);
			}
		} else {
			// With no existing rows, every id is inserted in input order; blank input writes
			// nothing.
			if (!StringUtils.isBlank(assignMenuID)) {
				long startOrderNO = orgMenuUserUsualDao.createOrderNO(userid);
				final String[] menuIDArray = assignMenuID.split(",");
				Long menuid = null;
				OrgMenuUserUsual entity = null;
				for (int i = 0; i < menuIDArray.length; i++) {
					// A non-numeric or empty piece throws NumberFormatException and rolls back the
					// transaction under Spring's default rule.
					menuid = new Long(menuIDArray[i]);
					entity = new OrgMenuUserUsual();
					entity.setId(orgMenuUserUsualDao.getSequence(""));
					entity.setUserid(userid);
					entity.setMenuid(menuid);
					entity.setOrderno(startOrderNO);
					orgMenuUserUsualDao.save(entity);
					startOrderNO++;
				}
			}
		}
	}

	/**
	 * 删除对象
	 *
	 * @param entity
	 */
	@Override
	public void delete(OrgMenuUserUsual entity) {
		// Only the row id of the entity is used.
		orgMenuUserUsualDao.delete(entity.getId());
	}

	/**
	 * 批量删除个人常用菜单
	 *
	 * @param entityArray
	 */
	@Override
	public void deletePatch(OrgMenuUserUsual[] entityArray) {
		// Issues one DAO delete per element in array order; an empty array does nothing.
		for (int i = 0; i < entityArray.length; i++) {
			orgMenuUserUsualDao.delete(entityArray[i].getId());
		}
	}

	/**
	 * 查找某一用户中属性orderno的最小值
	 *
	 * @param userid
	 */
	@Override
	public Long queryMinOrderno(Long userid) {
		return orgMenuUserUsualDao.queryMinOrderno(userid);
	}

	/**
	 * 查找某一用户中属性orderno的最大值
	 *
	 * @param userid
	 */
	@Override
	public Long queryMaxOrderno(Long userid) {
		return orgMenuUserUsualDao.queryMaxOrderno(userid);
	}

	/**
	 * 查找当前对象前面的对象
	 *
	 * @param userid
	 * @param orderno
	 * @return OrgMenuUserUsual
	 */
	@Override
	public OrgMenuUserUsual queryPrev(Long userid, Long orderno) {
		return orgMenuUserUsualDao.queryPrev(userid, orderno);
	}

	/**
	 * 查找当前对象后面的对象
	 *
	 * @param userid
	 * @param orderno
	 * @return OrgMenuUserUsual
	 */
	@Override
	public OrgMenuUserUsual queryNext(Long userid, Long orderno) {
		return orgMenuUserUsualDao.queryNext(userid, orderno);
	}

	/**
	 * 修改当前对象的排序号
	 *
	 * @param entity
	 * @param exchangeEntity
	 */
	@Override
	public void moveSave(OrgMenuUserUsual entity,
			OrgMenuUserUsual exchangeEntity) {
		// Swaps the order numbers using the values carried by the two passed entities, which are
		// not read again: A at 3 and B at 5 become A at 5 and B at 3. If the entities hold stale
		// numbers, those stale numbers are written.
		orgMenuUserUsualDao
				.updateOrderNO(entity.getId(), exchangeEntity.getOrderno());
		orgMenuUserUsualDao.updateOrderNO(exchangeEntity.getId(),
				entity.getOrderno());
	}

	/**
	 * 查询用户常用的菜单列表信息
	 *
	 * @param userid
	 * @param systemcodes
	 * @return
	 */
	@Override
	public List<OrgMenuUserUsualInfo> queryUserUsualMenuList(Long userid,
			final String systemcodes) {
		return orgMenuUserUsualDao.queryUserUsualMenuList(userid, systemcodes);
	}
}
