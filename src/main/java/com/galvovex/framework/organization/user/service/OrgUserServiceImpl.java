/*
 * Provides the user-management service on top of several DAOs: paged user lists, single-user
 * lookups, saving, updating and deleting users together with their organization link, and building
 * a SessionBean for a logged-in user. save and update write the user row first and then insert,
 * keep or replace the org-user link row through orgOrgAssignUserDao. delete and deletePatch remove
 * the user's role, manager-right, usual-menu, position and organization rows before handing the
 * user itself to orgUserDao.delete. initSessionUser reads the user's organization, its ancestors
 * by level, the managed organization and the position into the session bean.
 */
package com.galvovex.framework.organization.user.service;

import com.galvovex.framework.base.entity.SessionBean;
import com.galvovex.framework.base.service.BaseService;
import com.galvovex.framework.organization.assign.bean.OrgOrgUser;
import com.galvovex.framework.organization.assign.dao.OrgOrgAssignUserDao;
import com.galvovex.framework.organization.assign.dao.OrgPosAssignUserDao;
import com.galvovex.framework.organization.assign.vo.OrgUserInfo;
import com.galvovex.framework.organization.department.bean.OrgOrganization;
import com.galvovex.framework.organization.department.dao.OrgOrganizationDao;
import com.galvovex.framework.organization.right.dao.OrgManagerRightDao;
import com.galvovex.framework.organization.right.dao.OrgMenuUserUsualDao;
import com.galvovex.framework.organization.right.dao.OrgRoleAssignDao;
import com.galvovex.framework.organization.user.bean.OrgUser;
import com.galvovex.framework.organization.user.dao.OrgUserDao;
import com.galvovex.framework.utils.DateUtils;
import com.galvovex.framework.utils.EasyUIPage;
import com.galvovex.framework.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("orgUserService")
@Transactional
public class OrgUserServiceImpl implements OrgUserService {
    
    @Resource(name = "orgUserDao")
    private OrgUserDao orgUserDao;
    
    @Resource(name = "orgOrganizationDao")
    private OrgOrganizationDao orgOrganizationDao;
    
    @Resource(name = "orgOrgAssignUserDao")
    private OrgOrgAssignUserDao orgOrgAssignUserDao;
    
    @Resource(name = "orgPosAssignUserDao")
    private OrgPosAssignUserDao orgPosAssignUserDao;
    
    @Resource(name = "orgRoleAssignDao")
    private OrgRoleAssignDao orgRoleAssignDao;
    
    @Resource(name = "orgManagerRightDao")
    private OrgManagerRightDao orgManagerRightDao;
    
    @Resource(name = "orgMenuUserUsualDao")
    private OrgMenuUserUsualDao orgMenuUserUsualDao;
    
    @Override
    public EasyUIPage queryList(EasyUIPage page, OrgUser entity) {
        return this.orgUserDao.queryList(page, entity);
    }
    
    @Override
    public EasyUIPage queryManagerList(EasyUIPage page, OrgUserInfo entity) {
        // The page's rows are cast unchecked, so the DAO must fill them with OrgUserInfo objects
        // or a ClassCastException surfaces inside the loop; the rows are enriched in place and the
        // same page object is returned.
        EasyUIPage easyUIPage = this.orgUserDao.queryManagerList(page, entity);
        List<OrgUserInfo> list = (List<OrgUserInfo>) easyUIPage.getRows();
        // Each row costs up to two extra organization lookups, so a page of 20 rows can issue 40
        // further queries.
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                OrgUserInfo orgUserInfo = list.get(i);
                Long managerorgid = orgUserInfo.getManagerorgid();
                // Rows without a manager org id keep whatever manager org name the DAO already put
                // on them.
                if (orgUserInfo.getManagerorgid() != null) {
                    orgUserInfo.setManagerorgname(this.orgOrganizationDao.queryOrgNameByOrgid(managerorgid));
                }
                
                Long orgid = orgUserInfo.getOrgid();
                // The parent org name defaults to an empty string, so rows whose org id is null or
                // 0 show "" rather than null; the null test must come first because the comparison
                // with 0 unboxes the Long.
                String parentorgname = "";
                if (orgid != null && orgid != 0)
                    parentorgname = this.orgOrganizationDao.queryParentOrgNameByOrgid(orgid);
                orgUserInfo.setParentorgname(parentorgname);
            }
        }
        return easyUIPage;
    }
    
    @Override
    public EasyUIPage queryManagerRightList(EasyUIPage page, OrgUserInfo entity, Long selfUserId) {
        // Same in-place enrichment as queryManagerList, but only the manager org name is filled;
        // selfUserId is passed straight to the DAO query.
        EasyUIPage easyUIPage = this.orgUserDao.queryManagerRightList(page, entity, selfUserId);
        List<OrgUserInfo> list = (List<OrgUserInfo>) easyUIPage.getRows();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                OrgUserInfo orgUserInfo = list.get(i);
                Long managerorgid = orgUserInfo.getManagerorgid();
                if (orgUserInfo.getManagerorgid() != null) {
                    orgUserInfo.setManagerorgname(this.orgOrganizationDao.queryOrgNameByOrgid(managerorgid));
                }
            }
        }
        return easyUIPage;
    }
    
    @Override
    public OrgUser query(OrgUser entity) {
        return this.orgUserDao.query(entity);
    }
    
    @Override
    public OrgUser queryById(Long id) {
        return this.orgUserDao.queryById(id);
    }
    
    @Override
    public OrgUser queryByUserid(String userid) {
        return this.orgUserDao.queryByUserid(userid);
    }
    
    @Override
    public OrgUser queryByIndustrialid(String industrialid) {
        return this.orgUserDao.queryByIndustrialid(industrialid);
    }
    
    @Override
    public void save(OrgUser entity, SessionBean sessionBean, Long userOrgId) {
        // The key is drawn from the sequence before the insert because the org link row below
        // needs entity.getId().
        entity.setId(this.orgUserDao.getSequence(""));
        // Must run before orgUserDao.save so the values it sets are persisted with the row.
        BaseService.setSaveProperties(entity, sessionBean);
        this.orgUserDao.save(entity);
        
        // 用户机构
        String systemDateTime = DateUtils.getSystemDateTimeString();
        // A null or 0 org id writes no link row, leaving the new user with no organization.
        if (userOrgId != null && userOrgId != 0) {
            OrgOrgUser orgOrgUser = new OrgOrgUser();
            // The link row takes its id from the user DAO's sequence here, while update draws it
            // from the org-assign DAO.
            orgOrgUser.setId(this.orgUserDao.getSequence(""));
            orgOrgUser.setOrgid(userOrgId);
            orgOrgUser.setUserid(entity.getId());
            orgOrgUser.setXt_zhxgsj(systemDateTime);
            // The order number is computed for the target org before the link row is inserted.
            orgOrgUser.setOrderno(this.orgOrgAssignUserDao.createOrderNO(userOrgId));
            this.orgOrgAssignUserDao.saveOrgUser(orgOrgUser);
        }
    }
    
    @Override
    public void update(OrgUser entity, SessionBean sessionBean, Long userOrgId) {
        String systemDateTime = DateUtils.getSystemDateTimeString();
        // 管理员变更为非管理员 清理管理权限
        OrgUser dbEntity = this.query(entity);
        String dbUserType = dbEntity.getUsertype();
        BaseService.setUpdateProperties(entity, sessionBean);
        this.orgUserDao.update(entity, sessionBean);
        String userType = entity.getUsertype();
        // Looked up after the user row is written, from the user's existing org link rows.
        OrgOrganization orgOrganization = this.orgOrgAssignUserDao.queryUserOrganization(entity.getId());
        if (orgOrganization != null) {
            // When the requested org equals the current one nothing is written; when it differs,
            // the old links are deleted and a new link is inserted with a fresh order number for
            // the new org.
            if (userOrgId != null && userOrgId != 0) {
                if (orgOrganization.getId().longValue() != userOrgId.longValue()) {
                    this.orgOrgAssignUserDao.deleteForUser(entity.getId());
                    OrgOrgUser orgOrgUser = new OrgOrgUser();
                    orgOrgUser.setId(this.orgOrgAssignUserDao.getSequence(""));
                    orgOrgUser.setOrgid(userOrgId);
                    orgOrgUser.setUserid(entity.getId());
                    orgOrgUser.setXt_zhxgsj(systemDateTime);
                    orgOrgUser.setOrderno(this.orgOrgAssignUserDao.createOrderNO(userOrgId));
                    this.orgOrgAssignUserDao.saveOrgUser(orgOrgUser);
                }
            } else {
                // 清理与用户相关的其他数据
                Long orgUserID = entity.getId();
                this.orgRoleAssignDao.deleteForAssignType("3", orgUserID);
                this.orgManagerRightDao.deleteForManager(orgUserID);
                this.orgMenuUserUsualDao.deleteForUser(orgUserID);
                this.orgPosAssignUserDao.deleteForUser(orgUserID);
                this.orgOrgAssignUserDao.deleteForUser(orgUserID);
            }
        } else {
            // With no current org, a link is inserted only when a non-zero org id is given;
            // otherwise nothing changes.
            if (userOrgId != null && userOrgId != 0) {
                OrgOrgUser orgOrgUser = new OrgOrgUser();
                orgOrgUser.setId(this.orgOrgAssignUserDao.getSequence(""));
                orgOrgUser.setOrgid(userOrgId);
                orgOrgUser.setUserid(entity.getId());
                orgOrgUser.setXt_zhxgsj(systemDateTime);
                orgOrgUser.setOrderno(this.orgOrgAssignUserDao.createOrderNO(userOrgId));
                this.orgOrgAssignUserDao.saveOrgUser(orgOrgUser);
            }
        }
        
        // Stored type "2" becoming "3" removes manager rights; this also runs after the cleanup
        // branch above, which may already have removed them.
        if ("2".equals(dbUserType) && "3".equals(userType)) {
            this.orgManagerRightDao.deleteForManager(entity.getId());
        }
    }
    
    @Override
    public void updatePersonalMessage(OrgUser entity, SessionBean sessionBean) {
        BaseService.setUpdateProperties(entity, sessionBean);
        // Only the user row is touched here; org links, roles and rights stay as they are.
        this.orgUserDao.updatePersonalMessage(entity, sessionBean);
    }
    
    @Override
    public void delete(OrgUser entity, SessionBean sessionBean) {
        // 管理权限
        Long orgUserID = entity.getId();
        // Dependent rows are removed before the user row is handed to orgUserDao.delete, and
        // clearManager then clears this user from the organizations it manages.
        this.orgManagerRightDao.deleteForManager(orgUserID);
        
        // 用户常用菜单
        this.orgMenuUserUsualDao.deleteForUser(orgUserID);
        
        // 角色分配
        this.orgRoleAssignDao.deleteForAssignType("3", orgUserID);
        
        // 工作岗位-岗位人员
        this.orgPosAssignUserDao.deleteForUser(orgUserID);
        
        // 用户机构
        this.orgOrgAssignUserDao.deleteForUser(orgUserID);
        
        // 清理此用户所有管理的组织
        this.orgUserDao.clearManager(entity.getId());
        
        // Must run before orgUserDao.delete so the values it sets reach the DAO.
        BaseService.setCrossoutProperties(entity, sessionBean);
        this.orgUserDao.delete(entity, sessionBean);
    }
    
    @Override
    public void deletePatch(OrgUser[] entityArray, SessionBean sessionBean) {
        // Repeats delete's steps for each element in array order; since the whole call is one
        // transaction, a failure on any element rolls back the earlier ones, an empty array does
        // nothing and a null array throws.
        for (int i = 0; i < entityArray.length; i++) {
            OrgUser entity = entityArray[i];
            // 管理权限
            Long orgUserID = entity.getId();
            this.orgManagerRightDao.deleteForManager(orgUserID);
            
            // 用户常用菜单
            this.orgMenuUserUsualDao.deleteForUser(orgUserID);
            
            // 角色分配
            this.orgRoleAssignDao.deleteForAssignType("3", orgUserID);
            
            // 工作岗位-岗位人员
            this.orgPosAssignUserDao.deleteForUser(orgUserID);
            
            // 用户机构
            this.orgOrgAssignUserDao.deleteForUser(orgUserID);
            
            // 清理此用户所有管理的组织
            this.orgUserDao.clearManager(entity.getId());
            
            BaseService.setCrossoutProperties(entity, sessionBean);
            this.orgUserDao.delete(entity, sessionBean);
        }
    }
    
    @Override
    public boolean existUserid(OrgUser entity) {
        return this.orgUserDao.existUserid(entity);
    }
    
    @Override
    public SessionBean initSessionUser(OrgUser orgUser) {
        // A new bean is always returned; a null user yields an empty bean with no fields set.
        SessionBean sessionBean = new SessionBean();
        
        if (orgUser != null) {
            sessionBean.setUserPk(orgUser.getId());
            sessionBean.setUserId(orgUser.getUserid());
            sessionBean.setUserName(orgUser.getUsername());
            sessionBean.setPassword(orgUser.getPassword());
            sessionBean.setUserType(StringUtils.nullToStr(orgUser.getUsertype()));
            sessionBean.setTheme(StringUtils.nullToStr(orgUser.getTheme()));
            sessionBean.setLoginTime(DateUtils.getSystemDateTimeString());
            sessionBean.setIndustrialid(StringUtils.nullToStr(orgUser.getIndustrialid()));
            
            // User type "1" skips every org lookup: the managed org id becomes 0 with a fixed org
            // code and name, and the user org id, position fields and extendMap stay unset.
            if ("1".equals(orgUser.getUsertype())) {
                sessionBean.setUserManageOrgId(new Long(0));
                sessionBean.setUserOrgCode("XT");
                sessionBean.setUserOrgName("系统");
            } else {
                // If this returns null, none of the org fields or extendMap are set, but the
                // manager org and position steps below still run.
                OrgOrganization orgOrganization = orgOrgAssignUserDao.queryUserOrganizationForSession(orgUser.getId());
                if (orgOrganization != null) {
                    sessionBean.setUserOrgId(orgOrganization.getId());
                    sessionBean.setUserOrgCode(orgOrganization.getOrgcode());
                    sessionBean.setUserOrgName(orgOrganization.getOrgname());
                    sessionBean.setUserOrgNameQc(orgOrganization.getOrgqc());
                    sessionBean.setUserOrgNameJc(orgOrganization.getOrgjc());
                    sessionBean.setUserOrgLevel(orgOrganization.getOrglevel());
                    sessionBean.setUserOrgBiztype(orgOrganization.getOrgbiztype());
                    sessionBean.setBjzbz(orgOrganization.getBjzbz());
                    sessionBean.setUserOrgIDPath(this.orgOrganizationDao.queryParentIds(orgOrganization.getId()));
                    sessionBean.setUserOrgIDRight(this.orgOrgAssignUserDao.queryUserOrgIdRight(orgUser.getId()));
                    
                    // The blocks below put keys into this map, so the DAO must return a non-null,
                    // mutable map or the first put throws.
                    Map extendMap = orgOrganizationDao.queryParentOrgInfo(orgOrganization.getParentid());
                    
                    // 所属上级机构(层级 10)
                    OrgOrganization orgSsDsj = this.orgOrganizationDao.queryUpOrgByLevel(orgOrganization.getId(),
                            "10");
                    // Keys are added only when an ancestor at level "10" exists; no fallback is
                    // tried for this level.
                    if (orgSsDsj != null) {
                        extendMap.put("ssDsjID", orgSsDsj.getId() + "");
                        extendMap.put("ssDsjCode", orgSsDsj.getOrgcode());
                        extendMap.put("ssDsjName", orgSsDsj.getOrgname());
                    }
                    
                    // 所属上级机构(层级 21), 未找到时按机构代码前6位查找
                    OrgOrganization orgSsFsx = this.orgOrganizationDao.queryUpOrgByLevel(orgOrganization.getId(),
                            "21");
                    if (orgSsFsx != null) {
                        extendMap.put("ssFsxID", orgSsFsx.getId() + "");
                        extendMap.put("ssFsxCode", orgSsFsx.getOrgcode());
                        extendMap.put("ssFsxName", orgSsFsx.getOrgname());
                    } else {
                        // Fallback by code prefix: a code "123456789012" is looked up as
                        // "123456000000"; codes shorter than 6 characters or already ending in
                        // "000000" add no keys.
                        String orgCode = StringUtils.nullToStr(orgOrganization.getOrgcode());
                        if (orgCode.length() >= 6 && !orgCode.endsWith("000000")) {
                            orgCode = orgCode.substring(0, 6) + "000000";
                            orgSsFsx = this.orgOrganizationDao.queryByOrgcode(orgCode);
                            if (orgSsFsx != null) {
                                extendMap.put("ssFsxID", orgSsFsx.getId() + "");
                                extendMap.put("ssFsxCode", orgSsFsx.getOrgcode());
                                extendMap.put("ssFsxName", orgSsFsx.getOrgname());
                            }
                        }
                    }
                    
                    // 所属派出所(层级 32), 未找到时按机构代码前8位查找
                    OrgOrganization orgSsPcs = this.orgOrganizationDao.queryUpOrgByLevel(orgOrganization.getId(),
                            "32");
                    if (orgSsPcs != null) {
                        extendMap.put("ssPcsID", orgSsPcs.getId() + "");
                        extendMap.put("ssPcsCode", orgSsPcs.getOrgcode());
                        extendMap.put("ssPcsName", orgSsPcs.getOrgname());
                    } else {
                        String orgCode = StringUtils.nullToStr(orgOrganization.getOrgcode());
                        // Fallback by code prefix: "123456789012" is looked up as "123456780000";
                        // codes shorter than 8 characters or already ending in "0000" add no keys.
                        if (orgCode.length() >= 8 && !orgCode.endsWith("0000")) {
                            orgCode = orgCode.substring(0, 8) + "0000";
                            orgSsPcs = this.orgOrganizationDao.queryByOrgcode(orgCode);
                            if (orgSsPcs != null) {
                                extendMap.put("ssPcsID", orgSsPcs.getId() + "");
                                extendMap.put("ssPcsCode", orgSsPcs.getOrgcode());
                                extendMap.put("ssPcsName", orgSsPcs.getOrgname());
                            }
                        }
                    }
                    
                    sessionBean.setExtendMap(extendMap);
                }
                
                if (orgUser.getManagerorgid() != null) {
                    OrgOrganization entity = new OrgOrganization();
                    entity.setId(orgUser.getManagerorgid());
                    OrgOrganization managerOrganization = this.orgOrganizationDao.query(entity);
                    // The manager org is applied only when it exists and its xt_zxbz is "0";
                    // otherwise only the session's user type is changed to "3", and the stored
                    // user record keeps its type.
                    if (managerOrganization != null && "0".equals(managerOrganization.getXt_zxbz())) {
                        sessionBean.setUserManageOrgId(managerOrganization.getId());
                        sessionBean.setUserManageOrgCode(managerOrganization.getOrgcode());
                        sessionBean.setUserManageOrgName(managerOrganization.getOrgname());
                    } else {
                        sessionBean.setUserType("3");
                    }
                }
                
                // The DAO must return at least three entries in this order (user position id,
                // position id, position name), or get throws IndexOutOfBoundsException.
                List<String> list = this.orgPosAssignUserDao.queryUserPosition(orgUser.getId());
                sessionBean.setUserPositionId(list.get(0));
                sessionBean.setPositionId(list.get(1));
                sessionBean.setPositionName(list.get(2));
            }
        }
        
        return sessionBean;
    }
    
    @Override
    public List<String> queryUserIdAndName(String userIds) {
        // Always returns two entries, comma-joined user ids then comma-joined user names, both
        // empty when the input is blank or no id matches.
        List<String> returnList = new ArrayList<String>();
        String userid = "";
        String username = "";
        if (!StringUtils.isBlank(userIds)) {
            StringBuffer useridSb = new StringBuffer();
            StringBuffer usernameSb = new StringBuffer();
            String[] idArray = userIds.split(",");
            for (int i = 0; i < idArray.length; i++) {
                // Each token is parsed as a Long with no trimming, so "1, 2" or "1,,2" throws
                // NumberFormatException; a trailing comma is dropped by split and never reaches
                // this parse.
                Long id = new Long(idArray[i]);
                OrgUser entity = this.orgUserDao.queryUserIdAndName(id);
                // Unknown ids are skipped, so the two outputs stay aligned with each other but may
                // be shorter than the input list.
                if (entity != null) {
                    useridSb.append(StringUtils.nullToStr(entity.getUserid()) + ",");
                    usernameSb.append(StringUtils.nullToStr(entity.getUsername()) + ",");
                }
            }
            // Strips the final comma: ids "5,7" both found with user ids "a" and "b" build "a,b,"
            // and return "a,b".
            if (useridSb.length() > 0) {
                userid = useridSb.substring(0, useridSb.length() - 1);
            }
            if (usernameSb.length() > 0) {
                username = usernameSb.substring(0, usernameSb.length() - 1);
            }
        }
        returnList.add(userid);
        returnList.add(username);
        return returnList;
    }
}
