/*
 * Reads and writes SysXtcsGlobal rows via named SysXtcsGlobal statements. queryList builds the
 * paging map, checks sort and order, and escapes csmc and cssm on the caller's entity. It then
 * runs the count and list statements on the same map. queryCount escapes the same fields and runs
 * only the count.
 */
package com.galvovex.framework.systemconfig.dao;

import com.galvovex.framework.base.dao.BaseDaoImpl;
import com.galvovex.framework.base.entity.SessionBean;
import com.galvovex.framework.systemconfig.bean.SysXtcsGlobal;
import com.galvovex.framework.utils.EasyUIPage;
import com.galvovex.framework.utils.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

@Repository("sysXtcsGlobalDao")
public class SysXtcsGlobalDao extends BaseDaoImpl{

	@SuppressWarnings("unchecked")
	public EasyUIPage queryList(EasyUIPage page,SysXtcsGlobal entity) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("begin", page.getBegin());
		map.put("end", page.getEnd());
		String sort = page.getSort();
		String order = page.getOrder();
		// Unlike OrgUserDao, comma lists are allowed here: "csmc,id" passes, while "id desc"
		// resets sort to id with order asc.
		if(StringUtils.isBlank(sort) || !sort.matches("\\w+(,\\w+)*")){
			sort = "id";
			order = "asc";
		}
		// Checked separately from sort: a blank order is kept as it is and "desc,asc" passes, but
		// "down" becomes asc.
		if(!StringUtils.isBlank(order) && !order.trim().matches("(?i)(asc|desc)(,(asc|desc))*")){
			order = "asc";
		}
		map.put("sort", sort);
		map.put("order", order);
		entity.setCsmc(StringUtils.getSqlExpression(entity.getCsmc()));
		entity.setCssm(StringUtils.getSqlExpression(entity.getCssm()));
		map.put("sysXtcsGlobal", entity);
		page.setTotal((Integer) queryForObject("SysXtcsGlobal.queryCount", map));
		page.setRows(queryForList("SysXtcsGlobal.queryList", map));
		return page;
	}

	public long queryCount(SysXtcsGlobal entity) {
		Map<String, Object> map = new HashMap<String, Object>();
		entity.setCsmc(StringUtils.getSqlExpression(entity.getCsmc()));
		entity.setCssm(StringUtils.getSqlExpression(entity.getCssm()));
		map.put("sysXtcsGlobal", entity);
		// The Integer count widens to long on return.
		return (Integer) queryForObject("SysXtcsGlobal.queryCount", map);
	}

	public SysXtcsGlobal query(SysXtcsGlobal entity) {
		if(entity == null)
			return null;
		return (SysXtcsGlobal)queryForObject("SysXtcsGlobal.query", entity);
	}

	public void save(SysXtcsGlobal entity,SessionBean sessionBean) {
		insert("SysXtcsGlobal.save",entity);
	}

	public void update(SysXtcsGlobal entity,SessionBean sessionBean) {
		update("SysXtcsGlobal.update",entity);
	}

	public void delete(SysXtcsGlobal entity,SessionBean sessionBean) {
		// delete runs its statement through the update helper.
		update("SysXtcsGlobal.delete",entity);
	}

	@SuppressWarnings("unchecked")
	public List<SysXtcsGlobal> queryAll() {
		// Passes no parameter object to the statement.
		return queryForList("SysXtcsGlobal.queryAll",null);
	}

	public boolean existCsmc(SysXtcsGlobal entity) {
		Integer count = (Integer)queryForObject("SysXtcsGlobal.existCsmc", entity);
		// True when the existCsmc statement counts at least one row.
		return count > 0;
	}
}
