/*
 * Tests the unit-position, unit-user and position-user assignment endpoints, plus the services and
 * DAOs other areas call. Orgs, positions and users are inserted straight into the tables with ids
 * drawn from SEQ_PK, so each test works on fresh rows. Assignments then go through the controllers
 * as the admin, and results are read back from the tables, from tree JSON and from the redirect
 * message. write requires every change to redirect to the forward page with status success.
 */
package com.galvovex.framework.organization.assign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import com.galvovex.framework.BaseWebTest;
import com.galvovex.framework.base.entity.SessionBean;
import com.galvovex.framework.organization.assign.dao.OrgAssignPublicDao;
import com.galvovex.framework.organization.assign.dao.OrgOrgAssignPosDao;
import com.galvovex.framework.organization.assign.dao.OrgOrgAssignUserDao;
import com.galvovex.framework.organization.assign.dao.OrgPosAssignUserDao;
import com.galvovex.framework.organization.assign.service.OrgOrgAssignPosService;
import com.galvovex.framework.organization.assign.service.OrgOrgAssignUserService;
import com.galvovex.framework.organization.assign.vo.OrgUserInfo;

import java.net.URLDecoder;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/** The three assignment pages and the calls other areas make; each test builds its own orgs, positions and users. */
public class AssignTest extends BaseWebTest {

	private MockHttpSession admin;

	@Before
	public void setUp() throws Exception {
		admin = loginAdmin();
	}

	/**
	 * The sequence value also serves as ORDERNO and inside codes and names, so each row is unique
	 * and can be searched for.
	 */
	private long id() {
		return jdbc.queryForObject("SELECT SEQ_PK.NEXTVAL FROM DUAL", Long.class);
	}

	/**
	 * Level 32 and business type 01 are fixed; the code is "AS" plus the id, and type chooses
	 * between a unit ("01") and a workgroup ("02").
	 */
	private long org(long parent, String type) {
		long id = id();
		jdbc.update("INSERT INTO ORG_ORGANIZATION (ID, PARENTID, ORGCODE, ORGNAME, ORGTYPE, ORGLEVEL, ORGBIZTYPE, ORDERNO, XT_ZXBZ)"
			+ " VALUES (?, ?, ?, ?, ?, '32', '01', ?, '0')", id, parent, "AS" + id, "分配机构" + id, type, id);
		return id;
	}

	private long pos() {
		long id = id();
		jdbc.update("INSERT INTO ORG_POSITION (ID, POSID, POSNAME, ORDERNO, XT_ZHXGSJ, XT_ZXBZ) VALUES (?, ?, ?, ?, '2026-01-01 00:00:00', '0')",
			id, "AP" + id, "分配岗" + id, id);
		return id;
	}

	/**
	 * The id is wrapped between two characters in the name, so searching the full name finds one
	 * user. The userid "au" plus id and the password 'pw' are what the login test uses.
	 */
	private long user() {
		long id = id();
		jdbc.update("INSERT INTO ORG_USER (ID, USERID, USERNAME, PASSWORD, USERTYPE, XT_ZXBZ) VALUES (?, ?, ?, 'pw', '3', '0')",
			id, "au" + id, "甲" + id + "乙");
		return id;
	}

	/**
	 * Expects exactly one row; no row or several rows make queryForObject throw.
	 */
	private long num(String sql, Object... args) {
		return jdbc.queryForObject(sql, Long.class, args);
	}

	/**
	 * kv holds name/value pairs, and String.valueOf lets longs be passed directly.
	 */
	private MockHttpServletRequestBuilder req(MockHttpServletRequestBuilder r, Object... kv) {
		for (int i = 0; i < kv.length; i += 2) {
			r.param((String) kv[i], String.valueOf(kv[i + 1]));
		}
		return r.session(admin);
	}

	/** A save/delete/move: redirects to the result page with status success; returns the message JSON. */
	private String write(String url, Object... kv) throws Exception {
		// The message JSON follows "message=" (8 characters) in the redirect URL and is
		// URL-decoded. Without a redirect, to is null and the call fails here.
		String to = mvc.perform(req(post(url), kv)).andReturn().getResponse().getRedirectedUrl();
		String message = URLDecoder.decode(to.substring(to.indexOf("message=") + 8), "UTF-8");
		assertTrue(to.startsWith("/forward/forword") && message.contains("\"status\":\"success\""));
		return message;
	}

	private String text(String url, Object... kv) throws Exception {
		return mvc.perform(req(post(url), kv)).andReturn().getResponse().getContentAsString();
	}

	private Object model(String url, String viewName, String key, Object... kv) throws Exception {
		return mvc.perform(req(get(url), kv)).andExpect(view().name(viewName)).andReturn().getModelAndView().getModel().get(key);
	}

	/**
	 * Builds the fragment "id":"x" used to find a node in tree JSON and to compare node order with
	 * indexOf.
	 */
	private static String node(Object id) {
		return "\"id\":\"" + id + "\"";
	}

	private long opId(long org, long pos) {
		return num("SELECT ID FROM ORG_ORG_POS WHERE ORGID = ? AND POSID = ?", org, pos);
	}

	@Test
	public void positionsArePlacedReorderedAndRemoved() throws Exception {
		long org = org(1, "01"), p1 = pos(), p2 = pos();
		// Positions placed together get ORDERNO 1 and 2 in posting order.
		write("/orgOrgAssignPos/assignSave", "orgid", org, "orgtype", "01", "assignPosID", p1 + "," + p2, "assignPosName", "a,b");
		assertEquals(1, num("SELECT ORDERNO FROM ORG_ORG_POS WHERE ID = ?", opId(org, p1)));
		assertEquals(2, num("SELECT ORDERNO FROM ORG_ORG_POS WHERE ID = ?", opId(org, p2)));
		// The manager page's tree starts with a ROOT node.
		assertTrue(((String) model("/orgOrgAssignPos/manager", "organization/assign/orgAssignPos", "treeJson")).contains(node("ROOT")));
		String tree = text("/orgOrgAssignPos/expandNode", "orgid", org);
		// expandNode lists placements as org_position nodes in ORDERNO order.
		assertTrue(tree.indexOf(node(org + "_" + p1)) < tree.indexOf(node(org + "_" + p2)));

		// moveSave swaps the two, so p2 now comes before p1.
		write("/orgOrgAssignPos/moveSave", "orgid", org, "id", p1, "exchangeid", p2);
		tree = text("/orgOrgAssignPos/expandNode", "orgid", org);
		assertTrue(tree.indexOf(node(org + "_" + p2)) < tree.indexOf(node(org + "_" + p1)));

		write("/orgOrgAssignPos/delete", "orgid", org, "orgtype", "01", "posid", p2);
		tree = text("/orgOrgAssignPos/expandNode", "orgid", org);
		assertTrue(tree.contains(node(org + "_" + p1)) && !tree.contains(node(org + "_" + p2)));
		// The search-load call finds p1 by the path "1,org"; the Real variant uses the placement
		// id as the node id.
		assertTrue(text("/orgOrgAssignPos/queryOrgPosTreeSearchLoadJson", "loadIdString", "1," + org).contains(node(org + "_" + p1)));
		assertTrue(text("/orgOrgAssignPos/queryOrgPosRealTreeSearchLoadJson", "loadIdString", "1," + org).contains(node(opId(org, p1))));
	}

	@Test
	public void aPositionLeavingTakesItsUsersAndRolesAndNewOnesFollowTheLastOrder() throws Exception {
		// Posting p2 and p3 replaces p1. Its placement, its user links and the type '2' role rows
		// pointing at it are removed.
		long org = org(1, "01"), p1 = pos(), p2 = pos(), p3 = pos(), u = user();
		write("/orgOrgAssignPos/assignSave", "orgid", org, "orgtype", "01", "assignPosID", p1, "assignPosName", "a");
		long op1 = opId(org, p1);
		write("/orgPosAssignUser/assignSave", "posid", op1, "assignUserID", u, "assignUserName", "x");
		// A role row inserted directly, with ASSIGNTYPE '2' and op1 as ASSIGNID.
		jdbc.update("INSERT INTO ORG_ROLE_ASSIGN (ID, ROLEID, ASSIGNTYPE, ASSIGNID) VALUES (?, 1, '2', ?)", id(), op1);

		write("/orgOrgAssignPos/assignSave", "orgid", org, "orgtype", "01", "assignPosID", p2 + "," + p3, "assignPosName", "b,c");
		assertEquals(0, num("SELECT COUNT(*) FROM ORG_ORG_POS WHERE ID = ?", op1));
		assertEquals(0, num("SELECT COUNT(*) FROM ORG_POS_USER WHERE POSID = ?", op1));
		assertEquals(0, num("SELECT COUNT(*) FROM ORG_ROLE_ASSIGN WHERE ASSIGNTYPE = '2' AND ASSIGNID = ?", op1));
		// The new orders continue after the last one (1) instead of starting over at 1.
		assertEquals(2, num("SELECT ORDERNO FROM ORG_ORG_POS WHERE ID = ?", opId(org, p2)));
		assertEquals(3, num("SELECT ORDERNO FROM ORG_ORG_POS WHERE ID = ?", opId(org, p3)));
	}

	@Test
	public void usersAreAddedToAUnitReorderedFoundAndRemoved() throws Exception {
		long org = org(1, "01"), u1 = user(), u2 = user(), u3 = user();
		model("/orgOrgAssignUser/manager", "organization/assign/orgAssignUser", "treeJson");
		// The orgAssign page's entity is the org whose id was posted.
		assertEquals(org, ((com.galvovex.framework.organization.department.bean.OrgOrganization) model("/orgOrgAssignUser/orgAssign",
			"organization/assign/orgAssignUser_orgAssign", "entity", "id", org, "orgtype", "01")).getId().longValue());
		// Filtered by login id, the list of users still without a unit holds u1 once.
		String list = text("/orgOrgAssignUser/orgAssignQueryList", "page", 1, "rows", 10, "userid", "au" + u1);
		assertTrue(list.contains("\"total\":1") && list.contains("au" + u1));

		String message = write("/orgOrgAssignUser/assignSave", "orgid", org, "orgtype", "01",
			"assignUserID", u1 + "," + u2 + "," + u3, "assignUserName", "a,b,c");
		// The message lists the newly added users by numeric id.
		assertTrue(message.contains("\"id\":" + u3));
		for (long u : new long[] {u1, u2, u3}) {
			// u - u1 + 1 gives 1, 2, 3 only while the three sequence values are consecutive.
			assertEquals(u - u1 + 1, num("SELECT ORDERNO FROM ORG_ORG_USER WHERE ORGID = ? AND USERID = ?", org, u));
		}
		// Swapping u1 and u3 gives the order u3, u2, u1.
		write("/orgOrgAssignUser/moveSave", "orgid", org, "id", u1, "exchangeid", u3);
		String tree = text("/orgOrgAssignUser/expandNode", "orgid", org);
		assertTrue(tree.indexOf(node(org + "_" + u3)) < tree.indexOf(node(org + "_" + u2))
			&& tree.indexOf(node(org + "_" + u2)) < tree.indexOf(node(org + "_" + u1)));

		// A hit carries the node id, the type user and the parentPath "1,org".
		String hits = text("/orgOrgAssignUser/queryOrgUserTreeSearchResult", "rootid", 1, "searchKey", "甲" + u2 + "乙");
		assertTrue(hits, hits.contains("\"id\":\"" + org + "_" + u2 + "\",\"type\":\"user\",\"parentPath\":\"1," + org + "\""));
		assertTrue(text("/orgOrgAssignUser/queryOrgUserTreeSearchLoadJson", "loadIdString", "1," + org).contains(node(org + "_" + u2)));

		// leaving a unit takes the user's positions too
		long p = pos();
		write("/orgOrgAssignPos/assignSave", "orgid", org, "orgtype", "01", "assignPosID", p, "assignPosName", "p");
		write("/orgPosAssignUser/assignSave", "posid", opId(org, p), "assignUserID", u3, "assignUserName", "c");
		// Removing u3 from the unit deletes both the ORG_ORG_USER and ORG_POS_USER rows, so the
		// summed count is zero.
		write("/orgOrgAssignUser/delete", "orgid", org, "orgtype", "01", "userid", u3);
		assertEquals(0, num("SELECT COUNT(*) FROM ORG_ORG_USER WHERE USERID = ?", u3) + num("SELECT COUNT(*) FROM ORG_POS_USER WHERE USERID = ?", u3));
		assertFalse(text("/orgOrgAssignUser/expandNode", "orgid", org).contains(node(org + "_" + u3)));
	}

	@Test
	public void aUnitTakesOnlyUsersWithoutOneWhileAWorkgroupTakesExactlyThePostedMembers() throws Exception {
		// group is a workgroup under unitA.
		long unitA = org(1, "01"), unitB = org(1, "01"), group = org(unitA, "02"), u1 = user(), u2 = user();
		write("/orgOrgAssignUser/assignSave", "orgid", unitA, "orgtype", "01", "assignUserID", u1, "assignUserName", "a");
		write("/orgOrgAssignUser/assignSave", "orgid", group, "orgtype", "02", "assignUserID", u1 + "," + u2, "assignUserName", "a,b");
		// u2 is only in a workgroup: still listed as without a unit, and a unit takes him; u1 is skipped
		assertTrue(text("/orgOrgAssignUser/orgAssignQueryList", "page", 1, "rows", 10, "userid", "au" + u2).contains("\"total\":1"));
		// u1 is already in unitA, so the list of users without a unit does not show him.
		assertTrue(text("/orgOrgAssignUser/orgAssignQueryList", "page", 1, "rows", 10, "userid", "au" + u1).contains("\"total\":0"));
		// Only u2 joins unitB, and the message names only him.
		String message = write("/orgOrgAssignUser/assignSave", "orgid", unitB, "orgtype", "01", "assignUserID", u1 + "," + u2, "assignUserName", "a,b");
		assertTrue(message.contains("\"id\":" + u2) && !message.contains("\"id\":" + u1));
		assertEquals(0, num("SELECT COUNT(*) FROM ORG_ORG_USER WHERE ORGID = ? AND USERID = ?", unitB, u1));

		// Posting u2 alone replaces the workgroup's members, so u1 leaves. num needs exactly one
		// row, which proves that only u2 remains, with order 1.
		write("/orgOrgAssignUser/assignSave", "orgid", group, "orgtype", "02", "assignUserID", u2, "assignUserName", "b");
		assertEquals(u2, num("SELECT USERID FROM ORG_ORG_USER WHERE ORGID = ?", group));
		assertEquals(1, num("SELECT ORDERNO FROM ORG_ORG_USER WHERE ORGID = ?", group));
		// removing from a workgroup keeps the unit
		write("/orgOrgAssignUser/delete", "orgid", group, "orgtype", "02", "userid", u2);
		// After leaving the workgroup, u2's only row is the one for unitB.
		assertEquals(unitB, num("SELECT ORGID FROM ORG_ORG_USER WHERE USERID = ?", u2));
	}

	@Test
	public void usersArePutInAPlacedPositionReorderedAndRemoved() throws Exception {
		long org = org(1, "01"), p = pos(), u1 = user(), u2 = user();
		write("/orgOrgAssignPos/assignSave", "orgid", org, "orgtype", "01", "assignPosID", p, "assignPosName", "p");
		long op = opId(org, p);
		model("/orgPosAssignUser/manager", "organization/assign/posAssignUser", "treeJson");
		// The placement shows under its org in both expand calls.
		assertTrue(text("/orgPosAssignUser/expandNode", "orgid", org).contains(node(op)));
		assertTrue(text("/orgPosAssignUser/expandNodePos", "orgid", org).contains(node(op)));

		write("/orgPosAssignUser/assignSave", "posid", op, "assignUserID", u1 + "," + u2, "assignUserName", "a,b");
		// The second user posted gets ORDERNO 2.
		assertEquals(2, num("SELECT ORDERNO FROM ORG_POS_USER WHERE POSID = ? AND USERID = ?", op, u2));
		write("/orgPosAssignUser/moveSave", "posid", op, "id", u1, "exchangeid", u2);
		String users = text("/orgPosAssignUser/expandNodeUser", "posid", op);
		assertTrue(users.indexOf(node(op + "_" + u2)) < users.indexOf(node(op + "_" + u1)));
		write("/orgPosAssignUser/delete", "posid", op, "userid", u1);
		users = text("/orgPosAssignUser/expandNodeUser", "posid", op);
		assertTrue(users.contains(node(op + "_" + u2)) && !users.contains(node(op + "_" + u1)));
		// Opening the path "1,org" reaches the placement node.
		assertTrue(text("/orgPosAssignUser/queryOrgPosUserTreeSearchLoadJson", "loadIdString", "1," + org).contains(node(op)));
	}

	@Test
	public void aPlacedUserLogsInWithHisUnitAndPositionAndOtherAreasFindHim() throws Exception {
		// Builds the chain top > unit > group, with the position placed in unit.
		long top = org(1, "01"), unit = org(top, "01"), group = org(unit, "02"), p = pos(), u = user();
		write("/orgOrgAssignUser/assignSave", "orgid", unit, "orgtype", "01", "assignUserID", u, "assignUserName", "a");
		write("/orgOrgAssignUser/assignSave", "orgid", group, "orgtype", "02", "assignUserID", u, "assignUserName", "a");
		write("/orgOrgAssignPos/assignSave", "orgid", unit, "orgtype", "01", "assignPosID", p, "assignPosName", "p");
		long op = opId(unit, p);
		write("/orgPosAssignUser/assignSave", "posid", op, "assignUserID", u, "assignUserName", "a");

		// The login takes the unit, not the workgroup, as the user's org; the org path runs
		// "1,top,unit". getUserPositionId holds the placement id and getPositionId holds the
		// position's own id.
		SessionBean session = (SessionBean) login("au" + u, "pw").getAttribute("userSession");
		assertEquals(Long.valueOf(unit), session.getUserOrgId());
		assertEquals("1," + top + "," + unit, session.getUserOrgIDRight());
		assertEquals(op + "", session.getUserPositionId());
		assertEquals(p + "", session.getPositionId());
		assertEquals("分配岗" + p, session.getPositionName());

		OrgOrgAssignUserService users = wac.getBean(OrgOrgAssignUserService.class);
		assertEquals(Long.valueOf(unit), users.queryUserOrganization(u).getId());
		assertTrue(users.getOrgUserInitJson(unit).contains(node(unit + "_" + u)));
		// With type 02 the lookup returns the workgroup membership.
		assertEquals(Long.valueOf(group), users.queryPublicOrgUserByIds(u + "", "02", null, null).get(0).getOrgid());
		assertEquals("AP" + p, wac.getBean(OrgOrgAssignPosService.class).queryPublicOrgPosByIds(op + "", "01", "32", "01").get(0).getPosid());
		OrgOrgAssignUserDao dao = wac.getBean(OrgOrgAssignUserDao.class);
		assertEquals(Long.valueOf(unit), dao.queryOrgUserByUserIds("au" + u).get(0).getOrgid());
		List<OrgUserInfo> below = dao.queryOrgUser("AS" + unit, true, true);
		assertTrue(below.size() == 1 && below.get(0).getId() == u);
		OrgAssignPublicDao lookups = wac.getBean(OrgAssignPublicDao.class);
		// One user holds the position in the unit, found by org and position codes.
		assertEquals(1, lookups.queryUserByOrgAndPos("AS" + unit, "AP" + p).size());
		assertEquals(Long.valueOf(group), lookups.queryOrgUserByComposite("AS" + unit, true, "02", null, null, "").get(0).getOrgid());
		// an org leaving (department delete) takes the placed positions and their users of its whole subtree
		wac.getBean(OrgPosAssignUserDao.class).deleteForOrg(top);
		wac.getBean(OrgOrgAssignPosDao.class).deleteForOrg(top);
		// The deletes are called on top, two levels above the placement, yet both the user link
		// and the placement are gone.
		assertEquals(0, num("SELECT COUNT(*) FROM ORG_POS_USER WHERE POSID = ?", op) + num("SELECT COUNT(*) FROM ORG_ORG_POS WHERE ID = ?", op));
	}
}
