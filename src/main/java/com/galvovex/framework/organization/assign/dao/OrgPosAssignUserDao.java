/*
 * Reads and writes the links between users and positions through named statements in the
 * OrgPosUser namespace, using BaseDaoImpl's insert, update, delete and query helpers. The checks
 * and lookups pass a position id and a user id in a small parameter map. createOrderNO works out
 * the next order number from the stored maximum for a position. The delete methods remove links by
 * entity, position, organization position, user or organization. queryUserPosition runs one
 * statement for a user's link ids and then one more per link id, and joins the results into three
 * comma-separated strings.
 */
package com.galvovex.framework.organization.assign.dao;

import com.galvovex.framework.base.dao.BaseDaoImpl;
import com.galvovex.framework.organization.assign.bean.OrgPosUser;
import com.galvovex.framework.organization.assign.vo.OrgUserInfo;
import com.galvovex.framework.organization.position.bean.OrgPosition;
import com.galvovex.framework.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

/**
 * @说明：OrgPosUser的dao层实现类
 */
@Repository("orgPosAssignUserDao")
public class OrgPosAssignUserDao extends BaseDaoImpl{
    /**
     * @说明：判断用户是否已和岗位关联
     * @param posid 岗位id
     * @param userid 用户id
     * @return boolean true:已和岗位关联，false:未关联
     */
    public boolean existUserAssigned(Long posid,Long userid){
        // If either id is null, the method returns false without running the query; otherwise any
        // positive count means the link already exists.
        boolean returnValue = false;
        if(posid==null || userid ==null){
            return returnValue;
        }
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("posid", posid);
        map.put("userid", userid);
        //运行SQL
        Integer count = (Integer)queryForObject("OrgPosUser.existUserAssigned", map);
        if(count.intValue()>0){
            returnValue = true;
        }
        return returnValue;
    }
    
    /**
     * @说明：获取用户与岗位关联号
     * @param posid 岗位id
     * @return Long
     */
    public Long createOrderNO(Long posid){
        // The next order number is the position's stored maximum plus one, so 4 gives 5, and a
        // null, zero or negative maximum gives 1.
        Long orderno = new Long(1);
        //运行SQL
        Long maxValue = (Long)queryForObject("OrgPosUser.queryMaxOrderno", posid);
        if(maxValue!=null && maxValue.longValue()>0){
            orderno = new Long(maxValue.longValue()+1);
        }
        return orderno;
    }
    
    /**
     * @说明：保存用户与岗位关联信息
     * @param entity 用户与岗位关联信息实体类
     * @return void
     */
    public void saveOrgPosUser(OrgPosUser entity){
        //运行SQL
        insert("OrgPosUser.saveOrgPosUser", entity);
    }
    
    /**
     * @说明：根据岗位id和用户id获取关系实体信息
     * @param posid 岗位id
     * @param userid 用户id
     * @return OrgPosUser
     */
    public OrgPosUser queryByPosIdAndUserId(Long posid,Long userid){
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("posid", posid);
        map.put("userid", userid);
        //运行SQL
        return (OrgPosUser)queryForObject("OrgPosUser.queryByPosIdAndUserId", map);
    }
    
    /**
     * @说明：更新排序号
     * @param id 关联id
     * @param orderno 排序号
     * @param xt_zhxgsj 最后更新时间
     */
    public void updateOrderNO(Long id,Long orderno,String xt_zhxgsj){
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("id", id);
        map.put("orderno", orderno);
        map.put("xt_zhxgsj", xt_zhxgsj);
        //运行SQL
        update("OrgPosUser.updateOrderNO", map);
    }

    /**
     * @说明：删除用户与岗位关联信息
     * @param entity 用户与岗位关联信息实体类
     * @return void
     */
    public void delete(OrgPosUser entity){
        //运行SQL
        delete("OrgPosUser.delete", entity);
    }
    
    /**
     * @说明：根据岗位id删除用户与岗位关联信息
     * @param posid 岗位id
     * @return void
     */
    public void deleteForPos(Long posid){
        //运行SQL
        delete("OrgPosUser.deleteForPos", posid);
    }
    
    /**
     * @说明：根据组织机构岗位id删除用户与岗位关联信息
     * @param posid 组织机构岗位id
     * @return void
     */
    public void deleteForOrgPos(Long posid){
        //运行SQL
        delete("OrgPosUser.deleteForOrgPos", posid);
    }
    
    /**
     * @说明：根据用户id删除用户与岗位关联信息
     * @param userid 用户id
     * @return void
     */
    public void deleteForUser(Long userid){
        //运行SQL
        delete("OrgPosUser.deleteForUser", userid);
    }
    
    /**
     * @说明：根据单位id删除用户与岗位关联信息
     * @param orgid 单位id
     * @return void
     */
    public void deleteForOrg(Long orgid){
        //运行SQL
        delete("OrgPosUser.deleteForOrg", orgid);
    }
    
    /**
     * @说明：查询岗位下的用户列表
     * @param posid 岗位id
     * @return List<OrgUserInfo>
     */
    public List<OrgUserInfo> queryPosUser(Long posid){
        // A null posid returns an empty list; for a non-null id, the list object from the
        // statement is returned in its place.
        List<OrgUserInfo> returnList = new ArrayList<OrgUserInfo>();
        if(posid==null){
            return returnList;
        }
        //运行SQL
        returnList = queryForList("OrgPosUser.queryPosUser", posid);
        return returnList;
    }
    
    /**
     * @说明：查询用户岗位信息
     * @param id 用户id
     * @return List<String>:userPosID,positionID,positionName
     */
    public List<String> queryUserPosition(Long id){
        // The returned list always holds exactly three strings, in the order link ids, position
        // ids, position names, and each one is empty when nothing is found.
        List<String> returnList = new ArrayList<String>();
        String userPosID = "";
        String positionID = "";
        String positionName = "";
        //运行SQL
        List<Long> userPosIdList = queryForList("OrgPosUser.queryUserPositionId", id);
        if(userPosIdList!=null && userPosIdList.size()>0){
            for(int i=0;i<userPosIdList.size();i++){
                Long userPosId = userPosIdList.get(i);
                // The link id is appended before the position lookup, so a link with no position
                // adds to userPosID but not to the other two strings, and the three strings can
                // then list different numbers of entries.
                userPosID += userPosId + ",";
                //运行SQL
                List<OrgPosition> positionList = queryForList("OrgPosUser.queryUserPosition", userPosId);
                if(positionList!=null && positionList.size()>0){
                    // Only the first position row for each link id is used, and its name goes
                    // through StringUtils.nullToStr before it is joined.
                    OrgPosition orgPosition = positionList.get(0);
                    positionID += orgPosition.getId().longValue() + ",";
                    positionName += StringUtils.nullToStr(orgPosition.getPosname()) + ",";
                }
            }
        }
        // Each string drops the trailing comma left by the loop, so link ids 5 and 6 with
        // positions 11 and 12 named A and B give 5,6 and 11,12 and A,B.
        if(!"".equals(userPosID)){
            userPosID = userPosID.substring(0, userPosID.length() - 1);
        }
        if(!"".equals(positionID)){
            positionID = positionID.substring(0, positionID.length() - 1);
        }
        if(!"".equals(positionName)){
            positionName = positionName.substring(0, positionName.length() - 1);
        }
        returnList.add(userPosID);
        returnList.add(positionID);
        returnList.add(positionName);
        return returnList;
    }
}
