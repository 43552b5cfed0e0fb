package com.galvovex.framework.organization.department.service;

import com.galvovex.framework.annotation.MethodAnnotation;
import com.galvovex.framework.annotation.TypeAnnotation;
import com.galvovex.framework.base.entity.SessionBean;
import com.galvovex.framework.organization.department.bean.OrgOrganization;
import com.galvovex.framework.utils.ComboBox;
import com.galvovex.framework.utils.EasyUIPage;
import com.galvovex.framework.utils.TreeSearchResult;

import java.util.List;
import java.util.Map;

@TypeAnnotation("组织机构－部门管理")
public interface OrgOrganizationService {


	/**
	 * 查询出该用户的管辖机构信息
	 * @param userManageOrgId
	 * @return
	 */
	public String getManagerOrgJson(Long userManageOrgId);

	/**
	 * 
	 * 查询单位列表
	 * @param easyUIPage
	 * @param model  查询参数
	 * @return
	 */
	@MethodAnnotation("查询")
	public EasyUIPage queryList(EasyUIPage easyUIPage, OrgOrganization model);

	/**
	 * 查询单位详细信息返回单个对象
	 * @param model 查询参数
	 * @return
	 */
	public OrgOrganization query(OrgOrganization model);

	/**
	 * 
	 * 根据ID 查询单位
	 * @param id
	 * @return
	 */
	public OrgOrganization queryById(Long id);

	/**
	 * 
	 * 根据单位code 查询单位 
	 * @param orgcode 单位code
	 * @return
	 */
	public OrgOrganization queryByOrgcode(String orgcode);

	/**
	 * 
	 * 根据单位code 查询单位所有字段的数据 
	 * @param orgcode 单位code
	 * @return
	 */
	public OrgOrganization queryAllFieldByOrgcode(String orgcode);
	
	/**
	 * 
	 * 根据ID 查询单位的父级单位
	 * @param id
	 * @return
	 */
	public OrgOrganization queryParentOrgById(Long id);

	/**
	 * 
	 * 根据单位代码 查询上级单位
	 * @param orgcode
	 * @return
	 */
	public OrgOrganization queryParentOrgByOrgcode(String orgcode);

	/**
	 * 根据某一个组织机构，查询它父节点下相同类型的部门
	 * @param orgcode1 组织代码1
	 * @param orgcode2 组织代码2
	 * @return
	 */
	public OrgOrganization querySameParentOrg(String orgcode1,
			String orgcode2);

	/**
	 * 通过组织ID，获取其组织名称
	 */
	public String queryOrgNameByOrgid(Long orgid);

	/**
	 * 通过组织Code，获取其组织名称
	 * 
	 * @param orgcodes
	 * @return
	 */
	public String queryOrgNameByOrgcodes(String orgcodes);

	/**
	 * 
	 * 编辑时验证该部门code是否存在
	 * @param model 传入的model中主键不能为空 且code不能为空
	 * @return
	 */
	public boolean existOrgcode(OrgOrganization model);

	/**
	 * 
	 * 保存新增单位信息
	 * @param model  model中主键必须为空 且parentid , code ,orgname，orgtype,orgleavl 必须有值 
	 */
	@MethodAnnotation(value = "新增", type = MethodAnnotation.logType.insert)
	public void save(OrgOrganization model, SessionBean user);

	/**
	 * 
	 * 更新单位信息
	 * @param model  model中主键必须有值 空字段已转变成null，如果有外库表关联保存，传入org不为空
	 */
	@MethodAnnotation(value = "更新", type = MethodAnnotation.logType.update)
	public void update(OrgOrganization model, SessionBean user);

	/**
	 * 
	 * 注销单位信息
	 * @param model 主键不能为空
	 */
	@MethodAnnotation(value = "注销", type = MethodAnnotation.logType.delete)
	public void delete(OrgOrganization model, SessionBean user);

	/**
	 * 
	 * 注销多条单位信息
	 * @param models
	 */
	@MethodAnnotation(value = "注销批量", type = MethodAnnotation.logType.delete)
	public void deletePatch(OrgOrganization[] models, SessionBean user);

	/**
	 * 上下移 保存
	 * 
	 * @param current
	 * @param after
	 */
	public void moveSave(OrgOrganization current, OrgOrganization after);

	/**
	 * 编辑org与bizzOrg的关联数据
	 * 
	 * @param orgId
	 *            本机构id
	 * @param bizIds
	 *            与本机构关联的bizOrgId组
	 */
	public void bizRelationSave(Long orgId, String bizIds);

	/**
	 * 根据业务机构id获取与其关联的关联机构；
	 * 
	 * @param bizId
	 * @return
	 */
	public List<OrgOrganization> getBizRelationParentOrg(Long bizId);

	/**
	 * 根据业务机构id获取与其关联的关联机构 返回list:id(逗号)name;
	 */
	public List<String> getBizRelationParentIDAndName(Long bizId);

	/**
	 * 查询父机构Ids 为ids的格式
	 * @param id
	 * @return
	 */
	public String queryParentIds(Long id);

	/**
	 * 查询机构所属父机构信息
	 * @param parentid 机构ID
	 * @return
	 */
	public Map<String, String> queryParentOrgInfo(Long parentid);

	/**
	 * 某个机构在不同类型父机构中有关联父机构时，根据类型查某个机构的父机构
	 * @param id 组织机构ID
	 * @param orglevel 上级节点组织级别
	 * @return
	 */
	public OrgOrganization queryUpOrgByLevel(Long id, String orglevel);

	/**
	 * 某个机构在不同类型父机构中有关联父机构时，根据类型查某个机构的父机构
	 * @param orgcode 组织机构代码
	 * @param orglevel 上级节点组织级别
	 * @return
	 */
	public OrgOrganization queryUpOrgByLevel(String orgcode, String orglevel);
	
	

	/**
	 * 根据父类id查询单位信息；参数可为空
	 * @param parentId 父id
	 * @param orgType 单位类型
	 * @param orgLevel 单位级别
	 * @param orgBizType 单位业务类型 例如：,11,32,
	 * @return
	 */
	public List<OrgOrganization> queryListByParentID(Long parentId,
			String orgType, String orgLevel, String orgBizType);

	/**
	 * 获取部门组织架构树Json
	 * 
	 * @param rootid  查询根组织记录ID
	 * @param orgType  部门类型
	 * @param orgLevel 部门级别：多个用逗号隔开
	 * @param orgBizType 部门业务类型：多个用逗号隔开
	 * @param orgCodeString 组织代码串：用逗号分隔；必须是orgCodeString中已选择的机构，才允许选择
	 * @param listOptionsMap 页面组织列表选项串
	 * @return 返回组织架构树的Json,第一次查询用
	 */
	public String getPublicSelectJson(Long rootid, String orgType, String orgLevel,
			String orgBizType, String orgCodeString,
			Map<String, String> listOptionsMap);

	/**
	 * 单位树查询，不考虑管辖。查初始根节点
	 * 
	 * @param rootid 查询根组织记录ID
	 * @param orgType 单位类型
	 * @param orgLevel 单位级别
	 * @param orgBizType 单位业务类型
	 * @param orgidString orgid组织记录串
	 * @return
	 */
	public List<OrgOrganization> queryPublicOrgInit(Long rootid,
			String orgType, String orgLevel, String orgBizType, String orgidString);

	/**
	 * 单位树查询，不考虑管辖。查父类节点下所有
	 * 
	 * @param parentId
	 * @param orgType
	 * @param orgLevel
	 * @param orgBizType
	 *            业务机构类型，不填查所有机构，
	 * @return
	 */
	public List<OrgOrganization> queryPublicListByParentID(Long parentId,
			String orgType, String orgLevel, String orgBizType);

	/**
	 * 系统管理——组织机构——部门管理 读取组织树的json
	 * @param orgId 用户管辖机构id
	 * @return
	 */
	public String getOrgInitJson(Long orgId);

	/**
	 * 系统管理——组织机构——部门管理 懒加载部门树
	 * @param orgId 需加载子级的机构id
	 * @return
	 */
	public String getOrgNodeJson(Long orgId);
	
	/**
	 * 创建组织机构JS
	 */
	public void createOrganizationJS();

	/**
	 * 获取跟组织机构相关的Code
	 * 
	 * @param orgIds 组织ID串,多个用逗号隔开
	 * @return
	 */
	public List<String> queryOrgCodeAndName(String orgIds);

	/**
	 * 根据条件查询组织机构Json返回，用于下拉列表控件
	 * @param parentOrgCode 父级组织代码
	 * @param orgType 单位类型
	 * @param orgLevel 单位级别
	 * @param orgBizType 单位业务类型
	 * @return 
	 */
	public List<ComboBox> queryComboBoxList(String parentOrgCode, String orgType,
			String orgLevel, String orgBizType);

	/**
	 * 单位树查询，根据searchKey模糊查询。
	 * 
	 * @param rootid 树结构根节点id
	 * @param searchKey 查找关键字
	 * @return
	 */
	public List<TreeSearchResult> queryOrgTreeSearchResult(Long rootid,
			String searchKey);

	/**
	 * 根据loadIdString加载left，右树和左树对应展示，默认树第一级，若相同只展开一次
	 * 
	 * @param loadIdString
	 *            格式为：Id,Id1,id2,...，第一个为根节点id
	 * @return
	 */
	public String queryOrgTreeSearchLoadJson(String loadIdString);

	/**
	 * 单位树查询，根据searchKey模糊查询(不考虑管辖)。用于组织架构选择
	 * 
	 * @param rootid 树结构根节点id
	 * @param orgType 单位类型
	 * @param orgLevel 单位级别
	 * @param orgBizType 单位业务类型
	 * @param searchKey 查找关键字
	 * @return
	 */
	public List<TreeSearchResult> queryPublicOrgTreeSearchResult(Long rootid,
			String orgType, String orgLevel, String orgBizType, String searchKey);

	/**
	 * 根据某一个组织机构，查询它父节点下相同类型的部门 用于直接查biztype 
	 * @param orgcode1 组织代码1
	 * @param orgcode2 组织代码2
	 * @param bizType 检索的祖级组织业务类型
	 * @return
	 */
	public OrgOrganization querySameParentOrgWithOrgbiztype(String orgcode1,
			String orgcode2, String bizType);
	
	
	
	/**
	 * 根据父类id查询单位信息；参数可为空
	 * @param parentId 父id
	 * @param orgType 单位类型
	 * @param orgLevel 单位级别
	 * @param orgBizType 单位业务类型
	 * @param customCondition 自定义查询条件，可以为空
	 * @return
	 */
	public List<OrgOrganization> queryDownListByParentID(Long parentId,
			String orgType, String orgLevel,String orgBizType, String customCondition);
	
	/**
	 * 根据父类代码查询单位信息；参数可为空
	 * @param parentOrgcode 父单位代码
	 * @param orgType 单位类型
	 * @param orgLevel 单位级别
	 * @param orgBizType 单位业务类型
	 * @param customCondition 自定义查询条件，可以为空
	 * @return
	 */
	public List<OrgOrganization> queryDownListByParentCode(
			String parentOrgcode, String orgType, String orgLevel, String orgBizType, String customCondition);

}
