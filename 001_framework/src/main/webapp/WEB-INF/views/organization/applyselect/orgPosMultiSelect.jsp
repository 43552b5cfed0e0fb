<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>选择岗位</title>
<link rel="stylesheet" href="${pageContext.request.contextPath}/common/app.css">
<script src="${pageContext.request.contextPath}/common/js/app.js"></script></head>
<body>
<h3>选择岗位（多选） <c:out value="${validMessage}"/></h3>
<form id="f" onsubmit="search(); return false;">
<input type="hidden" name="rootid" value="<c:out value='${rootid}'/>">
<input type="hidden" name="orgType" value="<c:out value='${orgType}'/>">
<input type="hidden" name="orgLevel" value="<c:out value='${orgLevel}'/>">
<input type="hidden" name="orgBizType" value="<c:out value='${orgBizType}'/>">
<input type="hidden" name="posids" value="<c:out value='${posids}'/>">
<input type="hidden" name="initFocusOrgId" value="<c:out value='${initFocusOrgId}'/>">
<input type="hidden" name="selectedPosNode" value="<c:out value='${selectedPosNode}'/>">
<input type="hidden" name="callback" value="<c:out value='${param.callback}'/>">
查找 <input name="searchKey"> <button>查找</button> <span id="hits"></span> <a href="javascript:void(0)" id="next" onclick="next()"></a>
</form>
<table><tr><td valign="top"><div id="tree"></div></td>
<td valign="top">已选<br><select id="chosen" multiple size="12" style="min-width:12em"></select><br>
<button onclick="removeChosen()">移除</button></td></tr></table>
<p><button onclick="ok()">确定</button> <button onclick="window.close()">取消</button> <span id="result"></span></p>
<script>
App.ctx = '${pageContext.request.contextPath}';
var F = document.getElementById('f').elements, box = document.getElementById('tree'), data = ${empty treeJson ? '[]' : treeJson};
var filter = {orgType: F.orgType.value, orgLevel: F.orgLevel.value, orgBizType: F.orgBizType.value, posids: F.posids.value};
var list = document.getElementById('chosen'), hits = [], at = 0;
/* position node ids are the placed positions' ids (ORG_ORG_POS) */
var picked = {};
F.selectedPosNode.value.split(',').forEach(function (id) { if (id) picked[id] = null; });
function uid(n) { return n.id; }
/* org nodes not loaded yet (loaded "0", text ending in ◢) open through /expandNode; chosen positions come checked */
function prep(nodes) {
	(nodes || []).forEach(function (n) {
		if (n.loaded === '0') n.state = 'closed';
		if (n.nodeType === 'pos' && uid(n) in picked) n.checked = true;
		prep(n.children);
	});
	return nodes || [];
}
/* only position nodes carry a checkbox; boxes of positions checked at opening fill the chosen list */
function tidy() {
	box.querySelectorAll('li > input').forEach(function (cb) {
		if (cb.node.nodeType !== 'pos') cb.style.visibility = 'hidden';
		else if (cb.checked && !picked[uid(cb.node)]) add(cb.node);
	});
}
function add(n) {
	picked[uid(n)] = n;
	if (![].some.call(list.options, function (o) { return o.value === uid(n); })) list.add(new Option(n.text, uid(n)));
}
var opts = {
	checkbox: true,
	expand: function (n) {
		return App.post('/orgPosPublicSelect/expandNode', Object.assign({orgid: n.id}, filter)).then(function (kids) {
			n.loaded = '1';
			box.querySelector('li[data-id="' + n.id + '"] > a:not(.toggle)').textContent = n.text.replace('\u25e2', '');
			setTimeout(tidy);
			return prep(kids || []);
		});
	}
};
App.tree(box, prep(data), opts);
tidy();
box.addEventListener('change', function (e) {
	var n = e.target.node, id = uid(n);
	if (e.target.checked) add(n);
	else {
		delete picked[id];
		[].filter.call(list.options, function (o) { return o.value === id; }).forEach(function (o) { list.removeChild(o); });
	}
	box.querySelectorAll('li > input').forEach(function (cb) { if (cb.node.nodeType === 'pos' && uid(cb.node) === id) cb.checked = e.target.checked; });
});
function removeChosen() {
	[].filter.call(list.options, function (o) { return o.selected; }).forEach(function (o) {
		delete picked[o.value];
		list.removeChild(o);
		box.querySelectorAll('li > input').forEach(function (cb) { if (cb.node.nodeType === 'pos' && uid(cb.node) === o.value) cb.checked = false; });
	});
}
function reveal(id) {
	var li = box.querySelector('li[data-id="' + id + '"]');
	if (!li) return;
	for (var p = li.parentNode; p && p !== box; p = p.parentNode) {
		if (p.tagName === 'UL') { p.style.display = ''; var t = p.parentNode.querySelector(':scope > .toggle'); if (t) t.textContent = '-'; }
	}
	li.querySelector(':scope > a:not(.toggle)').click();
	li.scrollIntoView();
}
reveal(F.initFocusOrgId.value);
/* hits are orgs; a hit's path and its positions are loaded under the root (/queryPublicOrgPosRealTreeSearchLoadJson), then the hit is shown */
function search() {
	if (!data.length) return;
	App.post('/orgPosPublicSelect/queryPublicOrgPosRealTreeSearchResult', Object.assign({rootid: F.rootid.value, searchKey: F.searchKey.value}, filter)).then(function (res) {
		hits = res || []; at = -1;
		document.getElementById('hits').textContent = '共 ' + hits.length + ' 个';
		next();
	});
}
function next() {
	if (!hits.length) return;
	at = (at + 1) % hits.length;
	document.getElementById('next').textContent = hits.length > 1 ? '下一个' : '';
	var r = hits[at], ids = [F.rootid.value].concat(r.parentPath.split(','), [r.id]).filter(function (x) { return x; });
	App.post('/orgPosPublicSelect/queryPublicOrgPosRealTreeSearchLoadJson', Object.assign({loadIdString: ids.join(',')}, filter)).then(function (kids) {
		var root = box.querySelector('li'), old = root.querySelector(':scope > ul');
		if (old) root.removeChild(old);
		root.node.children = prep(kids || []);
		root.appendChild(App._nodes(root.node.children, opts));
		root.querySelector(':scope > .toggle').textContent = '-';
		tidy();
		reveal(r.id);
	});
}
/* hands the choice to the opener: opener[callback](ids, codes, names) = placed position ids (ORG_ORG_POS), position codes, names */
function back(ids, codes, names) {
	var w = window.opener || (window.parent !== window ? window.parent : null), cb = F.callback.value || 'onPublicSelect';
	document.getElementById('result').textContent = ids + ' / ' + codes + ' / ' + names;
	if (w && typeof w[cb] === 'function') { w[cb](ids, codes, names); window.close(); }
}
function ok() {
	var o = [].map.call(list.options, function (x) { return picked[x.value]; });
	back(o.map(uid).join(','), o.map(function (n) { return n.bizID; }).join(','), o.map(function (n) { return n.text; }).join(','));
}
</script>
</body>
</html>
