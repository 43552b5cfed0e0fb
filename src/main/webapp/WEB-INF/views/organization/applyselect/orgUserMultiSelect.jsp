<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>选择人员</title>
<link rel="stylesheet" href="${pageContext.request.contextPath}/common/app.css">
<script src="${pageContext.request.contextPath}/common/js/app.js"></script></head>
<body>
<h3>选择人员（多选） <c:out value="${validMessage}"/></h3>
<form id="f" onsubmit="P.search(); return false;">
<input type="hidden" name="rootid" value="<c:out value='${rootid}'/>">
<input type="hidden" name="orgType" value="<c:out value='${orgType}'/>">
<input type="hidden" name="orgLevel" value="<c:out value='${orgLevel}'/>">
<input type="hidden" name="orgBizType" value="<c:out value='${orgBizType}'/>">
<input type="hidden" name="userPositions" value="<c:out value='${userPositions}'/>">
<input type="hidden" name="initFocusOrgId" value="<c:out value='${initFocusOrgId}'/>">
<input type="hidden" name="selectedUserNode" value="<c:out value='${selectedUserNode}'/>">
<input type="hidden" name="callback" value="<c:out value='${param.callback}'/>">
查找 <input name="searchKey"> <button>查找</button> <span id="hits"></span> <a href="javascript:void(0)" id="next" onclick="P.next()"></a>
</form>
<table><tr><td valign="top"><div id="tree"></div></td>
<td valign="top">已选<br><select id="chosen" multiple size="12" style="min-width:12em"></select><br>
<button onclick="P.removeChosen()">移除</button></td></tr></table>
<p><button onclick="P.ok()">确定</button> <button onclick="window.close()">取消</button> <span id="result"></span></p>
<script>
App.ctx = '${pageContext.request.contextPath}';
/* user node ids are orgid_userid; a user is chosen once, by user id, whichever org it was checked under; the choice goes back as user table ids, login ids, names */
var P = App.picker({multi: true, base: '/orgUserPublicSelect', type: 'user', extra: 'userPositions', selected: 'selectedUserNode', what: '人员',
	uid: function (n) { return n.id.split('_')[1]; }, search: 'queryPublicOrgUserTreeSearchResult', load: 'queryPublicOrgUserTreeSearchLoadJson',
	hitPath: function (r) { return r.type === 'user' ? [] : [r.id]; }}, ${empty treeJson ? '[]' : treeJson});
</script>
</body>
</html>
