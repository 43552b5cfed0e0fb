<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>选择人员</title>
<link rel="stylesheet" href="${pageContext.request.contextPath}/common/app.css">
<script src="${pageContext.request.contextPath}/common/js/app.js"></script></head>
<body>
<h3>选择人员（单选） <c:out value="${validMessage}"/></h3>
<form id="f" onsubmit="search(); return false;">
<input type="hidden" name="rootid" value="<c:out value='${rootid}'/>">
<input type="hidden" name="orgType" value="<c:out value='${orgType}'/>">
<input type="hidden" name="orgLevel" value="<c:out value='${orgLevel}'/>">
<input type="hidden" name="orgBizType" value="<c:out value='${orgBizType}'/>">
<input type="hidden" name="userPositions" value="<c:out value='${userPositions}'/>">
<input type="hidden" name="initFocusOrgId" value="<c:out value='${initFocusOrgId}'/>">
<input type="hidden" name="selectedUserNode" value="<c:out value='${selectedUserNode}'/>">
<input type="hidden" name="callback" value="<c:out value='${param.callback}'/>">
查找 <input name="searchKey"> <button>查找</button> <span id="hits"></span> <a href="javascript:void(0)" id="next" onclick="next()"></a>
</form>
<div id="tree"></div>
<p>已选：<b id="chosen"></b></p>
<p><button onclick="ok()">确定</button> <button onclick="window.close()">取消</button> <span id="result"></span></p>
<script>
App.ctx = '${pageContext.request.contextPath}';
var F = document.getElementById('f').elements, box = document.getElementById('tree'), data = ${empty treeJson ? '[]' : treeJson};
var filter = {orgType: F.orgType.value, orgLevel: F.orgLevel.value, orgBizType: F.orgBizType.value, userPositions: F.userPositions.value};
var chosen = null, hits = [], at = 0;
/* org nodes not loaded yet (loaded "0", text ending in ◢) open through /expandNode */
function prep(nodes) {
	(nodes || []).forEach(function (n) { if (n.loaded === '0') n.state = 'closed'; prep(n.children); });
	return nodes || [];
}
var opts = {
	expand: function (n) {
		return App.post('/orgUserPublicSelect/expandNode', Object.assign({orgid: n.id}, filter)).then(function (kids) {
			n.loaded = '1';
			box.querySelector('li[data-id="' + n.id + '"] > a:not(.toggle)').textContent = n.text.replace('\u25e2', '');
			return prep(kids || []);
		});
	},
	onSelect: function (n) {
		chosen = n.nodeType === 'user' ? n : null;
		document.getElementById('chosen').textContent = chosen ? n.text + '（' + n.bizID + '）' : '';
	}
};
App.tree(box, prep(data), opts);
function reveal(id) {
	var li = box.querySelector('li[data-id="' + id + '"]');
	if (!li) return;
	for (var p = li.parentNode; p && p !== box; p = p.parentNode) {
		if (p.tagName === 'UL') { p.style.display = ''; var t = p.parentNode.querySelector(':scope > .toggle'); if (t) t.textContent = '-'; }
	}
	li.querySelector(':scope > a:not(.toggle)').click();
	li.scrollIntoView();
}
reveal(F.selectedUserNode.value.split(',')[0] || F.initFocusOrgId.value);
/* a hit's path is loaded under the root (/queryPublicOrgUserTreeSearchLoadJson), then the hit is shown */
function search() {
	if (!data.length) return;
	App.post('/orgUserPublicSelect/queryPublicOrgUserTreeSearchResult', Object.assign({rootid: F.rootid.value, searchKey: F.searchKey.value}, filter)).then(function (list) {
		hits = list || []; at = -1;
		document.getElementById('hits').textContent = '共 ' + hits.length + ' 个';
		next();
	});
}
function next() {
	if (!hits.length) return;
	at = (at + 1) % hits.length;
	document.getElementById('next').textContent = hits.length > 1 ? '下一个' : '';
	var r = hits[at], ids = [F.rootid.value].concat(r.parentPath.split(','), r.type === 'user' ? [] : [r.id]).filter(function (x) { return x; });
	App.post('/orgUserPublicSelect/queryPublicOrgUserTreeSearchLoadJson', Object.assign({loadIdString: ids.join(',')}, filter)).then(function (kids) {
		var root = box.querySelector('li'), old = root.querySelector(':scope > ul');
		if (old) root.removeChild(old);
		root.node.children = prep(kids || []);
		root.appendChild(App._nodes(root.node.children, opts));
		root.querySelector(':scope > .toggle').textContent = '-';
		reveal(r.id);
	});
}
/* hands the choice to the opener: opener[callback](ids, codes, names) = user table id, login id, name */
function back(ids, codes, names) {
	var w = window.opener || (window.parent !== window ? window.parent : null), cb = F.callback.value || 'onPublicSelect';
	document.getElementById('result').textContent = ids + ' / ' + codes + ' / ' + names;
	if (w && typeof w[cb] === 'function') { w[cb](ids, codes, names); window.close(); }
}
function ok() {
	if (!chosen) { alert('请选择一个人员'); return; }
	back(chosen.id.split('_')[1], chosen.bizID, chosen.text);
}
</script>
</body>
</html>
