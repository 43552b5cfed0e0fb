<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>选择组织机构</title>
<link rel="stylesheet" href="${pageContext.request.contextPath}/common/app.css">
<script src="${pageContext.request.contextPath}/common/js/app.js"></script></head>
<body>
<h3>选择组织机构（多选） <c:out value="${validMessage}"/></h3>
<form id="f" onsubmit="search(); return false;">
<input type="hidden" name="orgType" value="<c:out value='${orgType}'/>">
<input type="hidden" name="orgLevel" value="<c:out value='${orgLevel}'/>">
<input type="hidden" name="orgBizType" value="<c:out value='${orgBizType}'/>">
<input type="hidden" name="orgCodeString" value="<c:out value='${param.orgCodeString}'/>">
<input type="hidden" name="callback" value="<c:out value='${param.callback}'/>">
查找 <input name="searchKey"> <button>查找</button> <span id="hits"></span>
</form>
<p>原选择：<span id="before"></span></p>
<table><tr><td valign="top"><div id="tree"></div>
<p>下级机构 <select id="combo" onchange="go(this.value)"><option value=""></option></select></p></td>
<td valign="top">已选<br><select id="chosen" multiple size="12" style="min-width:16em">${listOptions}</select><br>
<button onclick="removeChosen()">移除</button></td></tr></table>
<p><button onclick="ok()">确定</button> <button onclick="window.close()">取消</button> <span id="result"></span></p>
<script>
App.ctx = '${pageContext.request.contextPath}';
var F = document.getElementById('f').elements, box = document.getElementById('tree'), data = ${empty treeJson ? '[]' : treeJson};
var filter = {orgType: F.orgType.value, orgLevel: F.orgLevel.value, orgBizType: F.orgBizType.value}, list = document.getElementById('chosen');
/* the same test as the service's isPublicValidOrg: ancestors shown only to reach a match cannot be chosen */
function valid(n) {
	function has(l, v) { return !l || (',' + l + ',').indexOf(',' + (v || '') + ',') >= 0; }
	return n.id !== 'ROOT' && (!filter.orgType || filter.orgType === n.nodeType) && has(filter.orgLevel, n.orgLevel) && has(filter.orgBizType, n.orgBizType);
}
function reveal(li, quiet) {
	for (var p = li.parentNode; p && p !== box; p = p.parentNode) {
		if (p.tagName === 'UL') { p.style.display = ''; var t = p.parentNode.querySelector(':scope > .toggle'); if (t) t.textContent = '-'; }
	}
	if (!quiet) li.querySelector(':scope > a:not(.toggle)').click();
	li.scrollIntoView();
}
function go(code) { var li = code && box.querySelector('li[data-id="' + code + '"]'); if (li) reveal(li); }
function checkboxOf(code) { return box.querySelector('li[data-id="' + code + '"] > input'); }
App.tree(box, data, {checkbox: true, onSelect: function (n) {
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
	var cb = li.querySelector(':scope > input');
	if (!valid(li.node)) cb.style.visibility = 'hidden';
	if (cb.checked) reveal(li, true);
});
box.addEventListener('change', function (e) {
	var n = e.target.node, o = [].filter.call(list.options, function (x) { return x.value === n.id; })[0];
	if (e.target.checked && !o) {
		o = new Option('\u00a0' + n.id + '\u00a0|\u00a0' + n.text, n.id);
		o.setAttribute('optionName', n.text); o.setAttribute('bizID', n.bizID);
		list.add(o);
	} else if (!e.target.checked && o) list.removeChild(o);
});
function removeChosen() {
	[].filter.call(list.options, function (o) { return o.selected; }).forEach(function (o) {
		var cb = checkboxOf(o.value);
		if (cb) cb.checked = false;
		list.removeChild(o);
	});
}
if (F.orgCodeString.value) {
	App.post('/orgPublicSelect/getOrgName', {orgCodes: F.orgCodeString.value}).then(function (t) { document.getElementById('before').textContent = t; });
}
/* search answers numeric ids; the tree's node ids are codes, its numeric id is bizID */
function search() {
	var root = data[0], hits = document.getElementById('hits');
	if (!root) return;
	App.post('/orgPublicSelect/queryPublicOrgTreeSearchResult', Object.assign({rootid: root.bizID, searchKey: F.searchKey.value}, filter)).then(function (res) {
		hits.innerHTML = '共 ' + res.length + ' 个：';
		res.forEach(function (r) {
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
	var o = [].slice.call(list.options);
	App.back(F.callback.value, o.map(function (x) { return x.getAttribute('bizID'); }).join(','), o.map(function (x) { return x.value; }).join(','),
		o.map(function (x) { return x.getAttribute('optionName'); }).join(','));
}
</script>
</body>
</html>
