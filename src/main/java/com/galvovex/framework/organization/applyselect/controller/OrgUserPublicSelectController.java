/*
 * Serves the organization-and-user picker pages and the AJAX calls they make while browsing.
 * singleSelect and multiSelect run the same steps and differ only in the view name. They strip
 * quotes from the filters and resolve the root code to an id. They load any preselected users and
 * collect the organization ids to open and the "orgid_userid" keys to mark. They add an optional
 * focus organization, fetch the initial tree JSON from OrgOrgAssignUserService and build a
 * bracketed hint. expandNode and the two search endpoints take the same filter parameters, which
 * the page methods put on the view, and pass them to the service.
 */
package com.galvovex.framework.organization.applyselect.controller;

import com.galvovex.framework.base.controller.BaseController;
import com.galvovex.framework.dictionary.service.SysDictGlService;
import com.galvovex.framework.organization.assign.service.OrgOrgAssignUserService;
import com.galvovex.framework.organization.assign.vo.OrgUserInfo;
import com.galvovex.framework.organization.department.bean.OrgOrganization;
import com.galvovex.framework.organization.department.service.OrgOrganizationService;
import com.galvovex.framework.organization.position.service.OrgPositionService;
import com.galvovex.framework.utils.StringUtils;
import com.galvovex.framework.utils.TreeSearchResult;

import java.util.HashMap;
import java.util.List;

import javax.annotation.Resource;

import org.apache.log4j.Logger;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.servlet.ModelAndView;

/**
 * 
 * <p>Title: OrgUserPublicSelectController.java</p>
 * <p>Description: 部门人员公共选择控制器</p>
 */
@Controller
@RequestMapping("orgUserPublicSelect")
public class OrgUserPublicSelectController extends BaseController {

	private Logger logger = Logger.getLogger(getClass());
	
	/* 部门人员服务 */
	@Resource(name = "orgOrgAssignUserService")
	private OrgOrgAssignUserService orgOrgAssignUserService;

	/* 部门服务 */
	@Resource(name = "orgOrganizationService")
	private OrgOrganizationService orgOrganizationService;

	/* 岗位服务 */
	@Resource(name = "orgPositionService")
	private OrgPositionService orgPositionService;

	/* 字典服务 */
	@Resource(name = "sysDictGlService")
	private SysDictGlService sysDictGlService;

	/**
	 * 部门人员单选
	 */
	@RequestMapping(value = "/singleSelect", method = RequestMethod.GET)
	public ModelAndView singleSelect(String rootOrgCode, String orgType, String orgLevel, String orgBizType, String userPositions, 
				String initFocusOrgCode, String userIdString, String userTableIdString) {
		ModelAndView mv = new ModelAndView("organization/applyselect/orgUserSingleSelect");
		// The quote stripping also covers userPositions, which is later used both for the tree
		// query and for the position-name lookup.
		orgType = StringUtils.nullToStr(orgType).replaceAll("'", "");
		orgLevel = StringUtils.nullToStr(orgLevel).replaceAll("'", "");
		orgBizType = StringUtils.nullToStr(orgBizType).replaceAll("'", "");
		userPositions = StringUtils.nullToStr(userPositions).replaceAll("'", "");

		// A blank root code gives id 0. An unknown code leaves rootid null, and that null still
		// goes to the service and onto the view.
		Long rootid = null;
		if (StringUtils.isBlank(rootOrgCode)) {
			rootid = new Long(0);
		} else {
			OrgOrganization entity = orgOrganizationService.queryByOrgcode(rootOrgCode);
			if (entity != null) {
				rootid = entity.getId();
			}
		}
		
		
		// 已选用户列表
		List<OrgUserInfo> selectedUserList = null;
		// 部门人员树选择的表达式
		StringBuffer selectedUserNode = new StringBuffer();
		// 部门id的map
		HashMap<Long, String> orgidMap = new HashMap<Long, String>();
		// 用户id的map
		HashMap<Long, String> useridMap = new HashMap<Long, String>();
		// 部门id的字符串，用于加载初始节点
		StringBuffer orgidStringBuffer = new StringBuffer();
		
		// userIdString takes precedence: when it is non-blank, userTableIdString is ignored. Both
		// queries receive the org filters after their quotes have been stripped.
		if (!StringUtils.isBlank(userIdString)) {
			selectedUserList = orgOrgAssignUserService.queryPublicOrgUserByUserIds(userIdString, orgType, orgLevel, orgBizType);
		} else if (!StringUtils.isBlank(userTableIdString)) {
			selectedUserList = orgOrgAssignUserService.queryPublicOrgUserByIds(userTableIdString, orgType, orgLevel, orgBizType);
		} 
		// The two maps serve only as seen-sets, so each organization id enters the id list once
		// and each user yields at most one node key. For example, (org 5, user 10), (org 5, user
		// 11), (org 7, user 10) give orgidString "5,7" and selectedUserNode "5_10,5_11": org 7 is
		// recorded, but user 10 was already seen, so "7_10" is never added. Users with a null org
		// id are skipped entirely.
		if (selectedUserList != null && selectedUserList.size() > 0) {
			// 用户数据要显示在树中时，处理相关数据
			for (int i = 0; i < selectedUserList.size(); i++) {
				OrgUserInfo orgUserInfo = selectedUserList.get(i);
				Long orgid = orgUserInfo.getOrgid();
				Long userid = orgUserInfo.getId();
				if (orgid != null) {
					if (!orgidMap.containsKey(orgid)) {
						// Commas go only between entries, so neither string gets a leading or
						// trailing comma.
						if (orgidStringBuffer.length() != 0) {
							orgidStringBuffer.append(",");
						}
						orgidStringBuffer.append(orgid);
						orgidMap.put(orgid, "");
					}
					if (!useridMap.containsKey(userid)) {
						if (selectedUserNode.length() != 0) {
							selectedUserNode.append(",");
						}
						selectedUserNode.append(orgid + "_" + userid);
						useridMap.put(userid, "");
					}
				}
			}
		}
		
		// 初始聚焦部门
		String initFocusOrgId = "";
		// The focus organization's id becomes initFocusOrgId only when no preselected user
		// supplied an organization. In every case it is appended to the org id list if it is not
		// already there. An unknown code or a null id changes nothing.
		if (!StringUtils.isBlank(initFocusOrgCode)) {
			OrgOrganization entity = orgOrganizationService.queryByOrgcode(initFocusOrgCode);
			if (entity != null) {
				Long orgid = entity.getId();
				if (orgid != null) {
					if (orgidMap.isEmpty()) {
						initFocusOrgId = "" + orgid;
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
		
		// This is empty when there are no preselected users and no resolvable focus organization.
		String orgidString = orgidStringBuffer.toString();

		// 组件数据初始化
		String treeJson = orgOrgAssignUserService.getPublicOrgUserInitJson(rootid, orgType, orgLevel, orgBizType,
				userPositions, orgidString);

		// rootid goes onto the view, possibly as 0 or null, so that later search requests can send
		// it back as a number.
		mv.addObject("rootid", rootid);
		mv.addObject("orgType", orgType);
		mv.addObject("orgLevel", orgLevel);
		mv.addObject("orgBizType", orgBizType);
		mv.addObject("userPositions", userPositions);
		mv.addObject("initFocusOrgId", initFocusOrgId);

		String orgMessage = "";
		String userMessage = "";
		try {
			// The position names fetched here are overwritten by the assignment after this try
			// block.
			if (!StringUtils.isBlank(userPositions)) {
				userMessage = orgPositionService.queryPosNameByPosIds(userPositions);
			}
			// The org part is built as "工作组" for orgType "02", then the level and business-type
			// dictionary texts, joined by "、". A failing lookup keeps what was built before it.
			if ("02".equals(orgType)) {
				orgMessage = "工作组";
			}
			if (!StringUtils.isBlank(orgLevel)) {
				if (!"".equals(orgMessage)) {
					orgMessage += "、";
				}
				orgMessage += sysDictGlService.getDictCt("D_ORG_ORGLEVEL", orgLevel);
			}
			if (!StringUtils.isBlank(orgBizType)) {
				if (!"".equals(orgMessage)) {
					orgMessage += "、";
				}
				orgMessage += sysDictGlService.getDictCt("D_ORG_ORGBIZTYPE", orgBizType);
			}
		} catch (Exception ex) {
		}

		// The final user part is "所有人员" when there is no position filter, and otherwise the
		// position names looked up again. This second lookup sits outside the try, so an exception
		// from it leaves the method.
		if (StringUtils.isBlank(userPositions)) {
			userMessage = "所有人员";
		} else {
			userMessage = orgPositionService.queryPosNameByPosIds(userPositions);
		}
		// For no positions and orgType "02" the hint is "【所有人员，部门类型：工作组】". With no org filters,
		// the "，部门类型：" part is left out, giving "【所有人员】".
		String validMessage = "【" + userMessage;
		if (!StringUtils.isBlank(orgMessage)) {
			validMessage += "，部门类型：" + orgMessage;
		}
		validMessage += "】";
		mv.addObject("validMessage", validMessage);

		mv.addObject("treeJson", treeJson);
		// This is the empty string when no user was preselected or every preselected user lacked
		// an org id.
		mv.addObject("selectedUserNode", selectedUserNode.toString());

		return mv;
	}

	/**
	 * 部门人员多选
	 */
	@RequestMapping(value = "/multiSelect", method = RequestMethod.GET)
	public ModelAndView multiSelect(String rootOrgCode, String orgType, String orgLevel, String orgBizType, String userPositions, 
				String initFocusOrgCode, String userIdString, String userTableIdString) {
		// Runs the same steps as singleSelect; only the view name differs.
		ModelAndView mv = new ModelAndView("organization/applyselect/orgUserMultiSelect");
		orgType = StringUtils.nullToStr(orgType).replaceAll("'", "");
		orgLevel = StringUtils.nullToStr(orgLevel).replaceAll("'", "");
		orgBizType = StringUtils.nullToStr(orgBizType).replaceAll("'", "");
		userPositions = StringUtils.nullToStr(userPositions).replaceAll("'", "");
        
		Long rootid = null;
		if (StringUtils.isBlank(rootOrgCode)) {
			rootid = new Long(0);
		} else {
			OrgOrganization entity = orgOrganizationService.queryByOrgcode(rootOrgCode);
			if (entity != null) {
				rootid = entity.getId();
			}
		}
		
		
		// 已选用户列表
		List<OrgUserInfo> selectedUserList = null;
		// 部门人员树选择的表达式
		StringBuffer selectedUserNode = new StringBuffer();
		// 部门id的map
		HashMap<Long, String> orgidMap = new HashMap<Long, String>();
		// 用户id的map
		HashMap<Long, String> useridMap = new HashMap<Long, String>();
		// 部门id的字符串，用于加载初始节点
		StringBuffer orgidStringBuffer = new StringBuffer();
		
		// Ids in userIdString win over userTableIdString; when both are blank, selectedUserList
		// stays null and the loop below is skipped.
		if (!StringUtils.isBlank(userIdString)) {
			selectedUserList = orgOrgAssignUserService.queryPublicOrgUserByUserIds(userIdString, orgType, orgLevel, orgBizType);
		} else if (!StringUtils.isBlank(userTableIdString)) {
			selectedUserList = orgOrgAssignUserService.queryPublicOrgUserByIds(userTableIdString, orgType, orgLevel, orgBizType);
		} 
		if (selectedUserList != null && selectedUserList.size() > 0) {
			// 用户数据要显示在树中时，处理相关数据
			for (int i = 0; i < selectedUserList.size(); i++) {
				OrgUserInfo orgUserInfo = selectedUserList.get(i);
				Long orgid = orgUserInfo.getOrgid();
				Long userid = orgUserInfo.getId();
				// A user without an organization cannot be placed in the tree, so it adds neither
				// an org id nor a node key.
				if (orgid != null) {
					if (!orgidMap.containsKey(orgid)) {
						if (orgidStringBuffer.length() != 0) {
							orgidStringBuffer.append(",");
						}
						orgidStringBuffer.append(orgid);
						orgidMap.put(orgid, "");
					}
					// The check is on the user id alone. A user returned under two organizations
					// is marked only under the first one listed.
					if (!useridMap.containsKey(userid)) {
						if (selectedUserNode.length() != 0) {
							selectedUserNode.append(",");
						}
						selectedUserNode.append(orgid + "_" + userid);
						useridMap.put(userid, "");
					}
				}
			}
		}
		
		// 初始聚焦部门
		String initFocusOrgId = "";
		if (!StringUtils.isBlank(initFocusOrgCode)) {
			OrgOrganization entity = orgOrganizationService.queryByOrgcode(initFocusOrgCode);
			if (entity != null) {
				Long orgid = entity.getId();
				if (orgid != null) {
					// initFocusOrgId stays "" whenever a preselected user already supplied an
					// organization, even if the focus organization is also added below.
					if (orgidMap.isEmpty()) {
						initFocusOrgId = "" + orgid;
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

		// 组件数据初始化
		String treeJson = orgOrgAssignUserService.getPublicOrgUserInitJson(rootid, orgType, orgLevel, orgBizType,
				userPositions, orgidString);

		mv.addObject("rootid", rootid);
		mv.addObject("orgType", orgType);
		mv.addObject("orgLevel", orgLevel);
		mv.addObject("orgBizType", orgBizType);
		mv.addObject("userPositions", userPositions);
		mv.addObject("initFocusOrgId", initFocusOrgId);

		String orgMessage = "";
		String userMessage = "";
		try {
			if (!StringUtils.isBlank(userPositions)) {
				userMessage = orgPositionService.queryPosNameByPosIds(userPositions);
			}
			if ("02".equals(orgType)) {
				orgMessage = "工作组";
			}
			if (!StringUtils.isBlank(orgLevel)) {
				if (!"".equals(orgMessage)) {
					orgMessage += "、";
				}
				orgMessage += sysDictGlService.getDictCt("D_ORG_ORGLEVEL", orgLevel);
			}
			if (!StringUtils.isBlank(orgBizType)) {
				if (!"".equals(orgMessage)) {
					orgMessage += "、";
				}
				orgMessage += sysDictGlService.getDictCt("D_ORG_ORGBIZTYPE", orgBizType);
			}
		} catch (Exception ex) {
		}

		// With positions given, the user part of the hint is the looked-up position names. This
		// lookup is not inside the try.
		if (StringUtils.isBlank(userPositions)) {
			userMessage = "所有人员";
		} else {
			userMessage = orgPositionService.queryPosNameByPosIds(userPositions);
		}
		String validMessage = "【" + userMessage;
		if (!StringUtils.isBlank(orgMessage)) {
			validMessage += "，部门类型：" + orgMessage;
		}
		validMessage += "】";
		mv.addObject("validMessage", validMessage);

		mv.addObject("treeJson", treeJson);
		// The node keys use the form "orgid_userid", comma-separated, for example "5_10,5_11".
		mv.addObject("selectedUserNode", selectedUserNode.toString());

		return mv;
	}

	/**
	 * 点击树部门展开节点
	 */
	@ResponseBody
	@RequestMapping(value = "/expandNode", method = RequestMethod.POST)
	public String expandNode(Long orgid, String orgType, String orgLevel, String orgBizType, String userPositions) {
		String nodeJson = "";
		// A missing orgid returns "" without a service call.
		if (orgid != null) {
			nodeJson = orgOrgAssignUserService.getPublicOrgUserNodeJson(orgid, orgType, orgLevel, orgBizType, userPositions);
		}
		return nodeJson;
	}

	/**
	 * 公共部门人员搜索获取
	 */
	@ResponseBody
	@RequestMapping(value = "/queryPublicOrgUserTreeSearchResult", method = RequestMethod.POST)
	public List<TreeSearchResult> queryPublicOrgUserTreeSearchResult(Long rootid, String orgType, String orgLevel,
			String orgBizType, String userPositions, String searchKey) {
		// All parameters, including rootid and searchKey, are passed through without the quote
		// stripping the page methods apply.
		return this.orgOrgAssignUserService.queryPublicOrgUserTreeSearchResult(rootid, orgType, orgLevel, orgBizType, userPositions, searchKey);
	}

	/**
	 * 公共部门人员加载树结构
	 */
	@ResponseBody
	@RequestMapping(value = "/queryPublicOrgUserTreeSearchLoadJson", method = RequestMethod.POST)
	public String queryPublicOrgUserTreeSearchLoadJson(String loadIdString, String orgType, String orgLevel,
			String orgBizType, String userPositions) {
		// loadIdString is passed to the service as received.
		return this.orgOrgAssignUserService.queryPublicOrgUserTreeSearchLoadJson(loadIdString, orgType, orgLevel, orgBizType, userPositions);
	}

}
