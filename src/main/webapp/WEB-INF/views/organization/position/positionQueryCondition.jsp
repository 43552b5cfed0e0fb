<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<fieldset><legend>查询条件</legend>
	岗位ID <input name="posid"> 岗位名称 <input name="posname"> 岗位描述 <input name="posdesc">
</fieldset>
