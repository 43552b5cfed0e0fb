/*
 * Serves the organization picker pages and the AJAX calls they make. singleSelect and multiSelect
 * clean up the filter parameters and resolve the optional root organization code to an id. They
 * then get the tree JSON from OrgOrganizationService, build a bracketed hint naming which nodes
 * may be chosen, and pass all of it to a view. The other endpoints hand their request parameters
 * straight to the same service for name lookup, combobox data and tree search. The two injected
 * services are the only state the methods share.
 */
package com.galvovex.framework.organization.applyselect.controller;

import com.galvovex.framework.base.controller.BaseController;
import com.galvovex.framework.dictionary.service.SysDictGlService;
import com.galvovex.framework.organization.department.bean.OrgOrganization;
import com.galvovex.framework.organization.department.service.OrgOrganizationService;
import com.galvovex.framework.utils.ComboBox;
import com.galvovex.framework.utils.StringUtils;
import com.galvovex.framework.utils.TreeSearchResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.servlet.ModelAndView;

/**
 * 
 * <p>Title: OrgPublicSelectController.java</p>
 * <p>Description: 部门公共选择控制器</p>
 */
@Controller
@RequestMapping("orgPublicSelect")
public class OrgPublicSelectController extends BaseController {

	/* 部门服务 */
	@Resource(name = "orgOrganizationService")
	private OrgOrganizationService orgOrganizationService;

	/* 字典服务 */
	@Resource(name = "sysDictGlService")
	private SysDictGlService sysDictGlService;

	/**
	 * 部门单选
	 */
	@RequestMapping(value = "/singleSelect", method = RequestMethod.GET)
	public ModelAndView singleSelect(String rootOrgCode, String orgType, String orgLevel, String orgBizType) {
		ModelAndView mv = new ModelAndView("organization/applyselect/orgSingleSelect");
		// Every single quote is removed from each filter value before it reaches the service and
		// the view, so "'01'" becomes "01".
		orgType = StringUtils.nullToStr(orgType).replaceAll("'", "");
		orgLevel = StringUtils.nullToStr(orgLevel).replaceAll("'", "");
		orgBizType = StringUtils.nullToStr(orgBizType).replaceAll("'", "");
		// A blank root code means id 0. A code that matches no organization leaves rootid null,
		// and that null is passed to the service as it is.
		Long rootid = null;
		if (StringUtils.isBlank(rootOrgCode)) {
			rootid = new Long(0);
		} else {
			OrgOrganization entity = orgOrganizationService.queryByOrgcode(rootOrgCode);
			if (entity != null) {
				rootid = entity.getId();
			}
		}
		// 用map接收服务返回的 listOptions
		Map<String, String> listOptionsMap = new HashMap<String, String>();
		// The map is seeded with an empty "listOptions" entry. This method does not read it back
		// after the call.
		listOptionsMap.put("listOptions", "");

		// The selected-codes argument is the empty string because nothing is preselected in single
		// mode.
		String treeJson = orgOrganizationService.getPublicSelectJson(rootid, orgType, orgLevel, orgBizType, "",
				listOptionsMap);

		mv.addObject("orgType", orgType);
		mv.addObject("orgLevel", orgLevel);
		mv.addObject("orgBizType", orgBizType);

		String validMessage = "";
		// Builds the filter labels joined by "、": "工作组" when orgType is "02", then the dictionary
		// text for orgLevel, then the text for orgBizType. For orgType "02" and orgLevel "1", the
		// result is "工作组、" followed by the D_ORG_ORGLEVEL text for "1". If a dictionary lookup
		// throws, the chain stops and whatever was already built is kept.
		try {
			if ("02".equals(orgType)) {
				validMessage = "工作组";
			}
			if (!StringUtils.isBlank(orgLevel)) {
				if (!"".equals(validMessage)) {
					validMessage += "、";
				}
				validMessage += sysDictGlService.getDictCt("D_ORG_ORGLEVEL", orgLevel);
			}
			if (!StringUtils.isBlank(orgBizType)) {
				if (!"".equals(validMessage)) {
					validMessage += "、";
				}
				validMessage += sysDictGlService.getDictCt("D_ORG_ORGBIZTYPE", orgBizType);
			}
		} catch (Exception ex) {
		}
		// With no filters the hint reads "所有结点", so the view always receives "【...】" with some
		// text inside.
		if (StringUtils.isBlank(validMessage)) {
			validMessage = "所有结点";
		}
		mv.addObject("validMessage", "【" + validMessage + "】");
		mv.addObject("treeJson", treeJson);
		return mv;
	}

	/**
	 * 部门多选
	 */
	@RequestMapping(value = "/multiSelect", method = RequestMethod.GET)
	public ModelAndView multiSelect(String rootOrgCode, String orgType, String orgLevel, String orgBizType,
			String orgCodeString) {
		ModelAndView mv = new ModelAndView("organization/applyselect/orgMultiSelect");
		orgType = StringUtils.nullToStr(orgType).replaceAll("'", "");
		orgLevel = StringUtils.nullToStr(orgLevel).replaceAll("'", "");
		orgBizType = StringUtils.nullToStr(orgBizType).replaceAll("'", "");
		Long rootid = null;
		if (StringUtils.isBlank(rootOrgCode)) {
			rootid = new Long(0);
		} else {
			OrgOrganization entity = orgOrganizationService.queryByOrgcode(rootOrgCode);
			if (entity != null) {
				rootid = entity.getId();
			}
		}
		// A non-blank list is wrapped in commas so that every code sits between two commas:
		// "A01,B02" becomes ",A01,B02,".
		if (StringUtils.isBlank(orgCodeString)) {
			orgCodeString = "";
		} else {
			orgCodeString = "," + orgCodeString + ",";
		}
		// 用map接收服务返回的 listOptions
		Map<String, String> listOptionsMap = new HashMap<String, String>();
		listOptionsMap.put("listOptions", "");

		// Unlike single mode, this call passes the comma-wrapped codes of the current selection.
		String treeJson = orgOrganizationService.getPublicSelectJson(rootid, orgType, orgLevel, orgBizType,
				orgCodeString, listOptionsMap);

		mv.addObject("orgType", orgType);
		mv.addObject("orgLevel", orgLevel);
		mv.addObject("orgBizType", orgBizType);

		String validMessage = "";
		try {
			if ("02".equals(orgType)) {
				validMessage = "工作组";
			}
			if (!StringUtils.isBlank(orgLevel)) {
				if (!"".equals(validMessage)) {
					validMessage += "、";
				}
				validMessage += sysDictGlService.getDictCt("D_ORG_ORGLEVEL", orgLevel);
			}
			if (!StringUtils.isBlank(orgBizType)) {
				if (!"".equals(validMessage)) {
					validMessage += "、";
				}
				validMessage += sysDictGlService.getDictCt("D_ORG_ORGBIZTYPE", orgBizType);
			}
		} catch (Exception ex) {
		}
		if (StringUtils.isBlank(validMessage)) {
			validMessage = "所有结点";
		}
		mv.addObject("validMessage", "【" + validMessage + "】");

		mv.addObject("treeJson", treeJson);
		// Puts on the view whatever the service left under "listOptions". If the service did not
		// replace the entry, this is the empty string seeded above.
		mv.addObject("listOptions", listOptionsMap.get("listOptions"));

		return mv;
	}

	/**
	 * 根据部门代码字符串获取部门名称字符串
	 */
	@ResponseBody
	@RequestMapping(value = "/getOrgName", method = RequestMethod.POST)
	public String applyData(String orgCodes) {
		// Blank input returns "" and makes no service call.
		String orgNames = "";
		if (!StringUtils.isBlank(orgCodes)) {
			orgNames = orgOrganizationService.queryOrgNameByOrgcodes(orgCodes);
		}
		return orgNames;
	}

	/**
	 * combobox 树型combobox Json
	 */
	@ResponseBody
	@RequestMapping(value = "/queryComboBoxList", method = RequestMethod.GET)
	public List<ComboBox> queryComboBoxList(String parentOrgCode, String orgType, String orgLevel, String orgBizType) {
		// Parameters go to the service unchanged. Unlike the page methods, this method does not
		// strip quotes.
		return this.orgOrganizationService.queryComboBoxList(parentOrgCode, orgType, orgLevel, orgBizType);
	}

	/**
	 * 公共部门搜索获取
	 */
	@ResponseBody
	@RequestMapping(value = "/queryPublicOrgTreeSearchResult", method = RequestMethod.POST)
	public List<TreeSearchResult> queryPublicOrgTreeSearchResult(Long rootid, String orgType, String orgLevel,
			String orgBizType, String searchKey) {
		// rootid arrives from the request as a numeric id and is not resolved from an organization
		// code. The filters are passed on without quote stripping.
		return this.orgOrganizationService.queryPublicOrgTreeSearchResult(rootid, orgType, orgLevel, orgBizType,
				searchKey);
	}

}
