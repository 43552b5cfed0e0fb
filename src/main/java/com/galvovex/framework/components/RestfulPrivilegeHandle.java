/*
 * Checks the arguments of a REST handler method against the comma-separated field names in its
 * RestfulAnnotation's valiField before the method runs. handleInput works on the arguments as
 * bound from the request. handleInputJson first overlays each unannotated argument with the
 * matching object from the posted JSON. Unannotated SessionBean arguments are authenticated
 * against the stored user and filled from the login session. Other objects are checked for listed
 * fields that are empty, recursing into nested objects, and then by ValidateUtil. The first
 * failure becomes a Result whose message is thrown as a RestException, and any exception raised
 * while checking is rethrown the same way with its message.
 */
package com.galvovex.framework.components;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galvovex.framework.annotation.RestfulAnnotation;
import com.galvovex.framework.base.entity.SessionBean;
import com.galvovex.framework.exception.RestException;
import com.galvovex.framework.organization.user.bean.OrgUser;
import com.galvovex.framework.organization.user.service.OrgUserService;
import com.galvovex.framework.validation.ValidateUtil;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.apache.commons.beanutils.PropertyUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Component;
import org.springframework.util.StringUtils;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestParam;

@Component
public class RestfulPrivilegeHandle {

	/**
	 * Failure kinds; their names are the keys of messMap.
	 */
	private static enum vali {
		isNull, authorityFail
	};

	/**
	 * Maps each failure kind's name to the text that Result appends after the field name.
	 */
	private static Map<String, String> messMap = new HashMap<String, String>();
	static {
		messMap.put(vali.isNull.name(), "不能为空！");
		messMap.put(vali.authorityFail.name(), "没有此功能权限！");
	}

	@Resource(name = "orgUserService")
	private OrgUserService orgUserService;

	public void handleInput(Method method, RestfulAnnotation restful, Object[] objectArray, String ip) throws RestException {
		Result result = null;
		try {
			result = valiFields(objectArray, method, restful, ip);
		} catch (Exception e) {
			throw new RestException(e.getLocalizedMessage());
		}
		if (result != null) {
			throw new RestException(result.getMess());
		}
	}

	public void handleInputJson(Method method, RestfulAnnotation restful, Object[] objectArray, String ip, String postData) throws Exception {
		Result result = null;
		try {
			result = valiFieldsJson(objectArray, method, restful, ip, postData);
		} catch (Exception e) {
			throw new RestException(e.getLocalizedMessage());
		}
		if (result != null) {
			throw new RestException(result.getMess());
		}
	}

	private Result valiFieldsJson(Object[] objectArray, Method method, RestfulAnnotation restful, String ip, String postData) {
		JSONObject postJson = JSONObject.parseObject(postData);
		Result result = null;
		Annotation[][] paras = method.getParameterAnnotations();
		String[] valiFields = restful.valiField().split(",");
		for (int i = 0; i < paras.length; i++) {
			// Annotated arguments and null arguments are neither filled from JSON nor checked on
			// this path.
			if (paras[i].length == 0 && objectArray[i] != null) {
				Object fromJson = setJsonToObject(objectArray[i], postJson);
				// The result of setJsonToObject is copied onto the existing argument instance, so
				// the array the caller passes to the handler sees the posted values; when the JSON
				// has no matching key, the object is copied onto itself.
				BeanUtils.copyProperties(fromJson, objectArray[i]);
				if (objectArray[i] instanceof SessionBean) {
					result = setSessionBean((SessionBean) objectArray[i], ip);
				} else {
					result = valiInFields(objectArray[i], valiFields, null);
					if (result == null) {
						String mess = ValidateUtil.validate(objectArray[i]);
						if (!StringUtils.isEmpty(mess)) {
							result = new Result(mess);
						}
					}
				}
			}
			// Checking stops at the first argument that fails.
			if (result != null) {
				return result;
			}
		}
		return result;
	}

	/**
	 * The JSON key is the argument's simple class name, so an OrgUser argument is read from
	 * postJson["OrgUser"] as an OrgUser.
	 */
	private Object setJsonToObject(Object object, JSONObject json) {
		if (json.containsKey(object.getClass().getSimpleName())) {
			object = json.getObject(object.getClass().getSimpleName(), object.getClass());
		}
		return object;
	}

	/**
	 * Scans the array for the first object containing the RequestParam name; with any other
	 * annotation the key stays "", so only an object with an empty-string key matches.
	 */
	private Object setJsonToBasicObject(Object object, JSONArray jsonArray, Annotation annotation) {
		String key="";
		if(RequestParam.class.isInstance(annotation)){
			RequestParam rp=(RequestParam)annotation;
			key=rp.value();
		}
		for(int i=0;i<jsonArray.size();i++){
			JSONObject json = jsonArray.getJSONObject(i);
			if(json.containsKey(key)){
				object =  json.getObject(key, Object.class);
				break;
			}
		}
		return object;
	}

	/**
	 * 对参数进行验证
	 * 
	 * @param objectArray
	 * @param method
	 * @param restful
	 * @param ip
	 * @return
	 * @throws Exception
	 */
	private Result valiFields(Object[] objectArray, Method method, RestfulAnnotation restful, String ip) throws Exception {
		Result result = null;
		Annotation[][] paras = method.getParameterAnnotations();
		String[] valiFields = restful.valiField().split(",");
		for (int i = 0; i < paras.length; i++) {
			// A null argument with annotations is still checked, because String.valueOf(null)
			// gives "null", which counts as empty.
			if (objectArray[i] == null && paras[i].length == 0) {
				continue;
			}
			if (paras[i].length != 0) {
				for (int j = 0; j < paras[i].length; j++) {// 验证基本类型的数据
					if (paras[i][j] instanceof RequestParam) {
						RequestParam rp = (RequestParam) paras[i][j];
						// Fails only when this parameter's RequestParam name is one of the listed
						// fields and the value is empty or null.
						result = valiInFields(String.valueOf(objectArray[i]), rp.value(), valiFields);
					} else if (paras[i][j] instanceof PathVariable) {
					} else if (objectArray[i] != null) {// 验证对象类型
						// Arguments carrying other annotations get the listed-field check but not
						// ValidateUtil.
						result = valiInFields(objectArray[i], valiFields, null);
					}
					if (result != null) {
						return result;
					}
				}
			} else {
				// An unannotated SessionBean is authenticated instead of validated.
				if (objectArray[i] instanceof SessionBean) {
					result = setSessionBean((SessionBean) objectArray[i], ip);
				} else {
					result = valiInFields(objectArray[i], valiFields, null);
					if (result == null) {
						String mess = ValidateUtil.validate(objectArray[i]);// 通过validateUitl的静态函数来验证
						if (!StringUtils.isEmpty(mess)) {
							result = new Result(mess);
						}
					}
				}
			}
			if (result != null) {
				return result;
			}
		}
		return result;
	}

	/**
	 * 对注解修饰的参数中的字段值进行验证，
	 * 
	 * @param object
	 * @param inFields
	 * @param objectFieldName
	 * @return
	 */
	private Result valiInFields(Object object, String[] inFields, String objectFieldName) {
		// getDeclaredFields returns only fields declared by the object's own class, so inherited
		// fields are neither checked nor recursed into.
		Field[] fields = object.getClass().getDeclaredFields();
		// The field list is walked once per listed name, so nested objects are re-read for each
		// name.
		for (String infieldName : inFields) {
			for (Field field : fields) {
				if (isBaseDataType(field.getType())) {
					// A listed name with a dot after its first character is compared to the dotted
					// path; any other name is compared to the bare field name. For example,
					// "dept.code" matches field code reached through field dept (path
					// "dept.code"), while plain "code" matches a field named code at any depth. At
					// top level the prefix is null, giving "null.code", so dotted names only match
					// nested fields.
					if (infieldName.equals(infieldName.indexOf(".") > 0 ? objectFieldName + "." + field.getName() : field.getName())) {
						String value = "";
						try {
							// If the getter cannot be read, value stays "" and the field is
							// reported as empty.
							value = String.valueOf(PropertyUtils.getProperty(object, field.getName()));
						} catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
						}
						// "null" is what String.valueOf gives for a null property, so a null and
						// an empty string both fail.
						if (StringUtils.isEmpty(value) || "null".equals(value)) {
							return new Result(vali.isNull, infieldName);
						}
					}
				} else if (!field.getType().equals(List.class) && !field.getType().isArray()) {
					Object fieldValue = null;
					try {
						fieldValue = PropertyUtils.getProperty(object, field.getName());
						if (fieldValue != null) {
							Result result = valiInFields(fieldValue, inFields, objectFieldName == null ? field.getName() : objectFieldName + "." + field.getName());
							if (result != null) {
								return result;
							}
						}
					} catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
					}
				}
			}
		}
		return null;
	}

	/**
	 * 对修饰在参数上的RequestParam注解进行验证
	 * 
	 * @param value
	 * @param annoName
	 * @param inFields
	 * @return
	 */
	private Result valiInFields(String value, String annoName, String[] inFields) {
		for (String infieldName : inFields) {
			if (infieldName.equals(annoName)) {
				if (StringUtils.isEmpty(value) || "null".equals(value)) {
					return new Result(vali.isNull, annoName);
				}
			}
		}
		return null;
	}

	/**
	 * 判断是否是基本类型
	 * 
	 * @param cls
	 * @return
	 */
	private boolean isBaseDataType(Class<?> cls) {
		// These types are leaves whose values are tested for emptiness: String, the boxed
		// primitive types, BigDecimal, BigInteger, Date and primitives.
		return cls.equals(String.class) || cls.equals(Integer.class) || cls.equals(Byte.class) || cls.equals(Long.class) || cls.equals(Double.class) || cls.equals(Float.class)
				|| cls.equals(Character.class) || cls.equals(Short.class) || cls.equals(BigDecimal.class) || cls.equals(BigInteger.class) || cls.equals(Boolean.class)
				|| cls.equals(Date.class) || cls.isPrimitive();
	}

	private Result setSessionBean(SessionBean sb, String ip) {
		// The submitted password is compared with the stored one; a null stored password compares
		// as "", and a missing user fails the same way as a wrong password.
		OrgUser orgUser = orgUserService.queryByUserid(sb.getUserId());
		// 与登录一样核对密码
		if (orgUser == null || !sb.getPassword().equals(orgUser.getPassword() == null ? "" : orgUser.getPassword())) {
			return new Result(vali.authorityFail, sb.getUserId());
		}
		SessionBean loginSession = orgUserService.initSessionUser(orgUser);
		// The login session's properties overwrite the submitted bean before the remote address is
		// set, so the copy cannot replace the request IP.
		BeanUtils.copyProperties(loginSession, sb);
		sb.setRemoteAddr(ip);
		return null;
	}

	/**
	 * Outcome of a failed check: the failure kind, the field and the message that is thrown.
	 */
	class Result {

		private vali valiType;

		vali getValiType() {
			return valiType;
		}

		public void setValiType(vali valiType) {
			this.valiType = valiType;
		}

		String getValiField() {
			return valiField;
		}

		public void setValiField(String valiField) {
			this.valiField = valiField;
		}

		private String valiField;

		/**
		 * The message is the field name followed by the kind's text, for example "userName"
		 * followed by the isNull text.
		 */
		public Result(vali valiType, String valiField) {
			this.valiType = valiType;
			this.valiField = valiField;
			this.setMess(valiField + RestfulPrivilegeHandle.messMap.get(valiType.name()));
		}

		/**
		 * Used for ValidateUtil messages, taken as they are, with no kind or field.
		 */
		public Result(String mess) {
			this.mess = mess;
		}

		private String mess;

		public String getMess() {
			return mess;
		}

		private void setMess(String mess) {
			this.mess = mess;
		}

	}

}
