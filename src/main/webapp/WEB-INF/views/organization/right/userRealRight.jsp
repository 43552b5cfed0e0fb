<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>用户实际权限</title>
<link rel="stylesheet" href="${pageContext.request.contextPath}/common/app.css">
<script src="${pageContext.request.contextPath}/common/js/app.js"></script></head>
<body>
<p><a href="${pageContext.request.contextPath}/">首页</a> 管辖机构：${userManageOrgId}</p>
<table><tr><td valign="top"><div id="tree"></div></td><td valign="top"><p id="who">请选择用户</p><div id="menus"></div></td></tr></table>
<script>
App.ctx = '${pageContext.request.contextPath}';
App.tree(document.getElementById('tree'), App.lazy(${empty treeJson ? '[]' : treeJson}), {
	expand: function (n) { return App.post('/orgUserRealRight/expandNode', {orgid: n.id}).then(App.lazy); },
	onSelect: function (n) {
		if (n.nodeType !== 'user') return;
		document.getElementById('who').textContent = n.text + ' 的实际权限';
		App.post('/orgUserRealRight/userMenuTree', {userid: n.id.split('_').pop()}).then(function (data) {
			App.tree(document.getElementById('menus'), data || [], {});
		});
	}
});
</script>
</body>
</html>
