/*
 * Reads and writes the link table that ties organizations to positions, by handing Long ids or
 * parameter maps to the OrgOrgPos statements through the inherited insert, update, delete and
 * query methods. Before a link is saved, createOrderNO can supply the next order number for the
 * organization. Filters given as comma-separated strings are turned into quoted lists such as
 * 'A','B', and org level and business type become ready-made IN clauses. Most read methods return
 * null, not an empty list, when the organization id is null, zero or blank. queryPublicOrgPosByIds
 * and queryOrgPosIDMap return empty collections instead.
 */
package com.galvovex.framework.organization.assign.dao;

import com.galvovex.framework.base.dao.BaseDaoImpl;
import com.galvovex.framework.organization.assign.bean.OrgOrgPos;
import com.galvovex.framework.organization.assign.vo.OrgPosInfo;
import com.galvovex.framework.organization.position.bean.OrgPosition;
import com.galvovex.framework.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

/**
 * 部門分配崗位中間表
 * 
 *
 */
@Repository("orgOrgAssignPosDao")
public class OrgOrgAssignPosDao  extends BaseDaoImpl{
	
	/**
	 * Returns whatever the statement yields for the orgid and posid pair, cast to Long.
	 */
	public Long queryOrgPosIDForAdd(Long orgid,Long posid){
		Map<String, Object> map=new HashMap<String, Object>();
		map.put("orgid", orgid);
		map.put("posid", posid);
		
		return (Long)this.queryForObject("OrgOrgPos.queryOrgPosIDForAdd", map);
	}

	/**
	 * 生成排序號
	 * @param orgid
	 * @return
	 */
	public Long createOrderNO(Long orgid){
		// Numbering starts at 1: a null or non-positive maximum keeps 1, while a maximum of 5 for
		// this orgid gives 6.
		Long orderno=new Long(1L);
		Long maxValue=(Long)this.queryForObject("OrgOrgPos.queryMaxOrderno", orgid);
		if (maxValue!=null && maxValue>0) {
			orderno=new Long(maxValue+1);
		}
		return orderno;
	}

	/**
	 * 保存崗位
	 * @param entity
	 */
	public void saveOrgPos(OrgOrgPos entity){
		this.insert("OrgOrgPos.saveOrgPos", entity);
	}
	
	public OrgOrgPos queryByOrgIdAndPosId(Long orgid,Long posid){
		Map<String,Object> map=new HashMap<String, Object>();
		 map.put("orgid", orgid);
		 map.put("posid", posid);
		
		return (OrgOrgPos)this.queryForObject("OrgOrgPos.queryByOrgIdAndPosId", map);
	}

	/**
	 * 修改排序號
	 * @param id
	 * @param orderno
	 * @param xt_zhxgsj
	 */
	public void updateOrderNO(Long id,Long orderno,String xt_zhxgsj){
		Map<String,Object> map=new HashMap<String,Object>();
		map.put("id", id);
		map.put("orderno", orderno);
		map.put("xt_zhxgsj", xt_zhxgsj);
		// xt_zhxgsj is stored exactly as the caller passes it.
		this.update("OrgOrgPos.updateOrderNO", map);
	}
	
	/**
	 * 刪除
	 * @param entity
	 */
	public void delete(OrgOrgPos entity){
		// The two-argument call resolves to the inherited statement method, not back into this
		// one-argument delete.
		this.delete("OrgOrgPos.delete", entity);
	}
	
	/**
	 * 根據組織崗位中間表ID，刪除崗位
	 * @param id
	 */
	public void deleteById(Long id){
		this.delete("OrgOrgPos.deleteById", id);
	}
	
	
	
	
	/**
	 * 根據崗位id，刪除崗位
	 * @param posid
	 */
	public void deleteForPos(Long posid){
		this.delete("OrgOrgPos.deleteForPos", posid);
	}
	
	/**
	 * 根據部門id，刪除部門崗位
	 * @param orgid
	 */
	public void deleteForOrg(Long orgid){
		this.delete("OrgOrgPos.deleteForOrg", orgid);
	}
	
	/**
	 * 刪除部門及其下級
	 */
	public void deleteForOrgInculdeSubOrg(Long orgid){
		this.delete("OrgOrgPos.deleteForOrgInculdeSubOrg", orgid);
	}
	
	/**
	 * Builds a posid-to-link-id map for one organization. If two rows share a posid, the later
	 * row's id overwrites the earlier one, and an empty map comes back when no rows are found.
	 */
	@SuppressWarnings("unchecked")
	public Map<Long,Long> queryOrgPosIDMap(Long orgid){
		Map<Long,Long> returnMap=new HashMap<Long, Long>();
		
		List<OrgOrgPos> list=(List<OrgOrgPos>)this.queryForList("OrgOrgPos.queryOrgPosIDMap", orgid);
		if (list!=null && list.size()>0) {
			for (int i = 0; i < list.size(); i++) {
				OrgOrgPos entity=list.get(i);
				returnMap.put(entity.getPosid(), entity.getId());
			}
			return returnMap;
		}
		return returnMap;
	}
	
	/**
	 * 根據orgid在視圖中查詢崗位信息
	 * @param orgid
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public List<OrgPosition> queryOrgPos(Long orgid){
		List<OrgPosition> returnList=null;
		// A null or 0 orgid skips the query and returns null, and queryOrgPosReal below follows
		// the same rule.
		if (orgid!=null && orgid!=0) {
			returnList=(List<OrgPosition>)this.queryForList("OrgOrgPos.queryOrgPos", orgid);			
		}
		return returnList;
	}
	
	/**
	 * 根據orgid在中間表中查詢崗位信息
	 * @param orgid
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public List<OrgPosition> queryOrgPosReal(Long orgid){
		List<OrgPosition> returnList=null;
		if (orgid!=null && orgid!=0) {
			returnList=(List<OrgPosition>)this.queryForList("OrgOrgPos.queryOrgPosReal", orgid);			
		}
		return returnList;
	}
	
	/**
	 * 根據organizationPosition表主鍵查找組織崗位中間表數據，拼接為：【組織名稱】崗位名稱
	 * @param id organizationPosition表主鍵
	 * @return
	 */
	public String queryOrgPosName(Long id){
		// Stays empty when id is null or 0 or when no row matches. Otherwise orgname Sales and
		// posname Clerk give 【Sales】Clerk, with each part passed through nullToStr first.
		String returnValue="";
		if (id!=null && id!=0) {
			OrgPosInfo entity=(OrgPosInfo)this.queryForObject("OrgOrgPos.queryOrgPosName", id);
			if (entity!=null) {
				returnValue="【"+StringUtils.nullToStr(entity.getOrgname())+"】"
						   +StringUtils.nullToStr(entity.getPosname());
			}
		}
		return returnValue;
	}
	
	/**
	 * 根據id字符串，返回組織崗位中間表數據
	 * @param idString
	 * @param orgType
	 * @param orgLevel
	 * @param orgBizType
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public List<OrgPosInfo> queryPublicOrgPosByIds(String idString ,String orgType ,
			String orgLevel ,String orgBizType){
		List<OrgPosInfo> returnList=new ArrayList<OrgPosInfo>();
		if (!StringUtils.isBlank(idString)) {
			Map<String,Object> map=new HashMap<String, Object>();
			// idString goes into the map as given, with no quoting or getSqlExpression step.
			map.put("idCondition", idString);
			
			map.put("orgtype", orgType);
			String orgParameterCondition="";
			if (!StringUtils.isBlank(orgLevel)) {
				// The alias b ties this clause to the statement's join. For an orgLevel that comes
				// out of getSqlExpression as 1,2, this yields b.ORGLEVEL in ('1','2').
				orgParameterCondition="b.ORGLEVEL in ("+"'"+StringUtils.getSqlExpression(orgLevel).replaceAll(",", "','")+"'"+")";
			}
			if (!StringUtils.isBlank(orgBizType)) {
				if (!StringUtils.isBlank(orgParameterCondition)) {
					// The joiner is added only when the level clause already exists, so a lone
					// business-type clause has no leading and.
					orgParameterCondition+=" and ";
				}
				orgParameterCondition+="b.ORGBIZTYPE in ("+"'"+StringUtils.getSqlExpression(orgBizType).replaceAll(",", "','")+"'"+")";
			}
			map.put("orgParameterCondition", orgParameterCondition);
			
			
			List<OrgPosInfo> list=(List<OrgPosInfo>)this.queryForList("OrgOrgPos.queryPublicOrgPosByIds",map);
			if (list!=null && list.size()>0) {
				// Rows are copied into the pre-built list, so the method never returns null.
				returnList.addAll(list);
			}
		}
		return returnList;
	}
	
	/**
	 * 查找organizationPosition表崗位數據
	 * @param orgid 組織ID
	 * @param posids 崗位ID，可以使用,將崗位ID隔開
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public List<OrgPosInfo> queryPublicOrgPos(Long orgid,String posids){
		List<OrgPosInfo> returnList=null;
		if (orgid!=null && orgid!=0) {
			Map<String,Object> map=new HashMap<String, Object>();
			map.put("orgid", orgid);
			// When posids is blank the posIDCondition key is left out, so the statement gets only
			// orgid.
			if (!StringUtils.isBlank(posids)) {
				String posIDCondition="'"+StringUtils.getSqlExpression(posids).replaceAll(",", "','")+"'";
				map.put("posIDCondition", posIDCondition);
				
			}
			
			returnList=(List<OrgPosInfo>)this.queryForList("OrgOrgPos.queryPublicOrgPos", map);			
		}
		return returnList;
	}
	
	
	/**
	 *  (狀態樹)根據orgid在中間表中查詢崗位信息
	 * @param orgIds 組織ID，可以使用,將組織ID隔開
	 * @param orgType
	 * @param orgLevel
	 * @param orgBizType
	 * @param posids 崗位ID，可以使用,將崗位ID隔開
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public List<OrgPosInfo> queryPublicOrgPosTreeLoadPosReal(String orgIds ,String orgType ,
			String orgLevel ,String orgBizType,String posids){
		List<OrgPosInfo> list=null;
		if (!StringUtils.isBlank(orgIds)) {
			Map<String,Object> map=new HashMap<String,Object>();
			map.put("orgIds", orgIds);
			
			map.put("orgtype", orgType);
			String orgParameterCondition="";
			if (!StringUtils.isBlank(orgLevel)) {
				// Same clause building as in queryPublicOrgPosByIds, but with alias a instead of
				// b.
				orgParameterCondition="a.ORGLEVEL in ("+"'"+StringUtils.getSqlExpression(orgLevel).replaceAll(",", "','")+"'"+")";
			}
			if (!StringUtils.isBlank(orgBizType)) {
				if (!StringUtils.isBlank(orgParameterCondition)) {
					orgParameterCondition+=" and ";
				}
				orgParameterCondition+="a.ORGBIZTYPE in ("+"'"+StringUtils.getSqlExpression(orgBizType).replaceAll(",", "','")+"'"+")";
			}
			map.put("orgParameterCondition", orgParameterCondition);
			
			// A blank posids is still put in the map unchanged, so the key is present even when
			// its value is empty or null.
			String posid=posids;
			if (!StringUtils.isBlank(posids)) {
				posid="'"+StringUtils.getSqlExpression(posid).replaceAll(",", "','")+"'";
				
			}	
			map.put("posid", posid);
			
			list=(List<OrgPosInfo>)this.queryForList("OrgOrgPos.queryPublicOrgPosTreeLoadPosReal", map);
			
		}
		return list;
	}
	
	/**
	 * （狀態樹）根據orgid在視圖中查詢崗位信息
	 * @param orgIds 組織ID，可以使用,將組織ID隔開
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public List<OrgPosInfo> queryOrgPosTreeLoadPos(String orgIds){
		List<OrgPosInfo> list=null;
		
		if (!StringUtils.isBlank(orgIds)) {
			// orgIds is passed as the raw comma-separated string. A blank value returns null
			// without querying, as in queryOrgPosTreeLoadPosReal below.
			list=(List<OrgPosInfo>)this.queryForList("OrgOrgPos.queryOrgPosTreeLoadPos", orgIds);
		}
		return list;
	}
	
	/**
	 * 根據orgid在中間表中查詢崗位信息(狀態樹，分頁時使用)
	 * @param orgIds 組織ID，可以使用,將組織ID隔開
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public List<OrgPosInfo> queryOrgPosTreeLoadPosReal(String orgIds){
		List<OrgPosInfo> list=null;
		if (!StringUtils.isBlank(orgIds)) {
			list=(List<OrgPosInfo>)this.queryForList("OrgOrgPos.queryOrgPosTreeLoadPosReal", orgIds);
		}
		return list;
	}
}
