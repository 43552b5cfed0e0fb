package com.galvovex.framework.sysManager.service;

import com.galvovex.framework.annotation.TypeAnnotation;
import com.galvovex.framework.sysManager.bean.Func;

import java.util.List;

/**
 * 软件系统维护/系统
 */
@TypeAnnotation("系统")
public interface SystemManagerService {
    
    /**
     * 根据系统标识查询功能列表
     */
    public List<Func> queryFuncList(Integer sysId);
}
