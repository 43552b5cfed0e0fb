<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>新增部门</title>
<link rel="stylesheet" href="${pageContext.request.contextPath}/common/app.css"></head>
<body>
<h3>新增部门</h3>
<form method="post" action="${pageContext.request.contextPath}/orgOrganization/save">
<input type="hidden" name="id" value="">
<input type="hidden" name="parentid" value="<c:out value='${entity.parentid}'/>">
<table>
<tr><td>上级机构</td><td><c:out value="${parentOrgName}"/></td></tr>
<tr><td>机构代码</td><td><input name="orgcode" required></td></tr>
<tr><td>机构名称</td><td><input name="orgname" required></td></tr>
<tr><td>机构全称</td><td><input name="orgqc"></td></tr>
<tr><td>机构简称</td><td><input name="orgjc"></td></tr>
<tr><td>节点类型</td><td><select name="orgtype"><option value="01">单位</option><option value="02">部门</option></select></td></tr>
<tr><td>机构级别</td><td><input name="orglevel" list="D_ORG_ORGLEVEL"></td></tr>
<tr><td>业务类型</td><td><input name="orgbiztype" list="D_ORG_ORGBIZTYPE"></td></tr>
<tr><td>标记</td><td><input name="bjzbz"></td></tr>
</table>
<button type="submit">保存</button> <a href="${pageContext.request.contextPath}/orgOrganization/manager">返回</a>
</form>
<datalist id="D_ORG_ORGLEVEL"></datalist><datalist id="D_ORG_ORGBIZTYPE"></datalist>
<script>
/* dictionary options, when the dictionary files have been written */
['D_ORG_ORGLEVEL', 'D_ORG_ORGBIZTYPE'].forEach(function (d) {
	fetch('${pageContext.request.contextPath}/common/dict/' + d + '.js').then(function (r) { return r.json(); }).then(function (list) {
		document.getElementById(d).innerHTML = list.map(function (o) { return '<option value="' + o.id + '">' + o.text + '</option>'; }).join('');
	}).catch(function () {});
});
</script>
</body>
</html>
