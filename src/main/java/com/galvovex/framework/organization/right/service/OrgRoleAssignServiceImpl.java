/*
 * Assigns roles to a target given by assignType and assignID. assignSave first deletes each role
 * listed in deleteRoleIds, then reads the current assignment through queryRoleIds and inserts only
 * the roles in roleIds that are not yet present. The two comma lists therefore act as a remove set
 * and an add set, not as a full replacement.
 */
package com.galvovex.framework.organization.right.service;

import com.galvovex.framework.organization.right.bean.OrgRoleAssign;
import com.galvovex.framework.organization.right.dao.OrgRoleAssignDao;
import com.galvovex.framework.utils.StringUtils;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 组织角色分配服务实现类
 */
@Service("orgRoleAssignService")
@Transactional
public class OrgRoleAssignServiceImpl implements OrgRoleAssignService {

	/** 组织角色分配DAO */
	@Resource(name = "orgRoleAssignDao")
	private OrgRoleAssignDao orgRoleAssignDao;

	/**
	 * 获取某一分配对象的被分配角色列表ID值
	 *
	 * @param assignType
	 * @param assignID
	 * @return
	 */
	@Override
	public String queryRoleIds(String assignType, Long assignID) {
		return orgRoleAssignDao.queryRoleIds(assignType, assignID);
	}

	/**
	 * 保存角色分配
	 *
	 * @param assignType
	 * @param assignID
	 * @param roleIds
	 * @param deleteRoleIds
	 */
	@Override
	public void assignSave(String assignType, Long assignID,
			String roleIds, String deleteRoleIds) {
		// Deletion runs before the existing ids are read, so a role listed in both strings is
		// removed and then inserted again as a new row.
		if (!StringUtils.isBlank(deleteRoleIds)) {
			String[] roleIDArray = deleteRoleIds.split(",");
			Long roleid = null;
			for (int i = 0; i < roleIDArray.length; i++) {
				roleid = new Long(roleIDArray[i]);
				orgRoleAssignDao.deleteForAssigned(assignType, assignID, roleid);
			}
		}
		if (!StringUtils.isBlank(roleIds)) {
			String[] roleIDArray = roleIds.split(",");
			// Existing ids are wrapped in commas for whole-id matching: with "3,8" already
			// assigned and roleIds "8,9", only 9 is inserted.
			String existRoleIds = new StringBuilder(",").append(
					queryRoleIds(assignType, assignID)).append(",").toString();
			Long roleid = null;
			OrgRoleAssign entity = null;
			for (int i = 0; i < roleIDArray.length; i++) {
				if (existRoleIds.indexOf(new StringBuilder(",").append(
						roleIDArray[i]).append(",").toString()) == -1) {
					roleid = new Long(roleIDArray[i]);
					entity = new OrgRoleAssign();
					entity.setId(orgRoleAssignDao.getSequence(""));
					entity.setRoleid(roleid);
					entity.setAssigntype(assignType);
					entity.setAssignid(assignID);
					orgRoleAssignDao.saveRoleAssign(entity);
				}
			}
		}
	}
}
