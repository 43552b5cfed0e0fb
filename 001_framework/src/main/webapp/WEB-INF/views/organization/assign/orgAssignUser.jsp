<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>机构人员分配</title>
<link rel="stylesheet" href="${pageContext.request.contextPath}/common/app.css">
<script src="${pageContext.request.contextPath}/common/js/app.js"></script></head>
<body>
<p><a href="${pageContext.request.contextPath}/">首页</a> 管理机构 <c:out value="${userManageOrgCode}"/></p>
<p>姓名或机构名称 <input id="searchKey"> <button onclick="search()">查询</button> <span id="hits"></span>
 <a href="javascript:void(0)" onclick="next()">下一个</a></p>
<div id="actions">请选择机构或人员</div>
<div id="tree"></div>
<script>
App.ctx = '${pageContext.request.contextPath}';
var M = '/orgOrgAssignUser/', rootid = '${userManageOrgId}', box = document.getElementById('tree');
/* orgs marked loaded "0" load their users and sub-orgs on expand */
function lazy(nodes) {
	if (typeof nodes === 'string') nodes = JSON.parse(nodes || '[]');
	(nodes || []).forEach(function (n) { if (n.loaded === '0') n.state = 'closed'; lazy(n.children); });
	return nodes || [];
}
var opts = {expand: function (n) { return App.post(M + 'expandNode', {orgid: n.id}).then(lazy); }, onSelect: select};
App.tree(box, lazy(${empty treeJson ? '[]' : treeJson}), opts);

function act(text, fn) { return '<button onclick="' + fn + '">' + text + '</button> '; }
var cur;
function select(n, li) {
	cur = li;
	var h = '<b>' + n.text.replace(/</g, '&lt;') + '</b>： ';
	if (n.nodeType === 'user') h += act('移除', 'del()') + act('上移', 'move(-1)') + act('下移', 'move(1)');
	else if (n.id !== 'ROOT') h += '<a href="' + App.ctx + M + 'orgAssign?id=' + n.id + '&orgtype=' + (n.nodeType || '')
		+ '&orgname=' + encodeURIComponent(n.text.replace('\u25e2', '')) + '">添加人员</a>'
		+ (n.nodeType === '01' ? '（单位：只列出尚无单位的人员）' : '（工作组：保存的名单即全部成员）');
	document.getElementById('actions').innerHTML = h;
}
/* the organisation of a user node (its parent li); the page sends its type, which decides the unit rules */
function orgOf(li) { return li.parentNode.closest('li').node; }
function del() {
	var org = orgOf(cur);
	if (!confirm(org.nodeType === '01' ? '从单位移除将同时取消其角色、权限、常用菜单和岗位，确定？' : '确定移除？')) return;
	App.submit(M + 'delete', {orgid: org.id, orgtype: org.nodeType || '', userid: cur.node.id.split('_')[1]});
}
/* swaps the order with the neighbouring user of the same organisation */
function move(step) {
	var sibs = [].filter.call(cur.parentNode.children, function (x) { return x.node.nodeType === 'user'; }), other = sibs[sibs.indexOf(cur) + step];
	if (!other) return;
	App.submit(M + 'moveSave', {orgid: orgOf(cur).id, id: cur.node.id.split('_')[1], exchangeid: other.node.id.split('_')[1]});
}
/* hits are orgs and users (id orgid_userid); a hit's path is loaded under the root, then shown */
var hits = [], at = -1;
function search() {
	App.post(M + 'queryOrgUserTreeSearchResult', {rootid: rootid, searchKey: document.getElementById('searchKey').value}).then(function (r) {
		hits = r || []; at = -1;
		document.getElementById('hits').textContent = '共 ' + hits.length + ' 个';
		next();
	});
}
function next() {
	if (!hits.length) return;
	var r = hits[at = (at + 1) % hits.length];
	var ids = [rootid].concat((r.parentPath || '').split(','), r.type === 'user' ? [] : [r.id]).filter(function (x, i, a) { return x && a.indexOf(x) === i; });
	App.post(M + 'queryOrgUserTreeSearchLoadJson', {loadIdString: ids.join(',')}).then(function (kids) {
		var root = box.querySelector('li'), old = root.querySelector(':scope > ul');
		if (old) root.removeChild(old);
		root.node.children = lazy(kids);
		root.appendChild(App._nodes(root.node.children, opts));
		var li = box.querySelector('li[data-id="' + r.id + '"]');
		if (li) { li.querySelector(':scope > a:not(.toggle)').click(); li.scrollIntoView(); }
	});
}
</script>
</body>
</html>
