<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>登录</title>
<link rel="stylesheet" href="${pageContext.request.contextPath}/common/app.css"></head>
<body>
<h2>组织管理 登录</h2>
<p class="message"><c:out value="${message}"/></p>
<form method="post" action="${pageContext.request.contextPath}/login">
	<p>用户名：<input name="userid" value="<c:out value='${param.userid}'/>"></p>
	<p>密码：<input type="password" name="password"></p>
	<p><button type="submit">登录</button></p>
</form>
</body>
</html>
