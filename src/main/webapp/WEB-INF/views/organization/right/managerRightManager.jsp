<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>管理员权限</title>
<link rel="stylesheet" href="${pageContext.request.contextPath}/common/app.css">
<script src="${pageContext.request.contextPath}/common/js/app.js"></script></head>
<body>
<p><a href="${pageContext.request.contextPath}/">首页</a></p>
<div id="cond"></div>
<div id="grid"></div>
<p><button onclick="edit()">分配权限</button></p>
<div id="panel"></div>
<script>
App.ctx = '${pageContext.request.contextPath}';
var R = '/orgManagerRight/', user;
fetch(App.ctx + R + 'queryCondition', {credentials: 'same-origin'}).then(function (r) { return r.text(); })
	.then(function (h) { document.getElementById('cond').innerHTML = h; });
function params() {
	var f = document.getElementById('condForm');
	return f ? {userid: f.elements.userid.value, username: f.elements.username.value} : {};
}
var grid = App.table(document.getElementById('grid'), R + 'queryList',
	[{field: 'userid', title: '用户编码'}, {field: 'username', title: '用户姓名'}, {field: 'orgname', title: '所属机构'},
	 {field: 'managerorgname', title: '管辖机构'}], params);
function query() { grid.load(); }
function edit() {
	var s = grid.selected();
	if (s.length !== 1) { alert('请选择一个管理员'); return; }
	user = s[0];
	App.post(R + 'rightMenuTree', {userid: user.id}).then(function (data) {
		var p = document.getElementById('panel');
		p.innerHTML = '<h4>' + user.username + ' 可分配的菜单</h4><div id="tree"></div><button onclick="save()">保存</button>';
		var el = document.getElementById('tree');
		App.tree(el, data, {checkbox: true});
		el.addEventListener('change', function (e) {
			e.target.closest('li').querySelectorAll('input[type=checkbox]').forEach(function (c) { c.checked = e.target.checked; });
		});
	});
}
function save() {
	var ids = [].filter.call(document.querySelectorAll('#tree input[type=checkbox]:checked'), function (c) {
		return c.node.nodeType && c.node.nodeType.indexOf('menu') === 0;
	}).map(function (c) { return c.value; });
	App.submit(R + 'assignSave', {userid: user.id, assignMenuID: ids.join(',')});
}
</script>
</body>
</html>
