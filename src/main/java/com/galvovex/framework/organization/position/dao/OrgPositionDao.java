/*
 * Runs the position table's named statements through the inherited queryForObject, queryForList,
 * insert and update helpers. queryList builds a paging map, checks the requested sort and order
 * and rewrites the filter fields before counting and fetching one page. Several lookups turn a
 * comma-separated string of codes or ids into an SQL fragment passed as the single statement
 * parameter, then join the returned values into one comma-separated string. Order numbers are read
 * as the current minimum or maximum, with 0 as the fallback, and one row's orderno is rewritten
 * through updateOrderNO.
 */
package com.galvovex.framework.organization.position.dao;

import com.galvovex.framework.base.dao.BaseDaoImpl;
import com.galvovex.framework.base.entity.SessionBean;
import com.galvovex.framework.dictionary.bean.SysDict;
import com.galvovex.framework.organization.position.bean.OrgPosition;
import com.galvovex.framework.utils.EasyUIPage;
import com.galvovex.framework.utils.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

@Repository("orgPositionDao")
public class OrgPositionDao extends BaseDaoImpl{
    
    /**
     * The filter entity is changed in place: posid, posname and posdesc are replaced by their
     * StringUtils.getSqlExpression results, so the caller's object no longer holds the raw input
     * afterwards.
     */
    public EasyUIPage queryList(EasyUIPage page,OrgPosition entity){
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("begin", page.getBegin());
        map.put("end", page.getEnd());
        String sort = page.getSort();
        String order = page.getOrder();
        // sort must be one or more names made of letters, digits, underscores and dots, separated
        // by commas; anything else resets both sort and order to orderno asc. For example
        // "posname" passes, while "posname desc" fails because a space is allowed only around a
        // comma.
        if (StringUtils.isBlank(sort)
                || !sort.matches("[A-Za-z_][A-Za-z0-9_.]*(\\s*,\\s*[A-Za-z_][A-Za-z0-9_.]*)*")) {
            sort = "orderno";
            order = "asc";
        } else if (!StringUtils.isBlank(order)
                && !order.matches("(?i)\\s*(asc|desc)(\\s*,\\s*(asc|desc))*\\s*")) {
            // Reached only for an accepted sort with a non-blank order that is not a comma list of
            // asc or desc in any letter case; such an order becomes asc, while a blank order is
            // passed on unchanged.
            order = "asc";
        }
        map.put("sort", sort);
        map.put("order", order);
        entity.setPosid(StringUtils.getSqlExpression(entity.getPosid()));
        entity.setPosname(StringUtils.getSqlExpression(entity.getPosname()));
        entity.setPosdesc(StringUtils.getSqlExpression(entity.getPosdesc()));
        map.put("orgPosition", entity);
        // The count statement runs before the page query, and both receive the same map.
        page.setTotal((Integer) queryForObject("OrgPosition.queryCount", map));
        page.setRows(queryForList("OrgPosition.queryList", map));
        return page;
    }

    /**
     * A null entity returns null without running the statement.
     */
    public OrgPosition query(OrgPosition entity) {
    	if (entity == null) {
			return null;
		} else {
			return (OrgPosition) queryForObject("OrgPosition.query", entity);
		}
    }
    
    //根据岗位id（表ID）查询OrgPosition对象
    public OrgPosition queryById(Long id) {
        OrgPosition returnValue = null;
        if (id != null) {
            returnValue = (OrgPosition) queryForObject("OrgPosition.queryById", id);
        }
        return returnValue;
    }
    
    /**
     * <utr>
     * <li>方法名：queryByPosid</li>
     * <li>功能：根据岗位ID（岗位编码）查询OrgPosition对象</li>
     * <li>参数：@param posid
     * <li>参数：@return</li>
     * <li>返回类型：OrgPosition</li>
     */
    public OrgPosition queryByPosid(String posid) {
        return (OrgPosition) queryForObject("OrgPosition.queryByPosid", posid);
    }
    /**
     * <utr>
     * <li>方法名：queryPosNameByPosIds</li>
     * <li>功能：根据岗位ID（岗位编码）查询岗位名称（所有模块公用方法）</li>
     * <li>参数：@param posIds
     * <li>参数：@return</li>
     * <li>返回类型：String</li>
     */
    public String queryPosNameByPosIds(String posIds){
        String returnValue = "";
        if (!StringUtils.isBlank(posIds)) {
            StringBuffer sb = new StringBuffer();
            // 单引号转义，防止拼接到SQL中被注入
            String posParameterCondition = new StringBuilder("POSID in ('").append(posIds.replace("'", "''").replaceAll(",", "','")).append("')").toString();
            List<String> list = queryForList("OrgPosition.queryPosNameByPosIds", posParameterCondition);
            if (null != list && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    // Names are joined in the order the statement returns them, each passed
                    // through nullToStr; a null or empty result leaves the method returning an
                    // empty string.
                    sb.append(StringUtils.nullToStr(list.get(i)));
                    if (i < list.size() - 1) {//不是最后一个用逗号隔开
                        sb.append(",");
                    }
                }
                returnValue = sb.toString();
            }
            
        }
        return returnValue;
    }
    
    /**
     * <utr>
     * <li>方法名：queryPosNameByIds</li>
     * <li>功能：根据岗位ID（表ID）查询岗位名称（所有模块公用方法）</li>
     * <li>参数：@param ids
     * <li>参数：@return</li>
     * <li>返回类型：String</li>
     */
    public String queryPosNameByIds(String ids){
        String returnValue = "";
        if (!StringUtils.isBlank(ids)) {
            // 只允许数字、逗号和空白，防止拼接到SQL中被注入
            if (!ids.matches("[0-9,\\s]*")) {
                return returnValue;
            }
            StringBuffer sb = new StringBuffer();
            String posParameterCondition = new StringBuilder("ID in (").append(ids).append(")").toString();
            List<String> list = queryForList("OrgPosition.queryPosNameByIds", posParameterCondition);
            if (null != list && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    sb.append(StringUtils.nullToStr(list.get(i)));
                    if (i < list.size() - 1) {//不是最后一个用逗号隔开
                        sb.append(",");
                    }
                }
                returnValue = sb.toString();
            }
            
        }
        return returnValue;
    }
    
    public boolean existPosIdOrPosName(OrgPosition entity){
        Integer count = (Integer) queryForObject("OrgPosition.existPosIdOrPosName", entity);
        // Any count above zero means the posid or posname clashes with a stored position.
        if (count > 0){
            return true;
        }else{
            return false;
        }
    }
    
    public Long createOrderNO(){
    	// New order numbers continue after the current maximum: a maximum of 7 gives 8, while a
    	// null, zero or negative maximum gives 1.
    	Long orderno = new Long(1);
		Long maxValue = (Long) queryForObject("OrgPosition.queryMaxOrderno",null);
		if(maxValue != null && maxValue >0){
			orderno = new Long(maxValue+1);
		}
		return orderno;
    }

    public void save(OrgPosition entity, SessionBean sessionBean) {
        insert("OrgPosition.save",entity);
    }
    
    public void update(OrgPosition entity, SessionBean sessionBean) {
        update("OrgPosition.update",entity);
    }
    
    /**
     * Returns 0 when the minimum is null or not positive, otherwise the minimum itself;
     * queryMaxOrderno below follows the same rule for the maximum.
     */
    public Long queryMinOrderno() {
    	Long orderno = new Long(0);
		Long minValue = (Long) queryForObject("OrgPosition.queryMinOrderno",null);
		if(minValue != null && minValue >0){
			orderno = new Long(minValue);
		}
		return orderno;
    }

    public Long queryMaxOrderno() {
    	Long orderno = new Long(0);
		Long maxValue = (Long) queryForObject("OrgPosition.queryMaxOrderno",null);
		if(maxValue != null && maxValue >0){
			orderno = new Long(maxValue);
		}
		return orderno;
    }
    
    public OrgPosition queryPrev(Long orderno) {
		return (OrgPosition) queryForObject("OrgPosition.queryPrev",orderno);
	}
    
    public OrgPosition queryNext(Long orderno) {
		return (OrgPosition) queryForObject("OrgPosition.queryNext",orderno);
	}
    
    /**
     * Changes one row's orderno together with its xt_zhxgsj value, passed to the statement as a
     * map keyed id, orderno and xt_zhxgsj.
     */
    public void updateOrderNO(Long id,Long orderno,String xt_zhxgsj) {
    	Map<String,Object> map = new HashMap<String,Object>();
		map.put("id", id);
		map.put("orderno", orderno);
		map.put("xt_zhxgsj", xt_zhxgsj);
		update("OrgPosition.updateOrderNO",map);
	}
	/**
	 * Runs the OrgPosition.delete statement through update; a null entity does nothing.
	 */
	public void delete(OrgPosition entity, SessionBean sessionBean) {
		if (entity != null) {
			update("OrgPosition.delete", entity);
		}
	}
    
    public List<OrgPosition> queryAll(){
        return queryForList("OrgPosition.queryAll", null);
    }
    
    /**
     * A null result becomes whatever nullToStr returns, as queryPosNameById below does with a
     * missing name.
     */
    public String queryMaxXt_zhxgsj() {
        String returnValue = (String) queryForObject("OrgPosition.queryMaxXt_zhxgsj", null);
        returnValue = StringUtils.nullToStr(returnValue);
        return returnValue;
    }
    
    public List<SysDict> queryDictList(){
        return queryForList("OrgPosition.queryDictList", null);
    }
    
    public String queryPosNameById(Long id) {
        String returnValue = "";
        // A null id skips the query and returns an empty string.
        if (id != null) {
            returnValue = (String) queryForObject("OrgPosition.queryPosNameById", id);
            returnValue = StringUtils.nullToStr(returnValue);
        }
        return returnValue;
    }
    
    public String queryIdByPosIds(String posids) {
        // Returns an empty string for a blank input or when nothing matches; otherwise the ids are
        // joined with commas in the order the statement returns them.
        StringBuffer sb = new StringBuffer();
        if (!StringUtils.isBlank(posids)) {
            // 单引号转义，防止拼接到SQL中被注入
            String posIDCondition = new StringBuilder("'").append(posids.replace("'", "''").replaceAll(",", "','")).append("'").toString();
            List<Long> list = queryForList("OrgPosition.queryIdByPosIds", posIDCondition);
            if (null != list && list.size() > 0) {
                Long id;
                for (int i = 0; i < list.size(); i++) {
                    id = list.get(i);
                    if (id != null) {
                        sb.append(id);
                    }
                    if (i < list.size() - 1) {//不是最后一个用逗号隔开
                        sb.append(",");
                    }
                }
            }
            
        }
        return sb.toString();
    }
}
