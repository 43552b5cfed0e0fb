<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions"%>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>编辑岗位</title>
<link rel="stylesheet" href="${pageContext.request.contextPath}/common/app.css"></head>
<body>
<h3>编辑岗位</h3>
<form method="post" action="${pageContext.request.contextPath}/orgPosition/save">
	<input type="hidden" name="id" value="${entity.id}">
	<p>岗位ID：<input name="posid" required value="${fn:escapeXml(entity.posid)}"></p>
	<p>岗位名称：<input name="posname" required value="${fn:escapeXml(entity.posname)}"></p>
	<p>岗位描述：<input name="posdesc" value="${fn:escapeXml(entity.posdesc)}"></p>
	<p>备注：<input name="bz" value="${fn:escapeXml(entity.bz)}"></p>
	<p>序号：${entity.orderno}</p>
	<p><button type="submit">保存</button> <a href="${pageContext.request.contextPath}/orgPosition/manager">返回</a></p>
</form>
</body>
</html>
