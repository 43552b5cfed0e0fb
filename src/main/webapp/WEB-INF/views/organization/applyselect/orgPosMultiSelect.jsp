<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>选择岗位</title>
<link rel="stylesheet" href="${pageContext.request.contextPath}/common/app.css">
<script src="${pageContext.request.contextPath}/common/js/app.js"></script></head>
<body>
<h3>选择岗位（多选） <c:out value="${validMessage}"/></h3>
<form id="f" onsubmit="P.search(); return false;">
<input type="hidden" name="rootid" value="<c:out value='${rootid}'/>">
<input type="hidden" name="orgType" value="<c:out value='${orgType}'/>">
<input type="hidden" name="orgLevel" value="<c:out value='${orgLevel}'/>">
<input type="hidden" name="orgBizType" value="<c:out value='${orgBizType}'/>">
<input type="hidden" name="posids" value="<c:out value='${posids}'/>">
<input type="hidden" name="initFocusOrgId" value="<c:out value='${initFocusOrgId}'/>">
<input type="hidden" name="selectedPosNode" value="<c:out value='${selectedPosNode}'/>">
<input type="hidden" name="callback" value="<c:out value='${param.callback}'/>">
查找 <input name="searchKey"> <button>查找</button> <span id="hits"></span> <a href="javascript:void(0)" id="next" onclick="P.next()"></a>
</form>
<table><tr><td valign="top"><div id="tree"></div></td>
<td valign="top">已选<br><select id="chosen" multiple size="12" style="min-width:12em"></select><br>
<button onclick="P.removeChosen()">移除</button></td></tr></table>
<p><button onclick="P.ok()">确定</button> <button onclick="window.close()">取消</button> <span id="result"></span></p>
<script>
App.ctx = '${pageContext.request.contextPath}';
/* position node ids are the placed positions' ids (ORG_ORG_POS); the choice goes back as placed position ids (ORG_ORG_POS), position codes, names */
var P = App.picker({multi: true, base: '/orgPosPublicSelect', type: 'pos', extra: 'posids', selected: 'selectedPosNode', what: '岗位',
	uid: function (n) { return n.id; }, search: 'queryPublicOrgPosRealTreeSearchResult', load: 'queryPublicOrgPosRealTreeSearchLoadJson',
	hitPath: function (r) { return [r.id]; }}, ${empty treeJson ? '[]' : treeJson});
</script>
</body>
</html>
