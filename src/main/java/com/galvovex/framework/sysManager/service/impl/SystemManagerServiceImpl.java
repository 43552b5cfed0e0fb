/*
 * Passes a function-list request for one system straight to the DAO, and the class-level
 * @Transactional makes each call run inside a Spring transaction.
 */
package com.galvovex.framework.sysManager.service.impl;

import com.galvovex.framework.base.service.BaseService;
import com.galvovex.framework.sysManager.bean.Func;
import com.galvovex.framework.sysManager.dao.SystemManagerDao;
import com.galvovex.framework.sysManager.service.SystemManagerService;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 软件系统维护/系统
 */
@Service("systemManagerService")
@Transactional
public class SystemManagerServiceImpl extends BaseService implements SystemManagerService{
    
    @Resource(name = "systemManagerDao")
    private SystemManagerDao systemManagerDao;


    @Override
    public List<Func> queryFuncList(Integer sysId) {
        return systemManagerDao.queryFuncList(sysId);
    }
    
}
