/*
 * Writes operation and service-call log rows through OperationLogDao by named statements, builds
 * parameter maps for inserts and lookups, and deletes operation log rows by id.
 */
package com.galvovex.framework.operationLog.service;

import com.galvovex.framework.base.entity.SessionBean;
import com.galvovex.framework.entity.ServiceRestLog;
import com.galvovex.framework.operationLog.dao.OperationLogDao;
import com.galvovex.framework.utils.DateUtils;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

/**
 * 系统日志：操作日志和服务接口日志的写入、删除、查询
 */
@Service("operationLogService")
public class OperationLogServiceImpl implements OperationLogService {
	@Resource(name = "operationLogDao")
	private OperationLogDao operationLogDao;

	public void removeOperationLogById(String id) {
		operationLogDao.delete("OperationLog.removeOperationLogById", id);
	}

	public void insertOperationLog(String moduleId, String moduleName, int operationType, String operationName, Boolean successFlag, SessionBean sessionBean, String ip, String functionName, String paramName, String paramValue, String operDesc, String error) {
		Map<String, Object> map = new HashMap<String, Object>();
		// Each row gets a fresh id from the DAO sequence.
		map.put("id", operationLogDao.getSequence(""));
		map.put("moduleid", moduleId);
		map.put("modulename", moduleName);
		map.put("operationtype", operationType);
		map.put("operationname", operationName);
		// The flag is stored as "1" or "0", and a null flag counts as failure, giving "0".
		map.put("successflag", Boolean.TRUE.equals(successFlag) ? "1" : "0");
		// A null session bean leaves userid and username null instead of throwing.
		map.put("userid", sessionBean == null ? null : sessionBean.getUserId());
		map.put("username", sessionBean == null ? null : sessionBean.getUserName());
		map.put("ip", ip);
		map.put("functionname", functionName);
		map.put("paramname", paramName);
		map.put("paramvalue", paramValue);
		map.put("operdesc", operDesc);
		map.put("error", error);
		// Set here at insert time from DateUtils, not passed in by the caller.
		map.put("xt_cjsj", DateUtils.getSystemDateTimeString());
		operationLogDao.insert("OperationLog.insertOperationLog", map);
	}

	//按模块和主键值查询操作日志中的记录；propertyName 为主键的属性名
	@SuppressWarnings("unchecked")
	public Map<String, Object> queryObj(String propertyName, String moduleId, Object propertyValue) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("moduleid", moduleId);
		map.put("paramname", propertyName);
		// The key value is matched as text: a Long 42 becomes "42", and null stays null.
		map.put("paramvalue", propertyValue == null ? null : propertyValue.toString());
		// The cast assumes the mapped statement returns a Map; the annotation only silences the
		// compiler warning.
		return (Map<String, Object>) operationLogDao.queryForObject("OperationLog.queryObj", map);
	}

	public void insertServiceLog(ServiceRestLog serviceRestLog) {
		// Overwrites any id on the passed entity, and the caller then sees the new id.
		serviceRestLog.setId(operationLogDao.getSequence(""));
		operationLogDao.insert("OperationLog.insertServiceLog", serviceRestLog);
	}
}
