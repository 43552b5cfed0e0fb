<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<form id="condForm" onsubmit="query(); return false;">
角色名称 <input name="rolename"> <button type="submit">查询</button>
<input type="hidden" name="userManageOrgId" value="${userManageOrgId}">
</form>
