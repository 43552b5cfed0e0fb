/*
 * Stamps the audit fields of a BaseEntity from the current SessionBean and the system clock.
 * Saving fills both the creator and the last-modifier fields from the same session, sets three
 * timestamps and sets the cancel flag to "0". Updating touches only the modifier fields and time,
 * while cancelling also sets the flag to "1". getCrossoutSql builds the same cancel stamp as a SQL
 * assignment fragment. With a null session, only the times and the flag are written.
 */
package com.galvovex.framework.base.service;

import com.galvovex.framework.base.entity.BaseEntity;
import com.galvovex.framework.base.entity.SessionBean;
import com.galvovex.framework.utils.DateUtils;
import com.galvovex.framework.utils.StringUtils;

/**
 * 共用服务：设置实体的录入、修改、注销系统字段
 */
public class BaseService{
	
	public static void setSaveProperties(BaseEntity baseEntity,SessionBean sessionBean) {
		if(sessionBean != null) {
			baseEntity.setXt_lrrxm(sessionBean.getUserName());
			baseEntity.setXt_lrrid(sessionBean.getUserId());
			baseEntity.setXt_lrrbm(sessionBean.getUserOrgName());
			baseEntity.setXt_lrrbmid(sessionBean.getUserOrgCode());
			baseEntity.setXt_lrip(sessionBean.getRemoteAddr());
			baseEntity.setXt_zhxgrxm(sessionBean.getUserName());
			baseEntity.setXt_zhxgrid(sessionBean.getUserId());
			baseEntity.setXt_zhxgrbm(sessionBean.getUserOrgName());
			baseEntity.setXt_zhxgrbmid(sessionBean.getUserOrgCode());
			baseEntity.setXt_zhxgip(sessionBean.getRemoteAddr());
		}
		// The clock is read once so that the creation, entry and last-modified times are identical
		// on a new record.
		String systemDateTime = DateUtils.getSystemDateTimeString();
		baseEntity.setXt_cjsj(systemDateTime);
		baseEntity.setXt_lrsj(systemDateTime);
		baseEntity.setXt_zhxgsj(systemDateTime);
		baseEntity.setXt_zxbz("0");
	}
	
	public static void setUpdateProperties(BaseEntity baseEntity,SessionBean sessionBean) {
		baseEntity.setXt_zhxgsj(DateUtils.getSystemDateTimeString());
		if(sessionBean != null) {
			baseEntity.setXt_zhxgrxm(sessionBean.getUserName());
			baseEntity.setXt_zhxgrid(sessionBean.getUserId());
			baseEntity.setXt_zhxgrbm(sessionBean.getUserOrgName());
			baseEntity.setXt_zhxgrbmid(sessionBean.getUserOrgCode());
			baseEntity.setXt_zhxgip(sessionBean.getRemoteAddr());
		}
	}
	
	public static void setCrossoutProperties(BaseEntity baseEntity,SessionBean sessionBean) {
		if(sessionBean != null) {
			baseEntity.setXt_zhxgrxm(sessionBean.getUserName());
			baseEntity.setXt_zhxgrid(sessionBean.getUserId());
			baseEntity.setXt_zhxgrbm(sessionBean.getUserOrgName());
			baseEntity.setXt_zhxgrbmid(sessionBean.getUserOrgCode());
			baseEntity.setXt_zhxgip(sessionBean.getRemoteAddr());
		}
		baseEntity.setXt_zhxgsj(DateUtils.getSystemDateTimeString());
		baseEntity.setXt_zxbz("1");
	}
	
	/**
	 * Returns comma-separated column assignments with no SET keyword and no trailing comma. With a
	 * null session it is just the time and flag assignments. Session values go through
	 * StringUtils.getSqlExpression before being quoted; the timestamp does not.
	 */
	public static String getCrossoutSql(SessionBean sessionBean) {
		StringBuffer sb = new StringBuffer();
		if (sessionBean != null) {
			sb.append("XT_ZHXGRXM='" + StringUtils.getSqlExpression(sessionBean.getUserName()) + "',");
			sb.append("XT_ZHXGRID='" + StringUtils.getSqlExpression(sessionBean.getUserId()) + "',");
			sb.append("XT_ZHXGRBM='" + StringUtils.getSqlExpression(sessionBean.getUserOrgName()) + "',");
			sb.append("XT_ZHXGRBMID='" + StringUtils.getSqlExpression(sessionBean.getUserOrgCode()) + "',");
			sb.append("XT_ZHXGIP='" + StringUtils.getSqlExpression(sessionBean.getRemoteAddr()) + "',");
		}
		sb.append("XT_ZHXGSJ='" + DateUtils.getSystemDateTimeString() + "',");
		sb.append("XT_ZXBZ='1'");
		return sb.toString();
	}
}
