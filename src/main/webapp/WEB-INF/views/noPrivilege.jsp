<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>提示</title>
<link rel="stylesheet" href="${pageContext.request.contextPath}/common/app.css"></head>
<body>
<p class="message"><c:out value="${message}"/></p>
<p><a href="javascript:history.back()">返回</a> <a href="${pageContext.request.contextPath}/">首页</a></p>
</body>
</html>
