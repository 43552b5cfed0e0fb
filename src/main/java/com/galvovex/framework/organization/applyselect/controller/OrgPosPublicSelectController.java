/*
 * Serves the public position-picker pages and the follow-up requests they send. singleSelect and
 * multiSelect run the same steps, differing only in view name. They clean the filter strings,
 * resolve the root organization id, and gather the already selected positions with their
 * organization ids. They then add an optional focus organization, ask OrgOrgAssignPosService for
 * the initial tree JSON, and compose a validMessage describing the filters. expandNode, the
 * search-result endpoint and the search-load endpoint answer POST calls with node JSON or search
 * hits, passing the filter parameters straight through to the services.
 */
package com.galvovex.framework.organization.applyselect.controller;

import com.galvovex.framework.base.controller.BaseController;
import com.galvovex.framework.dictionary.service.SysDictGlService;
import com.galvovex.framework.organization.assign.service.OrgOrgAssignPosService;
import com.galvovex.framework.organization.assign.vo.OrgPosInfo;
import com.galvovex.framework.organization.department.bean.OrgOrganization;
import com.galvovex.framework.organization.department.service.OrgOrganizationService;
import com.galvovex.framework.organization.position.service.OrgPositionService;
import com.galvovex.framework.utils.StringUtils;
import com.galvovex.framework.utils.TreeSearchResult;

import java.util.HashMap;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.servlet.ModelAndView;

/**
 * 
 * 功能：部门选岗控制器
 */
@Controller
@RequestMapping("orgPosPublicSelect")
public class OrgPosPublicSelectController extends BaseController{
	@Resource(name = "orgOrgAssignPosService")
	private OrgOrgAssignPosService orgOrgAssignPosService;
	@Resource(name = "orgOrganizationService")
	private OrgOrganizationService orgOrganizationService;
	@Resource(name = "orgPositionService")
	private OrgPositionService orgPositionService;
	@Resource(name="sysDictGlService")
	private SysDictGlService sysDictGlService;
	
	/**
	 * 查询公共岗位-单选跳转页
	 * @param rootOrgCode 组织根节点编码
	 * @param orgType 组织节点类型过滤
	 * @param orgLevel 组织级别过滤
	 * @param orgBizType 组织业务类型过滤
	 * @param posids 岗位id过滤
	 * @param initFocusOrgCode 初始聚焦组织节点编码
	 * @param realPosIdString 真实选中岗位id
	 * @return
	 */
	@RequestMapping(value="/singleSelect", method = RequestMethod.GET)
	public ModelAndView singleSelect(String rootOrgCode, String orgType, String orgLevel, String orgBizType, String posids, String initFocusOrgCode, String realPosIdString){
		ModelAndView mv = new ModelAndView("organization/applyselect/orgPosSingleSelect");
		
		// Single quotes are stripped from each filter before it reaches the services and the view
		// model.
		orgType = StringUtils.nullToStr(orgType).replaceAll("'", "");
		orgLevel = StringUtils.nullToStr(orgLevel).replaceAll("'", "");
		orgBizType = StringUtils.nullToStr(orgBizType).replaceAll("'", "");
		posids = StringUtils.nullToStr(posids).replaceAll("'", "");
		
		// A blank rootOrgCode means root id 0. A code that matches no organization leaves rootid
		// null, and null is then passed to the tree builder and the model.
		Long rootid = null;
		if (StringUtils.isBlank(rootOrgCode))
		{
			rootid = new Long(0L);
		}
		else {
			OrgOrganization entity = orgOrganizationService
					.queryByOrgcode(rootOrgCode);
			if (entity != null) {
				rootid = entity.getId();
			}
		}
		List<OrgPosInfo> selectedPosList = null;
		StringBuffer selectedPosNode = new StringBuffer();

		// The maps act as seen-sets so each id appears once in its comma list. For selected
		// entries (org 5, pos 11), (org 5, pos 12) and (org 7, pos 13), orgidStringBuffer becomes
		// "5,7" and selectedPosNode becomes "11,12,13".
		HashMap orgidMap = new HashMap();
		HashMap posidMap = new HashMap();
		StringBuffer orgidStringBuffer = new StringBuffer();
		if (!StringUtils.isBlank(realPosIdString)) {
			selectedPosList = orgOrgAssignPosService.queryPublicOrgPosByIds(realPosIdString, orgType, orgLevel, orgBizType);
		}
		if ((selectedPosList != null) && (selectedPosList.size() > 0)) {
			for (int i = 0; i < selectedPosList.size(); i++) {
				OrgPosInfo orgPosInfo = selectedPosList.get(i);
				Long orgid = orgPosInfo.getOrgid();
				Long posid = orgPosInfo.getId();
				// An entry with a null orgid is skipped entirely, so its position id is not added
				// to selectedPosNode either.
				if (orgid != null) {
					if (!orgidMap.containsKey(orgid)) {
						if (orgidStringBuffer.length() != 0) {
							orgidStringBuffer.append(",");
						}
						orgidStringBuffer.append(orgid);
						orgidMap.put(orgid, "");
					}
					if (!posidMap.containsKey(posid)) {
						if (selectedPosNode.length() != 0) {
							selectedPosNode.append(",");
						}
						selectedPosNode.append(posid);
						posidMap.put(posid, "");
					}
				}
			}
		}

		// initFocusOrgId is filled only when no selected position contributed an organization.
		// With no selection and focus org 9, it becomes "9" and orgidString becomes "9". With
		// selected orgs "5,7", the focus org is appended to give "5,7,9", but initFocusOrgId stays
		// empty.
		String initFocusOrgId = "";
		if (!StringUtils.isBlank(initFocusOrgCode)) {
			OrgOrganization entity = orgOrganizationService.queryByOrgcode(initFocusOrgCode);
			if (entity != null) {
				Long orgid = entity.getId();
				if (orgid != null) {
					if (orgidMap.isEmpty()) {
						initFocusOrgId = orgid + "";
					}
					if (!orgidMap.containsKey(orgid)) {
						if (orgidStringBuffer.length() != 0) {
							orgidStringBuffer.append(",");
						}
						orgidStringBuffer.append(orgid);
						orgidMap.put(orgid, "");
					}
				}
			}
		}
		String orgidString = orgidStringBuffer.toString();
		// orgidString carries the selected and focus organization ids, in first-seen order, to the
		// tree JSON builder together with the cleaned filters.
		String treeJson = orgOrgAssignPosService.getPublicOrgPosInitJson(rootid, orgType, orgLevel, orgBizType, posids, orgidString);
		
		//页面变量赋值
		mv.addObject("rootid", rootid);
		mv.addObject("orgType", orgType);
		mv.addObject("orgLevel", orgLevel);
		mv.addObject("orgBizType", orgBizType);
		mv.addObject("posids", posids);
		mv.addObject("initFocusOrgId", initFocusOrgId);

		String orgMessage = "";
		String posMessage = "";
		// If any lookup in this block throws, orgMessage keeps whatever was built up to that point
		// and the page still renders.
		try {
			if (!StringUtils.isBlank(posids)) {
				posMessage = orgPositionService.queryPosNameByPosIds(posids);
			}
			// Parts of orgMessage are joined with "、". For example, orgType "02" plus a level
			// gives "工作组、" followed by the dictionary text for that level.
			if ("02".equals(orgType)) {
				orgMessage = "工作组";
			}
			if (!StringUtils.isBlank(orgLevel)) {
				if (!"".equals(orgMessage)) {
					orgMessage = orgMessage + "、";
				}
				orgMessage = orgMessage + sysDictGlService.getDictCt("D_ORG_ORGLEVEL", orgLevel);
			}
			if (!StringUtils.isBlank(orgBizType)) {
				if (!"".equals(orgMessage)) {
					orgMessage = orgMessage + "、";
				}
				orgMessage = orgMessage + sysDictGlService.getDictCt("D_ORG_ORGBIZTYPE", orgBizType);
			}
		}
		catch (Exception e)
		{
		}
		
		// posMessage is fixed here, outside the try, so an exception from this lookup propagates
		// out of the request.
		if (StringUtils.isBlank(posids))
			posMessage = "所有岗位";
		else {
			posMessage = orgPositionService.queryPosNameByPosIds(posids);
		}

		// With blank posids and orgType "02" and no other filters, this yields "【所有岗位，部门类型：工作组】".
		// Without any org filters the result is "【所有岗位】".
		String validMessage = "【" + posMessage;
		if (!StringUtils.isBlank(orgMessage)) {
			validMessage = validMessage + "，部门类型：" + orgMessage;
		}
		validMessage = validMessage + "】";
		
		mv.addObject("validMessage", validMessage);
		mv.addObject("treeJson", treeJson);
		// The comma list of deduplicated selected position ids, empty when nothing was
		// preselected.
		mv.addObject("selectedPosNode", selectedPosNode.toString());
		return mv;
	}
	
	
	/**
	 * 查询公共岗位-多选跳转页
	 * @param rootOrgCode 组织根节点编码
	 * @param orgType 组织节点类型过滤
	 * @param orgLevel 组织级别过滤
	 * @param orgBizType 组织业务类型过滤
	 * @param posids 岗位id过滤
	 * @param initFocusOrgCode 初始聚焦组织节点编码
	 * @param realPosIdString 真实选中岗位id
	 * @return
	 */
	@RequestMapping(value="/multiSelect", method = RequestMethod.GET)
	public ModelAndView multiSelect(String rootOrgCode, String orgType, String orgLevel, String orgBizType, String posids, String initFocusOrgCode, String realPosIdString){
		// Performs the same steps as singleSelect and renders the orgPosMultiSelect view instead
		// of the single-select one.
		ModelAndView mv = new ModelAndView("organization/applyselect/orgPosMultiSelect");
		
		orgType = StringUtils.nullToStr(orgType).replaceAll("'", "");
		orgLevel = StringUtils.nullToStr(orgLevel).replaceAll("'", "");
		orgBizType = StringUtils.nullToStr(orgBizType).replaceAll("'", "");
		posids = StringUtils.nullToStr(posids).replaceAll("'", "");
		
		Long rootid = null;
		if (StringUtils.isBlank(rootOrgCode))
		{
			rootid = new Long(0L);
		}
		else {
			OrgOrganization entity = orgOrganizationService
					.queryByOrgcode(rootOrgCode);
			if (entity != null) {
				rootid = entity.getId();
			}
		}
		List<OrgPosInfo> selectedPosList = null;
		StringBuffer selectedPosNode = new StringBuffer();

		HashMap orgidMap = new HashMap();
		HashMap posidMap = new HashMap();
		StringBuffer orgidStringBuffer = new StringBuffer();
		// The selected positions are fetched with the same cleaned filters. A null or empty result
		// leaves both comma lists empty and lets the focus organization set initFocusOrgId.
		if (!StringUtils.isBlank(realPosIdString)) {
			selectedPosList = orgOrgAssignPosService.queryPublicOrgPosByIds(realPosIdString, orgType, orgLevel, orgBizType);
		}
		if ((selectedPosList != null) && (selectedPosList.size() > 0)) {
			for (int i = 0; i < selectedPosList.size(); i++) {
				OrgPosInfo orgPosInfo = selectedPosList.get(i);
				Long orgid = orgPosInfo.getOrgid();
				Long posid = orgPosInfo.getId();
				if (orgid != null) {
					if (!orgidMap.containsKey(orgid)) {
						if (orgidStringBuffer.length() != 0) {
							orgidStringBuffer.append(",");
						}
						orgidStringBuffer.append(orgid);
						orgidMap.put(orgid, "");
					}
					if (!posidMap.containsKey(posid)) {
						if (selectedPosNode.length() != 0) {
							selectedPosNode.append(",");
						}
						selectedPosNode.append(posid);
						posidMap.put(posid, "");
					}
				}
			}
		}

		String initFocusOrgId = "";
		if (!StringUtils.isBlank(initFocusOrgCode)) {
			OrgOrganization entity = orgOrganizationService.queryByOrgcode(initFocusOrgCode);
			if (entity != null) {
				Long orgid = entity.getId();
				if (orgid != null) {
					// As in singleSelect, the focus organization becomes initFocusOrgId only when
					// no selected position supplied an organization id.
					if (orgidMap.isEmpty()) {
						initFocusOrgId = orgid + "";
					}
					if (!orgidMap.containsKey(orgid)) {
						if (orgidStringBuffer.length() != 0) {
							orgidStringBuffer.append(",");
						}
						orgidStringBuffer.append(orgid);
						orgidMap.put(orgid, "");
					}
				}
			}
		}
		String orgidString = orgidStringBuffer.toString();
		String treeJson = orgOrgAssignPosService.getPublicOrgPosInitJson(rootid, orgType, orgLevel, orgBizType, posids, orgidString);
		
		//页面变量赋值
		mv.addObject("rootid", rootid);
		mv.addObject("orgType", orgType);
		mv.addObject("orgLevel", orgLevel);
		mv.addObject("orgBizType", orgBizType);
		mv.addObject("posids", posids);
		mv.addObject("initFocusOrgId", initFocusOrgId);

		String orgMessage = "";
		String posMessage = "";
		try {
			if (!StringUtils.isBlank(posids)) {
				posMessage = orgPositionService.queryPosNameByPosIds(posids);
			}
			if ("02".equals(orgType)) {
				orgMessage = "工作组";
			}
			if (!StringUtils.isBlank(orgLevel)) {
				if (!"".equals(orgMessage)) {
					orgMessage = orgMessage + "、";
				}
				orgMessage = orgMessage + sysDictGlService.getDictCt("D_ORG_ORGLEVEL", orgLevel);
			}
			if (!StringUtils.isBlank(orgBizType)) {
				if (!"".equals(orgMessage)) {
					orgMessage = orgMessage + "、";
				}
				orgMessage = orgMessage + sysDictGlService.getDictCt("D_ORG_ORGBIZTYPE", orgBizType);
			}
		}
		catch (Exception e)
		{
		}
		
		// Blank posids means every position is allowed, and the message says so. Otherwise the
		// position names are looked up again here.
		if (StringUtils.isBlank(posids))
			posMessage = "所有岗位";
		else {
			posMessage = orgPositionService.queryPosNameByPosIds(posids);
		}
		String validMessage = "【" + posMessage;
		if (!StringUtils.isBlank(orgMessage)) {
			validMessage = validMessage + "，部门类型：" + orgMessage;
		}
		validMessage = validMessage + "】";
		mv.addObject("validMessage", validMessage);
		mv.addObject("treeJson", treeJson);
		mv.addObject("selectedPosNode", selectedPosNode.toString());
		return mv;
	}
	
	/**
	 * 展开树节点
	 * @param orgid
	 * @param orgType
	 * @param orgLevel
	 * @param orgBizType
	 * @param posids
	 * @return
	 */
	@RequestMapping(value="/expandNode", method = RequestMethod.POST)
	@ResponseBody
	public String expandNode(Long orgid, String orgType, String orgLevel, String orgBizType, String posids){
		// A null orgid returns the empty string without calling the service.
		String nodeJson = "";
		if (orgid != null) {
			nodeJson = orgOrgAssignPosService.getPublicOrgPosNodeJson(orgid, orgType, orgLevel, orgBizType, posids);
		}
		return nodeJson;
	}
	
	/**
	 * 查询树模糊查询结果
	 * @param rootid
	 * @param orgType
	 * @param orgLevel
	 * @param orgBizType
	 * @param searchKey
	 * @return
	 */
	@RequestMapping(value="/queryPublicOrgPosRealTreeSearchResult", method = RequestMethod.POST)
	@ResponseBody
	public List<TreeSearchResult> queryOrgTreeSearchResult(Long rootid, String orgType, String orgLevel, String orgBizType, String searchKey){
		// The parameters go to the service unchanged, without the null and quote handling the page
		// methods apply.
		return orgOrganizationService.queryPublicOrgTreeSearchResult(rootid,orgType, orgLevel, orgBizType, searchKey);
	}
	
	/**
	 * 根据搜索id结果集，返回id到根节点id对应路径上的所有树节点json数据，如根id为0时，则抛出中间无断层的，所有可显示出要搜索节点的树节点json
	 * @param loadIdString
	 * @param orgType
	 * @param orgLevel
	 * @param orgBizType
	 * @param posids
	 * @return
	 */
	@RequestMapping(value="/queryPublicOrgPosRealTreeSearchLoadJson", method = RequestMethod.POST)
	@ResponseBody
	public String queryOrgTreeSearchLoadJson(String loadIdString, String orgType, String orgLevel, String orgBizType, String posids){
		// loadIdString and the filters are passed through unchanged; the service builds the JSON
		// for the nodes along each path to the root.
		return orgOrgAssignPosService.queryPublicOrgPosRealTreeSearchLoadJson(loadIdString, orgType, orgLevel, orgBizType, posids);
	}
}
