<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions"%>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>编辑用户</title>
<link rel="stylesheet" href="${pageContext.request.contextPath}/common/app.css"></head>
<body>
<h3>编辑用户</h3>
<form method="post" action="${pageContext.request.contextPath}/orgUser/save">
	<input type="hidden" name="id" value="${entity.id}">
	<p>帐号：<input name="userid" required value="${fn:escapeXml(entity.userid)}"></p>
	<p>姓名：<input name="username" required value="${fn:escapeXml(entity.username)}"></p>
	<p>密码：<input type="password" name="password">（不填则不改）</p>
	<p>类型：<select name="usertype">
		<option value="3" ${entity.usertype == '3' ? 'selected' : ''}>普通用户</option>
		<option value="2" ${entity.usertype == '2' ? 'selected' : ''}>机构管理员</option>
		<option value="1" ${entity.usertype == '1' ? 'selected' : ''}>系统管理员</option></select></p>
	<p>所属机构ID：<input name="userOrgId" size="8" value="${userOrgId}">
		<c:out value="${userOrgCode} ${userOrgName}"/><c:if test="${not empty parentOrgName}">（上级：<c:out value="${parentOrgName}"/>）</c:if>
		（清空则解除机构及其岗位、角色）</p>
	<p>管理机构ID：<input name="managerorgid" size="8" value="${entity.managerorgid}">
		<c:out value="${managerorgcode} ${managerorgname}"/>（普通用户请清空）</p>
	<p>主题：<input name="theme" value="${fn:escapeXml(entity.theme)}"></p>
	<p>工号：<input name="industrialid" value="${fn:escapeXml(entity.industrialid)}"></p>
	<p>备注：<input name="bz" value="${fn:escapeXml(entity.bz)}"></p>
	<c:if test="${not empty userManageOrgCode}"><p>可选机构：管理机构代码 <c:out value="${userManageOrgCode}"/> 及下级</p></c:if>
	<p><button type="submit">保存</button> <a href="${pageContext.request.contextPath}/orgUser/manager">返回</a></p>
</form>
</body>
</html>
