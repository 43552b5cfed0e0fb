<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>选择常用菜单</title>
<link rel="stylesheet" href="${pageContext.request.contextPath}/common/app.css">
<script src="${pageContext.request.contextPath}/common/js/app.js"></script></head>
<body>
<p><a href="${pageContext.request.contextPath}/orgMenuUserUsual/manager">常用菜单</a></p>
<form method="post" action="${pageContext.request.contextPath}/orgMenuUserUsual/assignSave" onsubmit="return collect(this)">
<input type="hidden" name="userid" value="${userid}">
<input type="hidden" name="assignMenuID">
<div id="tree"></div>
<button type="submit">保存</button>
</form>
<script>
App.ctx = '${pageContext.request.contextPath}';
App.tree(document.getElementById('tree'), ${empty treeJson ? '[]' : treeJson}, {checkbox: true});
/* only function menus are kept as usual menus */
function collect(f) {
	f.elements.assignMenuID.value = [].filter.call(document.querySelectorAll('#tree input[type=checkbox]:checked'), function (c) {
		return c.node.nodeType === 'menu2';
	}).map(function (c) { return c.value; }).join(',');
	return true;
}
</script>
</body>
</html>
