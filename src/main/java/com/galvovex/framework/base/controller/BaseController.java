/*
 * Base for Spring MVC controllers: its exception handlers turn failures into ModelAndView results
 * carrying message, errors and status entries, and its helpers read the injected request, the
 * "userSession" SessionBean, the client IP and the request parameters. Localized texts come from a
 * MessageSourceAccessor over the web application's "messageSource" bean. validateResult joins
 * getValidateError and getRquestChannel: with a SessionBean in the session, validation errors go
 * into the view as JSON; without one they are thrown as a RestException and reach the 400 handler.
 */
package com.galvovex.framework.base.controller;

import com.galvovex.framework.base.entity.SessionBean;
import com.galvovex.framework.exception.BussinessException;
import com.galvovex.framework.exception.PrivilegeException;
import com.galvovex.framework.exception.RestException;
import com.galvovex.framework.exception.SessionTimeoutException;
import com.galvovex.framework.utils.StringUtils;
import com.google.gson.Gson;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.MessageSource;
import org.springframework.context.support.MessageSourceAccessor;
import org.springframework.http.HttpStatus;
import org.springframework.validation.BindingResult;
import org.springframework.validation.FieldError;
import org.springframework.validation.ObjectError;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.context.ContextLoader;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.util.WebUtils;

public class BaseController {

	private Logger logger = Logger.getLogger(getClass());

	@Autowired
	private HttpServletRequest request;

	/**
	 * Catch-all handler; it looks one level into the cause, so a wrapped PrivilegeException or
	 * RestException still gets its own view, and otherwise it returns a ModelAndView with no view
	 * name set that holds the exception message.
	 */
	@ExceptionHandler(value = Exception.class)
	@ResponseStatus(HttpStatus.INTERNAL_SERVER_ERROR)
	public ModelAndView handleException(Exception ex, HttpServletRequest request) {
		ModelAndView mv = new ModelAndView();
		if (ex.getCause() instanceof PrivilegeException) {
			// A new PrivilegeException is passed in, so the errors entry shows its message rather
			// than the cause's.
			return privilegeException(new PrivilegeException(), request);
		} else if (ex.getCause() instanceof RestException) {
			return restException(ex.getCause(), request);
		} else {
			mv.addObject("message", ex.getMessage());
			mv.addObject("errors", ex.getMessage());
			mv.addObject("status", "error");
			logger.error(ex.getMessage(), ex);
		}
		return mv;
	}

	/**
	 * Session expiry answers with status 418 and the login view, using the session.timeout
	 * message.
	 */
	@ExceptionHandler(value = SessionTimeoutException.class)
	@ResponseStatus(HttpStatus.I_AM_A_TEAPOT)
	public ModelAndView sessionTimeOutException(SessionTimeoutException exception,
			HttpServletRequest request) {
		logger.error(exception.getMessage(), exception);
		ModelAndView mv = new ModelAndView("login");
		mv.addObject("message", getMessage("session.timeout"));
		mv.addObject("errors", exception.getMessage());
		mv.addObject("status", "error");
		return mv;	}

	@ExceptionHandler(value = PrivilegeException.class)
	@ResponseStatus(HttpStatus.INTERNAL_SERVER_ERROR)
	public ModelAndView privilegeException(PrivilegeException exception,
			HttpServletRequest request) {
		logger.error(exception.getMessage(), exception);
		ModelAndView mv = new ModelAndView("noPrivilege");
		mv.addObject("message", getMessage("authority.fail"));
		mv.addObject("errors", exception.getMessage());
		mv.addObject("status", "error");
		return mv;
	}

	@ExceptionHandler(BussinessException.class)
	@ResponseStatus(HttpStatus.INTERNAL_SERVER_ERROR)
	public ModelAndView bussinessException(BussinessException exception,
			HttpServletRequest request) {
		logger.error(exception.getMessage(), exception);
		ModelAndView mv = new ModelAndView("bussiness");
		// A blank exception message falls back to the bussiness.error text.
		mv.addObject("message",
				StringUtils.isBlank(exception.getMessage()) ? getMessage("bussiness.error") : exception.getMessage());
		mv.addObject("status", "error");
		return mv;
	}

	/**
	 * Takes a Throwable rather than a RestException so handleException can pass the unwrapped
	 * cause straight in.
	 */
	@ExceptionHandler(RestException.class)
	@ResponseStatus(HttpStatus.BAD_REQUEST)
	public ModelAndView restException(Throwable throwable,
			HttpServletRequest request) {
		logger.error(throwable.getMessage(), throwable);
		ModelAndView mv = new ModelAndView("bussiness");
		mv.addObject("message",
				StringUtils.isBlank(throwable.getMessage()) ? getMessage("bussiness.error") : throwable.getMessage());
		mv.addObject("status", "error");
		return mv;
	}

	protected HttpServletRequest getRequest() {
		return request;
	}

	protected HttpSession getSession() {
		return request.getSession();
	}
	private static MessageSourceAccessor messages=null;

	/**
	 * Returns the static accessor when it is set; otherwise it builds a new one from the current
	 * web application context's messageSource bean on every call.
	 */
	private static  MessageSourceAccessor getMessageSourceAccessor() {
		if(messages == null){
			WebApplicationContext webAppContext =ContextLoader.getCurrentWebApplicationContext();
			 
			MessageSource messageSource = (MessageSource) webAppContext.getBean("messageSource");
			return new MessageSourceAccessor(messageSource);
		}else{
			return messages;
			
		}
		
	}
	
	protected static String getMessage(String key){
		return getMessageSourceAccessor().getMessage(key);
	}
	/**
	 * Tries X-Forwarded-For, then Proxy-Client-IP, then WL-Proxy-Client-IP, then the socket's
	 * remote address, skipping any header that is null, empty or "unknown" in any letter case; an
	 * X-Forwarded-For value is returned whole, so it can be a comma-separated list.
	 */
	protected String getIpAddr() { 
        String ip = request.getHeader("X-Forwarded-For"); 
        if(ip == null || ip.length() == 0 || "unknown".equalsIgnoreCase(ip)) {
            ip = request.getHeader("Proxy-Client-IP"); 
       } 
       if(ip == null || ip.length() == 0 || "unknown".equalsIgnoreCase(ip)) {
            ip = request.getHeader("WL-Proxy-Client-IP");
         } 
         if(ip == null || ip.length() == 0 || "unknown".equalsIgnoreCase(ip)) {
             ip = request.getRemoteAddr(); 
         }
         return ip; 
     } 
	protected static String getAddSuccess() {
		return getMessageSourceAccessor().getMessage("add.success");
	}
	protected  static String getAddFail(){
		return getMessageSourceAccessor().getMessage("add.fail");
	}
	protected static String getUpdateSuccess() {
		return getMessageSourceAccessor().getMessage("update.success");
	}
	protected static String getUpdateFail() {
		return getMessageSourceAccessor().getMessage("update.fail");
	}
	protected static String getDeleteSuccess() {
		return getMessageSourceAccessor().getMessage("delete.success");
	}
	protected static String getDeleteFail() {
		return getMessageSourceAccessor().getMessage("delete.fail");
	}
	
	protected static String getLoginUserNotExist(){
		return getMessageSourceAccessor().getMessage("login.userNotExist");
	}
	
	protected static String getLoginWrongPassowrd(){
		return getMessageSourceAccessor().getMessage("login.wrongPassword");
	}
	/**
	 * WebUtils.getSessionAttribute returns null when there is no session, rather than creating
	 * one.
	 */
	protected SessionBean getSessionBean() {
		return (SessionBean) WebUtils.getSessionAttribute(request,
				"userSession");
	}

	/**
	 * Keeps the given bean only when it has a non-blank user name; otherwise it falls back to the
	 * session copy, which may be null.
	 */
	protected SessionBean getSessionBean(SessionBean sessionBean) {
		if (sessionBean == null
				|| StringUtils.isBlank(sessionBean.getUserName()))
			return (SessionBean) WebUtils.getSessionAttribute(request,
					"userSession");
		return sessionBean;
	}

	/**
	 * Without a user name the caller is redirected; otherwise the forword view is rendered
	 * directly.
	 */
	protected String getViewName(SessionBean sessionBean) {
		if (sessionBean == null
				|| StringUtils.isBlank(sessionBean.getUserName()))
			return "redirect:/forward/forword";
		return "forword";
	}
	
	 protected Map<String,Object> getParams(HttpServletRequest req){
		 Enumeration<String> paramNames=req.getParameterNames();
		 String paramName=null;
		 Map<String,Object> paramMap= new HashMap<String,Object>();
		 while(paramNames.hasMoreElements()){
			 paramName=paramNames.nextElement();
			 // getParameter yields only the first value of a multi-valued parameter, so any extra
			 // values are dropped.
			 paramMap.put(paramName, req.getParameter(paramName));
		 }
		 return paramMap;
	 }
	 /**
	  * 校验结果
	  * @param mv
	  * @param result
	  * @return
	  * @throws RestException
	  */
	 protected boolean validateResult(ModelAndView mv,BindingResult result) throws RestException{
		 // Returns true when there are no errors; on errors the outcome depends on the request
		 // channel, and mv is changed only in the view channel.
		 Map<String,Object> model=new HashMap<String,Object>();
		 String errMsg = "";
		 if (result.hasErrors()) {
			 errMsg = getValidateError(result);
			if("view".equals(this.getRquestChannel())){//如果从页面传递进来的方法，如果出现错误，直接放到view中
				model.put("status", "error");
				model.put("message", errMsg);
				// Stores a JSON string of the status and message map under mv's message entry.
				mv.addObject("message", new Gson().toJson(model));
				return false;
			}else if("exceptionChannel".equals(this.getRquestChannel())){
				// Without a session the error escapes as a RestException, which the RestException
				// handler maps to a 400 response.
				throw new RestException(errMsg);
			}else{
				return false;
			}

		 }else{
			 return true;
		 }
	 }
	
	 protected String getRquestChannel(){
		// The channel depends only on whether a userSession SessionBean exists.
		SessionBean sessionBean=(SessionBean)WebUtils.getSessionAttribute(request, "userSession");
		if(sessionBean==null){
			return "exceptionChannel";
		}
		return "view";
	}
	 /**
	  * Joins the codes, not the default messages, of global errors and then field errors, each
	  * followed by "; ". Field errors are added only when the global list is non-null. Example:
	  * field errors NotNull and Size build "NotNull; Size; ", and cutting the last character
	  * returns "NotNull; Size;".
	  */
	 protected String getValidateError(BindingResult result){
		 List<ObjectError> globalErrorList=result.getGlobalErrors();
		 List<FieldError> fieldErrorList=result.getFieldErrors();
		 StringBuffer errMsgBuffer=new StringBuffer();
		 if(globalErrorList!=null){
			 for(int i=0;i<globalErrorList.size();i++){
				 errMsgBuffer.append(globalErrorList.get(i).getCode()+"; ");
			 }
		 }
		 if(globalErrorList!=null){
			 for(int i=0;fieldErrorList!=null&&i<fieldErrorList.size();i++){
				 errMsgBuffer.append(fieldErrorList.get(i).getCode()+"; ");
			 }
		 }
		 String errMsg=errMsgBuffer.toString();
		 // When no codes were collected, a fixed fallback text is returned instead of an empty
		 // string.
		 if(errMsg.equals("")){
			 errMsg="Can not find error message";
		 }else{
			 errMsg=errMsg.substring(0, errMsg.length()-1);
		 }
		return errMsg;
	}
	
}
