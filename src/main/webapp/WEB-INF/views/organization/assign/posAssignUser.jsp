<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>岗位人员分配</title>
<link rel="stylesheet" href="${pageContext.request.contextPath}/common/app.css">
<script src="${pageContext.request.contextPath}/common/js/app.js"></script></head>
<body>
<p><a href="${pageContext.request.contextPath}/">首页</a> 管理机构 <c:out value="${userManageOrgCode}"/></p>
<p>机构名称 <input id="searchKey"> <button onclick="finder.search()">查询</button> <span id="hits"></span>
 <a href="javascript:void(0)" onclick="finder.next()">下一个</a></p>
<table><tr><td valign="top">机构-岗位-人员<div id="tree"></div></td>
<td valign="top">岗位<div id="posTree"></div></td>
<td valign="top"><div id="actions">请选择岗位或人员</div><div id="users"></div></td></tr></table>
<script>
App.ctx = '${pageContext.request.contextPath}';
var M = '/orgPosAssignUser/', rootid = '${userManageOrgId}', box = document.getElementById('tree'), data = ${empty treeJson ? '[]' : treeJson};
/* nodes marked loaded "0" load on expand: an org its positions and sub-orgs, a position its users */
var opts = {
	expand: function (n) {
		return (n.nodeType === 'pos' ? App.post(M + 'expandNodeUser', {posid: n.id}) : App.post(M + 'expandNode', {orgid: n.id})).then(App.lazy);
	},
	onSelect: select
};
App.tree(box, App.lazy(JSON.parse(JSON.stringify(data))), opts);
/* the right-hand tree: orgs with their positions only (positions are leaves there) */
function posOnly(nodes) {
	nodes = App.lazy(nodes);
	nodes.forEach(function (n) { if (n.nodeType === 'pos') { delete n.state; n.children = []; } else posOnly(n.children); });
	return nodes;
}
App.tree(document.getElementById('posTree'), posOnly(data), {
	expand: function (n) { return App.post(M + 'expandNodePos', {orgid: n.id}).then(posOnly); },
	onSelect: select
});

function act(text, fn) { return '<button onclick="' + fn + '">' + text + '</button> '; }
var cur;
function select(n, li) {
	cur = li;
	document.getElementById('users').innerHTML = '';
	var h = '<b>' + n.text.replace(/</g, '&lt;') + '</b>： ';
	if (n.nodeType === 'user') h += act('移除', 'del()') + act('上移', 'move(-1)') + act('下移', 'move(1)');
	else if (n.nodeType === 'pos') { h += '选择本机构人员后保存'; candidates(n, li.parentNode.closest('li').node); }
	document.getElementById('actions').innerHTML = h;
}
/* the users of the position's organisation; those holding the position come checked */
function candidates(pos, org) {
	Promise.all([App.post('/orgOrgAssignUser/expandNode', {orgid: org.id}), App.post(M + 'expandNodeUser', {posid: pos.id})]).then(function (r) {
		var have = {};
		App.lazy(r[1]).forEach(function (u) { have[u.id.split('_')[1]] = 1; });
		var h = '<form onsubmit="save(' + pos.id + '); return false;">';
		App.lazy(r[0]).forEach(function (u) {
			if (u.nodeType !== 'user') return;
			var id = u.id.split('_')[1];
			h += '<label><input type="checkbox" value="' + id + '" data-name="' + u.text.replace(/"/g, '&quot;') + '"' + (have[id] ? ' checked' : '')
				+ '> ' + u.text.replace(/</g, '&lt;') + '</label><br>';
		});
		document.getElementById('users').innerHTML = h + '<button>保存</button></form>';
	});
}
function save(posid) {
	var c = [].slice.call(document.querySelectorAll('#users input:checked'));
	App.submit(M + 'assignSave', {posid: posid, assignUserID: c.map(function (x) { return x.value; }).join(','),
		assignUserName: c.map(function (x) { return x.dataset.name; }).join(',')});
}
function del() {
	if (!confirm('确定移除？')) return;
	var p = cur.node.id.split('_');
	App.submit(M + 'delete', {posid: p[0], userid: p[1]});
}
function move(step) {
	var sibs = [].slice.call(cur.parentNode.children), other = sibs[sibs.indexOf(cur) + step];
	if (!other) return;
	App.submit(M + 'moveSave', {posid: cur.node.id.split('_')[0], id: cur.node.id.split('_')[1], exchangeid: other.node.id.split('_')[1]});
}
/* org search (department module); a hit's path with its positions is loaded under the root, then shown */
var finder = App.find(box, opts, {rootid: rootid, search: '/orgOrganization/queryOrgTreeSearchResult', load: M + 'queryOrgPosUserTreeSearchLoadJson',
	path: function (r) { return [r.id]; }});
</script>
</body>
</html>
