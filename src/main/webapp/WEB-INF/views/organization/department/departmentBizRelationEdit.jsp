<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>业务上级</title>
<link rel="stylesheet" href="${pageContext.request.contextPath}/common/app.css"></head>
<body>
<h3>业务上级：<c:out value="${entity.orgcode}"/> <c:out value="${entity.orgname}"/></h3>
<p>上级机构：<c:out value="${parentOrgName}"/></p>
<p>当前业务上级：<c:out value="${empty parentBizNames ? '无' : parentBizNames}"/>
	<c:if test="${not empty parentBizCodes}">（<c:out value="${parentBizCodes}"/>）</c:if></p>
<form method="post" action="${pageContext.request.contextPath}/orgOrganization/bizRelationSave">
<input type="hidden" name="id" value="<c:out value='${entity.id}'/>">
<p>业务上级机构ID（逗号分隔，留空则清除）<br><input name="parentBizIds" size="60" value="<c:out value='${parentBizIds}'/>"></p>
<button type="submit">保存</button> <a href="${pageContext.request.contextPath}/orgOrganization/manager">返回</a>
</form>
</body>
</html>
