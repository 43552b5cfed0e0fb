package com.galvovex.framework.operationLog.dao;

import com.galvovex.framework.base.dao.BaseDaoImpl;

import org.springframework.stereotype.Repository;

/**
 * 系统日志DAO：操作日志 SYS_OPERATION_LOG，服务接口日志 SERVICE_REST_LOG
 */
@Repository("operationLogDao")
public class OperationLogDao extends BaseDaoImpl{
}
