<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>操作结果</title>
<link rel="stylesheet" href="${pageContext.request.contextPath}/common/app.css"></head>
<body>
<c:set var="msg" value="${empty message ? param.message : message}"/>
<div id="raw" style="display:none"><c:out value="${msg}"/></div>
<h3 id="status"></h3>
<p id="text" class="message"></p>
<p><a href="javascript:history.back()">返回</a> <a href="${pageContext.request.contextPath}/">首页</a></p>
<script>
var raw = document.getElementById('raw').textContent, m;
try { m = JSON.parse(raw); } catch (e) { m = {message: raw}; }
document.getElementById('status').textContent = m.status === 'success' ? '操作成功' : (m.status ? '操作失败' : '');
document.getElementById('text').textContent = m.message || '';
</script>
</body>
</html>
