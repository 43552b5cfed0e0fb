/*
 * Wraps annotated controller and restful methods with AOP advice. For calls made without a
 * "userSession" session attribute, it enforces the RestfulSWITCH maintenance flag, reads and
 * validates the request body, and hands the input to RestfulPrivilegeHandle for checking. It also
 * records a ServiceRestLog through OperationLogService: around writes it with status "1" after the
 * target returns, and afterThrowing writes it with status "2" when the call fails. The two advices
 * share state only through per-thread fields, which around sets at its start.
 */
package com.galvovex.framework.interceptor;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galvovex.framework.annotation.RestfulAnnotation;
import com.galvovex.framework.base.entity.SessionBean;
import com.galvovex.framework.components.RestfulPrivilegeHandle;
import com.galvovex.framework.entity.ServiceRestLog;
import com.galvovex.framework.exception.RestException;
import com.galvovex.framework.operationLog.service.OperationLogService;
import com.galvovex.framework.utils.DateUtils;
import com.galvovex.framework.utils.PropertitiesManagement;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.AfterThrowing;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.aspectj.lang.reflect.MethodSignature;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.util.StringUtils;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.util.WebUtils;
import org.stringtree.json.BufferErrorListener;
import org.stringtree.json.JSONValidator;

/**
 * 安全接口拦截器
 */
@Aspect
public class RestfulInterceptor {

	private static final Log logger = LogFactory.getLog(RestfulInterceptor.class);
	
	@Autowired
	protected HttpServletRequest request;
	@Autowired
	private RestfulPrivilegeHandle handle;
	@Autowired
	private OperationLogService operationLogService;

	/**
	 * Matches methods of any *Controller class in a controller package, or any *Restful class in a
	 * restful package, under com.galvovex; both advices further require the RestfulAnnotation on
	 * the method.
	 */
	@Pointcut("within(com.galvovex..controller.*Controller || com.galvovex..restful.*Restful)")
	public void with() {
	}

	//服务日志，每个请求线程各自一份
	private final ThreadLocal<ServiceRestLog> serviceRestLog = new ThreadLocal<ServiceRestLog>();
	  /**
	   * Kept per thread so that afterThrowing, a separate advice call, can tell whether the
	   * current request had a logged-in user and therefore skipped logging.
	   */
	  private final ThreadLocal<SessionBean> sessionBean = new ThreadLocal<SessionBean>();
	  /**
	   * Read once when the class loads; the value "CLOSE", in any letter case, rejects every
	   * sessionless call before the body is read.
	   */
	  private static final String SWITCH = PropertitiesManagement.getResouceString("RestfulSWITCH");

	  @Around("with() && @annotation(restful)")
	  public Object around(ProceedingJoinPoint pjp, RestfulAnnotation restful) throws Throwable
	  {
	    String postData = null;
	    Method method = null;
	    // A fresh log on every call replaces whatever an earlier request left on the same worker
	    // thread.
	    this.serviceRestLog.set(new ServiceRestLog());
	    //获取当前会话用户信息
	    this.sessionBean.set((SessionBean)WebUtils.getSessionAttribute(this.request, "userSession"));

	    // Validation and service logging apply only to calls without a session user; logged-in
	    // users go straight to proceed.
	    if (this.sessionBean.get() == null)
	    {
	      //获取系统功能开关
	      if ("CLOSE".equals(SWITCH.toUpperCase()))
	      {
	        throw new RestException("服务接口维护中！");
	      }

	      method = ((MethodSignature)pjp.getSignature()).getMethod();
	      this.serviceRestLog.get().setRequesttime(DateUtils.getSystemDateTimeString());
	      this.serviceRestLog.get().setXt_cjsj(DateUtils.getSystemDateTimeString());
	      this.serviceRestLog.get().setServiceid(restful.serverId());

	      try
	      {
	        // Lines of the body are joined without separators, so line breaks in the posted text
	        // are dropped.
	        postData = getPostData();

	        // A valid JSON body is logged and checked as raw text; otherwise the method arguments,
	        // serialized with fastjson, stand in as the request content.
	        if (isGoodJson(postData)) {
	          this.serviceRestLog.get().setRequestcontent(postData);
	          this.handle.handleInputJson(method, restful, pjp.getArgs(), getIpAddr(), postData);
	        }
	        else {
	          this.serviceRestLog.get().setRequestcontent(JSONObject.toJSONString(pjp.getArgs()));

	          this.handle.handleInput(method, restful, pjp.getArgs(), getIpAddr());
	        }
	      } catch (IOException ioe) {
	        logger.error("服务解析JSON请求参数出错！", ioe);
	        // The error text is set before rethrowing so that afterThrowing keeps this message
	        // instead of the exception's own.
	        this.serviceRestLog.get().setError("服务解析JSON请求参数出错！");
	        throw ioe;
	      } catch (RestException re) {
	        logger.error("服务验证请求参数出错！", re);
	        throw re;
	      }

	    }

	    Object returnObj = pjp.proceed();

	    // method is non-null here because it was assigned in the same sessionless branch before
	    // proceed.
	    if (this.sessionBean.get() == null) {
	      this.serviceRestLog.get().setStatus("1");
	      //处理返回值
	      Class cls = method.getReturnType();
	      // For a ModelAndView result only its model map is serialized into the response content;
	      // the view name is not logged.
	      if (cls.getName().equals(ModelAndView.class.getName())) {
	        ModelAndView mv = (ModelAndView)returnObj;
	        this.serviceRestLog.get().setResponsecontent(JSON.toJSONString(mv.getModel()));
	      }
	      else {
	        this.serviceRestLog.get().setResponsecontent(JSON.toJSONString(returnObj));
	      }
	      this.operationLogService.insertServiceLog(this.serviceRestLog.get());
	    }

	    return returnObj;
	  }

	  @AfterThrowing(value="with() && @annotation(restful)", throwing="excep")
	  public void afterThrowing(JoinPoint jp, RestfulAnnotation restful, Exception excep) throws Throwable
	  {
	    if ((this.sessionBean.get() == null) && (this.serviceRestLog.get() != null)) {
	      this.serviceRestLog.get().setStatus("2");
	      // An error already recorded, such as the JSON parse message, is kept; only an empty one
	      // takes the exception's message.
	      if (StringUtils.isEmpty(this.serviceRestLog.get().getError())) {
	        this.serviceRestLog.get().setError(excep.getLocalizedMessage());
	      }
	      this.operationLogService.insertServiceLog(this.serviceRestLog.get());
	    }
	  }

	  private String getPostData() throws IOException
	  {
	    StringBuffer sb = new StringBuffer();
	    InputStreamReader isr = new InputStreamReader(this.request.getInputStream(), "UTF-8");
	    BufferedReader br = new BufferedReader(isr);
	    String read = "";
	    while ((read = br.readLine()) != null) {
	      sb.append(read);
	    }
	    return sb.toString();
	  }

	  /**
	   * Empty or null text is rejected before the stringtree validator runs.
	   */
	  private boolean isGoodJson(String json)
	  {
	    if (StringUtils.isEmpty(json)) {
	      return false;
	    }
	    JSONValidator validator = new JSONValidator(new BufferErrorListener());
	    return validator.validate(json);
	  }

	  protected String getIpAddr()
	  {
	    // Headers are tried in this order, and each one that is missing, empty or "unknown" (any
	    // case) falls through. The final fallback is the socket address. A header holding a chain
	    // such as "a, b" is returned whole.
	    String ip = this.request.getHeader("x-forwarded-for");
	    if ((ip == null) || (ip.length() == 0) || ("unknown".equalsIgnoreCase(ip))) {
	      ip = this.request.getHeader("Proxy-Client-IP");
	    }
	    if ((ip == null) || (ip.length() == 0) || ("unknown".equalsIgnoreCase(ip))) {
	      ip = this.request.getHeader("WL-Proxy-Client-IP");
	    }
	    if ((ip == null) || (ip.length() == 0) || ("unknown".equalsIgnoreCase(ip))) {
	      ip = this.request.getRemoteAddr();
	    }
	    return ip;
	  }
}
