<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>菜单管理</title>
<link rel="stylesheet" href="${pageContext.request.contextPath}/common/app.css">
<script src="${pageContext.request.contextPath}/common/js/app.js"></script></head>
<body>
<p><a href="${pageContext.request.contextPath}/">首页</a></p>
<p>菜单名称 <input id="searchKey"> <button onclick="search()">查询</button> <span id="hits"></span></p>
<div id="actions">请选择节点</div>
<div id="tree"></div>
<script>
App.ctx = '${pageContext.request.contextPath}';
var M = '/orgMenu/';
/* nodes marked loaded "0" are loaded on expand */
var opts = {
	expand: function (n) {
		return n.nodeType === 'system' ? App.post(M + 'expandNodeSystem', {systemid: n.id}).then(App.lazy)
			: App.post(M + 'expandNodeMenu', {parentid: n.id}).then(App.lazy);
	},
	onSelect: select
};
App.tree(document.getElementById('tree'), App.lazy(${treeJson}), opts);

function systemOf(li) {
	while (li && li.node.nodeType !== 'system') li = li.parentNode.closest('li');
	return li ? li.node.id : '';
}
function link(text, href) { return '<a href="' + App.ctx + M + href + '">' + text + '</a> '; }
function act(text, fn) { return '<button onclick="' + fn + '">' + text + '</button> '; }
var cur;
function select(n, li) {
	cur = li;
	var t = n.nodeType, id = n.id, h = '<b>' + n.text.replace(/</g, '&lt;') + '</b>： ';
	if (t === 'ROOT') h += link('新增系统', 'addSystem');
	if (t === 'system') {
		h += link('编辑系统', 'editSystem?id=' + id) + act('删除系统', "del('deleteSystem')")
			+ act('上移', "move('moveSaveSystem',-1)") + act('下移', "move('moveSaveSystem',1)")
			+ link('新增菜单组', 'addMenu?systemid=' + id + '&parentid=0&menutype=1')
			+ link('新增功能', 'addMenu?systemid=' + id + '&parentid=0&menutype=2');
	}
	if (t === 'menu1' || t === 'menu2') {
		h += link('编辑', 'editMenu?id=' + id) + act('删除', "del('deleteMenu','" + t.substring(4) + "')")
			+ act('上移', "move('moveSaveMenu',-1)") + act('下移', "move('moveSaveMenu',1)");
		if (t === 'menu1') {
			h += link('新增菜单组', 'addMenu?systemid=' + systemOf(li) + '&parentid=' + id + '&menutype=1')
				+ link('新增功能', 'addMenu?systemid=' + systemOf(li) + '&parentid=' + id + '&menutype=2');
		}
	}
	document.getElementById('actions').innerHTML = h;
}
function del(url, menutype) {
	if (!confirm('确定删除？' + (menutype === '1' ? '其下所有菜单一并删除。' : ''))) return;
	var p = {id: cur.node.id};
	if (menutype) p.menutype = menutype;
	App.submit(M + url, p);
}
function move(url, dir) {
	var other = dir < 0 ? cur.previousElementSibling : cur.nextElementSibling;
	if (!other) { alert('已经到头了'); return; }
	App.submit(M + url, {id: cur.node.id, exchangeid: other.node.id});
}
function search() {
	var key = document.getElementById('searchKey').value, hits = document.getElementById('hits');
	App.post(M + 'queryMenuTreeSearchResult', {searchKey: key}).then(function (list) {
		hits.innerHTML = list.length ? '' : '无结果';
		list.forEach(function (r) {
			var a = document.createElement('a');
			a.href = 'javascript:void(0)';
			a.textContent = '[' + r.id + '] ';
			a.onclick = function () { openHit(r); };
			hits.appendChild(a);
		});
		if (list.length) openHit(list[0]);
	});
}
/* reload the hit's system with the groups on its path open, then select the hit */
function openHit(r) {
	App.post(M + 'queryMenuTreeSearchLoadJson', {loadIdString: r.parentPath}).then(function (data) {
		var li = document.querySelector('#tree li[data-id="' + r.parentPath.split('_')[0] + '"]');
		var old = li.querySelector(':scope > ul');
		if (old) li.removeChild(old);
		li.node.children = App.lazy(data);
		li.appendChild(App._nodes(li.node.children, opts));
		li.querySelector(':scope > .toggle').textContent = '-';
		var hit = li.querySelector('li[data-id="' + r.id + '"] > a:not(.toggle)');
		if (hit) hit.click();
	});
}
</script>
</body>
</html>
