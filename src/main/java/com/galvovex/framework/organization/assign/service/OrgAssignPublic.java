package com.galvovex.framework.organization.assign.service;

import com.galvovex.framework.config.SpringCreator;
import com.galvovex.framework.organization.assign.dao.OrgAssignPublicDao;
import com.galvovex.framework.organization.assign.vo.OrgUserInfo;

import java.util.List;

/**
 * <p>Description : 组织分配公共接口</p>
 */
public class OrgAssignPublic {

	/**
	 * The DAO is looked up by the bean name "orgAssignPublicDao" once, when the instance is
	 * constructed, so a plain new call works but that bean must already exist then.
	 */
	private OrgAssignPublicDao orgAssignPublicDao = (OrgAssignPublicDao) SpringCreator.getBean("orgAssignPublicDao");

	/**
	 * <p>Description : 根据部门编码和岗位查询人员</p>
	 * @param orgcode
	 * @param posid
	 * @return List<OrgUserInfo>
	 */
	public List<OrgUserInfo> queryUserByOrgAndPos(String orgcode, String posid){
		// Both arguments go to the DAO unchanged. Nulls are not checked here.
		return orgAssignPublicDao.queryUserByOrgAndPos(orgcode, posid);
	}

	/**
	 * <p>Description : 按部门、查询范围及岗位组合查询人员信息</p>
	 * @param orgcode
	 * @param includeSubOrg
	 * @param orgtype
	 * @param orglevel
	 * @param orgbiztype
	 * @param posid
	 * @return List<OrgUserInfo>
	 */
	public List<OrgUserInfo> queryOrgUserByComposite(
			String orgcode, boolean includeSubOrg, String orgtype,
			String orglevel, String orgbiztype, String posid) {
		// includeSubOrg is a primitive, so it can never be null. The other filters, including null
		// ones, are passed on in the same order.
		return orgAssignPublicDao.queryOrgUserByComposite(orgcode,
				includeSubOrg, orgtype, orglevel, orgbiztype, posid);
	}
}
