<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>选择组织机构</title>
<link rel="stylesheet" href="${pageContext.request.contextPath}/common/app.css">
<script src="${pageContext.request.contextPath}/common/js/app.js"></script></head>
<body>
<h3>选择组织机构（单选） <c:out value="${validMessage}"/></h3>
<form id="f" onsubmit="search(); return false;">
<input type="hidden" name="orgType" value="<c:out value='${orgType}'/>">
<input type="hidden" name="orgLevel" value="<c:out value='${orgLevel}'/>">
<input type="hidden" name="orgBizType" value="<c:out value='${orgBizType}'/>">
<input type="hidden" name="callback" value="<c:out value='${param.callback}'/>">
查找 <input name="searchKey"> <button>查找</button> <span id="hits"></span>
</form>
<div id="tree"></div>
<p>下级机构 <select id="combo" onchange="go(this.value)"><option value=""></option></select></p>
<p>已选：<b id="chosen"></b></p>
<p><button onclick="ok()">确定</button> <button onclick="window.close()">取消</button> <span id="result"></span></p>
<script>
App.ctx = '${pageContext.request.contextPath}';
var F = document.getElementById('f').elements, box = document.getElementById('tree'), data = ${empty treeJson ? '[]' : treeJson};
var filter = {orgType: F.orgType.value, orgLevel: F.orgLevel.value, orgBizType: F.orgBizType.value}, chosen = null;
/* the same test as the service's isPublicValidOrg: ancestors shown only to reach a match cannot be chosen */
function valid(n) {
	function has(list, v) { return !list || (',' + list + ',').indexOf(',' + (v || '') + ',') >= 0; }
	return n.id !== 'ROOT' && (!filter.orgType || filter.orgType === n.nodeType) && has(filter.orgLevel, n.orgLevel) && has(filter.orgBizType, n.orgBizType);
}
function reveal(li) {
	for (var p = li.parentNode; p && p !== box; p = p.parentNode) {
		if (p.tagName === 'UL') { p.style.display = ''; var t = p.parentNode.querySelector(':scope > .toggle'); if (t) t.textContent = '-'; }
	}
	li.querySelector(':scope > a:not(.toggle)').click();
	li.scrollIntoView();
}
function go(code) { var li = code && box.querySelector('li[data-id="' + code + '"]'); if (li) reveal(li); }
App.tree(box, data, {onSelect: function (n) {
	chosen = valid(n) ? n : null;
	document.getElementById('chosen').textContent = chosen ? n.text + '（' + n.id + '）' : n.text + ' 不可选';
	/* the combobox lists the children of the node just clicked */
	fetch(App.ctx + '/orgPublicSelect/queryComboBoxList?' + new URLSearchParams(Object.assign({parentOrgCode: n.id === 'ROOT' ? '' : n.id}, filter)), {credentials: 'same-origin'})
		.then(function (r) { return r.text(); }).then(function (t) {
			var s = document.getElementById('combo');
			s.length = 1;
			(t ? JSON.parse(t) : []).forEach(function (o) { s.add(new Option(o.text, o.id)); });
		});
}});
box.querySelectorAll('li').forEach(function (li) {
	var u = li.querySelector(':scope > ul');
	if (u && li.node.state === 'closed') { u.style.display = 'none'; li.querySelector(':scope > .toggle').textContent = '+'; }
});
/* search answers numeric ids; the tree's node ids are codes, its numeric id is bizID */
function search() {
	var root = data[0], hits = document.getElementById('hits');
	if (!root) return;
	App.post('/orgPublicSelect/queryPublicOrgTreeSearchResult', Object.assign({rootid: root.bizID, searchKey: F.searchKey.value}, filter)).then(function (list) {
		hits.innerHTML = '共 ' + list.length + ' 个：';
		list.forEach(function (r) {
			var li = [].filter.call(box.querySelectorAll('li'), function (x) { return x.node.bizID === r.id; })[0];
			if (!li) return;
			var a = document.createElement('a');
			a.href = 'javascript:void(0)'; a.textContent = li.node.text + ' ';
			a.onclick = function () { reveal(li); };
			hits.appendChild(a);
		});
	});
}
function ok() {
	if (!chosen) { alert('请选择一个符合条件的机构'); return; }
	App.back(F.callback.value, chosen.bizID, chosen.id, chosen.text);
}
</script>
</body>
</html>
