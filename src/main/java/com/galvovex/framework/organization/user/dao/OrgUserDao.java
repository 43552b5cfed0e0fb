/*
 * Reads and writes users through named OrgUser statements run by BaseDaoImpl helpers. The three
 * paged queries share one path: getPageMap builds begin, end, sort and order. The caller's userid
 * and username are then escaped in place, and the entity goes into the map. The count statement
 * and the list statement then run on that same map, filling the page's total and rows before the
 * same page object is returned. The other methods pass their argument straight to one statement.
 */
package com.galvovex.framework.organization.user.dao;

import com.galvovex.framework.base.dao.BaseDaoImpl;
import com.galvovex.framework.base.entity.SessionBean;
import com.galvovex.framework.organization.assign.vo.OrgUserInfo;
import com.galvovex.framework.organization.user.bean.OrgUser;
import com.galvovex.framework.utils.EasyUIPage;
import com.galvovex.framework.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.springframework.stereotype.Repository;

@Repository("orgUserDao")
public class OrgUserDao extends BaseDaoImpl{

    public EasyUIPage queryList(EasyUIPage page, OrgUser entity){
        Map<String, Object> map = getPageMap(page, "id");
        // Changes the caller's entity: a null userid becomes an empty string and each single quote
        // is doubled, so a'b becomes a''b.
        entity.setUserid(StringUtils.getSqlExpression(entity.getUserid()));
        entity.setUsername(StringUtils.getSqlExpression(entity.getUsername()));
        map.put("orgUser", entity);
        // The count result is cast to Integer, so the count statement has to return one.
        page.setTotal((Integer) queryForObject("OrgUser.queryCount", map));
        page.setRows(queryForList("OrgUser.queryList", map));
        return page;
    }

    public EasyUIPage queryManagerList(EasyUIPage page, OrgUserInfo entity){
        Map<String, Object> map = getPageMap(page, "id");
        entity.setUserid(StringUtils.getSqlExpression(entity.getUserid()));
        entity.setUsername(StringUtils.getSqlExpression(entity.getUsername()));
        map.put("orgUserInfo", entity);
        page.setTotal((Integer) queryForObject("OrgUser.queryManagerCount", map));
        page.setRows(queryForList("OrgUser.queryManagerList", map));
        return page;
    }

    /**
     * selfUserId goes into the map beside the filter entity so the statements can use it.
     */
    public EasyUIPage queryManagerRightList(EasyUIPage page, OrgUserInfo entity, Long selfUserId){
        Map<String, Object> map = getPageMap(page, "id");
        entity.setUserid(StringUtils.getSqlExpression(entity.getUserid()));
        entity.setUsername(StringUtils.getSqlExpression(entity.getUsername()));
        map.put("orgUserInfo", entity);
        map.put("selfUserId", selfUserId);
        page.setTotal((Integer) queryForObject("OrgUser.queryManagerRightCount", map));
        page.setRows(queryForList("OrgUser.queryManagerRightList", map));
        return page;
    }

    // 分页参数；排序字段只接受字段名，否则按默认字段升序
    private Map<String, Object> getPageMap(EasyUIPage page, String defaultSort){
        // begin and end come from EasyUIPage; for example, page 2 with 10 rows gives 10 and 20.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("begin", page.getBegin());
        map.put("end", page.getEnd());
        String sort = page.getSort();
        String order = page.getOrder();
        // A sort such as user_name passes, while "id desc" or a blank value fails, and then order
        // is forced to asc even if it was valid.
        if (StringUtils.isBlank(sort) || !sort.matches("[A-Za-z_][A-Za-z0-9_]*")) {
            sort = defaultSort;
            order = "asc";
        } else if (StringUtils.isBlank(order) || !order.matches("(?i)asc|desc")) {
            order = "asc";
        }
        map.put("sort", sort);
        map.put("order", order);
        return map;
    }

    public OrgUser query(OrgUser entity) {
        // A null entity returns null without running a statement.
        if (entity == null) {
            return null;
        }
        return (OrgUser) queryForObject("OrgUser.query", entity);
    }

    public OrgUser queryById(Long id) {
        return (OrgUser) queryForObject("OrgUser.queryById", id);
    }

    public OrgUser queryByUserid(String userid) {
        return (OrgUser) queryForObject("OrgUser.queryByUserid", userid);
    }

    public OrgUser queryByIndustrialid(String industrialid) {
        return (OrgUser) queryForObject("OrgUser.queryByIndustrialid", industrialid);
    }

    public OrgUser queryUserIdAndName(Long id) {
        return (OrgUser) queryForObject("OrgUser.queryUserIdAndName", id);
    }

    public void save(OrgUser entity) {
        insert("OrgUser.save", entity);
    }

    public void update(OrgUser entity, SessionBean sessionBean) {
        update("OrgUser.update", entity);
    }

    public void updatePersonalMessage(OrgUser entity, SessionBean sessionBean) {
        update("OrgUser.updatePersonalMessage", entity);
    }

    public void clearManager(Long id) {
        update("OrgUser.clearManager", id);
    }

    /**
     * The delete statement runs through the update helper.
     */
    public void delete(OrgUser entity, SessionBean sessionBean) {
        update("OrgUser.delete", entity);
    }

    public boolean existUserid(OrgUser entity) {
        Integer count = (Integer) queryForObject("OrgUser.existUserid", entity);
        // True when the existUserid statement counts at least one row.
        return count > 0;
    }
}
