/*
 * Implements the role service on top of OrgRoleDao. It adds sequence ids, order numbers and audit
 * properties before writes, and cleans up dependent right and assignment rows before a role is
 * removed. It also fills the bz display field of listed roles with the managing organisation's
 * name. The class-level @Transactional puts each public method in a Spring transaction, so
 * multi-step deletes and the two-row swap in moveSave commit or roll back together.
 */
package com.galvovex.framework.organization.role.service;

import com.galvovex.framework.base.entity.SessionBean;
import com.galvovex.framework.base.service.BaseService;
import com.galvovex.framework.organization.department.dao.OrgOrganizationDao;
import com.galvovex.framework.organization.right.dao.OrgRoleAssignDao;
import com.galvovex.framework.organization.right.dao.OrgRoleRightDao;
import com.galvovex.framework.organization.role.bean.OrgRole;
import com.galvovex.framework.organization.role.dao.OrgRoleDao;
import com.galvovex.framework.utils.DateUtils;
import com.galvovex.framework.utils.EasyUIPage;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 机构角色
 */
@Service("orgRoleService")
@Transactional
public class OrgRoleServiceImpl implements OrgRoleService {
	@Resource(name = "orgRoleDao")
	private OrgRoleDao orgRoleDao;
	@Resource(name="orgOrganizationDao")
	private OrgOrganizationDao orgOrganizationDao; 
	@Resource(name = "orgRoleRightDao")
	private OrgRoleRightDao orgRoleRightDao;
	@Resource(name = "orgRoleAssignDao")
	private OrgRoleAssignDao orgRoleAssignDao;
	
	@Override
	public EasyUIPage queryList(EasyUIPage page,OrgRole entity) {
		return orgRoleDao.queryList(page,entity);
	}
	
	@Override
	public OrgRole query(OrgRole entity) {
		return orgRoleDao.query(entity);
	}
	
	@Override
	public OrgRole queryByRolename(String rolename){
		return orgRoleDao.queryByRolename(rolename);
	}
	
	@Override
	public boolean existRoleName(OrgRole entity){
		return orgRoleDao.existRoleName(entity);
	}
	
	@Override
	public void save(OrgRole entity, SessionBean sessionBean) {
		// The id and order number are set before the audit properties and the insert.
		// createOrderNO reads the current maximum for the same managing organisation, so a new
		// role goes to the end of that organisation's list.
		entity.setId(orgRoleDao.getSequence(""));
		entity.setOrderno(orgRoleDao.createOrderNO(entity.getManagerorgid()));
		BaseService.setSaveProperties(entity, sessionBean);
		orgRoleDao.save(entity, sessionBean);
	}
	
	@Override
	public void update(OrgRole entity, SessionBean sessionBean) {
		BaseService.setUpdateProperties(entity, sessionBean);
		orgRoleDao.update(entity, sessionBean);
	}
	
	@Override
	public void delete(OrgRole entity, SessionBean sessionBean) {
		//同时需要删除该角色对应的权限数据(权限点和数据权限)以及人员分配数据
		BaseService.setCrossoutProperties(entity, sessionBean);
		Long roleid = entity.getId();
		
		// Rights and assignments are removed before the role itself; the batch version below keeps
		// the same order for each element.
		orgRoleRightDao.deleteForRole(roleid);
		orgRoleAssignDao.deleteForRole(roleid);
		orgRoleDao.delete(entity, sessionBean);
	}
	
	@Override
	public void deletePatch(OrgRole[] entityArray, SessionBean sessionBean){
		// An empty array does nothing.
		for (int i = 0; i < entityArray.length; i++){
			Long roleid = entityArray[i].getId();
			orgRoleRightDao.deleteForRole(roleid);
			orgRoleAssignDao.deleteForRole(roleid);
			
			BaseService.setCrossoutProperties(entityArray[i], sessionBean);
			orgRoleDao.delete(entityArray[i], sessionBean);
		}
	}
	
	@Override
    public Long  queryMinOrderno(Long managerorgid){
		return orgRoleDao.queryMinOrderno(managerorgid);
	}
	
	@Override
    public Long  queryMaxOrderno(Long managerorgid){
		return orgRoleDao.queryMaxOrderno(managerorgid);
	}
	
	@Override
	public OrgRole queryPrev(Long managerorgid, Long orderno){
		return orgRoleDao.queryPrev(managerorgid, orderno);
	}
	
	@Override
	public OrgRole queryNext(Long managerorgid, Long orderno){
		return orgRoleDao.queryNext(managerorgid, orderno);
	}
	
	@Override
	public void moveSave(OrgRole entity, OrgRole exchangeEntity){
		String systemDataTime = DateUtils.getSystemDateTimeString();
		// The swap uses the order numbers carried by the two passed objects, not fresh database
		// values. Example: entity at 3 and exchangeEntity at 4 end up at 4 and 3. Both rows get
		// the same timestamp.
		orgRoleDao.updateOrderNO(entity.getId(), exchangeEntity.getOrderno(), systemDataTime);
		orgRoleDao.updateOrderNO(exchangeEntity.getId(), entity.getOrderno(), systemDataTime);
	}
	
	@Override
	public List<OrgRole> queryAll(){
		return orgRoleDao.queryAll();
	}
	
	@Override
	public EasyUIPage queryListForRight(EasyUIPage page,OrgRole entity,Long userManageOrgId) {
		EasyUIPage easyUIPage = orgRoleDao.queryListForRight(page, entity, userManageOrgId);
		List<?> list = easyUIPage.getRows();
		if(list != null && list.size() > 0){
			for(int i = 0; i < list.size(); i++){
				OrgRole orgRole = (OrgRole)list.get(i);
				Long managerorgid = orgRole.getManagerorgid();
				// Rows managed by organisation 0 get the fixed global label; every other row costs
				// one extra name lookup. Rows are changed in place, and the same page object is
				// returned either way.
				if(managerorgid == 0){
					orgRole.setBz("（系统全局管理）");
				}else{
					orgRole.setBz(orgOrganizationDao.queryOrgNameByOrgid(managerorgid));
				}
			}
			return easyUIPage;
		}else{
			return easyUIPage;
		}
	}
	
	@Override
	public List<OrgRole> queryListForAssign(Long userManageOrgId){
		List<OrgRole> list = orgRoleDao.queryListForAssign(userManageOrgId);
		if(list != null && list.size() > 0){
			for(int i = 0; i < list.size(); i++){
				OrgRole orgRole = list.get(i);
				Long managerorgid = orgRole.getManagerorgid();
				// Same labelling as queryListForRight, applied to the list returned by the
				// assignment query; a null or empty list is returned as it came.
				if(managerorgid == 0){
					orgRole.setBz("（系统全局管理）");
				}else{
					orgRole.setBz(orgOrganizationDao.queryOrgNameByOrgid(managerorgid));
				}
			}
			return list;
		}else{
			return list;
		}	
	}
}
