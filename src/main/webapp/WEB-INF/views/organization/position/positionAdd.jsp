<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>新增岗位</title>
<link rel="stylesheet" href="${pageContext.request.contextPath}/common/app.css"></head>
<body>
<h3>新增岗位</h3>
<form method="post" action="${pageContext.request.contextPath}/orgPosition/save">
	<p>岗位ID：<input name="posid" required></p>
	<p>岗位名称：<input name="posname" required></p>
	<p>岗位描述：<input name="posdesc"></p>
	<p>备注：<input name="bz"></p>
	<p><button type="submit">保存</button> <a href="${pageContext.request.contextPath}/orgPosition/manager">返回</a></p>
</form>
</body>
</html>
