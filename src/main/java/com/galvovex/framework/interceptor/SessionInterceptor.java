/*
 * Blocks handlers when there is no userSession attribute, except methods marked
 * @RestfulAnnotation, which pass straight through.
 */
package com.galvovex.framework.interceptor;

import com.galvovex.framework.annotation.RestfulAnnotation;
import com.galvovex.framework.exception.SessionTimeoutException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.method.HandlerMethod;
import org.springframework.web.servlet.handler.HandlerInterceptorAdapter;
import org.springframework.web.util.WebUtils;

/**
 * 会话检查：没有登录用户（会话属性 userSession）时抛出 SessionTimeoutException，由 BaseController 转到登录页；
 * @RestfulAnnotation 的方法由 RestfulInterceptor 检查
 */
public class SessionInterceptor extends HandlerInterceptorAdapter {

	@Override
	public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) throws Exception {
		// Only HandlerMethod handlers are checked for the annotation; other handler types go on to
		// the session check.
		if (handler instanceof HandlerMethod && ((HandlerMethod) handler).getMethodAnnotation(RestfulAnnotation.class) != null) {
			return true;
		}
		// WebUtils.getSessionAttribute does not create a session, so a request without one also
		// fails here.
		if (WebUtils.getSessionAttribute(request, "userSession") == null) {
			// Throws instead of returning false, so exception handling decides the response.
			throw new SessionTimeoutException();
		}
		return true;
	}
}
