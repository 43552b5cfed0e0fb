<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions"%>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>个人信息</title>
<link rel="stylesheet" href="${pageContext.request.contextPath}/common/app.css"></head>
<body>
<h3>个人信息</h3>
<form method="post" action="${pageContext.request.contextPath}/orgUser/savePersonal">
	<input type="hidden" name="id" value="${entity.id}">
	<p>帐号：<c:out value="${entity.userid}"/></p>
	<p>所属机构：<c:out value="${userOrgCode} ${userOrgName}"/></p>
	<p>管理机构：<c:out value="${managerorgcode} ${managerorgname}"/></p>
	<p>姓名：<input name="username" required value="${fn:escapeXml(entity.username)}"></p>
	<p>新密码：<input type="password" name="password">（不填则不改）</p>
	<p>主题：<input name="theme" value="${fn:escapeXml(entity.theme)}"></p>
	<p>工号：<input name="industrialid" value="${fn:escapeXml(entity.industrialid)}"></p>
	<p>备注：<input name="bz" value="${fn:escapeXml(entity.bz)}"></p>
	<p><button type="submit">保存</button> <a href="${pageContext.request.contextPath}/">首页</a></p>
</form>
</body>
</html>
