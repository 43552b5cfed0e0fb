/*
 * Defines the log operations: deleting a record by id, inserting an operation record with module,
 * user session, IP, parameters and error, querying a record as a map by property, and inserting a
 * ServiceRestLog as RestfulInterceptor does.
 */
package com.galvovex.framework.operationLog.service;

import com.galvovex.framework.base.entity.SessionBean;
import com.galvovex.framework.entity.ServiceRestLog;

import java.util.Map;

/**
 * 
 * 功能：系统日志
 */
public interface OperationLogService {

	public void removeOperationLogById(String id);
	
    public abstract void insertOperationLog(String moduleId, String moduleName, int operationType, String operationName, Boolean successFlag, SessionBean sessionBean, String ip, String functionName, String paramName, String paramValue, String operDesc, String error);
    
    public Map<String, Object> queryObj(String propertyName, String moduleId, Object propertyValue);
    
    public void insertServiceLog(ServiceRestLog serviceRestLog);

}
