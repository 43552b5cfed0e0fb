package com.galvovex.framework.base.validator;

import com.galvovex.framework.utils.StringUtils;

import org.springframework.stereotype.Component;
import org.springframework.validation.Errors;
import org.springframework.validation.Validator;

@Component
public class BaseValidator implements Validator{

	@Override
	public boolean supports(Class<?> clazz) {
		return false;
	}

	@Override
	public void validate(Object object, Errors errors) {
		this.validatePre(object, errors);
		this.execute(object,errors);
		this.afterValidate(object, errors);
	}
	
	private void validatePre(Object object,Errors errors){}
	
	private void execute(Object object,Errors errors){}
	
	private void afterValidate(Object object,Errors errors){}
	
	
	/**
	 *<p>验证身份证号码</p>
	 */
	public boolean ValidateIdNumber(String IdNumber){
		return StringUtils.isValidSfzh(IdNumber);  
	}
	
	/**
	 * <p>验证手机号码</p>
	 */
	public boolean ValidateMobilePhone(String MobilePhone){
		String mobileStyle = "1[0-9]{10,10}";
		return MobilePhone.matches(mobileStyle);
	}
	
	public static void main(String[] args) {
		BaseValidator v = new BaseValidator();
		System.out.println(v.ValidateMobilePhone("13000000000"));
		
		System.out.println(v.ValidateIdNumber("110101199001010000"));
	}
	

}
