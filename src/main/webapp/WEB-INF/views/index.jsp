<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>首页</title>
<link rel="stylesheet" href="${pageContext.request.contextPath}/common/app.css">
<script src="${pageContext.request.contextPath}/common/js/app.js"></script></head>
<body>
<h2>欢迎，<c:out value="${sessionScope.userSession.userName}"/></h2>
<p>所在机构：<c:out value="${sessionScope.userSession.userOrgName}"/> <a href="${pageContext.request.contextPath}/login">重新登录</a></p>
<div id="menus"></div>
<script>
App.ctx = '${pageContext.request.contextPath}';
var menus = ${empty menuJson ? '[]' : menuJson};
function render(nodes) {
	var ul = document.createElement('ul');
	nodes.forEach(function (n) {
		var li = document.createElement('li');
		var url = n.openURL;
		if (url) {
			var a = document.createElement('a');
			a.href = (url.toUpperCase().indexOf('HTTP') === 0 ? '' : App.ctx) + url;
			a.textContent = n.text;
			if (n.openMode === 'new') a.target = '_blank';
			li.appendChild(a);
		} else {
			li.appendChild(document.createTextNode(n.text));
		}
		if (n.children) li.appendChild(render(n.children));
		ul.appendChild(li);
	});
	return ul;
}
document.getElementById('menus').appendChild(render(menus));
</script>
</body>
</html>
