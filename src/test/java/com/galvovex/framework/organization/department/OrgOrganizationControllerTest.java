/*
 * Drives the organization endpoints under /orgOrganization through MockMvc as the administrator,
 * who is logged in again before each test. Each test builds its own small tree below org 1 (or the
 * virtual root 0) with add. It then reads the outcome back through the edit page model, the tree
 * JSON, the expandNode text or direct JDBC queries. Save, delete, move and business-relation calls
 * answer with a redirect whose message parameter carries URL-encoded JSON, which result decodes
 * into a status map. The static seq counter feeds code so that org codes stay distinct across the
 * tests of one run.
 */
package com.galvovex.framework.organization.department;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.model;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import com.alibaba.fastjson.JSON;
import com.galvovex.framework.BaseWebTest;
import com.galvovex.framework.base.entity.SessionBean;
import com.galvovex.framework.organization.department.bean.OrgOrganization;

import com.google.gson.Gson;

import java.net.URLDecoder;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;
import org.springframework.web.servlet.ModelAndView;

public class OrgOrganizationControllerTest extends BaseWebTest {

	/**
	 * Seeded from the clock so that separate runs start from different codes: when the last eight
	 * digits of the time in ms are 12345678 it becomes 1234567800, and the first code() is
	 * "91234567801". Being static, it survives the fresh instance JUnit builds for each test.
	 */
	private static long seq = System.currentTimeMillis() % 100000000L * 100;
	private MockHttpSession admin;

	@Before
	public void logIn() throws Exception {
		admin = loginAdmin();
	}

	/**
	 * Increments before use, so no value repeats within a run; with the leading "9" a code has at
	 * most eleven characters while seq stays below ten digits.
	 */
	private static String code() {
		return "9" + (++seq);
	}

	/**
	 * Takes params as name, value pairs; an odd count makes params[i + 1] run past the end and
	 * throw. Every request carries the admin session.
	 */
	private MockHttpServletRequestBuilder post(String url, String... params) {
		MockHttpServletRequestBuilder rb = MockMvcRequestBuilders.post(url).session(admin);
		for (int i = 0; i < params.length; i += 2) {
			rb.param(params[i], params[i + 1]);
		}
		return rb;
	}

	/** POSTs to a save/delete/move endpoint and returns the message the result page shows. */
	@SuppressWarnings("unchecked")
	private Map<String, String> result(String url, String... params) throws Exception {
		// A redirect is expected, and the text after the first '=' is the encoded JSON, e.g.
		// "...?message=%7B%22status%22%3A%22success%22..." decodes to {"status":"success",...}.
		// Passing the URL as the assertion message shows where the call went when it fails.
		String to = mvc.perform(post(url, params)).andReturn().getResponse().getRedirectedUrl();
		assertTrue(to, to.startsWith("/forward/forword?message="));
		return new Gson().fromJson(URLDecoder.decode(to.substring(to.indexOf('=') + 1), "UTF-8"), Map.class);
	}

	/**
	 * Creates an org under parentid with fixed type, level and business type, reusing the name as
	 * full and short name; the empty id makes the controller insert rather than update. Returns
	 * the new id read from saveID.
	 */
	private Long add(Long parentid, String orgcode, String orgname) throws Exception {
		Map<String, String> r = result("/orgOrganization/save", "id", "", "parentid", parentid + "", "orgcode", orgcode,
			"orgname", orgname, "orgtype", "01", "orglevel", "32", "orgbiztype", "01", "orgqc", orgname, "orgjc", orgname,
			"bjzbz", "1");
		// The server's own message becomes the failure text when the status is not success.
		assertEquals(r.get("message"), "success", r.get("status"));
		return Long.valueOf(r.get("saveID"));
	}

	/**
	 * Asserting the edit view makes a missing org fail here instead of returning null, which is
	 * why the delete test checks removed ids without this helper.
	 */
	private OrgOrganization edit(Long id) throws Exception {
		return (OrgOrganization) mvc.perform(get("/orgOrganization/edit").session(admin).param("id", id + ""))
			.andExpect(view().name("organization/department/departmentEdit")).andReturn().getModelAndView()
			.getModel().get("entity");
	}

	/**
	 * For endpoints that write JSON or text straight into the response instead of redirecting.
	 */
	private String body(String url, String... params) throws Exception {
		return mvc.perform(post(url, params)).andReturn().getResponse().getContentAsString();
	}

	@Test
	public void managerShowsTheManagedTreeOrTheAuthorityMessage() throws Exception {
		// The third child has a double quote in its name, to check escaping in the tree JSON.
		Long a = add(1L, code(), "管理树甲");
		add(a, code(), "管理树乙");
		add(a, code(), "管理树\"丙");
		// For the administrator the model reports 0 as the managed org, and the tree starts at the
		// "ROOT" node.
		String tree = (String) mvc.perform(get("/orgOrganization/manager").session(admin))
			.andExpect(view().name("organization/department/departmentManager"))
			.andExpect(model().attribute("userManageOrgId", 0L)).andReturn().getModelAndView().getModel().get("treeJson");
		// A parent comes before its children in the text: 总公司, then 管理树甲, then 管理树乙.
		assertTrue(tree, tree.contains("\"ROOT\"") && tree.indexOf("总公司") < tree.indexOf("管理树甲")
			&& tree.indexOf("管理树甲") < tree.indexOf("管理树乙"));
		// fastjson must parse the whole tree and give the quote back escaped, so a raw quote in a
		// name would fail here.
		assertTrue(tree, JSON.parseArray(tree).toString().contains("管理树\\\"丙"));
		// the org admin sees the subtree of the org he manages; the children of a node come back for a refresh
		MockHttpSession orgAdmin = login("orgadmin", "orgadmin");
		tree = (String) mvc.perform(get("/orgOrganization/manager").session(orgAdmin))
			.andExpect(model().attribute("userManageOrgId", 1L)).andReturn().getModelAndView().getModel().get("treeJson");
		// Whitespace is stripped before checking that the first node is org 1, the org this user
		// manages.
		assertTrue(tree, tree.replaceAll("\\s", "").startsWith("[{\"id\":\"1\"") && tree.contains("管理树乙"));
		// expandNode lists the children of a node; a child's text ends with the ◢ marker.
		assertTrue(body("/orgOrganization/expandNode", "orgid", a + "").contains("管理树乙◢"));
		// An id without children yields an empty body, not "[]".
		assertEquals("", body("/orgOrganization/expandNode", "orgid", "999999"));
		// a user who manages nothing
		((SessionBean) orgAdmin.getAttribute("userSession")).setUserManageOrgId(null);
		mvc.perform(get("/orgOrganization/manager").session(orgAdmin)).andExpect(view().name("bussiness"));
	}

	@Test
	public void addGivesIdOrderPathAndPinyinAndRefusesADuplicateCode() throws Exception {
		ModelAndView mv = mvc.perform(get("/orgOrganization/add").session(admin).param("parentid", "1")).andReturn()
			.getModelAndView();
		assertEquals("organization/department/departmentAdd", mv.getViewName());
		// The add page names the chosen parent; parentid 0 gives the virtual root's label instead,
		// as checked at the end.
		assertEquals("总公司", mv.getModel().get("parentOrgName"));
		String c = code();
		Long a = add(1L, c, "新增部门");
		Long b = add(a, code(), "新增下级");
		Long b2 = add(a, code(), "新增下级二");
		// b and b2 are siblings under a, added in that order.
		OrgOrganization eb = edit(b), eb2 = edit(b2);
		assertEquals(a, eb.getParentid());
		// The parent tree path lists the ancestors' codes between underscores: the fixed leading
		// segment, then a's code c.
		assertEquals("_100000000000_" + c + "_", eb.getParenttreepath());
		// Each new sibling takes the next order number, so b2's is one more than b's.
		assertEquals(eb.getOrderno() + 1, eb2.getOrderno().longValue());
		// Pinyin initials of 新增下级; upper-cased so the stored letter case does not matter.
		assertEquals("XZXJ", eb.getOrgnamepy().toUpperCase());
		assertEquals("32", eb.getOrglevel());
		assertEquals("1", eb.getBjzbz());
		// the same code again, on add and on someone else's edit
		assertEquals("error", result("/orgOrganization/save", "id", "", "parentid", "1", "orgcode", c, "orgname", "重复").get("status"));
		// Updating b to take a's code c is refused as well, while a itself passes with its own
		// code (end of the next test).
		assertEquals("error", result("/orgOrganization/save", "id", b + "", "orgcode", c, "orgname", "重复").get("status"));
		mv = mvc.perform(get("/orgOrganization/add").session(admin).param("parentid", "0")).andReturn().getModelAndView();
		assertEquals("组织机构根结点", mv.getModel().get("parentOrgName"));
	}

	@Test
	public void editKeepsThePlaceAndCarriesTheCodeIntoTheDescendantsPaths() throws Exception {
		String c = code();
		Long a = add(1L, c, "改前");
		Long b = add(a, code(), "中层");
		Long d = add(b, code(), "底层");
		// Snapshot of a's placement before its code changes.
		OrgOrganization before = edit(a);
		String c2 = code();
		// No parentid is sent on this edit; the checks below show parent, order and path are kept
		// anyway.
		Map<String, String> r = result("/orgOrganization/save", "id", a + "", "orgcode", c2, "orgname", "改后",
			"orgtype", "02", "orglevel", "21", "orgbiztype", "02", "orgqc", "全称", "orgjc", "简称", "bjzbz", "0");
		assertEquals("success", r.get("status"));
		OrgOrganization after = edit(a);
		assertEquals(c2, after.getOrgcode());
		assertEquals("改后", after.getOrgname());
		assertEquals("02", after.getOrgtype());
		assertEquals("21", after.getOrglevel());
		assertEquals("02", after.getOrgbiztype());
		assertEquals("简称", after.getOrgjc());
		assertEquals(before.getParentid(), after.getParentid());
		assertEquals(before.getOrderno(), after.getOrderno());
		assertEquals(before.getParenttreepath(), after.getParenttreepath());
		// b's path now holds the new code c2 where c stood.
		assertEquals("_100000000000_" + c2 + "_", edit(b).getParenttreepath());
		// d's path is b's path with b's own code added after c2: "_..._c2_" becomes "_..._c2_<b's
		// code>_", so the new code reached the grandchild too.
		assertEquals(edit(b).getParenttreepath().replace("_" + c2 + "_", "_" + c2 + "_" + edit(b).getOrgcode() + "_"),
			edit(d).getParenttreepath());
		// renaming without a code change is fine on the row's own code
		assertEquals("success", result("/orgOrganization/save", "id", a + "", "orgcode", c2, "orgname", "再改").get("status"));
	}

	@Test
	public void moveSwapsTheOrderOfTwoSiblings() throws Exception {
		// Two siblings under a; the one added first lists first.
		Long a = add(1L, code(), "移动父");
		Long s1 = add(a, code(), "移甲");
		Long s2 = add(a, code(), "移乙");
		String kids = body("/orgOrganization/expandNode", "orgid", a + "");
		assertTrue(kids, kids.indexOf("移甲") < kids.indexOf("移乙"));
		// moveSave exchanges the order numbers of id and exchangeid.
		assertEquals("success", result("/orgOrganization/moveSave", "id", s2 + "", "exchangeid", s1 + "").get("status"));
		kids = body("/orgOrganization/expandNode", "orgid", a + "");
		assertTrue(kids, kids.indexOf("移乙") < kids.indexOf("移甲"));
		// A non-existent exchange target gives an error status.
		assertEquals("error", result("/orgOrganization/moveSave", "id", s2 + "", "exchangeid", "999999").get("status"));
	}

	@Test
	public void deleteCrossesOutTheWholeSubtree() throws Exception {
		// keep is a sibling of a that must survive the delete.
		Long a = add(1L, code(), "删除父");
		Long b = add(a, code(), "删除子");
		Long d = add(b, code(), "删除孙");
		Long keep = add(1L, code(), "删除旁");
		// a user linked to the grandchild, a position placed on the org and held by that user (no real user involved)
		String next = "SELECT SEQ_PK.NEXTVAL FROM DUAL";
		// Ids come from SEQ_PK so the hand-made rows do not clash with rows the application
		// inserts.
		long ou = jdbc.queryForLong(next), op = jdbc.queryForLong(next), pu = jdbc.queryForLong(next);
		// User 987654321 is linked to the grandchild d, a position is placed on a, and
		// ORG_POS_USER points at that org-position row by its id op.
		jdbc.update("INSERT INTO ORG_ORG_USER (ID, ORGID, USERID) VALUES (?, ?, 987654321)", ou, d);
		jdbc.update("INSERT INTO ORG_ORG_POS (ID, ORGID, POSID) VALUES (?, ?, 1)", op, a);
		jdbc.update("INSERT INTO ORG_POS_USER (ID, POSID, USERID) VALUES (?, ?, 987654321)", pu, op);
		// a business superior pointing at the deleted org goes too
		assertEquals("success", result("/orgOrganization/bizRelationSave", "id", keep + "", "parentBizIds", a + "").get("status"));
		Map<String, String> r = result("/orgOrganization/delete", "id", a + "");
		assertEquals(r.get("message"), "success", r.get("status"));
		// Each deleted org now makes the edit page render "bussiness".
		for (Long id : new Long[] {a, b, d}) {
			mvc.perform(get("/orgOrganization/edit").session(admin).param("id", id + "")).andExpect(view().name("bussiness"));
		}
		assertEquals(keep, edit(keep).getId());
		// The three counts are summed into one value; 0 means every hand-made link row is gone.
		assertEquals(0, jdbc.queryForInt("SELECT (SELECT COUNT(*) FROM ORG_ORG_USER WHERE ID=?) + (SELECT COUNT(*) FROM ORG_ORG_POS"
			+ " WHERE ID=?) + (SELECT COUNT(*) FROM ORG_POS_USER WHERE ID=?) FROM DUAL", ou, op, pu));
		// a was keep's only business superior, so keep's list is now empty.
		assertEquals("", mvc.perform(get("/orgOrganization/bizRelationEdit").session(admin).param("id", keep + ""))
			.andReturn().getModelAndView().getModel().get("parentBizIds"));
		// The deleted org no longer yields children.
		assertEquals("", body("/orgOrganization/expandNode", "orgid", a + ""));
	}

	@Test
	public void businessSuperiorsAreSavedAndShownAgain() throws Exception {
		// x gets two business superiors, y and z, all three placed under org 1.
		Long x = add(1L, code(), "业务下");
		Long y = add(1L, code(), "业务上一");
		Long z = add(1L, code(), "业务上二");
		assertEquals("success", result("/orgOrganization/bizRelationSave", "id", x + "", "parentBizIds", y + "," + z).get("status"));
		Map<String, Object> m = mvc.perform(get("/orgOrganization/bizRelationEdit").session(admin).param("id", x + ""))
			.andExpect(view().name("organization/department/departmentBizRelationEdit")).andReturn().getModelAndView().getModel();
		// Ids come back comma-separated in the order saved, and the names follow the same order.
		assertEquals(y + "," + z, m.get("parentBizIds"));
		assertEquals("业务上一,业务上二", m.get("parentBizNames"));
		// parentOrgName is the structural parent, kept apart from the business superiors.
		assertEquals("总公司", m.get("parentOrgName"));
		// replaced, and shown again for a top-level org as well
		Long top = add(0L, code(), "业务顶级");
		// Saving a list replaces the previous one rather than adding to it: x keeps only z.
		result("/orgOrganization/bizRelationSave", "id", x + "", "parentBizIds", z + "");
		// top has parentid 0, so this covers an org without a structural parent.
		result("/orgOrganization/bizRelationSave", "id", top + "", "parentBizIds", y + "");
		assertEquals(z + "", mvc.perform(get("/orgOrganization/bizRelationEdit").session(admin).param("id", x + ""))
			.andReturn().getModelAndView().getModel().get("parentBizIds"));
		assertEquals(y + "", mvc.perform(get("/orgOrganization/bizRelationEdit").session(admin).param("id", top + ""))
			.andReturn().getModelAndView().getModel().get("parentBizIds"));
	}

	@Test
	public void searchGivesEachHitItsPathAndTheTreeOpensAtIt() throws Exception {
		// A unique key, so rows from other tests or runs cannot match.
		String key = "搜" + code();
		add(1L, code(), "搜前");
		// the top hit has order 2 or more, its descendants order 1: an order by ORDERNO alone breaks the paths
		Long a = add(1L, code(), key + "一");
		Long b = add(a, code(), "中间");
		Long d = add(b, code(), key + "三");
		// Each hit carries its ancestors below rootid as a comma list: a sits directly under 1 so
		// its path is empty, and d's is "a,b".
		String json = body("/orgOrganization/queryOrgTreeSearchResult", "rootid", "1", "searchKey", key);
		assertEquals("[{\"id\":\"" + a + "\",\"type\":\"01\",\"parentPath\":\"\"},{\"id\":\"" + d
			+ "\",\"type\":\"01\",\"parentPath\":\"" + a + "," + b + "\"}]", json.replaceAll("\\s", ""));
		// loadIdString names the nodes to open; the result carries d with the ◢ marker and
		// "loaded":"1" entries, and 中间 without the marker.
		String load = body("/orgOrganization/queryOrgTreeSearchLoadJson", "loadIdString", "1," + a + "," + b);
		assertTrue(load, load.contains(key + "三◢") && load.contains("\"loaded\":\"1\"") && !load.contains("中间◢"));
		// the admin searches the whole forest from the virtual root
		json = body("/orgOrganization/queryOrgTreeSearchResult", "rootid", "0", "searchKey", key);
		// With rootid 0, d's path also starts with org 1.
		assertTrue(json, json.contains("\"parentPath\":\"1," + a + "," + b + "\""));
	}
}
