/*
 * Reads the functions that belong to one system by running the mapped statement
 * SysManager.queryFuncListBySysId with the system id as its only parameter.
 */
package com.galvovex.framework.sysManager.dao;

import com.galvovex.framework.base.dao.BaseDaoImpl;
import com.galvovex.framework.sysManager.bean.Func;

import java.util.List;

import org.springframework.stereotype.Repository;

/** 
 * 系统管理DAO
 */
@Repository("systemManagerDao")
public class SystemManagerDao  extends BaseDaoImpl{

    @SuppressWarnings("unchecked")
    public List<Func> queryFuncList(Integer sysId){
        return queryForList("SysManager.queryFuncListBySysId", sysId);
    }
}
