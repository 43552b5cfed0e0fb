/*
 * Reads and writes the links between users and organizations through named SQL statements in the
 * OrgOrgUser namespace. It uses the insert, update, delete, queryForObject and queryForList
 * helpers inherited from BaseDaoImpl. Simple lookups pass one id or a small map of named
 * parameters. The list and tree queries for the shared components turn comma-separated codes, ids,
 * levels, business types and positions into quoted SQL fragments with escapeQuote and put them
 * into the parameter map. The class holds no state of its own, and every method works only from
 * its arguments and the database.
 */
package com.galvovex.framework.organization.assign.dao;

import com.galvovex.framework.base.dao.BaseDaoImpl;
import com.galvovex.framework.organization.assign.bean.OrgOrgUser;
import com.galvovex.framework.organization.assign.vo.OrgUserInfo;
import com.galvovex.framework.organization.department.bean.OrgOrganization;
import com.galvovex.framework.organization.user.bean.OrgUser;
import com.galvovex.framework.utils.EasyUIPage;
import com.galvovex.framework.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

/**
 * @说明：OrgOrgUser的dao层实现类
 */
@Repository("orgOrgAssignUserDao")
public class OrgOrgAssignUserDao extends BaseDaoImpl{
    /**
     * @说明：判断用户是否已和单位关联
     * @param userid 用户id
     * @return boolean true:已和单位关联，false:未关联
     */
    public boolean existUserAssigned(Long userid){
        // A null id returns false straight away, without running the count statement.
        boolean returnValue = false;
        if(userid==null){
            return returnValue;
        }
        //运行SQL
        Integer count = (Integer)queryForObject("OrgOrgUser.existUserAssigned", userid);
        // The count statement's result is cast to Integer, and any value above zero means the user
        // already has at least one organization link.
        if(count.intValue()>0){
            returnValue = true;
        }
        return returnValue;
    }
    
    /**
     * @说明：获取用户与单位(部门)关联号
     * @param orgid 单位部门id
     * @return Long
     */
    public Long createOrderNO(Long orgid){
        // The number starts at 1 and stays there when the organization has no stored maximum
        // (null) or the maximum is zero or negative.
        Long orderno = new Long(1);
        //运行SQL
        Long maxValue = (Long)queryForObject("OrgOrgUser.queryMaxOrderno", orgid);
        // Otherwise the next number is the stored maximum plus one, so a maximum of 7 gives 8.
        if(maxValue!=null && maxValue.longValue()>0){
            orderno = new Long(maxValue.longValue()+1);
        }
        return orderno;
    }
    
    /**
     * @说明：保存用户与组织机构关联信息
     * @param entity 用户与组织机构关联信息实体类
     * @return void
     */
    public void saveOrgUser(OrgOrgUser entity){
        //运行SQL
        insert("OrgOrgUser.saveOrgUser", entity);
    }
    
    /**
     * @说明：根据单位id和用户id获取关系实体信息
     * @param orgid 单位id
     * @param userid 用户id
     * @return OrgOrgUser
     */
    public OrgOrgUser queryByOrgIdAndUserId(Long orgid,Long userid){
        // Both ids go into the map under the keys orgid and userid, which the named statement
        // reads, and neither id is checked for null first.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("orgid", orgid);
        map.put("userid", userid);
        //运行SQL
        return (OrgOrgUser)queryForObject("OrgOrgUser.queryByOrgIdAndUserId", map);
    }
    
    /**
     * @说明：更新排序号
     * @param id 关联id
     * @param orderno 排序号
     * @param xt_zhxgsj 最后更新时间
     */
    public void updateOrderNO(Long id,Long orderno,String xt_zhxgsj){
        // The link id, the new order number and the last-modified time string go into one map
        // under id, orderno and xt_zhxgsj, and none of them is checked before the update.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("id", id);
        map.put("orderno", orderno);
        map.put("xt_zhxgsj", xt_zhxgsj);
        //运行SQL
        update("OrgOrgUser.updateOrderNO", map);
    }

    /**
     * @说明：删除用户与组织机构关联信息
     * @param entity 用户与组织机构关联信息实体类
     * @return void
     */
    public void delete(OrgOrgUser entity){
        //运行SQL
        delete("OrgOrgUser.delete", entity);
    }
    
    /**
     * @说明：根据用户id删除用户与单位关联信息
     * @param userid 用户id
     * @return void
     */
    public void deleteForUser(Long userid){
        //运行SQL
        delete("OrgOrgUser.deleteForUser", userid);
    }
    
    /**
     * @说明：根据单位id删除用户与单位关联信息
     * @param orgid 单位id
     * @return void
     */
    public void deleteForOrg(Long orgid){
        //运行SQL
        delete("OrgOrgUser.deleteForOrg", orgid);
    }
    
    
    /**
     * @说明：根据单位id删除用户与单位以及其下级的关联信息
     * @param orgid 单位id
     * @return void
     */
    public void deleteForOrgInculdeSubOrg(Long orgid){
        //运行SQL
        delete("OrgOrgUser.deleteForOrgInculdeSubOrg", orgid);
    }
    
    
    /**
     * @说明：查询单位下未分配给指定单位的用户列表
     * @param page 分页对象
     * @param entity 查询条件
     * @return EasyUIPage
     */
    public EasyUIPage queryNoAssignedUserList(EasyUIPage page,OrgUser entity){
        // The begin and end values come from the page object, and the count statement and the list
        // statement both receive this same map.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("begin", page.getBegin());
        map.put("end", page.getEnd());
        String sort = page.getSort();
        String order = page.getOrder();
        // With no sort column, sorting falls back to c.userid ascending, so the caller's order
        // value is kept only when a sort column is also given.
        if(StringUtils.isBlank(sort)){
            sort = "c.userid";
            order = "asc";
        }
        map.put("sort", sort);
        map.put("order", order);
        // The caller's entity is changed in place: userid and username are replaced by the results
        // of StringUtils.getSqlExpression before the entity goes into the map as orgUser.
        entity.setUserid(StringUtils.getSqlExpression(entity.getUserid()));
        entity.setUsername(StringUtils.getSqlExpression(entity.getUsername()));
        map.put("orgUser", entity);
        //运行SQL
        page.setTotal((Integer)queryForObject("OrgOrgUser.queryNoAssignedUserCount", map));
        // The total comes from the count statement and the rows from the list statement, so the
        // returned page carries both the overall count and the current window.
        page.setRows(queryForList("OrgOrgUser.queryNoAssignedUserList", map));
        return page;
    }
    
    /**
     * @说明：查询用户所属的部门信息(管理员)
     * @param id 用户id
     * @return OrgOrganization
     */
    public OrgOrganization queryUserOrganization(Long id){
        // The single result of the admin-variant statement for this user id is cast to
        // OrgOrganization.
        return (OrgOrganization) queryForObject("OrgOrgUser.queryUserOrganization", id);
    }
    
    
    /**
     * @说明：查询用户所属的部门信息(普通)
     * @param id 用户id
     * @return OrgOrganization
     */
    public OrgOrganization queryUserOrganizationForSession(Long id){
        // This is the same lookup as queryUserOrganization, only through the session-variant
        // statement.
        return (OrgOrganization) queryForObject("OrgOrgUser.queryUserOrganizationForSession", id);
    }
    
    /**
     * @说明：查询单位下的用户列表
     * @param orgid 单位id
     * @return List<OrgUser>
     */
    public List<OrgUser> queryOrgUser(Long orgid){
        // Unlike the String overload, this returns null rather than an empty list when the id is
        // null or zero.
        List<OrgUser> returnList = null;
        // The null test has to come first, because orgid==0 unboxes the Long and would throw on
        // null.
        if(orgid==null || orgid==0){
            return returnList;
        }
        //运行SQL
        returnList = queryForList("OrgOrgUser.queryOrgUser", orgid);
        return returnList;
    }
    
    /**
	 * @说明：根据指定单位信息查询相关人员信息(管理员使用)
	 * @param orgcode 指定单位编码，多单位编码以逗号隔开
	 * @param inculdeSubOrg 是否需要包含下级单位人员
	 * @param noRepeatUser 人员信息是否唯一
	 * @return
	 */ 
    @Override
    public List<OrgUserInfo> queryOrgUser(String orgcode,boolean inculdeSubOrg,boolean noRepeatUser){
    	// The result starts as an empty list, so a blank orgcode or a query with no matches gives
    	// an empty list, never null.
    	List<OrgUserInfo> returnList = new ArrayList<OrgUserInfo>(); 
    	// The codes are joined into a quoted comma list, so "A,B" becomes 'A','B', and a code O'K
    	// becomes 'O''K' after escapeQuote.
    	if(!StringUtils.isBlank(orgcode)){
    		//单位编码字符串
    		String orgCodeCondition = new StringBuilder("'")
    		.append(escapeQuote(orgcode).replaceAll(",", "','"))
    		.append("'")
    		.toString();
    		//查询结果列表
    		List<OrgUserInfo> list = null; 
    		// The flag only chooses which of the two statements runs, and both receive the same
    		// quoted code list.
    		if(inculdeSubOrg){
    			//查询单位以及下级单位中的人员信息
    			list = queryForList("OrgOrgUser.queryOrgUserByOrgcodeIncludeChildren", orgCodeCondition);
    		}
    		else{
    			//仅查询指定单位人员
    			list = queryForList("OrgOrgUser.queryOrgUserByOrgcode", orgCodeCondition);
    		}
    		if(list!=null && list.size()>0){
    			// With noRepeatUser set, the map of seen ids keeps the first row for each id and
    			// skips later ones while keeping result order, so ids 3,5,3 give the rows for 3
    			// and 5.
    			if(noRepeatUser){
    				//人员信息必须唯一，去除掉已存在的人员信息
	    			Map<Long, String> map = new HashMap<Long, String>();
		    		for(int i=0;i<list.size();i++){
		    			OrgUserInfo orgUserInfo = list.get(i);
		    			if(!map.containsKey(orgUserInfo.getId())){
		    				returnList.add(orgUserInfo);
		    				map.put(orgUserInfo.getId(),"");
		    			}
		    		}
    			}
	    		else{
	    			// Without deduplication, every returned row is copied, including repeated ids.
	    			returnList.addAll(list);
	    		}
    		}
    	}
    	return returnList;
    }
 
    /**
	 * @说明：根据指定人员用户ID字符串,查询相关人员信息(管理员使用)
	 * @param userIdString 指定人员用户ID字符串，多人员用户ID以逗号隔开
	 * @return
	 */
	@Override
	public List<OrgUserInfo> queryOrgUserByUserIds(String userIdString){
		// An empty list, not null, is returned when the id string is blank or nothing matches.
		List<OrgUserInfo> returnList = new ArrayList<OrgUserInfo>(); 
		if(!StringUtils.isBlank(userIdString)){
			//用户ID字符串
			String userIdCondition = new StringBuilder("'")
			.append(escapeQuote(userIdString).replaceAll(",", "','"))
			.append("'")
			.toString(); 
			// The user ids are quoted the same way as organization codes, so "12,15" is passed as
			// '12','15'.
			List<OrgUserInfo> list = queryForList("OrgOrgUser.queryOrgUserByUserIds", userIdCondition);
			if(list!=null && list.size()>0){
				returnList.addAll(list);
			}
		}
		return returnList;
	}
    
    
    /**
     * @说明：公用组件根据指定人员用户ID字符串及单位过滤条件，查询相关人员信息
     * @param userIdString 指定人员用户ID字符串，多人员用户ID以逗号隔开
     * @param orgType 单位类型
     * @param orgLevel 单位级别
     * @param orgBizType 单位业务类型
     * @return List<OrgUserInfo>
     */
    public List<OrgUserInfo> queryPublicOrgUserByUserIds(String userIdString, String orgType, String orgLevel, String orgBizType){
    	List<OrgUserInfo> returnList = new ArrayList<OrgUserInfo>(); 
    	if(!StringUtils.isBlank(userIdString)){
    		//用户ID字符串
    		String userIdCondition = new StringBuilder("'")
    		.append(escapeQuote(userIdString).replaceAll(",", "','"))
    		.append("'")
    		.toString();
    		Map<String, Object> map = new HashMap<String, Object>();
    		map.put("userIdCondition", userIdCondition);
    		// orgType goes into the map unchanged; it is neither split nor quoted.
    		map.put("orgtype", orgType);
    		// The condition stays an empty string when neither a level nor a business type is
    		// given, so the map always holds a non-null value under orgParameterCondition.
    		String orgParameterCondition = "";
    		//拼装单位级别条件
    		if(!StringUtils.isBlank(orgLevel)){
    			// A level list such as "1,2" becomes c.ORGLEVEL in ('1','2').
    			orgParameterCondition = new StringBuilder("c.ORGLEVEL in ('")
    			.append(escapeQuote(orgLevel).replaceAll(",", "','"))
    			.append("')")
    			.toString();
        	}
    		//拼装单位业务类型条件
    		if(!StringUtils.isBlank(orgBizType)){
    			// The joining " and " is added only when a level clause already exists, so a
    			// business type on its own gives just the ORGBIZTYPE clause.
    			if(!StringUtils.isBlank(orgParameterCondition)){
    				orgParameterCondition += " and ";
    			}
        		// With level "1" and type "X", the finished fragment is c.ORGLEVEL in ('1') and
        		// c.ORGBIZTYPE in ('X').
        		orgParameterCondition = new StringBuilder(orgParameterCondition)
        		.append("c.ORGBIZTYPE in ('")
        		.append(escapeQuote(orgBizType).replaceAll(",", "','"))
        		.append("')")
        		.toString();
        	}
    		// The finished fragment is passed under orgParameterCondition, next to the quoted user
    		// id list and the raw org type.
    		map.put("orgParameterCondition", orgParameterCondition);
    		List<OrgUserInfo> list = queryForList("OrgOrgUser.queryPublicOrgUserByUserIds", map);
    		if(list!=null && list.size()>0){
    			returnList.addAll(list);
    		}
    	}
    	return returnList;
    }
    
    /**
     * @说明：公用组件根据指定人员ID字符串及单位过滤条件，查询相关人员信息
     * @param idString 指定人员ID字符串，多人员ID以逗号隔开
     * @param orgType 单位类型
     * @param orgLevel 单位级别
     * @param orgBizType 单位业务类型
     * @return List<OrgUserInfo>
     */
    public List<OrgUserInfo> queryPublicOrgUserByIds(String idString, String orgType, String orgLevel, String orgBizType){
    	List<OrgUserInfo> returnList = new ArrayList<OrgUserInfo>(); 
    	if(!StringUtils.isBlank(idString)){
    		//人员ID字符串
    		Map<String, Object> map = new HashMap<String, Object>();
    		map.put("idCondition", idString);
    		map.put("orgtype", orgType);
    		String orgParameterCondition = "";
    		//拼装单位级别条件
    		if(!StringUtils.isBlank(orgLevel)){
    			// The level and business-type fragments are built exactly as in
    			// queryPublicOrgUserByUserIds, with the same c. column prefix.
    			orgParameterCondition = new StringBuilder("c.ORGLEVEL in ('")
    			.append(escapeQuote(orgLevel).replaceAll(",", "','"))
    			.append("')")
    			.toString();
        	}
    		//拼装单位业务类型条件
    		if(!StringUtils.isBlank(orgBizType)){
    			if(!StringUtils.isBlank(orgParameterCondition)){
    				orgParameterCondition += " and ";
    			}
        		orgParameterCondition = new StringBuilder(orgParameterCondition)
        		.append("c.ORGBIZTYPE in ('")
        		.append(escapeQuote(orgBizType).replaceAll(",", "','"))
        		.append("')")
        		.toString();
        	}
    		map.put("orgParameterCondition", orgParameterCondition);
    		// The result rows are copied into the new list, so a null or empty result gives an
    		// empty list.
    		List<OrgUserInfo> list = queryForList("OrgOrgUser.queryPublicOrgUserByIds", map);
    		if(list!=null && list.size()>0){
    			returnList.addAll(list);
    		}
    	}
    	return returnList;
    }
    
    /**
     * @说明：公用组件查询单位下的用户列表
     * @param orgid 单位id
     * @param userPositions 限制用户所属岗位，多个岗位id以“,”隔开
     * @return List<OrgUser>
     */
    public List<OrgUser> queryPublicOrgUser(Long orgid,String userPositions){
        // A null or zero org id returns null, just as in queryOrgUser(Long).
        List<OrgUser> returnList = null;
        if(orgid==null || orgid==0){
            return returnList;
        }
        // Without a position filter, this reuses the OrgOrgUser.queryOrgUser statement with the
        // bare id; with a filter, the id and the quoted positions go to a different statement
        // through a map.
        if(StringUtils.isBlank(userPositions)){
        	//运行SQL
            returnList = queryForList("OrgOrgUser.queryOrgUser", orgid);
        }
        else{
        	Map<String, Object> map = new HashMap<String, Object>();
        	map.put("orgid", orgid);
        	// A position string "7,9" becomes '7','9' under the key userPositionsCondition.
        	String userPositionsCondition = new StringBuilder("'")
        	.append(escapeQuote(userPositions).replaceAll(",", "','"))
        	.append("'")
        	.toString();
        	map.put("userPositionsCondition", userPositionsCondition);
        	//运行SQL
            returnList = queryForList("OrgOrgUser.queryPublicOrgUser", map);
        }
        return returnList;
    }
    
    
    /**
     * @说明：公用组件查询树结构中符合查询条件的下级单位集合
     * @param rootid 根单位主键
     * @param orgType 单位类型
     * @param orgLevel 单位级别
     * @param orgBizType 单位业务类型
     * @param userPositions 限制用户所属岗位，多个岗位id以“,”隔开
     * @param searchKey 查询关键字
     * @return List<OrgOrganization>
     */
    public List<OrgOrganization> queryPublicOrgUserTreeSearchOrg(Long rootid, String orgType, String orgLevel, String orgBizType ,String userPositions, String searchKey){
    	// This returns null, not an empty list, when searchKey is blank, and the filters are built
    	// only when a search actually runs.
    	List<OrgOrganization> list = null;
    	if(!StringUtils.isBlank(searchKey)){
			Map<String, Object> map = new HashMap<String, Object>();
        	map.put("rootid", rootid);
        	// searchKey is passed through StringUtils.getSqlExpression before it goes into the
        	// map, while rootid goes in without a check.
        	map.put("searchKey", StringUtils.getSqlExpression(searchKey));
        	map.put("orgtype", orgType);
    		String orgParameterCondition = "";
    		//拼装单位级别条件
    		if(!StringUtils.isBlank(orgLevel)){
    			// The columns here have no table prefix, unlike the a. prefix in the user-tree
    			// methods and the c. prefix in the id-based methods.
    			orgParameterCondition = new StringBuilder("ORGLEVEL in ('")
    			.append(escapeQuote(orgLevel).replaceAll(",", "','"))
    			.append("')")
    			.toString();
        	}
    		//拼装单位业务类型条件
    		if(!StringUtils.isBlank(orgBizType)){
    			if(!StringUtils.isBlank(orgParameterCondition)){
    				orgParameterCondition += " and ";
    			}
        		orgParameterCondition = new StringBuilder(orgParameterCondition)
        		.append("ORGBIZTYPE in ('")
        		.append(escapeQuote(orgBizType).replaceAll(",", "','"))
        		.append("')")
        		.toString();
        	}
    		map.put("orgParameterCondition", orgParameterCondition);
        	// posid keeps its raw value (null or blank) when no positions are given; otherwise it
        	// becomes a quoted list such as '7','9'.
        	String posid = userPositions;
    		if(!StringUtils.isBlank(userPositions)){
        		posid =  new StringBuilder("'")
            	.append(escapeQuote(posid).replaceAll(",", "','"))
            	.append("'")
            	.toString();
        	}
        	map.put("posid", posid);
        	list = queryForList("OrgOrgUser.queryPublicOrgUserTreeSearchOrg", map);
		}
    	return list;
    }
    
    /**
     * @说明：公用组件查询树结构中符合查询条件的下级用户集合
     * @param rootid 根单位主键
     * @param orgType 单位类型
     * @param orgLevel 单位级别
     * @param orgBizType 单位业务类型
     * @param userPositions 限制用户所属岗位，多个岗位id以“,”隔开
     * @param searchKey 查询关键字
     * @return List<OrgUserInfo>
     */
    public List<OrgUserInfo> queryPublicOrgUserTreeSearchUser(Long rootid, String orgType, String orgLevel, String orgBizType ,String userPositions, String searchKey){
    	// This is built the same way as queryPublicOrgUserTreeSearchOrg, but with a.-prefixed
    	// columns and the user-tree statement, and it also returns null when searchKey is blank.
    	List<OrgUserInfo> list = null;
    	if(!StringUtils.isBlank(searchKey)){
			Map<String, Object> map = new HashMap<String, Object>();
        	map.put("rootid", rootid);
        	map.put("searchKey", StringUtils.getSqlExpression(searchKey));
        	map.put("orgtype", orgType);
    		String orgParameterCondition = "";
    		//拼装单位级别条件
    		if(!StringUtils.isBlank(orgLevel)){
    			orgParameterCondition = new StringBuilder("a.ORGLEVEL in ('")
    			.append(escapeQuote(orgLevel).replaceAll(",", "','"))
    			.append("')")
    			.toString();
        	}
    		//拼装单位业务类型条件
    		if(!StringUtils.isBlank(orgBizType)){
    			if(!StringUtils.isBlank(orgParameterCondition)){
    				orgParameterCondition += " and ";
    			}
        		orgParameterCondition = new StringBuilder(orgParameterCondition)
        		.append("a.ORGBIZTYPE in ('")
        		.append(escapeQuote(orgBizType).replaceAll(",", "','"))
        		.append("')")
        		.toString();
        	}
    		map.put("orgParameterCondition", orgParameterCondition);
        	String posid = userPositions;
    		if(!StringUtils.isBlank(userPositions)){
        		posid =  new StringBuilder("'")
            	.append(escapeQuote(posid).replaceAll(",", "','"))
            	.append("'")
            	.toString();
        	}
        	map.put("posid", posid);
        	list = queryForList("OrgOrgUser.queryPublicOrgUserTreeSearchUser", map);
		}
    	return list;
    }
    
    /**
     * @说明：公用组件获取指定单位id下的的用户集合(不包括子单位)
     * @param orgIds 单位id集合
     * @param orgType 单位类型
     * @param orgLevel 单位级别
     * @param orgBizType 单位业务类型
     * @param userPositions 限制用户所属岗位，多个岗位id以“,”隔开
     * @return List<OrgUserInfo>
     */
    public List<OrgUserInfo> queryPublicOrgUserTreeLoadUser(String orgIds, String orgType, String orgLevel, String orgBizType ,String userPositions){
    	// The guard here is orgIds instead of a search key, and orgIds is put into the map as
    	// given, while level, type and positions are quoted as in the search methods.
    	List<OrgUserInfo> list = null;
    	if(!StringUtils.isBlank(orgIds)){
			Map<String, Object> map = new HashMap<String, Object>();
        	map.put("orgIds", orgIds);
        	map.put("orgtype", orgType);
    		String orgParameterCondition = "";
    		//拼装单位级别条件
    		if(!StringUtils.isBlank(orgLevel)){
    			orgParameterCondition = new StringBuilder("a.ORGLEVEL in ('")
    			.append(escapeQuote(orgLevel).replaceAll(",", "','"))
    			.append("')")
    			.toString();
        	}
    		//拼装单位业务类型条件
    		if(!StringUtils.isBlank(orgBizType)){
    			if(!StringUtils.isBlank(orgParameterCondition)){
    				orgParameterCondition += " and ";
    			}
        		orgParameterCondition = new StringBuilder(orgParameterCondition)
        		.append("a.ORGBIZTYPE in ('")
        		.append(escapeQuote(orgBizType).replaceAll(",", "','"))
        		.append("')")
        		.toString();
        	}
    		map.put("orgParameterCondition", orgParameterCondition);
        	String posid = userPositions;
    		if(!StringUtils.isBlank(userPositions)){
        		posid =  new StringBuilder("'")
            	.append(escapeQuote(posid).replaceAll(",", "','"))
            	.append("'")
            	.toString();
        	}
        	map.put("posid", posid);
        	list = queryForList("OrgOrgUser.queryPublicOrgUserTreeLoadUser", map);
		}
    	return list;
    }
    
    
    
    /**
     * @说明：得到用户所对应的所有单位ID(包括所有父单位id)
     * @param id 用户的ID
     * @return 用户所对应的所有单位id, 以','分隔
     */
    public String queryUserOrgIdRight(Long id){
        // The result is an empty string for a null or zero id, and also when the statement returns
        // no ids.
        String returnValue="";
        if(id==null || id==0){
            returnValue = "";
        }else{
            //运行SQL
            List<Long> list = queryForList("OrgOrgUser.queryUserOrgIdRight", id);
            if(list!=null && list.size()>0){
                //从最高单位开始
                for(int i=list.size()-1;i>=0;i--){
                    Long orgId = list.get(i);
                    returnValue += orgId + ",";
                }
            }
            // The loop leaves a trailing comma, and this removes it; the step is skipped when
            // nothing was appended, so substring never runs on an empty string.
            if(!"".equals(returnValue)){
                returnValue = returnValue.substring(0, returnValue.length() - 1);
            }
            
        }
        return returnValue;
    }
    
    
    /**
     * @说明：判断用户是否已在部门中
     * @param orgid  部门ID
     * @param userid 用户ID
     * @return 有则true,无则false
     */
    public boolean isExistOrgUser(Long orgid, Long userid){
        boolean returnValue=false;
        // A null org id or user id returns false without running the query.
        if(orgid == null || userid == null){
            return returnValue;
        }
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("orgid", orgid);
        map.put("userid", userid);
        //运行SQL
        Integer count = (Integer)queryForObject("OrgOrgUser.isExistOrgUser", map);
        // Any positive count from the statement means the user is already linked to that
        // department.
        if(count.intValue()>0){
            returnValue = true;
        }
        return returnValue;
    }
    
    
    /**
     * @说明：查询树结构中符合查询条件的下级单位集合
     * @param rootid 根单位主键
     * @param searchKey 查询关键字
     * @return List<OrgOrganization>
     */
    public List<OrgOrganization> queryOrgUserTreeSearchOrg(Long rootid, String searchKey){
    	// A blank searchKey gives null; otherwise rootid and the converted search key are passed
    	// to the statement in a map.
    	List<OrgOrganization> list = null;
    	if(!StringUtils.isBlank(searchKey)){
			Map<String, Object> map = new HashMap<String, Object>();
        	map.put("rootid", rootid);
        	map.put("searchKey", StringUtils.getSqlExpression(searchKey));
        	//运行SQL
        	list = queryForList("OrgOrgUser.queryOrgUserTreeSearchOrg", map);
		}
    	return list;
    }
    
    /**
     * @说明：查询树结构中符合查询条件的下级用户集合
     * @param rootid 根单位主键
     * @param searchKey 查询关键字
     * @return List<OrgUserInfo>
     */
    public List<OrgUserInfo> queryOrgUserTreeSearchUser(Long rootid, String searchKey){
    	// This mirrors queryOrgUserTreeSearchOrg, but with the user statement, and it also returns
    	// null on a blank key.
    	List<OrgUserInfo> list = null;
    	if(!StringUtils.isBlank(searchKey)){
			Map<String, Object> map = new HashMap<String, Object>();
        	map.put("rootid", rootid);
        	map.put("searchKey", StringUtils.getSqlExpression(searchKey));
        	//运行SQL
        	list = queryForList("OrgOrgUser.queryOrgUserTreeSearchUser", map);
		}
    	return list;
    }
    
    /**
     * @说明：获取指定单位id下的的用户集合(不包括子单位)
     * @param orgIds 单位id集合
     * @return List<OrgUserInfo>
     */
    public List<OrgUserInfo> queryOrgUserTreeLoadUser(String orgIds){
    	// orgIds is passed as the only statement parameter, without splitting or quoting, and a
    	// blank value returns null.
    	List<OrgUserInfo> list = null;
    	if(!StringUtils.isBlank(orgIds)){
        	//运行SQL
    		list = queryForList("OrgOrgUser.queryOrgUserTreeLoadUser", orgIds);
		}
    	return list;
    }
    
    /**
     * Every single quote is doubled, so a value like O'K becomes O''K inside the quoted literal it
     * is spliced into; each caller calls this only after a StringUtils.isBlank check on the value.
     */
    private static String escapeQuote(String value){
        return value.replace("'", "''");
    }
    
}
