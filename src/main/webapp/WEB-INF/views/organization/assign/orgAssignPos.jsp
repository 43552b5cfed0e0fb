<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>机构岗位分配</title>
<link rel="stylesheet" href="${pageContext.request.contextPath}/common/app.css">
<script src="${pageContext.request.contextPath}/common/js/app.js"></script></head>
<body>
<p><a href="${pageContext.request.contextPath}/">首页</a> 管理机构 <c:out value="${userManageOrgCode}"/></p>
<p>机构名称 <input id="searchKey"> <button onclick="finder.search()">查询</button> <span id="hits"></span>
 <a href="javascript:void(0)" onclick="finder.next()">下一个</a></p>
<table><tr><td valign="top"><div id="tree"></div></td>
<td valign="top"><div id="actions">请选择机构或岗位</div><div id="pos"></div>
<pre id="real" title="search path with placed-position ids"></pre></td></tr></table>
<script>
App.ctx = '${pageContext.request.contextPath}';
var M = '/orgOrgAssignPos/', rootid = '${userManageOrgId}', box = document.getElementById('tree');
/* orgs marked loaded "0" load their positions and sub-orgs on expand */
var opts = {expand: function (n) { return App.post(M + 'expandNode', {orgid: n.id}).then(App.lazy); }, onSelect: select};
App.tree(box, App.lazy(${empty treeJson ? '[]' : treeJson}), opts);

function esc(s) { return String(s).replace(/</g, '&lt;'); }
function act(text, fn) { return '<button onclick="' + fn + '">' + text + '</button> '; }
var cur;
function select(n, li) {
	cur = li;
	document.getElementById('pos').innerHTML = '';
	var h = '<b>' + esc(n.text) + '</b>： ';
	if (n.nodeType === 'pos') h += act('移除', 'del()') + act('上移', 'move(-1)') + act('下移', 'move(1)');
	else if (n.id !== 'ROOT') { h += '选择岗位后保存'; catalogue(n); }
	document.getElementById('actions').innerHTML = h;
}
/* the organisation of a position node (its parent li) */
function orgOf(li) { return li.parentNode.closest('li').node; }
/* the catalogue (ORG_POSITION ids); the org's current positions (node ids orgid_posid) come checked */
function catalogue(org) {
	Promise.all([App.post('/orgPosition/queryList', {page: 1, rows: 1000}), App.post(M + 'expandNode', {orgid: org.id})]).then(function (r) {
		var have = {};
		App.lazy(r[1]).forEach(function (k) { if (k.nodeType === 'pos') have[k.id.split('_')[1]] = 1; });
		var h = '<form onsubmit="save(); return false;">';
		(r[0].rows || []).forEach(function (p) {
			h += '<label><input type="checkbox" value="' + p.id + '" data-name="' + esc(p.posname) + '"' + (have[p.id] ? ' checked' : '')
				+ '> ' + esc(p.posname) + ' (' + esc(p.posid) + ')</label><br>';
		});
		document.getElementById('pos').innerHTML = h + '<button>保存</button></form>';
	});
}
function save() {
	var c = [].slice.call(document.querySelectorAll('#pos input:checked')), n = cur.node;
	App.submit(M + 'assignSave', {orgid: n.id, orgtype: n.nodeType || '', assignPosID: c.map(function (x) { return x.value; }).join(','),
		assignPosName: c.map(function (x) { return x.dataset.name; }).join(',')});
}
function del() {
	if (!confirm('确定移除该岗位？')) return;
	var org = orgOf(cur);
	App.submit(M + 'delete', {orgid: org.id, orgtype: org.nodeType || '', posid: cur.node.id.split('_')[1]});
}
/* swaps the order with the neighbouring position of the same organisation */
function move(step) {
	var sibs = [].filter.call(cur.parentNode.children, function (x) { return x.node.nodeType === 'pos'; }), other = sibs[sibs.indexOf(cur) + step];
	if (!other) return;
	App.submit(M + 'moveSave', {orgid: orgOf(cur).id, id: cur.node.id.split('_')[1], exchangeid: other.node.id.split('_')[1]});
}
/* org search (department module); a hit's path is loaded under the root, then shown, its placed-position path beside */
var finder = App.find(box, opts, {rootid: rootid, search: '/orgOrganization/queryOrgTreeSearchResult', load: M + 'queryOrgPosTreeSearchLoadJson',
	path: function (r) { return [r.id]; },
	onPath: function (ids) {
		App.post(M + 'queryOrgPosRealTreeSearchLoadJson', {loadIdString: ids.join(',')}).then(function (t) {
			document.getElementById('real').textContent = '实体岗路径: ' + (typeof t === 'string' ? t : JSON.stringify(t));
		});
	}});
</script>
</body>
</html>
