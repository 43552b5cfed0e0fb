/*
 * Holds the logged-in user's details for the session: identity, password, own unit, managed unit,
 * position, login time, client address, theme, a map of permitted URLs and an open extension map.
 * It implements Serializable so it can be stored and restored with the session. String fields
 * start as empty strings and Long keys start as null. Some setters pass their value through
 * StringUtils.nullToStr and others store it as given, so a getter may hand back whatever its
 * setter was given. BaseService reads the name, id, unit name, unit code and remote address from
 * it to stamp audit fields.
 */
package com.galvovex.framework.base.entity;

import com.galvovex.framework.utils.StringUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 登录信息
 */
public class SessionBean implements Serializable {
	/**
	 * Fixed so that serialized instances stay readable; changing it makes previously stored copies
	 * fail to deserialize.
	 */
	private static final long serialVersionUID = 4480183933256919398L;

	
	/**
	 * Returns the held map itself, so changes made by the caller show up in this bean.
	 */
	public Map<String, String> getPowerUrls() {
		return powerUrls;
	}
	public void setPowerUrls(Map<String, String> powerUrls) {
		this.powerUrls = powerUrls;
	}
	/**
	 * The Long keys userPk, userOrgId and userManageOrgId stay null until they are set, unlike the
	 * String fields, which default to empty strings.
	 */
	private Long userPk = null; // 用户PK
	private String userId = ""; // 用户登录编码
	private String userName = ""; // 用户姓名
	private String password = ""; // 密码
	private String userType = ""; // 用户类别
	private Long userOrgId = null; // 用户所属单位PK
	private String userOrgCode = ""; // 用户所属单位代码
	private String userOrgName = ""; // 用户所属单位名称
	private String userOrgNameQc = ""; // 用户所属单位全称
	private String userOrgNameJc = ""; // 用户所属单位简称
	private String userOrgIDPath = ""; // 用户所属单位代码路径
	private String userOrgIDRight = "";
	private String userOrgLevel = ""; // 用户所属单位层级
	private String userOrgBiztype = ""; // 用户所属单位业务分类
	private String userPositionId = ""; // 用户所属岗位编码
	private Long userManageOrgId = null; // 用户管辖单位PK
	private String userManageOrgCode = ""; // 用户管辖单位代码
	private String userManageOrgName = ""; // 用户管辖单位名称
	private String loginTime = ""; // 登录时间
	private String remoteAddr = ""; // 客户端IP
	private String positionId = ""; // 职位
	private String positionName = ""; // 职位名称
	private String bjzbz = "";             	// 秘密等级
	public String getBjzbz() {
		return bjzbz;
	}
	public void setBjzbz(String bjzbz) {
		this.bjzbz = bjzbz;
	}
	public String getTheme() {
		return theme;
	}
	public void setTheme(String theme) {
		this.theme = theme;
	}

	private String theme = "";         // 皮肤样式
	private String industrialid=""; // 行业id
	/**
	 * Starts as an empty map. setPowerUrls replaces the reference, and nothing here copies or
	 * checks the new map.
	 */
	private Map<String,String> powerUrls=new HashMap<String,String>();
	/**
	 * Raw map shared through getExtendMap and setExtendMap. getExtendValue casts each value to
	 * String, so any other value type stored here fails on that read.
	 */
	private Map extendMap = new HashMap(); // 扩展字段存储
	
	public Long getUserPk() {
		return userPk;
	}
	public void setUserPk(Long userPk) {
		this.userPk = userPk;
	}
	public Long getUserManageOrgId() {
		return userManageOrgId;
	}
	public void setUserManageOrgId(Long userManageOrgId) {
		this.userManageOrgId = userManageOrgId;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = StringUtils.nullToStr(userId);
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = StringUtils.nullToStr(userName);
	}
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = StringUtils.nullToStr(password);
	}
	public String getUserType() {
		return userType;
	}
	/**
	 * Unlike setUserId and setUserName, this setter applies no nullToStr, so a null passed in is
	 * returned as null. The same holds for the other setters that assign directly.
	 */
	public void setUserType(String userType) {
		this.userType = userType;
	}
	public String getUserOrgCode() {
		return userOrgCode;
	}
	public void setUserOrgCode(String userOrgCode) {
		this.userOrgCode = StringUtils.nullToStr(userOrgCode);
	}
	public String getUserOrgName() {
		return userOrgName;
	}
	public void setUserOrgName(String userOrgName) {
		this.userOrgName = StringUtils.nullToStr(userOrgName);
	}
	public String getUserOrgNameQc() {
		return userOrgNameQc;
	}
	public void setUserOrgNameQc(String userOrgNameQc) {
		this.userOrgNameQc = userOrgNameQc;
	}
	public String getUserOrgNameJc() {
		return userOrgNameJc;
	}
	public void setUserOrgNameJc(String userOrgNameJc) {
		this.userOrgNameJc = userOrgNameJc;
	}
	public String getUserOrgIDPath() {
		return userOrgIDPath;
	}
	public void setUserOrgIDPath(String userOrgIDPath) {
		this.userOrgIDPath = userOrgIDPath;
	}
	public String getUserOrgIDRight() {
		return userOrgIDRight;
	}
	public void setUserOrgIDRight(String userOrgIDRight) {
		this.userOrgIDRight = userOrgIDRight;
	}
	public String getUserOrgLevel() {
		return userOrgLevel;
	}
	public void setUserOrgLevel(String userOrgLevel) {
		this.userOrgLevel = userOrgLevel;
	}
	public String getUserOrgBiztype() {
		return userOrgBiztype;
	}
	public void setUserOrgBiztype(String userOrgBiztype) {
		this.userOrgBiztype = userOrgBiztype;
	}
	public String getUserPositionId() {
		return userPositionId;
	}
	public void setUserPositionId(String userPositionId) {
		this.userPositionId = StringUtils.nullToStr(userPositionId);
	}
	public String getPositionName() {
		return positionName;
	}
	public void setPositionName(String positionName) {
		this.positionName = positionName;
	}
	public String getUserManageOrgCode() {
		return userManageOrgCode;
	}
	public void setUserManageOrgCode(String userManageOrgCode) {
		this.userManageOrgCode = StringUtils.nullToStr(userManageOrgCode);
	}
	public String getUserManageOrgName() {
		return userManageOrgName;
	}
	public void setUserManageOrgName(String userManageOrgName) {
		this.userManageOrgName = StringUtils.nullToStr(userManageOrgName);
	}
	public String getLoginTime() {
		return loginTime;
	}
	public void setLoginTime(String loginTime) {
		this.loginTime = StringUtils.nullToStr(loginTime);
	}
	public String getRemoteAddr() {
		return remoteAddr;
	}
	public void setRemoteAddr(String remoteAddr) {
		this.remoteAddr = StringUtils.nullToStr(remoteAddr);
	}
	public String getPositionId() {
		return positionId;
	}
	public void setPositionId(String positionId) {
		this.positionId = StringUtils.nullToStr(positionId);
	}
	public Long getUserOrgId() {
		return userOrgId;
	}
	public void setUserOrgId(Long userOrgId) {
		this.userOrgId = userOrgId;
	}
	public Map getExtendMap() {
		return extendMap;
	}
	public void setExtendMap(Map extendMap) {
		this.extendMap = extendMap;
	}
	/**
	 * 获取扩展字段存储的值，不存在时返回空串
	 * @param key 
	 */
	public String getExtendValue(String key){
		// A missing key and a stored null value are read the same way, both passing through
		// nullToStr.
		return StringUtils.nullToStr((String)extendMap.get(key));
	}
	/**
	 * 设置扩展字段存储的值，key为空时忽略
	 * @param key
	 * @param value 
	 */
	public void putExtendValue(String key , String value){
		// Only a blank key is rejected; a null value is stored, and it later reads back through
		// nullToStr.
		if(!StringUtils.isBlank(key)){
			extendMap.put(key, value);
		}
	}
	/**
	 * @return industrialid
	 */
	public String getIndustrialid() {
		return industrialid;
	}
	/**
	 * @param industrialid 要设置的 industrialid
	 */
	public void setIndustrialid(String industrialid) {
		this.industrialid = industrialid;
	}
	
}
