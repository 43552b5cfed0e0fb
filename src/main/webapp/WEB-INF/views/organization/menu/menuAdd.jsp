<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>新增菜单</title>
<link rel="stylesheet" href="${pageContext.request.contextPath}/common/app.css"></head>
<body>
<h3>新增菜单（${entity.menutype == '1' ? '菜单组' : '功能'}）</h3>
<form method="post" action="${pageContext.request.contextPath}/orgMenu/saveMenu">
<input type="hidden" name="systemid" value="${entity.systemid}">
<input type="hidden" name="parentid" value="${entity.parentid}">
<input type="hidden" name="menutype" value="<c:out value="${entity.menutype}"/>">
<table>
<tr><td>所属系统</td><td><c:out value="${systemname}"/></td></tr>
<tr><td>菜单名称*</td><td><input name="menuname" value="<c:out value="${entity.menuname}"/>" required></td></tr>
<tr><td>菜单级别</td><td><select name="menulevel"><option value="1">普通</option>
  <option value="2" ${entity.menulevel == '2' ? 'selected' : ''}>仅系统管理员</option></select></td></tr>
<tr><td>菜单URL</td><td><input name="menuurl" value="<c:out value="${entity.menuurl}"/>" size="50"></td></tr>
<tr><td>图标样式</td><td><input name="menuicon" value="<c:out value="${entity.menuicon}"/>"></td></tr>
<tr><td>打开方式</td><td><select name="menuopenmode"><option value="1">框架内</option>
  <option value="2" ${entity.menuopenmode == '2' ? 'selected' : ''}>新窗口</option></select></td></tr>
<tr><td>备注</td><td><textarea name="bz"><c:out value="${entity.bz}"/></textarea></td></tr>
</table>
<button type="submit">保存</button> <a href="${pageContext.request.contextPath}/orgMenu/manager">返回菜单管理</a>
</form>
</body>
</html>
