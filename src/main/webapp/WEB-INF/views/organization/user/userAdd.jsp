<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>新增用户</title>
<link rel="stylesheet" href="${pageContext.request.contextPath}/common/app.css"></head>
<body>
<h3>新增用户</h3>
<form method="post" action="${pageContext.request.contextPath}/orgUser/save">
	<p>帐号：<input name="userid" required></p>
	<p>姓名：<input name="username" required></p>
	<p>密码：<input type="password" name="password" required></p>
	<p>类型：<select name="usertype"><option value="3">普通用户</option><option value="2">机构管理员</option>
		<option value="1">系统管理员</option></select></p>
	<p>所属机构ID：<input name="userOrgId" size="8">
		<c:if test="${not empty userManageOrgCode}">（管理机构代码 <c:out value="${userManageOrgCode}"/> 及下级）</c:if></p>
	<p>管理机构ID：<input name="managerorgid" size="8">（机构管理员填写）</p>
	<p>主题：<input name="theme"></p>
	<p>工号：<input name="industrialid"></p>
	<p>备注：<input name="bz"></p>
	<p><button type="submit">保存</button> <a href="${pageContext.request.contextPath}/orgUser/manager">返回</a></p>
</form>
</body>
</html>
