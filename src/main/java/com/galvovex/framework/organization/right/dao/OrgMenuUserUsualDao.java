/*
 * Keeps each user's list of frequently used menus through mapped statements inherited from
 * BaseDaoImpl. queryList fills an EasyUIPage with a row count and one page of rows using a single
 * shared parameter map. The order-number helpers give a caller what it needs to manage ordering.
 * createOrderNO returns the current maximum plus one, so a new entry lands at the end. The
 * minimum, maximum, previous, next and update helpers read and rewrite the order numbers of
 * neighbouring entries. queryUserUsualMenuList first turns subsystem codes into subsystem IDs and
 * only then lists the user's menus.
 */
package com.galvovex.framework.organization.right.dao;

import com.galvovex.framework.base.dao.BaseDaoImpl;
import com.galvovex.framework.organization.right.bean.OrgMenuUserUsual;
import com.galvovex.framework.organization.right.vo.OrgMenuUserUsualInfo;
import com.galvovex.framework.organization.user.bean.OrgUser;
import com.galvovex.framework.utils.EasyUIPage;
import com.galvovex.framework.utils.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

@Repository("orgMenuUserUsualDao")
public class OrgMenuUserUsualDao extends BaseDaoImpl {
	/**
	 * 查询
	 * 
	 * @param page
	 *            分页对象
	 * @param entity
	 *            常用菜单信息
	 */
	public EasyUIPage queryList(EasyUIPage page, OrgMenuUserUsual entity) {
		// begin and end are taken from the page, and the same map feeds both the count and the row
		// statement, so both see identical filters.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("begin", page.getBegin());
		map.put("end", page.getEnd());
		String sort = page.getSort();
		String order = page.getOrder();
		// A blank sort column falls back to orderno ascending and discards the requested order
		// with it, so sort blank with order desc still sorts ascending.
		if (StringUtils.isBlank(sort)) {
			sort = "orderno";
			order = "asc";
		}
		map.put("sort", sort);
		map.put("order", order);
		map.put("orgMenuUserUsual", entity);
		// The count is cast to Integer and stored before the rows are fetched; the page passed in
		// is the one that is filled and returned.
		page.setTotal((Integer) this.queryForObject(
				"OrgMenuUserUsual.queryCount", map));
		page.setRows(this.queryForList("OrgMenuUserUsual.queryList", map));
		return page;
	}

	/**
	 * 查询常用菜单信息
	 * 
	 * @param entity
	 *            查询条件
	 * @return 常用菜单信息
	 */
	public OrgMenuUserUsual query(OrgMenuUserUsual entity) {
		OrgMenuUserUsual returnValue = null;
		@SuppressWarnings("unchecked")
		List<OrgMenuUserUsual> list = (List<OrgMenuUserUsual>) this
				.queryForList("OrgMenuUserUsual.query", entity);
		// Only the first matching row is returned, any further matches are ignored, and no match
		// gives null.
		if (list != null && list.size() > 0) {
			returnValue = list.get(0);
		}
		return returnValue;
	}

	/**
	 * 根据用户ID查询常用菜单集合
	 * 
	 * @param usualuserid
	 *            用户ID
	 * @return 常用菜单集合
	 */
	@SuppressWarnings("unchecked")
	public List<OrgMenuUserUsual> queryUserUsualList(Long usualuserid) {
		return (List<OrgMenuUserUsual>) this.queryForList(
				"OrgMenuUserUsual.queryUserUsualList", usualuserid);
	}

	/**
	 * 根据用户ID查询常用菜单ID集合
	 * 
	 * @param usualuserid
	 *            用户ID
	 * @return 常用菜单ID集合
	 */
	@SuppressWarnings("unchecked")
	public String queryUserUsualIds(Long usualuserid) {
		StringBuffer sb = new StringBuffer();
		// The returned IDs are joined with commas, so [4, 5] gives "4,5", and no rows give an
		// empty string.
		List<Long> list = (List<Long>) this.queryForList(
				"OrgMenuUserUsual.queryRoleRightIds", usualuserid);
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				sb.append(list.get(i));
				if (i < list.size() - 1) {
					sb.append(",");
				}
			}
		}
		return sb.toString();
	}

	/**
	 * 根据用户ID创建排序号
	 * 
	 * @param usualuserid
	 *            用户ID
	 * @return 排序号
	 */
	public Long createOrderNO(Long usualuserid) {
		Long orderno = new Long(1L);
		Long maxValue = (Long) this.queryForObject(
				"OrgMenuUserUsual.queryMaxOrderno", usualuserid);
		// A null or non-positive maximum means the user has no usable order numbers yet, so
		// numbering starts at 1; otherwise it is max + 1, so a maximum of 5 gives 6.
		if (maxValue != null && maxValue > 0) {
			orderno = new Long(maxValue.longValue() + 1);
		}
		return orderno;
	}

	/**
	 * 保存常用菜单
	 * 
	 * @param entity
	 *            常用菜单信息
	 */
	public void save(OrgMenuUserUsual entity) {
		this.insert("OrgMenuUserUsual.save", entity);
	}

	/**
	 * 根据用户ID查询最小排序号
	 * 
	 * @param usualuserid
	 *            用户ID
	 * @return 最小排序号
	 */
	public Long queryMinOrderno(Long usualuserid) {
		Long orderno = new Long(0L);
		Long minValue = (Long) this.queryForObject(
				"OrgMenuUserUsual.queryMinOrderno", usualuserid);
		// A null or non-positive minimum is reported as 0, so callers must treat 0 as "none"
		// rather than as a real order number.
		if (minValue != null && minValue > 0) {
			orderno = new Long(minValue.longValue());
		}
		return orderno;
	}

	/**
	 * 根据用户ID查询最大排序号
	 * 
	 * @param usualuserid
	 *            用户ID
	 * @return 最大排序号
	 */
	public Long queryMaxOrderno(Long usualuserid) {
		Long orderno = new Long(0L);
		Long maxValue = (Long) this.queryForObject(
				"OrgMenuUserUsual.queryMaxOrderno", usualuserid);
		// This follows the same rule as queryMinOrderno: a maximum of 5 returns 5, and null or 0
		// returns 0. createOrderNO reads the same statement but adds one.
		if (maxValue != null && maxValue > 0) {
			orderno = new Long(maxValue.longValue());
		}
		return orderno;
	}

	/**
	 * 根据用户ID、排序号查询上一条常用菜单记录
	 * 
	 * @param usualuserid
	 *            用户ID
	 * @param orderno
	 *            排序号
	 * @return 上一条常用菜单记录
	 */
	public OrgMenuUserUsual queryPrev(Long usualuserid, Long orderno) {
		// The user and the order number travel together under the keys userid and orderno, and
		// queryNext uses the same keys.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("userid", usualuserid);
		map.put("orderno", orderno);
		return (OrgMenuUserUsual) this.queryForObject(
				"OrgMenuUserUsual.queryPrev", map);
	}

	/**
	 * 根据用户ID、排序号查询下一条常用菜单记录
	 * 
	 * @param usualuserid
	 *            用户ID
	 * @param orderno
	 *            排序号
	 * @return 下一条常用菜单记录
	 */
	public OrgMenuUserUsual queryNext(Long usualuserid, Long orderno) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("userid", usualuserid);
		map.put("orderno", orderno);
		return (OrgMenuUserUsual) this.queryForObject(
				"OrgMenuUserUsual.queryNext", map);
	}

	/**
	 * 根据ID更新排序号
	 * 
	 * @param id
	 *            记录ID
	 * @param orderno
	 *            排序号
	 */
	public void updateOrderNO(Long id, Long orderno) {
		// Only the order number of the single record identified by id is passed for update.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("id", id);
		map.put("orderno", orderno);
		this.update("OrgMenuUserUsual.updateOrderNO", map);
	}

	/**
	 * 根据ID删除常用菜单
	 * 
	 * @param id
	 *            记录ID
	 */
	public void delete(Long id) {
		this.delete("OrgMenuUserUsual.delete", id);
	}

	/**
	 * 根据单位ID删除所有管理员用户的常用菜单
	 * 
	 * @param orgid
	 *            单位ID
	 */
	public void deleteForOrg(Long orgid) {
		this.delete("OrgMenuUserUsual.deleteForOrg", orgid);
	}

	/**
	 * 根据用户ID删除所有常用菜单
	 * 
	 * @param usualuserid
	 *            用户ID
	 */
	public void deleteForUser(Long usualuserid) {
		this.delete("OrgMenuUserUsual.deleteForUser", usualuserid);
	}

	/**
	 * 删除有该子系统授权的常用菜单
	 * 
	 * @param systemid
	 *            子系统ID
	 */
	public void deleteForMenuSystem(Long systemid) {
		this.delete("OrgMenuUserUsual.deleteForMenuSystem", systemid);
	}

	/**
	 * 删除有该菜单组授权的常用菜单
	 * 
	 * @param menuid
	 *            菜单组ID
	 */
	public void deleteForMenuGroup(Long menuid) {
		this.delete("OrgMenuUserUsual.deleteForMenuGroup", menuid);
	}

	/**
	 * 删除有该菜单授权的常用菜单
	 * 
	 * @param menuid
	 *            菜单ID
	 */
	public void deleteForMenu(Long menuid) {
		this.delete("OrgMenuUserUsual.deleteForMenu", menuid);
	}

	/**
	 * 删除有该菜单授权的常用菜单(除了馆管理员)
	 * 
	 * @param menuid
	 *            菜单ID
	 */
	public void deleteForMenuExceptAdmin(Long menuid) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("menuid", menuid);
		// The excluded user is found by the literal user id "admin". If no such user exists, the
		// excluded id stays 0.
		Long adminid = new Long(0L);
		OrgUser orgUser = (OrgUser) this.queryForObject("OrgUser.queryByUserid",
				"admin");
		if (orgUser != null) {
			adminid = orgUser.getId();
		}
		map.put("adminid", adminid);
		this.delete("OrgMenuUserUsual.deleteForMenuExceptAdmin", map);
	}

	/**
	 * 查询用户的常用菜单
	 * 
	 * @param usualuserid
	 *            用户ID
	 * @param systemcodes
	 *            子系统Code,多个用","分隔
	 */
	@SuppressWarnings("unchecked")
	public List<OrgMenuUserUsualInfo> queryUserUsualMenuList(
			Long usualuserid, String systemcodes) {
		List<OrgMenuUserUsualInfo> returnList = null;
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("userid", usualuserid);
		String systemIdCondition = "";
		// Blank codes mean no subsystem filter: an empty systemIdCondition is passed and the menus
		// are queried directly.
		if (StringUtils.isBlank(systemcodes)) {
			map.put("systemIdCondition", systemIdCondition);
			returnList = (List<OrgMenuUserUsualInfo>) this.queryForList(
					"OrgMenuUserUsual.queryUserUsualMenuList", map);
		} else {
			// If getSqlExpression yields a,b, the quoting turns it into 'a','b' before the IDs are
			// looked up with the OrgRoleRight.querySystemId statement.
			String systemCodeCondition = StringUtils.getSqlExpression(systemcodes);
			systemCodeCondition = new StringBuilder("'").append(systemCodeCondition.replaceAll(",", "','")).append("'").toString();
			List<Long> list = (List<Long>) this.queryForList(
					"OrgRoleRight.querySystemId", systemCodeCondition);
			StringBuffer sb = new StringBuffer();
			// When no subsystem matches the codes, the menu query never runs and the method
			// returns null instead of an empty list.
			if (list != null && list.size() > 0) {
				for (int i = 0; i < list.size(); i++) {
					sb.append(list.get(i));
					if (i < list.size() - 1) {
						sb.append(",");
					}
				}
				systemIdCondition = sb.toString();
				map.put("systemIdCondition", systemIdCondition);
				returnList = (List<OrgMenuUserUsualInfo>) this.queryForList(
						"OrgMenuUserUsual.queryUserUsualMenuList", map);
			}
		}
		return returnList;
	}
}
