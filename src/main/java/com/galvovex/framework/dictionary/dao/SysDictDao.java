/*
 * Runs the SysDict statements through BaseDaoImpl, turning method arguments into parameter objects
 * or maps and casting results back. Lookups build a fresh SysDict holding only the key fields.
 * Paging runs a count query and a row query over one shared parameter map. queryDictForCustomize
 * turns raw rows into escaped SysDict objects.
 */
package com.galvovex.framework.dictionary.dao;

import com.galvovex.framework.base.dao.BaseDaoImpl;
import com.galvovex.framework.base.entity.SessionBean;
import com.galvovex.framework.dictionary.bean.SysDict;
import com.galvovex.framework.utils.EasyUIPage;
import com.galvovex.framework.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

@Repository("sysDictDao")
public class SysDictDao extends BaseDaoImpl{
	/**
	 * Fills page with total and rows for the current filter. Sort must be word characters joined
	 * by commas, else sort and order fall back to id asc. Order must be asc or desc, in any case,
	 * joined by commas, else it becomes asc. A blank order with a valid sort passes through
	 * unchanged. For example sort "ct desc" fails on its space and yields id asc, while order
	 * "DESC,asc" is kept.
	 */
	@SuppressWarnings("unchecked")
	public EasyUIPage queryList(EasyUIPage page,SysDict entity) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("begin", page.getBegin());
		map.put("end", page.getEnd());
		String sort = page.getSort();
		String order = page.getOrder();
		if(StringUtils.isBlank(sort) || !sort.matches("\\w+(,\\w+)*")){
			sort = "id";
			order = "asc";
		}
		if(!StringUtils.isBlank(order) && !order.trim().matches("(?i)(asc|desc)(,(asc|desc))*")){
			order = "asc";
		}
		map.put("sort", sort);
		map.put("order", order);
		// Overwrites the caller's dm and ct with their getSqlExpression form, so the same entity
		// reused afterwards holds the rewritten values.
		entity.setDm(StringUtils.getSqlExpression(entity.getDm()));
		entity.setCt(StringUtils.getSqlExpression(entity.getCt()));
		map.put("sysDict", entity);
		page.setTotal((Integer) queryForObject("SysDict.queryCount", map));
		page.setRows(queryForList("SysDict.queryList", map));
		return page;
	}
	
	public SysDict query(SysDict entity) {
		// A null entity returns null without touching the database.
		if(entity == null)
			return null;
		return (SysDict)queryForObject("SysDict.query", entity);
	}
	
	public void save(SysDict entity,SessionBean sessionBean) {
		insert("SysDict.save",entity);
	}
	
	public void update(SysDict entity,SessionBean sessionBean) {
		update("SysDict.update",entity);
	}
	
	public void updateGlData(SysDict entity) {
		update("SysDict.updateGlData",entity);
	}
	
	public void delete(SysDict entity,SessionBean sessionBean) {
		update("SysDict.delete",entity);
	}
	
	public void deleteByGlid(Long glid,String crossoutSql,SessionBean sessionBean) {
		Map map = new HashMap();
		map.put("glid", glid);
		map.put("crossoutSql", crossoutSql);
		update("SysDict.deleteByGlid",map);
	}
	
	public boolean existDm(SysDict entity) {
		Integer count = (Integer)queryForObject("SysDict.existDm", entity);
		if(count > 0)
			return true;
		return false;
	}
	
	@SuppressWarnings("unchecked")
	public List<SysDict> querListByGlid(Long glid) {
		SysDict entity = new SysDict();
		entity.setGlid(glid);
		return queryForList("SysDict.queryListByGlid", entity);
	}
	
	/**
	 * Returns null, not an empty list, when zdbh is blank.
	 */
	@SuppressWarnings("unchecked")
	public List<SysDict> queryListByZdbh(String zdbh){
		List<SysDict> list = null;
		if(!StringUtils.isBlank(zdbh)){
			SysDict entity = new SysDict();
			entity.setZdbh(zdbh);
			list =  queryForList("SysDict.queryListByZdbh", entity);
		}
		return list;
	}
	
	
	
	/**
	 * Returns an empty string when either argument is blank; otherwise returns the looked-up ct
	 * passed through StringUtils.nullToStr.
	 */
	public String getDictCt(String zdbh,String dm){
		String returnValue = "";
		if(!StringUtils.isBlank(zdbh) && !StringUtils.isBlank(dm)){
			SysDict entity = new SysDict();
			entity.setZdbh(zdbh);
			entity.setDm(dm);
			returnValue = (String)queryForObject("SysDict.queryCt",entity);
			returnValue = StringUtils.nullToStr(returnValue);
		}
		return returnValue;
	}
	
	/**
	 * Mirror of getDictCt, searching by ct for dm.
	 */
	public String getDictDm(String zdbh,String ct){
		String returnValue = "";
		if(!StringUtils.isBlank(zdbh) && !StringUtils.isBlank(ct)){
			SysDict entity = new SysDict();
			entity.setZdbh(zdbh);
			entity.setCt(ct);
			returnValue = (String)queryForObject("SysDict.queryDm",entity);
			returnValue = StringUtils.nullToStr(returnValue);
		}
		return returnValue;
	}
	
	/**
	 * Runs querySql through the SysDict.queryDictForCustomize statement and reads each row as a
	 * map keyed by DM, CT, PY and XT_ZXBZ. An empty or null result yields an empty list, never
	 * null.
	 */
	@SuppressWarnings("unchecked")
	public List<SysDict> queryDictForCustomize(String querySql){
		List<SysDict> returnList = new ArrayList<SysDict>();
		List list = queryForList("SysDict.queryDictForCustomize", querySql);
		if(list != null && list.size() > 0){
			for(int i=0;i<list.size();i++){
				Map<String, ?> resultMap = (Map<String, ?>)list.get(i);
				String dm = (String) resultMap.get("DM");
				String ct = (String) resultMap.get("CT");
				String py = (String) resultMap.get("PY");
				String xt_zxbz = (String) resultMap.get("XT_ZXBZ");
				dm = StringUtils.nullToStr(dm);
				dm = dm.replaceAll("\n", "");
				ct = StringUtils.nullToStr(ct);
				ct = ct.replaceAll("\n", "");
				// Backslashes are doubled before quotes are escaped, so the backslash added ahead
				// of each quote is not doubled again; input a"b\c becomes a\"b\\c.
				ct = ct.replaceAll("\\\\", "\\\\\\\\");
				ct = ct.replaceAll("\"", "\\\\\"");
				py = StringUtils.nullToStr(py);
				py = py.replaceAll("\n", "");
				py = py.replaceAll("\\\\", "\\\\\\\\");
				py = py.replaceAll("\"", "\\\\\"");
				xt_zxbz = StringUtils.nullToStr(xt_zxbz);
				xt_zxbz = xt_zxbz.replaceAll("\n", "");
				SysDict sysDict = new SysDict();
				sysDict.setDm(dm);
				sysDict.setCt(ct);
				sysDict.setPy(py);
				sysDict.setXt_zxbz(xt_zxbz);
				returnList.add(sysDict);
			}
		}else{
			return returnList;
		}
		return returnList;
	}
	
}
