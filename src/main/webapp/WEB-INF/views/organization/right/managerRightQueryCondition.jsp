<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<form id="condForm" onsubmit="query(); return false;">
用户编码 <input name="userid"> 用户姓名 <input name="username"> <button type="submit">查询</button>
<input type="hidden" name="userManageOrgCode" value="${userManageOrgCode}">
</form>
