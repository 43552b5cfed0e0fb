<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>角色权限</title>
<link rel="stylesheet" href="${pageContext.request.contextPath}/common/app.css">
<script src="${pageContext.request.contextPath}/common/js/app.js"></script></head>
<body>
<p><a href="${pageContext.request.contextPath}/">首页</a> 管辖机构：${userManageOrgId}</p>
<div id="cond"></div>
<div id="grid"></div>
<p><button onclick="edit()">分配权限</button> <button onclick="view()">查看权限</button></p>
<div id="panel"></div>
<script>
App.ctx = '${pageContext.request.contextPath}';
var R = '/orgRoleRight/', role;
fetch(App.ctx + R + 'queryCondition', {credentials: 'same-origin'}).then(function (r) { return r.text(); })
	.then(function (h) { document.getElementById('cond').innerHTML = h; });
function params() {
	var f = document.getElementById('condForm');
	return f ? {rolename: f.elements.rolename.value} : {};
}
var grid = App.table(document.getElementById('grid'), R + 'queryList',
	[{field: 'rolename', title: '角色名称'}, {field: 'roledesc', title: '角色描述'}, {field: 'bz', title: '备注'}], params);
function query() { grid.load(); }
function picked() {
	var s = grid.selected();
	if (s.length !== 1) { alert('请选择一个角色'); return null; }
	return s[0];
}
/* ticking a group ticks everything under it */
function cascade(el) {
	el.addEventListener('change', function (e) {
		e.target.closest('li').querySelectorAll('input[type=checkbox]').forEach(function (c) { c.checked = e.target.checked; });
	});
}
function edit() {
	if (!(role = picked())) return;
	App.post(R + 'rightMenuTree', {roleid: role.id}).then(function (data) {
		var p = document.getElementById('panel');
		p.innerHTML = '<h4>' + role.rolename + ' 的权限</h4><div id="tree"></div><button onclick="save()">保存</button>';
		App.tree(document.getElementById('tree'), data, {checkbox: true});
		cascade(document.getElementById('tree'));
	});
}
function save() {
	var ids = [].filter.call(document.querySelectorAll('#tree input[type=checkbox]:checked'), function (c) {
		return c.node.nodeType && c.node.nodeType.indexOf('menu') === 0;
	}).map(function (c) { return c.value; });
	App.submit(R + 'assignSave', {roleid: role.id, assignMenuID: ids.join(',')});
}
function view() {
	var r = picked();
	if (!r) return;
	App.post(R + 'viewRightMenuTree', {roleid: r.id}).then(function (data) {
		var p = document.getElementById('panel');
		p.innerHTML = '<h4>' + r.rolename + ' 的权限（只读）</h4><div id="tree"></div>';
		App.tree(document.getElementById('tree'), data, {});
	});
}
</script>
</body>
</html>
