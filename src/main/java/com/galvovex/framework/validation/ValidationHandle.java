package com.galvovex.framework.validation;

public abstract class ValidationHandle {
    
    public ValidationHandle(){
	// Runs before subclass field initializers, which may overwrite what initialize sets.
	initialize();
    }
    public abstract void initialize();
    /**
     * 验证处理类
     * @param params: Object obj,Object paramer1,...
     * @throws Exception
     */
    public abstract void handle(Object... params) throws Exception;
}
