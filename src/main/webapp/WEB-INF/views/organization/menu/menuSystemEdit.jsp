<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>编辑系统</title>
<link rel="stylesheet" href="${pageContext.request.contextPath}/common/app.css"></head>
<body>
<h3>编辑系统</h3>
<form method="post" action="${pageContext.request.contextPath}/orgMenu/saveSystem">
<input type="hidden" name="id" value="${entity.id}">
<table>
<tr><td>系统代码*</td><td><input name="systemcode" value="<c:out value="${entity.systemcode}"/>" required></td></tr>
<tr><td>系统名称*</td><td><input name="systemname" value="<c:out value="${entity.systemname}"/>" required></td></tr>
<tr><td>系统简称</td><td><input name="systemnamejc" value="<c:out value="${entity.systemnamejc}"/>"></td></tr>
<tr><td>根访问URL</td><td><input name="systemcontexturl" value="<c:out value="${entity.systemcontexturl}"/>"></td></tr>
<tr><td>登录URL</td><td><input name="systemloginurl" value="<c:out value="${entity.systemloginurl}"/>"></td></tr>
<tr><td>图标样式</td><td><input name="systemicon" value="<c:out value="${entity.systemicon}"/>"></td></tr>
<tr><td>大图标样式</td><td><input name="systemiconbig" value="<c:out value="${entity.systemiconbig}"/>"></td></tr>
<tr><td>备注</td><td><textarea name="bz"><c:out value="${entity.bz}"/></textarea></td></tr>
</table>
<button type="submit">保存</button> <a href="${pageContext.request.contextPath}/orgMenu/manager">返回菜单管理</a>
</form>
</body>
</html>
