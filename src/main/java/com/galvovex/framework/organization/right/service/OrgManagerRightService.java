package com.galvovex.framework.organization.right.service;

import com.galvovex.framework.annotation.MethodAnnotation;
import com.galvovex.framework.annotation.TypeAnnotation;

/**
 * 组织管理员:权限分配
 */
@TypeAnnotation("组织机构－管理人员可分配权限")
public interface OrgManagerRightService {

	/**
	 * 管理员菜单分配－提供当前管理员管理的菜单分配json数据
	 *
	 * @param sessionUserid
	 * @param userType
	 * @param userid
	 * @return 组织管理员可分配菜单json数据
	 */
	public String getManagerMenuJson(Long sessionUserid, String userType,
			Long userid);

	/**
	 * 保存菜单分配
	 *
	 * @param userid
	 * @param assignMenuID
	 */
	@MethodAnnotation(value = "新增", type = MethodAnnotation.logType.insert)
	public void assignSave(Long userid, String assignMenuID);
}
