/*
 * Reads and writes dictionary-type records through statements named "SysDictGl." on the inherited
 * base DAO. queryList builds a parameter map of paging bounds, a checked sort and order, and the
 * filter entity, then runs a count and a page query with that same map. Every other method hands
 * an entity, a key or null to a single statement and casts what comes back.
 */
package com.galvovex.framework.dictionary.dao;

import com.galvovex.framework.base.dao.BaseDaoImpl;
import com.galvovex.framework.base.entity.SessionBean;
import com.galvovex.framework.dictionary.bean.SysDictGl;
import com.galvovex.framework.utils.EasyUIPage;
import com.galvovex.framework.utils.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

/**
 * Registered as bean "sysDictGlDao". Every statement id here starts with "SysDictGl.".
 */
@Repository("sysDictGlDao")
public class SysDictGlDao extends BaseDaoImpl{
	@SuppressWarnings("unchecked")
	public EasyUIPage queryList(EasyUIPage page,SysDictGl entity) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("begin", page.getBegin());
		map.put("end", page.getEnd());
		String sort = page.getSort();
		String order = page.getOrder();
		// Same whitelist as SysDictDao: word characters separated by commas, otherwise id asc.
		if(StringUtils.isBlank(sort) || !sort.matches("\\w+(,\\w+)*")){
			sort = "id";
			order = "asc";
		}
		// For example "desc,ASC" is kept as it is, while "desc nulls" falls back to asc.
		if(!StringUtils.isBlank(order) && !order.trim().matches("(?i)(asc|desc)(,(asc|desc))*")){
			order = "asc";
		}
		map.put("sort", sort);
		map.put("order", order);
		// This alters zdywm and zdzwm on the caller's entity.
		entity.setZdywm(StringUtils.getSqlExpression(entity.getZdywm()));
		entity.setZdzwm(StringUtils.getSqlExpression(entity.getZdzwm()));
		map.put("sysDictGl", entity);
		// The count and the page query share one map, so the total and the rows are filtered
		// alike; the cast requires the count statement to yield an Integer.
		page.setTotal((Integer) queryForObject("SysDictGl.queryCount", map));
		page.setRows(queryForList("SysDictGl.queryList", map));
		return page;
	}
	
	
	public SysDictGl query(SysDictGl entity) {
		if(entity == null)
			return null;
		return (SysDictGl)queryForObject("SysDictGl.query", entity);
	}
	
	@SuppressWarnings("unchecked")
	public SysDictGl queryByZdywm(String zdywm) {
		SysDictGl returnValue = null;
		// Several rows may match, but only the first is returned; an empty or null result gives
		// null.
		List<?> list = queryForList("SysDictGl.queryByZdywm",zdywm);
		if(list != null && list.size() > 0){
			returnValue = (SysDictGl)list.get(0);
		}
		return returnValue;
	}
	
	public void save(SysDictGl entity,SessionBean sessionBean) {
		insert("SysDictGl.save",entity);
	}
	
	public void update(SysDictGl entity,SessionBean sessionBean) {
		update("SysDictGl.update",entity);
	}
	
	public void delete(SysDictGl entity,SessionBean sessionBean) {
		update("SysDictGl.delete",entity);
	}
	
	@SuppressWarnings("unchecked")
	public List<SysDictGl> queryAll() {
		// A null parameter is passed, so the statement takes no input.
		return queryForList("SysDictGl.queryAll",null);
	}
	
	/**
	 * The statement must return a count. The result is true when at least one row has this zdywm.
	 */
	public boolean existZdywm(SysDictGl entity) {
		Integer count = (Integer)queryForObject("SysDictGl.existZdywm", entity);
		if(count > 0)
			return true;
		return false;
	}
	
	public void addDictVersion(SysDictGl entity) {
		update("SysDictGl.updateBbh",entity);
	}
	
	@SuppressWarnings("unchecked")
	public List<String> queryAllTreeDict() {
		// The unchecked cast means each row the statement returns is treated as a String.
		return queryForList("SysDictGl.queryAllTreeDict",null);
	}
	
	
	@SuppressWarnings("unchecked")
	public List<SysDictGl> queryAllDictType() {
		return queryForList("SysDictGl.queryAllDictType",null);
	}
	
}
