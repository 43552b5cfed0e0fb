<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>用户管理</title>
<link rel="stylesheet" href="${pageContext.request.contextPath}/common/app.css">
<script src="${pageContext.request.contextPath}/common/js/app.js"></script></head>
<body>
<h3>用户管理</h3>
<div id="cond"></div>
<p>
	<button onclick="grid.load()">查询</button>
	<a href="${pageContext.request.contextPath}/orgUser/add">新增</a>
	<button onclick="open1('edit')">编辑</button>
	<button onclick="open1('view')">查看</button>
	<button onclick="remove()">删除</button>
	<button onclick="removeAll()">批量删除</button>
	<a href="${pageContext.request.contextPath}/orgUser/editPersonal">个人信息</a>
	<a href="${pageContext.request.contextPath}/">首页</a>
</p>
<div id="grid"></div>
<script>
App.ctx = '${pageContext.request.contextPath}';
function value(name) { var i = document.querySelector('#cond [name=' + name + ']'); return i ? i.value : ''; }
var grid = App.table(document.getElementById('grid'), '/orgUser/queryList',
	[{field: 'userid', title: '帐号'}, {field: 'username', title: '姓名'}, {field: 'usertype', title: '类型'},
	 {field: 'orgname', title: '所属机构'}, {field: 'parentorgname', title: '上级机构'}, {field: 'managerorgname', title: '管理机构'}],
	function () { return {userid: value('userid'), username: value('username'), usertype: value('usertype'), orgid: value('orgid')}; });
fetch(App.ctx + '/orgUser/queryCondition', {credentials: 'same-origin'}).then(function (r) { return r.text(); })
	.then(function (h) { document.getElementById('cond').innerHTML = h; });
function one() { var s = grid.selected(); if (s.length !== 1) { alert('请选择一条记录'); return null; } return s[0]; }
/* after a post: the list again */
function refresh() { grid.reload(); }
function open1(page) { var r = one(); if (r) location.href = App.ctx + '/orgUser/' + page + '?id=' + r.id; }
function remove() { var r = one(); if (r && confirm('删除用户 ' + r.username + '？')) App.act('/orgUser/delete', {id: r.id}, false, refresh); }
function removeAll() {
	var s = grid.selected(); if (!s.length) { alert('请选择记录'); return; }
	if (confirm('删除选中的 ' + s.length + ' 个用户？')) App.act('/orgUser/deletePatch', s.map(function (r) { return {id: r.id}; }), true, refresh);
}
</script>
</body>
</html>
