<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>机构人员分配</title>
<link rel="stylesheet" href="${pageContext.request.contextPath}/common/app.css">
<script src="${pageContext.request.contextPath}/common/js/app.js"></script></head>
<body>
<p><a href="${pageContext.request.contextPath}/">首页</a> 管理机构 <c:out value="${userManageOrgCode}"/></p>
<p>姓名或机构名称 <input id="searchKey"> <button onclick="finder.search()">查询</button> <span id="hits"></span>
 <a href="javascript:void(0)" onclick="finder.next()">下一个</a></p>
<div id="actions">请选择机构或人员</div>
<div id="tree"></div>
<script>
App.ctx = '${pageContext.request.contextPath}';
var M = '/orgOrgAssignUser/', rootid = '${userManageOrgId}', box = document.getElementById('tree');
/* orgs marked loaded "0" load their users and sub-orgs on expand */
var opts = {expand: function (n) { return App.post(M + 'expandNode', {orgid: n.id}).then(App.lazy); }, onSelect: select};
App.tree(box, App.lazy(${empty treeJson ? '[]' : treeJson}), opts);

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
var finder = App.find(box, opts, {rootid: rootid, search: M + 'queryOrgUserTreeSearchResult', load: M + 'queryOrgUserTreeSearchLoadJson',
	path: function (r) { return r.type === 'user' ? [] : [r.id]; }});
</script>
</body>
</html>
