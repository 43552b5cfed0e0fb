/*
 * Builds a small organisation fixture through the same save and assign controllers the pages use,
 * then reads what the org, user and position pickers return under level, type, business-type and
 * position filters. The record ids are static, so the first test builds the fixture and later
 * tests reuse it, while the admin session is renewed before each test. The helpers wrap MockMvc:
 * model checks the view name and returns its model, body returns the raw reply, list parses it as
 * JSON, and message asserts the redirect's success status.
 */
package com.galvovex.framework.organization.applyselect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import com.galvovex.framework.BaseWebTest;

import com.google.gson.Gson;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/**
 * The three public pickers over one small tree made through the controllers:
 * A (level 10) > B (21, biz 01) > D (32, biz 02) and W (workgroup, 32, biz 01); A > C (21, biz 02).
 * Users u1 (holds position P1 in D) and u2 in D, u3 in C; positions P1, P2 placed in D (ORG_ORG_POS op1, op2).
 */
public class PublicSelectTest extends BaseWebTest {

	/**
	 * Full twelve-digit codes, so a contains check for one code cannot hit another: for example, B
	 * is not a substring of D.
	 */
	private static final String A = "810600000000", B = "810601000000", C = "810602000000", D = "810601010000",
		W = "810601020000";
	/**
	 * Static so the values outlive the per-test instances JUnit creates; a value of 0 for a means
	 * the fixture is not built yet.
	 */
	private static long a, b, c, d, w, u1, u2, u3, op1, op2;
	private MockHttpSession session;

	@Before
	public void fixture() throws Exception {
		session = loginAdmin();
		// Only the first test builds the records; the others find a already set and keep the
		// stored ids.
		if (a != 0) return;
		// A is saved with parentid 0, and each later org uses the id returned for its parent, so
		// parents must be saved first.
		a = save("/orgOrganization/save", "parentid", "0", "orgcode", A, "orgname", "拣选总部", "orgtype", "01", "orglevel", "10", "orgbiztype", "01");
		b = save("/orgOrganization/save", "parentid", "" + a, "orgcode", B, "orgname", "拣选分公司甲", "orgtype", "01", "orglevel", "21", "orgbiztype", "01");
		c = save("/orgOrganization/save", "parentid", "" + a, "orgcode", C, "orgname", "拣选分公司乙", "orgtype", "01", "orglevel", "21", "orgbiztype", "02");
		d = save("/orgOrganization/save", "parentid", "" + b, "orgcode", D, "orgname", "拣选业务部", "orgtype", "01", "orglevel", "32", "orgbiztype", "02");
		w = save("/orgOrganization/save", "parentid", "" + b, "orgcode", W, "orgname", "拣选工作组", "orgtype", "02", "orglevel", "32", "orgbiztype", "01");
		// Positions belong to no org until the assignment below places them in D.
		long p1 = save("/orgPosition/save", "posid", "PK8106A", "posname", "拣选岗甲");
		long p2 = save("/orgPosition/save", "posid", "PK8106B", "posname", "拣选岗乙");
		u1 = save("/orgUser/save", "userid", "pick_u1", "username", "拣选甲", "password", "x", "usertype", "3", "userOrgId", "" + d);
		u2 = save("/orgUser/save", "userid", "pick_u2", "username", "拣选乙", "password", "x", "usertype", "3", "userOrgId", "" + d);
		u3 = save("/orgUser/save", "userid", "pick_u3", "username", "拣选丙", "password", "x", "usertype", "3", "userOrgId", "" + c);
		// Placing both positions in D creates ORG_ORG_POS rows. Those placement ids, not the
		// position ids, are what user assignment and the position picker work with.
		message(post("/orgOrgAssignPos/assignSave").param("orgid", "" + d).param("assignPosID", p1 + "," + p2));
		op1 = jdbc.queryForObject("SELECT ID FROM ORG_ORG_POS WHERE ORGID=? AND POSID=?", Long.class, d, p1);
		op2 = jdbc.queryForObject("SELECT ID FROM ORG_ORG_POS WHERE ORGID=? AND POSID=?", Long.class, d, p2);
		// Only u1 is put into op1, which the position-filter tests depend on.
		message(post("/orgPosAssignUser/assignSave").param("posid", "" + op1).param("assignUserID", "" + u1).param("assignUserName", "拣选甲"));
	}

	@Test
	public void orgLevelFilterKeepsTheAncestorsOfAMatch() throws Exception {
		// Level 32 with business type 02 matches only D, so A and B stay as its ancestors. C and
		// W, which neither match nor have a matching descendant, are dropped.
		String tree = (String) model(get("/orgPublicSelect/singleSelect").param("rootOrgCode", "")
			.param("orgType", "").param("orgLevel", "32").param("orgBizType", "02"), "organization/applyselect/orgSingleSelect").get("treeJson");
		assertTrue(tree, tree.contains(A) && tree.contains(B) && tree.contains(D));
		assertFalse(tree, tree.contains(C) || tree.contains(W));
		// a workgroup type marks targets only: the unit above it stays
		Map<String, Object> m = model(get("/orgPublicSelect/singleSelect").param("rootOrgCode", A).param("orgType", "02")
			.param("orgLevel", "").param("orgBizType", ""), "organization/applyselect/orgSingleSelect");
		// validMessage names the chosen org type.
		assertEquals("【工作组】", m.get("validMessage"));
		tree = (String) m.get("treeJson");
		assertTrue(tree, tree.contains(B) && tree.contains(W) && !tree.contains(D) && !tree.contains(C));
	}

	@Test
	public void orgPicker() throws Exception {
		// With root A and level 32, B stays because D and W sit under it; C is dropped because
		// nothing under it has level 32.
		Map<String, Object> m = model(get("/orgPublicSelect/singleSelect").param("rootOrgCode", A)
			.param("orgType", "").param("orgLevel", "32").param("orgBizType", ""), "organization/applyselect/orgSingleSelect");
		assertEquals("【部门】", m.get("validMessage"));
		String tree = (String) m.get("treeJson");
		assertTrue(tree, tree.contains(B) && tree.contains(D) && tree.contains(W) && !tree.contains(C));
		// chosen codes outside the filter are neither checked nor listed
		m = model(get("/orgPublicSelect/multiSelect").param("rootOrgCode", A).param("orgType", "").param("orgLevel", "32")
			.param("orgBizType", "").param("orgCodeString", D + "," + C), "organization/applyselect/orgMultiSelect");
		// The options hold D with its database id as bizID; C was posted in orgCodeString but lies
		// outside the filter, so it is absent.
		String options = (String) m.get("listOptions");
		assertTrue(options, options.contains("value=\"" + D + "\"") && options.contains("bizID=\"" + d + "\"") && !options.contains(C));
		assertTrue((String) m.get("treeJson"), ((String) m.get("treeJson")).contains("\"checked\":true"));
		// Every fixture org name contains the search key, but only D and W pass level 32, hence
		// two hits; D comes first and its parentPath ends with B's id.
		List<Map<String, Object>> hits = list(post("/orgPublicSelect/queryPublicOrgTreeSearchResult").param("rootid", "" + a)
			.param("orgType", "").param("orgLevel", "32").param("orgBizType", "").param("searchKey", "拣选"));
		assertEquals(2, hits.size());
		assertEquals("" + d, hits.get(0).get("id"));
		assertTrue(hits.toString(), ((String) hits.get(0).get("parentPath")).endsWith("" + b));
		// getOrgName takes no filters, so C is named here even though the pickers above drop it.
		String names = body(post("/orgPublicSelect/getOrgName").param("orgCodes", D + "," + C));
		assertTrue(names, names.contains("拣选业务部") && names.contains("拣选分公司乙"));
		// The combo lists the orgs under B by code, and business type 02 keeps D while dropping W.
		String combo = body(get("/orgPublicSelect/queryComboBoxList").param("parentOrgCode", B).param("orgType", "")
			.param("orgLevel", "32").param("orgBizType", "02"));
		assertTrue(combo, combo.contains(D) && !combo.contains(W));
		// the filters may be left out
		model(get("/orgPublicSelect/singleSelect"), "organization/applyselect/orgSingleSelect");
		model(get("/orgPublicSelect/multiSelect"), "organization/applyselect/orgMultiSelect");
	}

	@Test
	public void userPicker() throws Exception {
		// userIdString takes the login id pick_u1. A user node joins the org id and user id with
		// an underscore, e.g. d + "_" + u1.
		Map<String, Object> m = model(get("/orgUserPublicSelect/multiSelect").param("rootOrgCode", A).param("orgType", "")
			.param("orgLevel", "32").param("orgBizType", "").param("userPositions", "").param("userIdString", "pick_u1"),
			"organization/applyselect/orgUserMultiSelect");
		assertEquals(d + "_" + u1, m.get("selectedUserNode"));
		// Here validMessage describes both the user scope and the org filter.
		assertEquals("【所有人员，部门类型：部门】", m.get("validMessage"));
		String tree = (String) m.get("treeJson");
		assertTrue(tree, tree.contains(d + "_" + u1) && tree.contains(d + "_" + u2) && !tree.contains(C));
		// a chosen user outside the filter is not pre-checked
		m = model(get("/orgUserPublicSelect/singleSelect").param("rootOrgCode", A).param("orgType", "").param("orgLevel", "32")
			.param("orgBizType", "").param("userPositions", "").param("userTableIdString", "" + u3), "organization/applyselect/orgUserSingleSelect");
		// u3 sits in C, outside level 32, so no node is selected.
		assertEquals("", m.get("selectedUserNode"));
		// Expanding C without filters lists its users, u3 included.
		String kids = body(post("/orgUserPublicSelect/expandNode").param("orgid", "" + c).param("orgType", "").param("orgLevel", "")
			.param("orgBizType", "").param("userPositions", ""));
		assertTrue(kids, kids.contains(c + "_" + u3));
		// "拣选乙" matches u2's name only, giving one hit whose parentPath ends with B's and D's ids.
		List<Map<String, Object>> hits = list(post("/orgUserPublicSelect/queryPublicOrgUserTreeSearchResult").param("rootid", "" + a)
			.param("orgType", "").param("orgLevel", "32").param("orgBizType", "").param("userPositions", "").param("searchKey", "拣选乙"));
		assertEquals(1, hits.size());
		assertEquals(d + "_" + u2, hits.get(0).get("id"));
		assertTrue(hits.toString(), ((String) hits.get(0).get("parentPath")).endsWith(b + "," + d));
		// loadIdString gives the path A, B, D to open; D's users come back and nothing from C.
		String load = body(post("/orgUserPublicSelect/queryPublicOrgUserTreeSearchLoadJson").param("loadIdString", a + "," + b + "," + d)
			.param("orgType", "").param("orgLevel", "32").param("orgBizType", "").param("userPositions", ""));
		assertTrue(load, load.contains(d + "_" + u2) && !load.contains(C));
		// the filters may be left out
		model(get("/orgUserPublicSelect/singleSelect"), "organization/applyselect/orgUserSingleSelect");
		model(get("/orgUserPublicSelect/multiSelect"), "organization/applyselect/orgUserMultiSelect");
	}

	@Test
	public void userPickerPositionFilterKeepsOnlyHolders() throws Exception {
		// The position filter takes the position code PK8106A, and initFocusOrgCode D is turned
		// into D's id.
		Map<String, Object> m = model(get("/orgUserPublicSelect/singleSelect").param("rootOrgCode", A).param("orgType", "")
			.param("orgLevel", "").param("orgBizType", "").param("userPositions", "PK8106A").param("initFocusOrgCode", D),
			"organization/applyselect/orgUserSingleSelect");
		assertEquals("" + d, m.get("initFocusOrgId"));
		assertEquals("【拣选岗甲】", m.get("validMessage"));
		String tree = (String) m.get("treeJson");
		// Only u1 holds P1 through op1, so u2 in the same org is left out; expandNode applies the
		// same filter.
		assertTrue(tree, tree.contains(d + "_" + u1) && !tree.contains(d + "_" + u2));
		String kids = body(post("/orgUserPublicSelect/expandNode").param("orgid", "" + d).param("orgType", "").param("orgLevel", "")
			.param("orgBizType", "").param("userPositions", "PK8106A"));
		assertTrue(kids, kids.contains(d + "_" + u1) && !kids.contains(d + "_" + u2));
	}

	@Test
	public void positionPicker() throws Exception {
		// realPosIdString takes the placement id op1, and position nodes use ORG_ORG_POS ids as
		// their ids.
		Map<String, Object> m = model(get("/orgPosPublicSelect/multiSelect").param("rootOrgCode", A).param("orgType", "")
			.param("orgLevel", "32").param("orgBizType", "").param("posids", "").param("realPosIdString", "" + op1),
			"organization/applyselect/orgPosMultiSelect");
		assertEquals("" + op1, m.get("selectedPosNode"));
		String tree = (String) m.get("treeJson");
		// Without a posids filter both placements in D appear.
		assertTrue(tree, tree.contains("\"id\":\"" + op1 + "\"") && tree.contains("拣选岗乙") && !tree.contains(C));
		// With posids PK8106A only P1's placement remains, and expandNode exposes the position
		// code as bizID.
		m = model(get("/orgPosPublicSelect/singleSelect").param("rootOrgCode", A).param("orgType", "").param("orgLevel", "")
			.param("orgBizType", "").param("posids", "PK8106A").param("initFocusOrgCode", D), "organization/applyselect/orgPosSingleSelect");
		assertEquals("" + d, m.get("initFocusOrgId"));
		assertEquals("【拣选岗甲】", m.get("validMessage"));
		tree = (String) m.get("treeJson");
		assertTrue(tree, tree.contains("\"id\":\"" + op1 + "\"") && !tree.contains("拣选岗乙"));
		String kids = body(post("/orgPosPublicSelect/expandNode").param("orgid", "" + d).param("orgType", "").param("orgLevel", "")
			.param("orgBizType", "").param("posids", "PK8106A"));
		assertTrue(kids, kids.contains("\"bizID\":\"PK8106A\"") && !kids.contains("PK8106B"));
		// "拣选业务" matches only D's name, giving one hit.
		List<Map<String, Object>> hits = list(post("/orgPosPublicSelect/queryPublicOrgPosRealTreeSearchResult").param("rootid", "" + a)
			.param("orgType", "").param("orgLevel", "32").param("orgBizType", "").param("searchKey", "拣选业务"));
		assertEquals(1, hits.size());
		assertEquals("" + d, hits.get(0).get("id"));
		// Opening the path A, B, D yields both placements in D.
		String load = body(post("/orgPosPublicSelect/queryPublicOrgPosRealTreeSearchLoadJson").param("loadIdString", a + "," + b + "," + d)
			.param("orgType", "").param("orgLevel", "32").param("orgBizType", "").param("posids", ""));
		assertTrue(load, load.contains("\"id\":\"" + op1 + "\"") && load.contains("\"id\":\"" + op2 + "\""));
		// the filters may be left out
		model(get("/orgPosPublicSelect/singleSelect"), "organization/applyselect/orgPosSingleSelect");
		model(get("/orgPosPublicSelect/multiSelect"), "organization/applyselect/orgPosMultiSelect");
	}

	/**
	 * Every request carries the admin session, and a wrong view name fails the test before the
	 * model is read.
	 */
	private Map<String, Object> model(MockHttpServletRequestBuilder request, String viewName) throws Exception {
		return mvc.perform(request.session(session)).andExpect(view().name(viewName)).andReturn().getModelAndView().getModel();
	}

	private String body(MockHttpServletRequestBuilder request) throws Exception {
		return mvc.perform(request.session(session)).andReturn().getResponse().getContentAsString();
	}

	/**
	 * Gson turns the JSON array into a list of maps, and numbers would become Double. The id
	 * comparisons with strings hold because the ids arrive as JSON strings.
	 */
	@SuppressWarnings("unchecked")
	private List<Map<String, Object>> list(MockHttpServletRequestBuilder request) throws Exception {
		return new Gson().fromJson(body(request), List.class);
	}

	@SuppressWarnings("unchecked")
	private Map<String, Object> message(MockHttpServletRequestBuilder request) throws Exception {
		// Saves redirect to /forward/forword with the result JSON in the model attribute
		// "message"; a status other than success fails the fixture here.
		Map<String, Object> msg = new Gson().fromJson((String) model(request, "redirect:/forward/forword").get("message"), Map.class);
		assertEquals(msg.toString(), "success", msg.get("status"));
		return msg;
	}

	/**
	 * params are name/value pairs in order, so an odd count throws ArrayIndexOutOfBoundsException.
	 * The new record's id comes back as the string saveID and is parsed to a long.
	 */
	private long save(String url, String... params) throws Exception {
		MockHttpServletRequestBuilder request = post(url);
		for (int i = 0; i < params.length; i += 2) {
			request.param(params[i], params[i + 1]);
		}
		return Long.parseLong((String) message(request).get("saveID"));
	}
}
