<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<fieldset><legend>查询条件</legend>
	角色名称 <input name="rolename"> 角色描述 <input name="roledesc">
</fieldset>
