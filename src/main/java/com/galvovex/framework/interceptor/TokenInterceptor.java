/*
 * Issues a fresh random UUID token before each handler method whose TokenAnnotation has save=true;
 * other handlers pass unchanged.
 */
package com.galvovex.framework.interceptor;

import com.galvovex.framework.annotation.TokenAnnotation;

import java.util.UUID;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.method.HandlerMethod;
import org.springframework.web.servlet.handler.HandlerInterceptorAdapter;

/**
 * 防重复提交令牌：@TokenAnnotation(save=true) 的方法执行前生成新令牌，放入会话和请求属性 token
 */
public class TokenInterceptor extends HandlerInterceptorAdapter {

	@Override
	public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) throws Exception {
		if (handler instanceof HandlerMethod) {
			TokenAnnotation annotation = ((HandlerMethod) handler).getMethodAnnotation(TokenAnnotation.class);
			if (annotation != null && annotation.save()) {
				// Each qualifying request replaces the previous session token, so only the newest
				// value is stored.
				String token = UUID.randomUUID().toString();
				request.getSession().setAttribute("token", token);
				// Also set on the request so the rendered view can read it without the session.
				request.setAttribute("token", token);
			}
		}
		return true;
	}
}
