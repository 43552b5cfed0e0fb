<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>角色分配</title>
<link rel="stylesheet" href="${pageContext.request.contextPath}/common/app.css">
<script src="${pageContext.request.contextPath}/common/js/app.js"></script></head>
<body>
<p><a href="${pageContext.request.contextPath}/">首页</a> 管辖机构：${userManageOrgId}</p>
<p><button onclick="tab(0)">机构</button> <button onclick="tab(1)">机构岗位</button> <button onclick="tab(2)">用户</button>
 <button onclick="tab(3)">岗位</button></p>
<table><tr><td valign="top"><div id="tree"></div></td>
<td valign="top"><p id="target">请选择分配对象</p><div id="roles"></div><button onclick="save()">保存</button></td></tr></table>
<script>
App.ctx = '${pageContext.request.contextPath}';
var A = '/orgRoleAssign/', assignType, assignID, had = [];
/* each tab: the tree, how its org nodes expand, and which node type takes roles (assignType 1 org, 2 placed position, 3 user, 4 position) */
var tabs = [
	{url: A + 'orgAssign', expand: '/orgOrganization/expandNode', type: '1'},
	{url: A + 'orgPosAssign', expand: '/orgPosAssignUser/expandNode', type: '2'},
	{url: A + 'orgUserAssign', expand: '/orgOrgAssignUser/expandNode', type: '3'},
	{url: '/common/dict/D_ORG_POSITION.js', type: '4'}];
function lazy(nodes) {
	if (typeof nodes === 'string') nodes = JSON.parse(nodes || '[]');
	(nodes || []).forEach(function (n) { if (n.loaded === '0' && n.nodeType !== 'pos') n.state = 'closed'; lazy(n.children); });
	return nodes || [];
}
function tab(i) {
	var t = tabs[i], load = t.type === '4' ? fetch(App.ctx + t.url).then(function (r) { return r.text(); }) : App.post(t.url);
	load.then(function (data) {
		App.tree(document.getElementById('tree'), lazy(data), {
			expand: function (n) { return App.post(t.expand, {orgid: n.id}).then(lazy); },
			onSelect: function (n) { select(t.type, n); }
		});
	});
}
function select(tabType, n) {
	var type;
	if (n.id === 'ROOT') type = null;
	else if (tabType === '1' || tabType === '4') type = tabType;
	else if (tabType === '2') type = n.nodeType === 'pos' ? '2' : null;
	else type = n.nodeType === 'user' ? '3' : null;
	if (!type) { document.getElementById('target').textContent = '该节点不能分配角色'; assignType = null; return; }
	assignType = type;
	assignID = type === '3' ? n.id.split('_').pop() : n.id;
	document.getElementById('target').textContent = '分配对象：' + n.text;
	App.post(A + 'queryRoleIds', {assignType: assignType, assignID: assignID}).then(function (ids) {
		had = String(ids || '').split(',').filter(String);
		document.querySelectorAll('#roles input').forEach(function (c) { c.checked = had.indexOf(c.value) >= 0; });
	});
}
App.post(A + 'queryList').then(function (list) {
	document.getElementById('roles').innerHTML = list.map(function (r) {
		return '<label><input type="checkbox" value="' + r.id + '"> ' + r.rolename.replace(/</g, '&lt;')
			+ ' <small>' + (r.bz || '') + '</small></label><br>';
	}).join('');
});
function save() {
	if (!assignType) { alert('请选择分配对象'); return; }
	var on = [], off = [];
	document.querySelectorAll('#roles input').forEach(function (c) {
		if (c.checked) on.push(c.value); else if (had.indexOf(c.value) >= 0) off.push(c.value);
	});
	App.submit(A + 'assignSave', {assignType: assignType, assignID: assignID, roleIds: on.join(','), deleteRoleIds: off.join(',')});
}
tab(0);
</script>
</body>
</html>
