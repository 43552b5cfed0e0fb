<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>添加人员</title>
<link rel="stylesheet" href="${pageContext.request.contextPath}/common/app.css">
<script src="${pageContext.request.contextPath}/common/js/app.js"></script></head>
<body>
<h3>添加人员到 <c:out value="${entity.orgname}"/></h3>
<form id="f" onsubmit="grid.load(); return false;">
<input type="hidden" name="orgid" value="<c:out value='${entity.id}'/>">
<input type="hidden" name="orgtype" value="<c:out value='${entity.orgtype}'/>">
用户名 <input name="userid"> 姓名 <input name="username"> <button>查询</button>
</form>
<p>尚无单位的人员：</p>
<div id="grid"></div>
<button onclick="add()">加入名单 &darr;</button>
<p>名单<c:if test="${entity.orgtype != '01'}">（工作组：保存后成员即为此名单）</c:if>：</p>
<select id="chosen" multiple size="8" style="min-width:16em"></select><br>
<button onclick="removeChosen()">移出名单</button> <button onclick="save()">保存</button>
<p><a href="${pageContext.request.contextPath}/orgOrgAssignUser/manager">返回</a></p>
<script>
App.ctx = '${pageContext.request.contextPath}';
var M = '/orgOrgAssignUser/', F = document.getElementById('f').elements, list = document.getElementById('chosen');
var grid = App.table(document.getElementById('grid'), M + 'orgAssignQueryList', [{field: 'userid', title: '用户名'}, {field: 'username', title: '姓名'}],
	function () { return {userid: F.userid.value, username: F.username.value}; });
function put(id, name) {
	if (![].some.call(list.options, function (o) { return o.value === String(id); })) list.add(new Option(name, id));
}
function add() { grid.selected().forEach(function (r) { put(r.id, r.username); }); }
function removeChosen() { [].filter.call(list.options, function (o) { return o.selected; }).forEach(function (o) { list.removeChild(o); }); }
/* a workgroup's save replaces its members, so its current members start in the list */
if (F.orgtype.value !== '01') {
	App.post(M + 'expandNode', {orgid: F.orgid.value}).then(function (kids) {
		(typeof kids === 'string' ? JSON.parse(kids || '[]') : kids || []).forEach(function (n) {
			if (n.nodeType === 'user') put(n.id.split('_')[1], n.text);
		});
	});
}
function save() {
	var o = [].slice.call(list.options);
	App.submit(M + 'assignSave', {orgid: F.orgid.value, orgtype: F.orgtype.value,
		assignUserID: o.map(function (x) { return x.value; }).join(','), assignUserName: o.map(function (x) { return x.text; }).join(',')});
}
</script>
</body>
</html>
