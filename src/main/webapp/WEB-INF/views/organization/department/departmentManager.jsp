<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>部门管理</title>
<link rel="stylesheet" href="${pageContext.request.contextPath}/common/app.css">
<script src="${pageContext.request.contextPath}/common/js/app.js"></script></head>
<body>
<p><a href="${pageContext.request.contextPath}/">首页</a></p>
<p>部门名称 <input id="searchKey"> <button onclick="search()">查询</button> <span id="hits"></span></p>
<div id="actions">请选择节点</div>
<div id="tree"></div>
<script>
App.ctx = '${pageContext.request.contextPath}';
var M = '/orgOrganization/', rootid = '${userManageOrgId}';
/* nodes marked loaded "0" (text ending in ◢) are loaded on expand */
function lazy(nodes) {
	if (typeof nodes === 'string') nodes = JSON.parse(nodes || '[]');
	(nodes || []).forEach(function (n) {
		if (n.loaded === '0') { n.state = 'closed'; n.text = n.text.replace(/◢$/, ''); }
		lazy(n.children);
	});
	return nodes || [];
}
var opts = {expand: function (n) { return App.post(M + 'expandNode', {orgid: n.id}).then(lazy); }, onSelect: select};
var treeEl = document.getElementById('tree');
App.tree(treeEl, lazy(${treeJson}), opts);

function link(text, href) { return '<a href="' + App.ctx + M + href + '">' + text + '</a> '; }
function act(text, fn) { return '<button onclick="' + fn + '">' + text + '</button> '; }
var cur;
function select(n, li) {
	cur = li;
	var h = '<b>' + n.text.replace(/</g, '&lt;') + '</b>' + (n.id === 'ROOT' ? '' : '（ID ' + n.id + '）') + '： ';
	if (n.id === 'ROOT') h += link('新增下级', 'add?parentid=0');
	else h += link('新增下级', 'add?parentid=' + n.id) + link('编辑', 'edit?id=' + n.id)
		+ link('业务上级', 'bizRelationEdit?id=' + n.id) + act('刷新下级', 'refresh()')
		/* the managed organisation itself (the tree's top) is neither deleted nor moved here */
		+ (li.parentNode.closest('li') ? act('删除', 'del()') + act('上移', 'move(-1)') + act('下移', 'move(1)') : '');
	document.getElementById('actions').innerHTML = h;
}
function del() {
	if (confirm('确定删除？其下所有下级机构一并删除。')) App.submit(M + 'delete', {id: cur.node.id});
}
function move(dir) {
	var other = dir < 0 ? cur.previousElementSibling : cur.nextElementSibling;
	if (!other) { alert('已经到头了'); return; }
	App.submit(M + 'moveSave', {id: cur.node.id, exchangeid: other.node.id});
}
function refresh() {
	var sub = cur.querySelector(':scope > ul');
	if (sub) sub.remove();
	cur.node.state = 'closed';
	App.toggle(cur, opts);
}
function search() {
	var key = document.getElementById('searchKey').value, hits = document.getElementById('hits');
	App.post(M + 'queryOrgTreeSearchResult', {rootid: rootid, searchKey: key}).then(function (list) {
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
/* reload the root's children opened down to the hit, then select it */
function openHit(r) {
	var path = r.parentPath ? r.parentPath.split(',') : [];
	App.post(M + 'queryOrgTreeSearchLoadJson', {loadIdString: [rootid].concat(path).join(',')}).then(function (kids) {
		var rootLi = treeEl.querySelector('li');
		var sub = rootLi.querySelector(':scope > ul');
		if (sub) sub.remove();
		rootLi.node.children = lazy(kids);
		rootLi.appendChild(App._nodes(rootLi.node.children, opts));
		App.openPath(treeEl, path.concat([r.id]), opts);
	});
}
</script>
</body>
</html>
