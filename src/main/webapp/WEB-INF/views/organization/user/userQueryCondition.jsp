<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<fieldset><legend>查询条件</legend>
	帐号 <input name="userid"> 姓名 <input name="username">
	类型 <select name="usertype"><option value="">全部</option><option value="1">系统管理员</option>
		<option value="2">机构管理员</option><option value="3">普通用户</option></select>
	所属机构ID（含下级） <input name="orgid" size="8">
	<c:if test="${not empty userManageOrgCode}">管理机构代码：<c:out value="${userManageOrgCode}"/></c:if>
</fieldset>
