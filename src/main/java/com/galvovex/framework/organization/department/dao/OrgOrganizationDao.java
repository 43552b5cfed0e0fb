/*
 * Runs named statements in the "OrgOrganization" mapping namespace, through the query, insert,
 * update and delete helpers inherited from BaseDaoImpl, to read and maintain a tree of
 * organizations and their business relations. Most methods pack their arguments into a HashMap and
 * pass it as the statement parameter. Level, business-type and node-type filters are assembled
 * here as SQL text (for example ORGLEVEL in ('1','2')) and handed over under the key
 * "orgParameterCondition". Several helpers derive tree data from ancestor lists: a path code, an
 * ancestor-id string and parent and grandparent details. Deleting an organization removes its
 * relation rows and clears manager links before the final update.
 */
package com.galvovex.framework.organization.department.dao;

import com.galvovex.framework.base.dao.BaseDaoImpl;
import com.galvovex.framework.base.entity.SessionBean;
import com.galvovex.framework.base.service.BaseService;
import com.galvovex.framework.dictionary.bean.SysDict;
import com.galvovex.framework.organization.department.bean.OrgOrganization;
import com.galvovex.framework.organization.department.bean.OrgOrgbizrelation;
import com.galvovex.framework.utils.ComboBox;
import com.galvovex.framework.utils.EasyUIPage;
import com.galvovex.framework.utils.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

/**
 * Registered as the Spring repository bean "orgOrganizationDao". The class holds no fields, so
 * each call works only on its arguments and the inherited data access methods.
 */
@Repository("orgOrganizationDao")
public class OrgOrganizationDao extends BaseDaoImpl
{
    /**
     * <p>查询组织信息列表
     * 
     * @param page，分页对象；entity OrgOrganization对应实体对象
     * @return EasyUIPage 分页对象
     */
    @SuppressWarnings("unchecked")
    public EasyUIPage queryList(EasyUIPage page, OrgOrganization entity)
    {
        // The same map feeds both the count statement and the row statement, so both see identical
        // paging, sorting and filter values.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("begin", page.getBegin());
        map.put("end", page.getEnd());
        
        String sort = page.getSort();
        String order = page.getOrder();
        
        // The default of "userid" ascending applies only when sort is blank. A non-blank sort with
        // a blank order passes the order through unchanged.
        if(StringUtils.isBlank(sort))
        {
            sort = "userid";
            order = "asc";
        }
        
        map.put("sort", sort);
        map.put("order", order);

        // Both fields are rewritten on the caller's entity itself, not on a copy, so the caller
        // sees the converted values afterwards, and passing the same entity twice converts them
        // twice.
        entity.setOrgcode(StringUtils.getSqlExpression(entity.getOrgcode()));
        entity.setOrgname(StringUtils.getSqlExpression(entity.getOrgname()));

        map.put("orgOrganization", entity);
        
        // The count comes first and must yield an Integer, because the result is cast directly
        // before setTotal.
        page.setTotal((Integer) this.queryForObject("OrgOrganization.queryCount", map));

        page.setRows(this.queryForList("OrgOrganization.queryList", map));

        return page;
    }
    
    /**
     * <p>根据条件查询组织信息
     * 
     * @param entity OrgOrganization对应实体对象
     * @return OrgOrganization OrgOrganization对应实体对象
     */
    public OrgOrganization query(OrgOrganization entity)
    {
        // A null entity returns null without touching the database. Any non-null entity, even one
        // with no fields set, is sent to the statement.
        if(entity == null)
        {
            return null;
        }

        return (OrgOrganization) this.queryForObject("OrgOrganization.query", entity);
    }
    
    /**
     * <p>根据组织id查询组织信息
     * 
     * @param Long
     * @return OrgOrganization OrgOrganization对应实体对象
     */
    public OrgOrganization queryById(Long id)
    {
        OrgOrganization returnValue = null;

        // A null id skips the lookup and returns null.
        if(id != null)
        {
            returnValue = (OrgOrganization) this.queryForObject("OrgOrganization.queryById", id);
        }

        return returnValue;
    }
    
    
    /**
     * <p>根据组织代码查询组织信息
     * 
     * @param orgcode 组织代码
     * @return OrgOrganization OrgOrganization对应实体对象
     */
    public OrgOrganization queryByOrgcode(String orgcode)
    {
        // No blank check here, unlike the id-based lookups: a null or empty orgcode is passed
        // straight to the statement.
        return (OrgOrganization) this.queryForObject("OrgOrganization.queryByOrgcode",
                orgcode);
    }
    
    /**
     * <p>根据组织代码查询组织的所有属性
     * 
     * @param orgcode 组织代码
     * @return OrgOrganization OrgOrganization对应实体对象
     */
    public OrgOrganization queryAllFieldByOrgcode(String orgcode)
    {
        return (OrgOrganization) this.queryForObject("OrgOrganization.queryAllFieldByOrgcode", orgcode);
    }
    
    /**
     * <p>根据组织id查询上级组织信息
     * 
     * @param Long
     * @return OrgOrganization OrgOrganization对应实体对象
     */
    public OrgOrganization queryParentOrgById(Long id)
    {
        OrgOrganization returnValue = null;

        // Same null guard as queryById: no id means no query and a null result.
        if(id != null)
        {
            returnValue = (OrgOrganization) this.queryForObject("OrgOrganization.queryParentOrgById", id);
        }

        return returnValue;
    }
    
    /**
     * <p>根据组织代码查询上级组织信息
     * 
     * @param orgcode 组织代码
     * @return OrgOrganization OrgOrganization对应实体对象
     */
    public OrgOrganization queryParentOrgByOrgcode(String orgcode)
    {
        return (OrgOrganization) this.queryForObject("OrgOrganization.queryParentOrgByOrgcode",
                orgcode);
    }
    
    /**
     * <p>根据组织id查询组织的组织代码与组织名称
     * 
     * @param Long
     * @return OrgOrganization OrgOrganization对应实体对象
     */
    public OrgOrganization queryOrgCodeAndName(Long id)
    {
        OrgOrganization returnValue = null;

        // A null id returns null. Otherwise only whatever the statement maps onto the entity is
        // filled in.
        if(id != null)
        {
            returnValue = (OrgOrganization) this.queryForObject("OrgOrganization.queryOrgCodeAndName", id);
        }

        return returnValue;
    }
    
    /**
     * <p>根据组织id查询组织名称
     * 
     * @param orgid 组织ID
     * @return 组织名称，String
     */
    public String queryOrgNameByOrgid(Long orgid)
    {
        // Starts as the empty string, so a null orgid yields "" rather than null.
        String returnValue = "";

        if(orgid != null)
        {
            returnValue = (String) this.queryForObject("OrgOrganization.queryOrgNameByOrgid", orgid);
            // The query result is passed through StringUtils.nullToStr before it is returned.
            returnValue = StringUtils.nullToStr(returnValue);
        }

        return returnValue;
    }
    
    /**
     * <p>根据组织id查询上级组织名称
     * 
     * @param orgid 组织ID
     * @return 上级组织名称，String
     */
    public String queryParentOrgNameByOrgid(Long orgid)
    {
        // Same contract as queryOrgNameByOrgid: a null orgid returns "" and the statement result
        // goes through nullToStr.
        String returnValue = "";

        if(orgid != null)
        {
            returnValue = (String) this.queryForObject("OrgOrganization.queryParentOrgNameByOrgid", orgid);
            returnValue = StringUtils.nullToStr(returnValue);
        }

        return returnValue;
    }
    
    /**
     * <p>根据多个组织代码查询组织名称
     * 
     * @param orgCodes 逗号分隔的组织代码
     * @return 逗号分隔的组织名称，String
     */
    @SuppressWarnings("unchecked")
    public String queryOrgNameByOrgcodes(String orgCodes)
    {
        String returnValue = "";

        // A blank input returns "" without a query.
        if(!StringUtils.isBlank(orgCodes))
        {
            StringBuffer sb = new StringBuffer();

            // Quotes are doubled first, then each comma becomes a quoted separator; the reverse
            // order would double the quotes just inserted. Example: "A01,B02" becomes ORGCODE in
            // ('A01','B02'), and "O'K" becomes ORGCODE in ('O''K').
            String orgParameterCondition = new StringBuilder("ORGCODE in ('").append(orgCodes.replace("'", "''").replaceAll(",", "','")).append("')").toString();

            // The whole IN clause is the statement parameter, not a single code.
            List<String> list = this.queryForList("OrgOrganization.queryOrgNameByOrgcodes", orgParameterCondition);

            if(list != null && list.size() > 0)
            {
                // Joins the names with commas and no trailing separator. For example, rows "North"
                // and "South" give "North,South". Names come back in the statement's row order,
                // which need not match the order of the codes given.
                for(int i = 0; i < list.size(); i++)
                {
                    String orgName = StringUtils.nullToStr(list.get(i));

                    sb.append(orgName);

                    if(i < list.size() - 1)
                    {
                        sb.append(",");
                    }
                }

                returnValue = sb.toString();
            }
        }

        return returnValue;
    }
    
    /**
     * <p>查询组织代码是否存在
     * 
     * @param entity 组织对象
     * @return 存在则返回true
     */
    public boolean existOrgcode(OrgOrganization entity)
    {
        // The statement must return a non-null Integer, because intValue is called on it without a
        // check. Any count of one or more counts as existing.
        Integer count = (Integer) this.queryForObject("OrgOrganization.existOrgcode", entity);

        if(count.intValue() > 0)
        {
            return true;
        }
        
        return false;
    }
    
    /**
     * <p>创建组织排序号
     * 
     * @param 父节点ID
     * @return 新的组织排序号
     */
    public Long createOrderNO(Long parentid)
    {
        // Defaults to 1 for a parent with no children yet.
        Long orderno = new Long(1);

        Long maxValue = (Long) this.queryForObject("OrgOrganization.queryAddOrderno", parentid);

        // Only a positive maximum is incremented. For example, a maximum of 7 gives 8, while null,
        // 0 or a negative value all give 1.
        if(maxValue != null && maxValue > 0)
        {
            orderno = new Long(maxValue + 1);
        }

        return orderno;
    }
    
    /**
     * <p>创建上级结构树码
     * 
     * @param 父节点ID
     * @return 上级结构树码，String
     */
    @SuppressWarnings("unchecked")
    public String createParentTreePath(Long parentid)
    {
        String returnValue = "";
        
        // A null or zero parent (a root node) gets an empty path.
        if(parentid == null || parentid == 0)
        {
            returnValue = "";
        }
        else
        {
            // Each row is one code on the parent's ancestor path, read in the statement's row
            // order.
            List<String> list = this.queryForList("OrgOrganization.queryParentTreePath", parentid);
            
            if(list != null && list.size() > 0)
            {
                for(int i = 0; i < list.size(); i++)
                {
                    String treePathCode = StringUtils.nullToStr(list.get(i));
                    
                    // Each code is prepended, so the final string reverses the row order. For
                    // example, rows "A","B" give "_A", then "_B_A".
                    returnValue = new StringBuilder("_").append(treePathCode).append(returnValue).toString();
                }
                
                // The trailing underscore closes the path, so "_B_A" becomes "_B_A_". An empty
                // result list leaves "" with no underscore.
                returnValue = new StringBuilder(returnValue).append("_").toString();
            }
        }
        
        return returnValue;
    }
    
    /**
     * <p>保存信息
     * 
     * @param entity BaseModel对应实体对象、sessionBean 当前登录用户信息
     * @return 无
     */
    public void save(OrgOrganization entity, SessionBean sessionBean)
    {
        // sessionBean is accepted but not used; only the entity reaches the insert statement.
        this.insert("OrgOrganization.save", entity);
    }
    
    /**
     * <p>更新信息
     * 
     * @param entity BaseModel对应实体对象、sessionBean 当前登录用户信息
     * @return 无
     */
    public void update(OrgOrganization entity, SessionBean sessionBean)
    {
        // As with save, sessionBean is ignored and the entity alone is the update parameter.
        this.update("OrgOrganization.update", entity);
    }
    
    /**
     * <p>更新排序号
     * 
     * @param id，组织id；orderno，排序；xt_zhxgsj，最后修改时间
     * @return 无
     */
    public void updateOrderNO(Long id, Long orderno, String xt_zhxgsj)
    {
        // The map keys "id", "orderno" and "xt_zhxgsj" must match the property names the
        // updateOrderNO statement reads.
        Map<String, Object> map = new HashMap<String, Object>();

        map.put("id", id);
        map.put("orderno", orderno);
        map.put("xt_zhxgsj", xt_zhxgsj);

        this.update("OrgOrganization.updateOrderNO", map);
    }
    
    /**
     * <p>更新上级树状结构码
     * 
     * @param oldOrgCode，原始组织代码；orgCode，最新组织代码
     * @return 无
     */
    public void updateParentTreePath(String oldOrgCode, String orgCode)
    {
        // Both codes go to the statement together: "oldOrgCode" is the value being replaced and
        // "orgCode" is the new one.
        Map<String, String> map = new HashMap<String, String>();

        map.put("oldOrgCode", oldOrgCode);
        map.put("orgCode", orgCode);

        this.update("OrgOrganization.updateParentTreePath", map);
    }
    
    /**
     * <p>删除信息
     * 
     * @param entity BaseModel对应实体对象、sessionBean 当前登录用户信息
     * @return 无
     */
    public void delete(OrgOrganization entity, SessionBean sessionBean)
    {
        // A null entity makes the call do nothing.
        if(entity != null)
        {
            Long id = entity.getId();
            
            // Both relation statements run for this id before the organization row is touched,
            // followed by the update that clears manager references.
            this.delete("OrgOrganization.deleteOrgBizRelation1", id);
            this.delete("OrgOrganization.deleteOrgBizRelation2", id);
            this.update("OrgOrganization.updateOrgUserEmptyManager", id);

            Map<String, Object> map = new HashMap<String, Object>();

            map.put("id", id);
            // The text produced by BaseService.getCrossoutSql for the current session is passed
            // along for the statement to use.
            map.put("crossoutSql", BaseService.getCrossoutSql(sessionBean));

            // The final step runs through update, not delete, with the id and that session-derived
            // text.
            this.update("OrgOrganization.delete", map);
        }
    }
    
    /**
     * <p>根据组织id删除组织业务关系
     * 
     * @param id <p>组织id
     */
    public void deleteBizRelation(Long id)
    {
        // Takes only the organization id, so every relation row the statement matches for that id
        // is affected. insertBizRelation can then add the replacement rows.
        this.delete("OrgOrganization.deleteBizRelation", id);
    }
    
    /**
     * <p>插入组织业务关系
     * 
     * @param entity orgOrgbizrelation
     */
    public void insertBizRelation(OrgOrgbizrelation entity)
    {
        // Inserts one OrgOrgbizrelation row as given.
        this.insert("OrgOrganization.insertBizRelation", entity);
    }
    
    /**
     * <p>根据组织id查询业务关系上级组织列表
     * 
     * @param Long
     * @return OrgOrganization OrgOrganization对应实体对象列表
     */
    public List<OrgOrganization> queryBizRelationParentOrg(Long id)
    {
        List<OrgOrganization> returnList = null;
        
        // A null id returns null rather than an empty list.
        if(id != null)
        {
            returnList = this.queryForList("OrgOrganization.queryBizRelationParentOrg", id);
        }
        
        return returnList;
    }

    /**
     * <p>查询组织列表
     * 
     * @param parentid 父id
     * @return List<OrgOrganization> OrgOrganization对应实体对象列表
     */
    @SuppressWarnings("unchecked")
    public List<OrgOrganization> queryListForManager(Long parentid)
    {
        // parentid is passed as is, including null, with no defaulting to 0 as in
        // queryListByParentID.
        return this.queryForList("OrgOrganization.queryListForManager", parentid);
    }
    
    /**
     * <p>查询上级组织ID
     * 
     * @param id 组织id
     * @return String
     */
    @SuppressWarnings("unchecked")
    public String queryParentIds(Long id)
    {
        String returnValue = "";
        
        // A null or zero id returns "" without a query.
        if(id == null || id == 0)
        {
            returnValue = "";
        }
        else
        {
            // Ancestor ids come back as a list of Long values.
            List<Long> list = this.queryForList("OrgOrganization.queryParentIds", id);
            
            if(list != null && list.size() > 0)
            {
                // Walks the list from the end, so the output reverses the row order. For example,
                // rows 10,20,30 build "30,20,10,".
                for(int i = list.size() - 1; i >= 0; i--)
                {
                    Long parentId = list.get(i);
                    
                    returnValue = new StringBuilder(returnValue).append(parentId).append(",").toString();
                }
            }
            
            // Removes the trailing comma, turning "30,20,10," into "30,20,10". An empty list
            // leaves "" alone.
            if(!"".equals(returnValue))
            {
                returnValue = returnValue.substring(0, returnValue.length() -1);
            }
        }
        
        return returnValue;
    }
    
    /**
     * <p>查询上级组织id列表
     * 
     * @param orgcode 组织代码
     * @return Long
     */
    @SuppressWarnings("unchecked")
    public List<Long> queryParentIdListByOrgcode(String orgcode)
    {
        List<Long> returnList = null;
        
        // A blank orgcode returns null and runs no query.
        if(!StringUtils.isBlank(orgcode))
        {
            returnList = this.queryForList("OrgOrganization.queryParentIdListByOrgcode", orgcode);
        }
        
        return returnList;
    }
    
    /**
     * <p>查询上级组织及其上级组织信息
     * 
     * @param parentid 父节点ID
     * @return 父级组织信息，Map
     */
    public Map<String, String> queryParentOrgInfo(Long parentid)
    {
        Map<String, String> returnMap = new HashMap<String, String>();
        
        // A null or zero parent returns an empty map, never null.
        if(parentid != null && parentid != 0)
        {
            OrgOrganization entity = new OrgOrganization();
            
            entity.setId(parentid);
            
            // Reuses query() with an id-only entity, so the lookup goes through the
            // "OrgOrganization.query" statement.
            entity = this.query(entity);
            
            if(entity != null)
            {
                String parentOrgCode = StringUtils.nullToStr(entity.getOrgcode());
                String parentOrgName = StringUtils.nullToStr(entity.getOrgname());
                
                // The id is stored as text, so for example parent 42 is stored as "42".
                returnMap.put("parentOrgID", new StringBuilder().append(parentid).toString());
                returnMap.put("parentOrgCode", parentOrgCode);
                returnMap.put("parentOrgName", parentOrgName);

                OrgOrganization grandEntity = new OrgOrganization();

                // Looks up the grandparent by the parent's own parentid. query() only
                // short-circuits on a null entity, so this statement runs even when that parentid
                // is null.
                grandEntity.setId(entity.getParentid());
                
                grandEntity = this.query(grandEntity);
                
                // The grand* keys are added only when the second lookup finds a row. Callers must
                // allow for a map that holds only the parent* keys.
                if(grandEntity != null)
                {
                    String grandOrgCode = StringUtils.nullToStr(grandEntity.getOrgcode());
                    String grandOrgName = StringUtils.nullToStr(grandEntity.getOrgname());

                    returnMap.put("grandOrgID", new StringBuilder().append(grandEntity.getId()).toString());
                    returnMap.put("grandOrgCode", grandOrgCode);
                    returnMap.put("grandOrgName", grandOrgName);
                }
            }
        }
        
        return returnMap;
    }
    
    /**
     * <p>根据组织id查询指定级别的上级组织
     * 
     * @param id 组织id；orglevel 上级组织级别
     * @return OrgOrganization OrgOrganization对应实体对象
     */
    @SuppressWarnings("unchecked")
    public OrgOrganization queryUpOrgByLevel(Long id, String orglevel)
    {
        OrgOrganization returnValue = null;

        // A null or zero id, or a blank level, returns null with no query.
        if(id != null && id != 0 && !StringUtils.isBlank(orglevel))
        {
            List<OrgOrganization> list = this.queryForList("OrgOrganization.queryUpOrgsById", id);

            if(list != null && list.size() > 0)
            {
                // The first entry whose orglevel equals the requested level wins, in the
                // statement's row order. If none matches, the result is null.
                for(int i = 0; i < list.size(); i++)
                {
                    OrgOrganization entity = list.get(i);
                    
                    // Calling equals on the non-blank argument keeps a null orglevel on an entity
                    // from throwing.
                    if(orglevel.equals(entity.getOrglevel()))
                    {
                        returnValue = entity;
                        break;
                    }
                }
            }
        }

        return returnValue;
    }
    
    /**
     * <p>根据组织代码查询指定级别的上级组织
     * 
     * @param orgcode 组织代码；orglevel 上级组织级别
     * @return OrgOrganization OrgOrganization对应实体对象
     */
    @SuppressWarnings("unchecked")
    public OrgOrganization queryUpOrgByLevel(String orgcode, String orglevel)
    {
        OrgOrganization returnValue = null;

        // Same rules as the id-based overload, except that the ancestors are fetched by
        // organization code.
        if(!StringUtils.isBlank(orgcode) && !StringUtils.isBlank(orglevel))
        {
            List<OrgOrganization> list = this.queryForList("OrgOrganization.queryUpOrgsByOrgcode", orgcode);

            if(list != null && list.size() > 0)
            {
                // The first level match in list order is returned, and the loop stops there.
                for(int i = 0; i < list.size(); i++)
                {
                    OrgOrganization entity = list.get(i);
                    
                    if(orglevel.equals(entity.getOrglevel()))
                    {
                        returnValue = entity;
                        break;
                    }
                }
            }
        }

        return returnValue;
    }
    
    /**
     * <p>查询组织信息
     * 
     * @param parentid 组织id；orgType，节点类型【01--单位，02--部门】；orgLevel，节点级别；orgBizType，组织体系
     * @return OrgOrganization OrgOrganization对应实体对象
     */
    @SuppressWarnings("unchecked")
    public List<OrgOrganization> queryListByParentID(Long parentid, String orgType, String orgLevel, String orgBizType)
    {
        Map<String, Object> map = new HashMap<String, Object>();
        
        // A null parent is replaced by 0L, so the statement always receives a non-null parentid.
        if(parentid == null)
        {
            map.put("parentid", new Long(0));
        }
        else
        {
            map.put("parentid", parentid);
        }
        
        // orgType goes to the statement unchanged, whereas level and business type become SQL text
        // below.
        map.put("orgtype", orgType);
        
        String orgParameterCondition = "";
        
        // Example: orgLevel "1,2" gives ORGLEVEL in ('1','2').
        if(!StringUtils.isBlank(orgLevel))
        {
            orgParameterCondition = new StringBuilder("ORGLEVEL in ('").append(orgLevel.replace("'", "''").replaceAll(",", "','")).append("')").toString();
        }
        
        if(!StringUtils.isBlank(orgBizType))
        {
            // Adds " and " only when a level part already exists, so business type alone gives
            // ORGBIZTYPE in ('x') with no leading connector.
            if(!StringUtils.isBlank(orgParameterCondition))
            {
                orgParameterCondition = new StringBuilder(orgParameterCondition).append(" and ").toString();
            }
            
            orgParameterCondition = new StringBuilder(orgParameterCondition).append("ORGBIZTYPE in ('").append(orgBizType.replace("'", "''").replaceAll(",", "','")).append("')").toString();
        }
        
        // Always present, even when empty, so the statement can test the key for blankness.
        map.put("orgParameterCondition", orgParameterCondition);
        
        return queryForList("OrgOrganization.queryListByParentID", map);
    }

    /**
     * <p>根据根节点ID查询组织信息
     * 
     * @param rootid 根组织id
     * @return OrgOrganization OrgOrganization对应实体对象
     */
    @SuppressWarnings("unchecked")
    public List<OrgOrganization> queryListForPublicSelect(Long rootid, String orgType, String orgLevel, String orgBizType)
    {
        List<OrgOrganization> returnList = null;
        
        Map<String, Object> map = new HashMap<String, Object>();
        
        // rootid is compared with 0 further down by unboxing, so a null rootid throws
        // NullPointerException in every branch except the one where both filters are blank.
        map.put("rootid", rootid);
        
        // Any non-blank type other than "01" takes this path.
        if(!StringUtils.isBlank(orgType) && !"01".equals(orgType))
        {
            // 非单位类型时不按orgtype参数过滤，改用ORGTYPE条件
            map.put("orgtype", "");
            
            // The condition starts with a leading space and is never empty from here on, so both
            // later checks always add " and ". Example: orgType "02" with orgLevel "3" gives "
            // ORGTYPE = '02' and ORGLEVEL in ('3')".
            String orgParameterCondition = new StringBuilder(" ORGTYPE = '").append(orgType.replace("'", "''")).append("'").toString();
            
            if(!StringUtils.isBlank(orgLevel))
            {
                if(!StringUtils.isBlank(orgParameterCondition))
                {
                    orgParameterCondition = new StringBuilder(orgParameterCondition).append(" and ").toString();
                }

                orgParameterCondition = new StringBuilder(orgParameterCondition).append("ORGLEVEL in ('").append(orgLevel.replace("'", "''").replaceAll(",", "','")).append("')").toString();
            }

            if(!StringUtils.isBlank(orgBizType))
            {
                if(!StringUtils.isBlank(orgParameterCondition))
                {
                    orgParameterCondition = new StringBuilder(orgParameterCondition).append(" and ").toString();
                }

                orgParameterCondition = new StringBuilder(orgParameterCondition).append("ORGBIZTYPE in ('").append(orgBizType.replace("'", "''").replaceAll(",", "','")).append("')").toString();
            }

            map.put("orgParameterCondition", orgParameterCondition);
            
            // A root of 0 selects the statement for the whole tree; any other root selects the
            // rooted one.
            if(rootid == 0)
            {
                returnList = queryForList("OrgOrganization.queryListAllParameterForPublicSelect", map);
            }
            else
            {
                returnList = queryForList("OrgOrganization.queryListParameterForPublicSelect", map);
            }
        }
        else
        {
            // Reached when orgType is blank or "01". The type is passed through as the orgtype
            // parameter instead of being written into the condition.
            map.put("orgtype", orgType);
            
            // With no level and no business type, no "orgParameterCondition" key is put into the
            // map at all.
            if(StringUtils.isBlank(orgLevel) && StringUtils.isBlank(orgBizType))   //两个参数都为空时使用不带条件的查询
            {
                returnList = queryForList("OrgOrganization.queryListForPublicSelect", map);
            }
            else
            {
                String orgParameterCondition = "";
                
                if(!StringUtils.isBlank(orgLevel))
                {
                    // This branch builds level and business-type text the same way as
                    // queryListByParentID, without any ORGTYPE part.
                    orgParameterCondition = new StringBuilder("ORGLEVEL in ('").append(orgLevel.replace("'", "''").replaceAll(",", "','")).append("')").toString();
                }
                
                if(!StringUtils.isBlank(orgBizType))
                {
                    if(!StringUtils.isBlank(orgParameterCondition))
                    {
                        orgParameterCondition = new StringBuilder(orgParameterCondition).append(" and ").toString();
                    }
                    
                    orgParameterCondition = new StringBuilder(orgParameterCondition).append("ORGBIZTYPE in ('").append(orgBizType.replace("'", "''").replaceAll(",", "','")).append("')").toString();
                }
                
                map.put("orgParameterCondition", orgParameterCondition);

                // Same root rule as above: 0 means the whole tree and anything else means the
                // rooted variant.
                if(rootid == 0)
                {
                    returnList = queryForList("OrgOrganization.queryListAllParameterForPublicSelect", map);
                }
                else
                {
                    returnList = queryForList("OrgOrganization.queryListParameterForPublicSelect", map);
                }
            }
        }
        
        return returnList;
    }
    
    /**
     * <p>初始化公共组织树数据
     * 
     * @param rootid 根组织id
     * @return OrgOrganization OrgOrganization对应实体对象
     */
    @SuppressWarnings("unchecked")
    public List<OrgOrganization> queryPublicOrgInit(Long rootid, String orgType, String orgLevel, String orgBizType, String orgidString)
    {
        List<OrgOrganization> returnList = null;
        
        // A blank id string hands over to queryPublicListByParentID, with rootid taking the parent
        // role.
        if(StringUtils.isBlank(orgidString))
        {
            returnList = queryPublicListByParentID(rootid, orgType, orgLevel, orgBizType);
        }
        else
        {
            Map<String, Object> map = new HashMap<String, Object>();
            
            // orgidString is passed unchanged; only the level, business-type and node-type filters
            // are built here.
            map.put("orgidString", orgidString);

            String orgParameterCondition = "";

            if(!StringUtils.isBlank(orgLevel))
            {
                orgParameterCondition = new StringBuilder("ORGLEVEL in ('").append(orgLevel.replace("'", "''").replaceAll(",", "','")).append("')").toString();
            }

            if(!StringUtils.isBlank(orgBizType))
            {
                if(!StringUtils.isBlank(orgParameterCondition))
                {
                    orgParameterCondition = new StringBuilder(orgParameterCondition).append(" and ").toString();
                }

                orgParameterCondition = new StringBuilder(orgParameterCondition).append("ORGBIZTYPE in ('").append(orgBizType.replace("'", "''").replaceAll(",", "','")).append("')").toString();
            }

            // 非单位类型时把节点类型加入查询条件
            if(!StringUtils.isBlank(orgType) && !"01".equals(orgType))
            {
                if(!StringUtils.isBlank(orgParameterCondition))
                {
                    orgParameterCondition = new StringBuilder(orgParameterCondition).append(" and ").toString();
                }
                
                orgParameterCondition = new StringBuilder(orgParameterCondition).append("ORGTYPE = '").append(orgType.replace("'", "''")).append("'").toString();
                
                map.put("orgParameterCondition", orgParameterCondition);
            }
            else
            {
                // The orgtype key is set only in this branch, so type-filtered calls carry the
                // type in the SQL text alone.
                map.put("orgtype", orgType);
                
                map.put("orgParameterCondition", orgParameterCondition);
            }
                    
            // A null or zero root selects the whole-tree statement, and "rootid" is left out of
            // the map. Only a real root adds the key.
            if(rootid == null || rootid == 0)
            {
                returnList = queryForList("OrgOrganization.queryPublicOrgInitAll", map);
            }
            else
            {
                map.put("rootid", rootid);

                returnList = queryForList("OrgOrganization.queryPublicOrgInit", map);
            }
        }
        
        return returnList;
    }
    
    /**
     * <p>根据父节点ID查询组织信息列表
     * 
     * @param parentid
     * @return OrgOrganization OrgOrganization对应实体对象列表
     */
    @SuppressWarnings("unchecked")
    public List<OrgOrganization> queryPublicListByParentID(Long parentid, String orgType, String orgLevel, String orgBizType)
    {
        List<OrgOrganization> returnList = null;
        
        Map<String, Object> map = new HashMap<String, Object>();
        
        // A null parent returns null and runs no query, unlike queryListByParentID, which defaults
        // the parent to 0.
        if(parentid != null)
        {
            map.put("parentid", parentid);
            
            String orgParameterCondition = "";

            if(!StringUtils.isBlank(orgLevel))
            {
                orgParameterCondition = new StringBuilder("ORGLEVEL in ('").append(orgLevel.replace("'", "''").replaceAll(",", "','")).append("')").toString();
            }

            if(!StringUtils.isBlank(orgBizType))
            {
                if(!StringUtils.isBlank(orgParameterCondition))
                {
                    orgParameterCondition = new StringBuilder(orgParameterCondition).append(" and ").toString();
                }

                orgParameterCondition = new StringBuilder(orgParameterCondition).append("ORGBIZTYPE in ('").append(orgBizType.replace("'", "''").replaceAll(",", "','")).append("')").toString();
            }
            
            // Same type rule as queryPublicOrgInit: a non-blank type other than "01" is written
            // into the SQL text; otherwise it goes in as orgtype.
            if(!StringUtils.isBlank(orgType) && !"01".equals(orgType))
            {
                // 非单位类型时把节点类型加入查询条件
                if(!StringUtils.isBlank(orgParameterCondition))
                {
                    orgParameterCondition = new StringBuilder(orgParameterCondition).append(" and ").toString();
                }
                
                orgParameterCondition = new StringBuilder(orgParameterCondition).append("ORGTYPE = '").append(orgType.replace("'", "''")).append("'").toString();
                
                map.put("orgParameterCondition", orgParameterCondition);
            }
            else
            {
                map.put("orgtype", orgType);
                
                map.put("orgParameterCondition", orgParameterCondition);
            }
            
            returnList = queryForList("OrgOrganization.queryPublicListByParentID", map);
        }
        
        return returnList;
    }
    
    /**
     * <p>查询组织信息表最后修改时间
     * 
     * @param
     * @return 最后修改时间
     */
    public String queryMaxXt_zhxgsj()
    {
        // No parameter is needed, so null is passed. A null result comes back through nullToStr.
        String returnValue = (String) this.queryForObject("OrgOrganization.queryMaxXt_zhxgsj", null);
        
        returnValue = StringUtils.nullToStr(returnValue);
        
        return returnValue;
    }

    /**
     * <p>查询字典列表
     * 
     * @param
     * @return List<SysDict>
     */
    @SuppressWarnings("unchecked")
    public List<SysDict> queryDictList()
    {
        // Like queryMaxXt_zhxgsj, this runs with a null parameter and returns the list unchanged.
        return this.queryForList("OrgOrganization.queryDictList", null);
    }
    
    /**
     * <p>查询组织下拉列表
     * 
     * @param parentOrgCode，上级组织代码；orgType，节点类型；orgLevel，节点级别；orgBizType，组织体系
     * @return List<ComboBox>
     */
    @SuppressWarnings("unchecked")
    public List<ComboBox> queryComboBoxList(String parentOrgCode, String orgType, String orgLevel, String orgBizType)
    {
        // Stays null when the parent code is given but not found, because the query is then
        // skipped.
        List<ComboBox> list = null;
        
        boolean queryFlag = true;
        
        Map<String, Object> map = new HashMap<String, Object>();
        
        // A blank parent code leaves "parentid" out of the map, so the statement runs without a
        // parent restriction.
        if(!StringUtils.isBlank(parentOrgCode))
        {
            // Resolves the code through queryByOrgcode, and only the resulting id is passed on.
            OrgOrganization entity = this.queryByOrgcode(parentOrgCode);
            
            if(entity != null)
            {
                map.put("parentid", entity.getId());
            }
            else
            {
                queryFlag = false;
            }
        }
        
        if(queryFlag)
        {
            String orgParameterCondition = "";
            
            if(!StringUtils.isBlank(orgLevel))
            {
                orgParameterCondition = new StringBuilder("ORGLEVEL in ('").append(orgLevel.replace("'", "''").replaceAll(",", "','")).append("')").toString();
            }
            
            if(!StringUtils.isBlank(orgBizType))
            {
                if(!StringUtils.isBlank(orgParameterCondition))
                {
                    orgParameterCondition = new StringBuilder(orgParameterCondition).append(" and ").toString();
                }
                
                orgParameterCondition = new StringBuilder(orgParameterCondition).append("ORGBIZTYPE in ('").append(orgBizType.replace("'", "''").replaceAll(",", "','")).append("')").toString();
            }
            
            // orgType is always passed through as is. Unlike the public-tree methods, this one
            // never turns it into an ORGTYPE condition.
            map.put("orgtype", orgType);
            
            map.put("orgParameterCondition", orgParameterCondition);
            
            list = this.queryForList("OrgOrganization.queryComboBoxList", map);
        }

        return list;
    }
    
    /**
     * <p>查询组织关联提示
     * 
     * @param rootid，父级组织id【0/自定义模块的rootid】；searchKey，查询条件
     * @return List<OrgOrganization>
     */
    @SuppressWarnings("unchecked")
    public List<OrgOrganization> queryOrgTreeSearchOrg(Long rootid, String searchKey)
    {
        List<OrgOrganization> list = null;
        
        // A blank search key returns null and runs no query.
        if(!StringUtils.isBlank(searchKey))
        {
            Map<String, Object> map = new HashMap<String, Object>();
            
            // rootid is stored even when null; this method does not compare it with 0.
            map.put("rootid", rootid);
            
            // The key goes through StringUtils.getSqlExpression first, the same conversion
            // queryList applies to code and name.
            map.put("searchKey", StringUtils.getSqlExpression(searchKey));
            
            list = this.queryForList("OrgOrganization.queryOrgTreeSearchOrg", map);
        }

        return list;
    }
    
    /**
     * <p>查询公共组织关联提示
     * 
     * @param rootid，父级组织id【0/自定义模块的rootid】；orgType，节点类型【01--单位，02--部门】；orgLevel，节点级别；orgBizType，组织体系；searchKey，查询条件
     * @return List<OrgOrganization>
     */
    @SuppressWarnings("unchecked")
    public List<OrgOrganization> queryPublicOrgTreeSearchOrg(Long rootid, String orgType, String orgLevel, String orgBizType, String searchKey)
    {
        List<OrgOrganization> list = null;
        
        // Same guard as queryOrgTreeSearchOrg: a blank search key returns null.
        if(!StringUtils.isBlank(searchKey))
        {
            Map<String, Object> map = new HashMap<String, Object>();
            
            map.put("rootid", rootid);
            
            map.put("searchKey", StringUtils.getSqlExpression(searchKey));
            
            // orgType is stored unchanged here as well, alongside the level and business-type
            // condition text.
            map.put("orgtype", orgType);
            
            String orgParameterCondition = "";
            
            if(!StringUtils.isBlank(orgLevel))
            {
                orgParameterCondition = new StringBuilder("ORGLEVEL in ('").append(orgLevel.replace("'", "''").replaceAll(",", "','")).append("')").toString();
            }
            
            if(!StringUtils.isBlank(orgBizType))
            {
                if(!StringUtils.isBlank(orgParameterCondition))
                {
                    orgParameterCondition = new StringBuilder(orgParameterCondition).append(" and ").toString();
                }
                
                orgParameterCondition = new StringBuilder(orgParameterCondition).append("ORGBIZTYPE in ('").append(orgBizType.replace("'", "''").replaceAll(",", "','")).append("')").toString();
            }
            
            // The condition key is always present, even when empty.
            map.put("orgParameterCondition", orgParameterCondition);
            
            list = this.queryForList("OrgOrganization.queryPublicOrgTreeSearchOrg", map);
        }

        return list;
    }
    
    /**
     * <p>查询子级组织信息
     * 
     * @param parentid 组织id；orgType，节点类型【01--单位，02--部门】；orgLevel，节点级别；orgBizType，组织体系；customCondition，附加SQL条件
     * @return OrgOrganization OrgOrganization对应实体对象
     */
    @SuppressWarnings("unchecked")
    public List<OrgOrganization> queryDownListByParentID(Long parentid, String orgType, String orgLevel, String orgBizType, String customCondition)
    {
        Map<String, Object> map = new HashMap<String, Object>();
        
        // As in queryListByParentID, a null parent becomes 0L.
        if(parentid == null)
        {
            map.put("parentid", new Long(0));
        }
        else
        {
            map.put("parentid", parentid);
        }
        
        map.put("orgtype", orgType);
        
        String orgParameterCondition = "";
        
        if(!StringUtils.isBlank(orgLevel))
        {
            orgParameterCondition = new StringBuilder("ORGLEVEL in ('").append(orgLevel.replace("'", "''").replaceAll(",", "','")).append("')").toString();
        }
        
        if(!StringUtils.isBlank(orgBizType))
        {
            if(!StringUtils.isBlank(orgParameterCondition))
            {
                orgParameterCondition = new StringBuilder(orgParameterCondition).append(" and ").toString();
            }
            
            orgParameterCondition = new StringBuilder(orgParameterCondition).append("ORGBIZTYPE in ('").append(orgBizType.replace("'", "''").replaceAll(",", "','")).append("')").toString();
        }
        
        // The generated level and business-type text and the caller's own condition travel under
        // separate keys.
        map.put("orgParameterCondition", orgParameterCondition);
        
        // customCondition is stored exactly as received, with no quoting or checks, and is passed
        // to the statement alongside the generated condition.
        map.put("customCondition", customCondition);
        
        return queryForList("OrgOrganization.queryDownListByParentID", map);
    }
}
