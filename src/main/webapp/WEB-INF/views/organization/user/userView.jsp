<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>查看用户</title>
<link rel="stylesheet" href="${pageContext.request.contextPath}/common/app.css"></head>
<body>
<h3>查看用户</h3>
<table border="1">
	<tr><th>帐号</th><td><c:out value="${entity.userid}"/></td></tr>
	<tr><th>姓名</th><td><c:out value="${entity.username}"/></td></tr>
	<tr><th>类型</th><td>${entity.usertype == '1' ? '系统管理员' : entity.usertype == '2' ? '机构管理员' : '普通用户'}</td></tr>
	<tr><th>所属机构</th><td><c:out value="${userOrgName}"/></td></tr>
	<tr><th>管理机构</th><td><c:out value="${managerorgcode} ${managerorgname}"/></td></tr>
	<tr><th>主题</th><td><c:out value="${entity.theme}"/></td></tr>
	<tr><th>工号</th><td><c:out value="${entity.industrialid}"/></td></tr>
	<tr><th>备注</th><td><c:out value="${entity.bz}"/></td></tr>
</table>
<p><a href="${pageContext.request.contextPath}/orgUser/manager">返回</a></p>
</body>
</html>
