<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions"%>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>编辑角色</title>
<link rel="stylesheet" href="${pageContext.request.contextPath}/common/app.css"></head>
<body>
<h3>编辑角色</h3>
<form method="post" action="${pageContext.request.contextPath}/orgRole/save">
	<input type="hidden" name="id" value="${entity.id}">
	<input type="hidden" name="managerorgid" value="${entity.managerorgid}">
	<p>所属管理机构：<c:out value="${userManageOrgName}"/></p>
	<p>角色名称：<input name="rolename" required value="${fn:escapeXml(entity.rolename)}"></p>
	<p>角色描述：<input name="roledesc" value="${fn:escapeXml(entity.roledesc)}"></p>
	<p>备注：<input name="bz" value="${fn:escapeXml(entity.bz)}"></p>
	<p>序号：${entity.orderno}</p>
	<p><button type="submit">保存</button> <a href="${pageContext.request.contextPath}/orgRole/manager">返回</a></p>
</form>
</body>
</html>
