/*
 * Looks up user records for organizations by passing parameter maps to the OrgAssignPublic
 * statements through the inherited queryForList. Each comma-separated filter first goes through
 * StringUtils.getSqlExpression and is then turned into a quoted, comma-joined list, so a value of
 * A,B becomes 'A','B' inside the map. The first method skips the query when the organization code
 * is blank, while the second always runs it.
 */
package com.galvovex.framework.organization.assign.dao;

import com.galvovex.framework.base.dao.BaseDaoImpl;
import com.galvovex.framework.organization.assign.vo.OrgUserInfo;
import com.galvovex.framework.utils.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

/**
 * 用戶分配相關接口
 * 
 *
 */
@Repository("orgAssignPublicDao")
public class OrgAssignPublicDao  extends BaseDaoImpl{
	
	/**
	 * 根據組織編碼和崗位ID，查詢
	 * @param orgcode
	 * @param posid
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public List<OrgUserInfo> queryUserByOrgAndPos(String orgcode,String posid){
		// Stays null, not an empty list, when orgcode is blank after getSqlExpression, because no
		// query is made then.
		List<OrgUserInfo> list=null;
		Map<String,Object> map=new HashMap<String,Object>();
		
		orgcode=StringUtils.getSqlExpression(orgcode);
		if (!StringUtils.isBlank(orgcode)) {
			orgcode="'"+orgcode.replaceAll(",", "','")+"'";
			
			posid=StringUtils.getSqlExpression(posid);
			if (!StringUtils.isBlank(posid)) {
				// A blank posid is still put in the map as it came out of getSqlExpression,
				// without quotes.
				posid="'"+posid.replaceAll(",", "','")+"'";
			}			
		
			map.put("orgcode", orgcode);
			map.put("posid", posid);
			list=(List<OrgUserInfo>)this.queryForList("OrgAssignPublic.queryUserByOrgAndPos", map);
		}
		
		return list;
	}
	
	/**
	 * 根據條件查詢部門用戶崗位
	 * @param orgcode
	 * @param inculdeSubOrg
	 * @param orgtype
	 * @param orglevel
	 * @param orgbiztype
	 * @param posid
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public List<OrgUserInfo> queryOrgUserByComposite(String orgcode,boolean inculdeSubOrg,String orgtype,String orglevel,String orgbiztype,String posid){
		List<OrgUserInfo> list=null;
		Map<String,Object> map=new HashMap<String,Object>();
		
		map.put("orgtype", orgtype);
		// When false, the key is left out of the map entirely rather than set to another value.
		if (inculdeSubOrg) {
			map.put("inculdeSubOrg", "1");
		}
		orgcode=StringUtils.getSqlExpression(orgcode);
		if (!StringUtils.isBlank(orgcode)) {
			orgcode="'"+orgcode.replaceAll(",", "','")+"'";
		}
		map.put("orgcode", orgcode);
		
		orglevel=StringUtils.getSqlExpression(orglevel);
		if (!StringUtils.isBlank(orglevel)) {
			orglevel="'"+orglevel.replaceAll(",", "','")+"'";
		}
		map.put("orglevel", orglevel);
		
		orgbiztype=StringUtils.getSqlExpression(orgbiztype);
		if (!StringUtils.isBlank(orgbiztype)) {
			orgbiztype="'"+orgbiztype.replaceAll(",", "','")+"'";
		}
		map.put("orgbiztype", orgbiztype);
		
		posid=StringUtils.getSqlExpression(posid);
		if (!StringUtils.isBlank(posid)) {
			posid="'"+posid.replaceAll(",", "','")+"'";
		}
		map.put("posid", posid);
		
		list=(List<OrgUserInfo>)this.queryForList("OrgAssignPublic.queryOrgUserByComposite", map);
		
		return list;
	}
	
	
}
