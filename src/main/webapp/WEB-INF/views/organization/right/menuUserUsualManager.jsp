<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>常用菜单</title>
<link rel="stylesheet" href="${pageContext.request.contextPath}/common/app.css">
<script src="${pageContext.request.contextPath}/common/js/app.js"></script></head>
<body>
<p><a href="${pageContext.request.contextPath}/">首页</a> 序号范围：${minOrderNO} - ${maxOrderNO}</p>
<p><a href="${pageContext.request.contextPath}/orgMenuUserUsual/menuAssign">选择常用菜单</a>
 <button onclick="del()">删除</button> <button onclick="move('up')">上移</button> <button onclick="move('down')">下移</button>
 <button onclick="exchange()">交换两行</button></p>
<div id="grid"></div>
<script>
App.ctx = '${pageContext.request.contextPath}';
var U = '/orgMenuUserUsual/', min = ${empty minOrderNO ? 0 : minOrderNO}, max = ${empty maxOrderNO ? 0 : maxOrderNO};
var grid = App.table(document.getElementById('grid'), U + 'queryList',
	[{field: 'orderno', title: '序号'}, {field: 'menuname', title: '菜单名称'}, {field: 'menuurl', title: '菜单地址'},
	 {field: 'systemname', title: '所属系统'}]);
function del() {
	var s = grid.selected();
	if (!s.length || !confirm('确定删除？')) return;
	if (s.length === 1) { App.submit(U + 'delete', {id: s[0].id}); return; }
	/* the answer is a redirect to the result page: go where it led */
	fetch(App.ctx + U + 'deletePatch', {method: 'POST', credentials: 'same-origin', headers: {'Content-Type': 'application/json'},
		body: JSON.stringify(s.map(function (r) { return {id: r.id}; }))}).then(function (r) { location.href = r.url; });
}
function move(dir) {
	var s = grid.selected();
	if (s.length !== 1) { alert('请选择一行'); return; }
	if ((dir === 'up' && s[0].orderno <= min) || (dir === 'down' && s[0].orderno >= max)) { alert('已经到头了'); return; }
	App.submit(U + 'moveSave', {id: s[0].id, moveType: dir});
}
function exchange() {
	var s = grid.selected();
	if (s.length !== 2) { alert('请选择两行'); return; }
	App.submit(U + 'moveSave', {id: s[0].id, exchangeid: s[1].id, moveType: 'exchange'});
}
</script>
</body>
</html>
