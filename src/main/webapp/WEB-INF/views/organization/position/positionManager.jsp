<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>岗位管理</title>
<link rel="stylesheet" href="${pageContext.request.contextPath}/common/app.css">
<script src="${pageContext.request.contextPath}/common/js/app.js"></script></head>
<body>
<h3>岗位管理</h3>
<div id="cond"></div>
<p>
	<button onclick="grid.load()">查询</button>
	<a href="${pageContext.request.contextPath}/orgPosition/add">新增</a>
	<button onclick="edit()">编辑</button>
	<button onclick="move('up')">上移</button>
	<button onclick="move('down')">下移</button>
	<button onclick="remove()">删除</button>
	<button onclick="removeAll()">批量删除</button>
	<a href="${pageContext.request.contextPath}/">首页</a>
</p>
<div id="grid"></div>
<script>
App.ctx = '${pageContext.request.contextPath}';
var bounds = {minOrderNO: ${minOrderNO}, maxOrderNO: ${maxOrderNO}};
function value(name) { var i = document.querySelector('#cond [name=' + name + ']'); return i ? i.value : ''; }
var grid = App.table(document.getElementById('grid'), '/orgPosition/queryList',
	[{field: 'posid', title: '岗位ID'}, {field: 'posname', title: '岗位名称'}, {field: 'posdesc', title: '岗位描述'}, {field: 'orderno', title: '序号'}],
	function () { return {posid: value('posid'), posname: value('posname'), posdesc: value('posdesc')}; });
fetch(App.ctx + '/orgPosition/queryCondition', {credentials: 'same-origin'}).then(function (r) { return r.text(); })
	.then(function (h) { document.getElementById('cond').innerHTML = h; });
function one() { var s = grid.selected(); if (s.length !== 1) { alert('请选择一条记录'); return null; } return s[0]; }
/* after a post: the list and the order bounds again */
function refresh() {
	grid.reload();
	return App.post('/orgPosition/queryMinMaxOrder').then(function (b) { bounds = b; });
}
function edit() { var r = one(); if (r) location.href = App.ctx + '/orgPosition/edit?id=' + r.id; }
function move(type) {
	var r = one(); if (!r) return;
	if ((type === 'up' && r.orderno <= bounds.minOrderNO) || (type === 'down' && r.orderno >= bounds.maxOrderNO)) { alert('已到边界'); return; }
	App.act('/orgPosition/moveSave', {id: r.id, moveType: type}, false, refresh);
}
function remove() { var r = one(); if (r && confirm('删除岗位 ' + r.posname + '？')) App.act('/orgPosition/delete', {id: r.id}, false, refresh); }
function removeAll() {
	var s = grid.selected(); if (!s.length) { alert('请选择记录'); return; }
	if (confirm('删除选中的 ' + s.length + ' 个岗位？')) App.act('/orgPosition/deletePatch', s.map(function (r) { return {id: r.id}; }), true, refresh);
}
</script>
</body>
</html>
