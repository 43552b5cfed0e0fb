package com.galvovex.framework.base.validator;

import com.galvovex.framework.utils.StringUtils;

import org.springframework.stereotype.Component;
import org.springframework.validation.Errors;
import org.springframework.validation.Validator;

/**
 * 公共基础的基础接口提供所有验证过程中的接口方法
 * <ul>
 * <li>{@link #validatePre} - 验证前参数校验事件</li>
 * <li>{@link #afterValidate} - 验证之后事件</li>
 * </ul>
 * 
 */
@Component
public class BaseValidator implements Validator {

    @Override
    public boolean supports(Class<?> clazz) {
        // Subclasses must override this to return true for their target type; while it returns
        // false, Spring will not apply this validator to a binder's target.
        return false;
    }

    @Override
    public final void validate(Object target, Errors errors) {
        validatePre(target, errors);// 预处理
        execute(target, errors);// 执行
        afterValidate(target, errors);// 执行之后
    }

    /**
     * 验证前
     * 由validate方法在执行体之前调用
     * 
     * @param target 参数
     * @param errors 错误等返回数据
     */
    public void validatePre(Object target, Errors errors) {
    }

    /**
    * 验证执行体
    * 
    * @param target 参数
    * @param errors 错误等返回数据
    */
    public void execute(Object target, Errors errors) {
    }

    /**
     * 验证后
     * 由validate方法在执行体之后调用
     * 
     * @param target 参数
     * @param errors 错误等返回数据
     */
    public void afterValidate(Object target, Errors errors) {
    }
   
    /**
     * 身份证校验
     * @param IdNumber 身份证号
     * @return 是否有效
     */
    public boolean ValidateIdNumber(String IdNumber){
    	return StringUtils.isValidSfzh(IdNumber);
    }
    /**
     * 手机号码校验
     * @param MobilePhone 手机号码
     * @return 是否为1开头的11位数字
     */
    public boolean ValidateMobilePhone(String MobilePhone){
    	String mobileStyle = "1[0-9]{10,10}"  ;
    	// matches() requires the whole string to fit, so exactly eleven digits starting with 1
    	// pass, as "13800000000" does. A null number throws NullPointerException.
    	return MobilePhone.matches(mobileStyle);
    }
    /**
     * 检验测试类
     * @param args 命令行参数
     */
    public static void main(String[] args) {
    	BaseValidator v=new BaseValidator();
    	System.out.println(v.ValidateMobilePhone("13800000000"));
    	System.out.println(v.ValidateIdNumber("110101199001010000"));

	}
}
