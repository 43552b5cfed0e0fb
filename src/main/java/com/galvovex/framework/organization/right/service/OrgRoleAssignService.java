package com.galvovex.framework.organization.right.service;

import com.galvovex.framework.annotation.MethodAnnotation;
import com.galvovex.framework.annotation.TypeAnnotation;

/**
 * 组织角色分配服务接口
 */
@TypeAnnotation("组织机构－角色分配")
public interface OrgRoleAssignService {

	/**
	 * 获取某一分配对象的被分配角色列表ID值
	 *
	 * @param assignType
	 * @param assignID
	 * @return
	 */
	public String queryRoleIds(String assignType, Long assignID);

	/**
	 * 保存角色分配
	 *
	 * @param assignType
	 * @param assignID
	 * @param roleIds
	 * @param deleteRoleIds
	 */
	@MethodAnnotation(value = "新增", type = MethodAnnotation.logType.insert)
	public void assignSave(String assignType, Long assignID,
			String roleIds, String deleteRoleIds);
}
