/*
 * Data access for organisation roles: every method hands a named mapped statement ("OrgRole.*")
 * and a parameter object to the inherited BaseDaoImpl query, insert, update and delete helpers.
 * The paged list methods check the client's sort and order values and fall back to "orderno asc"
 * before they build a shared parameter map with the paging bounds and the filter entity. The
 * order-number helpers work per managing organisation: createOrderNO gives the next slot, the min,
 * max, prev and next lookups support moving a role, and updateOrderNO writes one position back.
 */
package com.galvovex.framework.organization.role.dao;

import com.galvovex.framework.base.dao.BaseDaoImpl;
import com.galvovex.framework.base.entity.SessionBean;
import com.galvovex.framework.base.service.BaseService;
import com.galvovex.framework.organization.role.bean.OrgRole;
import com.galvovex.framework.utils.EasyUIPage;
import com.galvovex.framework.utils.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

/**
 * 机构角色
 */
@Repository("orgRoleDao")
public class OrgRoleDao extends BaseDaoImpl {
	/**
	 * A sort value must be one or more comma-separated identifiers (dots allowed after the first
	 * character), e.g. "rolename, orderno"; anything with spaces inside a name, quotes or
	 * semicolons fails.
	 */
	private static final String SORT_PATTERN = "[A-Za-z_][A-Za-z0-9_.]*(\\s*,\\s*[A-Za-z_][A-Za-z0-9_.]*)*";
	/**
	 * Case-insensitive, so "asc, DESC" matches; "ascending" does not.
	 */
	private static final String ORDER_PATTERN = "(?i)(asc|desc)(\\s*,\\s*(asc|desc))*";

	@SuppressWarnings("unchecked")
	public EasyUIPage queryList(EasyUIPage page,OrgRole entity){
		Map<String,Object> map = new HashMap<String,Object>();
		map.put("begin", page.getBegin());
		map.put("end", page.getEnd());
		String sort = page.getSort();
		String order = page.getOrder();
		//默认排序
		if(StringUtils.isBlank(sort) || !sort.trim().matches(SORT_PATTERN)){
			sort = "orderno";
			order = "asc";
		}else if(!StringUtils.isBlank(order) && !order.trim().matches(ORDER_PATTERN)){
			order = "asc";
		}
		map.put("sort",sort);
		map.put("order",order);
		// The caller's entity is modified in place here, so it no longer holds the raw filter text
		// after this call.
		entity.setRolename(StringUtils.getSqlExpression(entity.getRolename()));
		entity.setRoledesc(StringUtils.getSqlExpression(entity.getRoledesc()));
		map.put("orgRole",entity);
		// The count and the page rows use the same map, so the total matches the filtered rows.
		page.setTotal((Integer)queryForObject("OrgRole.queryCount", map));
		page.setRows(queryForList("OrgRole.queryList", map));
		return page;
	}
	
	public OrgRole query(OrgRole entity){
		if(entity == null){
			return null;
		}
		return (OrgRole)queryForObject("OrgRole.query", entity);
	}
	
	public OrgRole queryByRolename(String rolename){
		return (OrgRole)queryForObject("OrgRole.queryByRolename", rolename);
	}
	
	public boolean existRoleName(OrgRole entity){
		Integer count = (Integer)queryForObject("OrgRole.existRoleName", entity);
		// Any positive count means some row matched the existExistRoleName statement for this
		// entity.
		if(count > 0){
			return true;
		}
		return false;
	}
	
	public Long  createOrderNO(Long managerorgid){
		Long orderno = new  Long(1);
		// Example: a maximum of 7 gives 8; null, 0 or a negative value gives 1, so the first role
		// of an organisation starts at 1.
		Long maxValue = (Long)queryForObject("OrgRole.queryMaxOrderno", managerorgid);
		if(maxValue != null && maxValue > 0){
			orderno = new  Long(maxValue.longValue() + 1);
		}
		return orderno;
	}
	
	public void save(OrgRole entity, @SuppressWarnings("unused") SessionBean sessionBean){
		insert("OrgRole.save", entity);
	}
	
	public void update(OrgRole entity, @SuppressWarnings("unused") SessionBean sessionBean){
		update("OrgRole.update", entity);
	}
	
    public Long queryMinOrderno(Long managerorgid) {
		// Returns 0 when the organisation has no roles or the minimum is not positive, so callers
		// can treat 0 as "none".
		Long orderno = new  Long(0);
		Long minValue = (Long)queryForObject("OrgRole.queryMinOrderno", managerorgid);
		if(minValue != null && minValue > 0){
			orderno = new  Long(minValue.longValue());
		}
		return orderno;
	}
	
	public Long  queryMaxOrderno(Long managerorgid){
		Long orderno = new  Long(0);
		Long maxValue = (Long)queryForObject("OrgRole.queryMaxOrderno", managerorgid);
		if(maxValue != null && maxValue > 0){
			orderno = new  Long(maxValue.longValue());
		}
		return orderno;
	}
	
	public OrgRole queryPrev(Long managerorgid, Long orderno) {
		Map<String,Object> map = new HashMap<String,Object>();
		map.put("managerorgid", managerorgid);
		map.put("orderno", orderno);
		return (OrgRole)queryForObject("OrgRole.queryPrev", map);
	}

	public OrgRole queryNext(Long managerorgid, Long orderno) {
		Map<String,Object> map = new HashMap<String,Object>();
		map.put("managerorgid", managerorgid);
		map.put("orderno", orderno);
		return (OrgRole)queryForObject("OrgRole.queryNext", map);
	}
	
	/**
	 * Writes a single role's position together with the xt_zhxgsj value the caller supplies; it
	 * does not swap anything by itself.
	 */
	public void updateOrderNO(Long id, Long orderno, String xt_zhxgsj) {
		Map<String,Object> map = new HashMap<String,Object>();
		map.put("id", id);
		map.put("orderno", orderno);
		map.put("xt_zhxgsj", xt_zhxgsj);
		update("OrgRole.updateOrderNO", map);
	}
	
	public void delete(OrgRole entity, @SuppressWarnings("unused") SessionBean sessionBean){
		if(entity == null){
			return;
		}
		// Uses update rather than delete, so the row is changed by the "OrgRole.delete" statement
		// rather than removed through the delete helper.
		update("OrgRole.delete", entity);
	}
	
	public void deleteForOrg(Long orgid, SessionBean sessionBean){
		//需要删除角色中的角色用户数据以及角色权限数据
		delete("OrgRole.deleteRoleAssign", orgid);
		delete("OrgRole.deleteRoleRight", orgid);
		
		Map<String,Object> map = new HashMap<String,Object>();
		map.put("id", orgid);
		// The session decides the crossout SQL fragment handed to the statement.
		map.put("crossoutSql", BaseService.getCrossoutSql(sessionBean));
		update("OrgRole.deleteOrgRole", map);
	}
	
	@SuppressWarnings("unchecked")
	public List<OrgRole> queryAll(){
		return queryForList("OrgRole.queryAll", null);
	}
	
	@SuppressWarnings("unchecked")
	public EasyUIPage queryListForRight(EasyUIPage page,OrgRole entity,Long userManageOrgId) {
		Map<String,Object> map = new HashMap<String,Object>();
		map.put("begin", page.getBegin());
		map.put("end", page.getEnd());
		String sort = page.getSort();
		String order = page.getOrder();
		//默认排序
		if(StringUtils.isBlank(sort) || !sort.trim().matches(SORT_PATTERN)){
			sort = "orderno";
			order = "asc";
		}else if(!StringUtils.isBlank(order) && !order.trim().matches(ORDER_PATTERN)){
			order = "asc";
		}
		map.put("sort",sort);
		map.put("order",order);
		
		entity.setRolename(StringUtils.getSqlExpression(entity.getRolename()));
		map.put("orgRole",entity);
		map.put("userManageOrgId",userManageOrgId);
		
		// Organisation id 0 marks the top-level manager. The entity is already in the map by
		// reference, so setting managerorgid after the put still reaches queryCount and queryList.
		if(userManageOrgId == 0){
			//对于超级管理员,则只查询全局角色
			entity.setManagerorgid(userManageOrgId);
			page.setTotal((Integer)queryForObject("OrgRole.queryCount", map));
			page.setRows(queryForList("OrgRole.queryList", map));
		}else{
			//先查询出本机构及下级机构的所有角色(除了全局角色)
			page.setTotal((Integer)queryForObject("OrgRole.queryCountForRight", map));
			page.setRows(queryForList("OrgRole.queryListForRight", map));
		}
		return page;
	}
	
	@SuppressWarnings("unchecked")
	public List<OrgRole> queryListForAssign(Long userManageOrgId){
		List<OrgRole> list = null;
		// The same id is the parameter in both branches; only the statement name differs.
		if(userManageOrgId == 0){
			//对于超级管理员,可以获取全局角色
			list = queryForList("OrgRole.queryAssignListForAdmin", userManageOrgId);
		}else{
			//对于其它管理员,可以获取管理机构及下级机构角色,但不能获取全局角色
			list = queryForList("OrgRole.queryAssignList", userManageOrgId);
		}
		
		return list;
	}
}
