/*
 * Exercises the rights controllers and OrgRightPublic end to end through MockMvc, against the
 * database the base class wires up. The helpers build fixtures with ids from the SEQ_PK sequence.
 * Organisations, positions, org/position links and position holders go in by JDBC. Users and roles
 * go through their services with the admin's session bean. Each test grants menus with a rights
 * assignSave, assigns roles, then reads back the JSON trees, grids or the home page's menuJson. A
 * user only sees what reaches him through a role or a manager grant, so the order is always
 * fixtures, grants, assignment, check.
 */
package com.galvovex.framework.organization.right;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galvovex.framework.BaseWebTest;
import com.galvovex.framework.base.entity.SessionBean;
import com.galvovex.framework.organization.menu.bean.OrgMenu;
import com.galvovex.framework.organization.right.service.OrgRightPublic;
import com.galvovex.framework.organization.right.vo.OrgMenuSystemInfo;
import com.galvovex.framework.organization.role.bean.OrgRole;
import com.galvovex.framework.organization.role.service.OrgRoleService;
import com.galvovex.framework.organization.user.bean.OrgUser;
import com.galvovex.framework.organization.user.service.OrgUserService;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.springframework.http.MediaType;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/**
 * Rights: role rights, manager rights, role assignment, usual menus, real rights, OrgRightPublic.
 * Roles and users are made through their services; organisations (top level, so no role given elsewhere
 * reaches them), positions and the org/position links through JDBC.
 */
public class RightTest extends BaseWebTest {

	/**
	 * Admin session, logged in again before every test by setUp.
	 */
	private MockHttpSession admin;
	private SessionBean adminBean;

	@Before
	public void setUp() throws Exception {
		admin = loginAdmin();
		// The SessionBean kept under "userSession" is the acting user that OrgUserService and
		// OrgRoleService save calls take.
		adminBean = (SessionBean) admin.getAttribute("userSession");
	}

	/**
	 * Each fixture id, and the unique suffix of every code and name, comes from here, so fixtures
	 * made in one run never share a key or name.
	 */
	private long seq() {
		return jdbc.queryForObject("SELECT SEQ_PK.NEXTVAL FROM DUAL", Long.class);
	}

	private long org(long parentid) {
		long id = seq();
		// The new id is reused as ORDERNO and as the suffix of ORGCODE and ORGNAME. Callers pass 0
		// for a top-level organisation or an earlier org id to nest one.
		jdbc.update("INSERT INTO ORG_ORGANIZATION (ID, PARENTID, ORGCODE, ORGNAME, ORGTYPE, ORGLEVEL, ORDERNO, XT_ZXBZ)"
			+ " VALUES (?, ?, ?, ?, '01', '32', ?, '0')", id, parentid, "RT" + id, "权限测试" + id, id);
		return id;
	}

	/** A user of the given type, linked to orgid; its ORG_USER.ID. */
	private OrgUser user(String type, Long managerorgid, long orgid) {
		// The userid is drawn from the sequence, and "pw" is the password every later
		// login(userid, "pw") relies on.
		OrgUser u = new OrgUser();
		u.setUserid("rt" + seq());
		u.setUsername("权限用户" + u.getUserid());
		u.setPassword("pw");
		u.setUsertype(type);
		u.setManagerorgid(managerorgid);
		// save fills in u's database id, which the JDBC link on the next line needs, so the order
		// of these two calls matters.
		wac.getBean(OrgUserService.class).save(u, adminBean, null);
		jdbc.update("INSERT INTO ORG_ORG_USER (ID, ORGID, USERID, ORDERNO) VALUES (?, ?, ?, 1)", seq(), orgid, u.getId());
		return u;
	}

	/** A catalogue position placed in orgid; {ORG_POSITION.ID, ORG_ORG_POS.ID}. */
	private long[] position(long orgid) {
		// Returns two different keys. Index 0 is the catalogue row, used by role assignment type
		// "4". Index 1 is the placement, used by type "2" and by hold.
		long posid = seq(), orgPosId = seq();
		jdbc.update("INSERT INTO ORG_POSITION (ID, POSID, POSNAME, ORDERNO, XT_ZXBZ) VALUES (?, ?, ?, 1, '0')",
			posid, "RT" + posid, "权限岗位" + posid);
		jdbc.update("INSERT INTO ORG_ORG_POS (ID, ORGID, POSID, ORDERNO) VALUES (?, ?, ?, 1)", orgPosId, orgid, posid);
		return new long[] {posid, orgPosId};
	}

	private void hold(long orgPosId, OrgUser u) {
		// POSID here receives the ORG_ORG_POS id, not the ORG_POSITION id, so a user holds a
		// position as placed in one organisation.
		jdbc.update("INSERT INTO ORG_POS_USER (ID, POSID, USERID, ORDERNO) VALUES (?, ?, ?, 1)", seq(), orgPosId, u.getId());
	}

	/**
	 * Returns the id the service put on the new role. Tests pass 0 for a role owned at the global
	 * level, or an organisation id for one owned by that organisation's manager.
	 */
	private Long role(long managerorgid) {
		OrgRole r = new OrgRole();
		r.setRolename("权限角色" + seq());
		r.setManagerorgid(managerorgid);
		wac.getBean(OrgRoleService.class).save(r, adminBean);
		return r.getId();
	}

	private String body(MockHttpSession s, MockHttpServletRequestBuilder req) throws Exception {
		// Sends req in session s, fails the test unless the status is 200, and returns the raw
		// text for the caller to parse or substring-match.
		return mvc.perform(req.session(s)).andExpect(status().isOk()).andReturn().getResponse().getContentAsString();
	}

	/** Posts to a save endpoint and checks the result page is told of success. */
	private void save(MockHttpSession s, String url, String... params) throws Exception {
		MockHttpServletRequestBuilder req = post(url).session(s);
		// params is read as name/value pairs, so ("roleid", "7", "assignMenuID", "101,102") sets
		// two parameters.
		for (int i = 0; i < params.length; i += 2) req.param(params[i], params[i + 1]);
		// Save endpoints answer with a redirect rather than a body, so success is read from the
		// redirect URL. The URL is also the assertion message, so a failure shows where it went.
		String to = mvc.perform(req).andReturn().getResponse().getRedirectedUrl();
		assertTrue(to, to.startsWith("/forward/forword") && to.contains("success"));
	}

	/** The ids of the checked nodes, depth first. */
	private String checked(JSONArray nodes) {
		StringBuilder sb = new StringBuilder();
		// Depth first, own id before the children's ids, each followed by a comma. A root with
		// checked 101 and a checked child 102 yields "101,102,". A missing "children" array gives
		// null and so adds nothing.
		for (int i = 0; nodes != null && i < nodes.size(); i++) {
			JSONObject n = nodes.getJSONObject(i);
			sb.append(n.getBooleanValue("checked") ? n.getString("id") + "," : "").append(checked(n.getJSONArray("children")));
		}
		return sb.toString();
	}

	private String home(String userid) throws Exception {
		// Logs in afresh as userid, requires the index view and returns its menuJson model value.
		// For a user with no menus this is "[]", as the last check of the reach test expects.
		return (String) mvc.perform(get("/").session(login(userid, "pw"))).andExpect(view().name("index"))
			.andReturn().getModelAndView().getModel().get("menuJson");
	}

	@Test
	public void roleRightsAreSetAndShown() throws Exception {
		Long roleid = role(0);
		mvc.perform(get("/orgRoleRight/manager").session(admin)).andExpect(view().name("organization/right/roleRightManager"));
		mvc.perform(get("/orgRoleRight/queryCondition").session(admin))
			.andExpect(view().name("organization/right/roleRightQueryCondition"));
		// rows 1000 puts everything on one page so the new role is found. Its id is numeric in the
		// JSON, hence the unquoted match.
		assertTrue(body(admin, post("/orgRoleRight/queryList").param("page", "1").param("rows", "1000")).contains("\"id\":" + roleid));
		save(admin, "/orgRoleRight/assignSave", "roleid", "" + roleid, "assignMenuID", "101,102");
		String tree = body(admin, post("/orgRoleRight/rightMenuTree").param("roleid", "" + roleid));
		// The edit tree offers more than was granted (111 is present), but only the granted 101
		// and 102 come back checked.
		assertTrue(tree.contains("\"id\":\"111\""));
		assertEquals("101,102,", checked(JSON.parseArray(tree)));
		// The view tree shows 100 and the granted 102 but not the ungranted 103.
		String view = body(admin, post("/orgRoleRight/viewRightMenuTree").param("roleid", "" + roleid));
		assertTrue(view.contains("\"id\":\"100\"") && view.contains("\"id\":\"102\"") && !view.contains("\"id\":\"103\""));
		// a non-menu id fails the save whole: the old rights stay
		String to = mvc.perform(post("/orgRoleRight/assignSave").session(admin).param("roleid", "" + roleid)
			.param("assignMenuID", "ROOT,103")).andReturn().getResponse().getRedirectedUrl();
		// The redirect carries "error" instead of "success", which is why save() can't be used for
		// this call.
		assertTrue(to, to.contains("error"));
		// Reading the tree again proves the failed save left 101 and 102 untouched rather than
		// half-applying ROOT,103.
		assertEquals("101,102,", checked(JSON.parseArray(body(admin, post("/orgRoleRight/rightMenuTree").param("roleid", "" + roleid)))));
		// An empty assignMenuID clears the role's rights, so the view tree no longer holds 101.
		save(admin, "/orgRoleRight/assignSave", "roleid", "" + roleid, "assignMenuID", "");
		assertFalse(body(admin, post("/orgRoleRight/viewRightMenuTree").param("roleid", "" + roleid)).contains("\"id\":\"101\""));
	}

	@Test
	public void managerRightsBoundWhatTheManagerGrants() throws Exception {
		long o = org(0);
		// A type "2" user whose manager organisation and own organisation are both the new
		// top-level o.
		OrgUser manager = user("2", o, o);
		mvc.perform(get("/orgManagerRight/manager").session(admin)).andExpect(view().name("organization/right/managerRightManager"));
		mvc.perform(get("/orgManagerRight/queryCondition").session(admin))
			.andExpect(view().name("organization/right/managerRightQueryCondition"));
		assertTrue(body(admin, post("/orgManagerRight/queryList").param("page", "1").param("rows", "1000"))
			.contains("\"userid\":\"" + manager.getUserid() + "\""));
		// Manager grants are keyed by the ORG_USER id (getId), not by the login userid.
		save(admin, "/orgManagerRight/assignSave", "userid", "" + manager.getId(), "assignMenuID", "111,112");
		String tree = body(admin, post("/orgManagerRight/rightMenuTree").param("userid", "" + manager.getId()));
		assertEquals("111,112,", checked(JSON.parseArray(tree)));
		// the manager hands out only what he was given
		String his = body(login(manager.getUserid(), "pw"), post("/orgRoleRight/rightMenuTree").param("roleid", "" + role(o)));
		// The edit tree he sees for a role owned by o holds his 111 and 112 and not 101, which he
		// was never given.
		assertTrue(his.contains("\"id\":\"111\"") && his.contains("\"id\":\"112\"") && !his.contains("\"id\":\"101\""));
		// nor to a manager outside his organisation
		long p = org(0);
		// p is another top-level organisation, so this type "2" user lies outside o.
		OrgUser other = user("2", p, p);
		// Logged in as the manager rather than admin. The save must be refused and other's tree
		// keeps nothing checked.
		String to = mvc.perform(post("/orgManagerRight/assignSave").session(login(manager.getUserid(), "pw"))
			.param("userid", "" + other.getId()).param("assignMenuID", "111")).andReturn().getResponse().getRedirectedUrl();
		assertTrue(to, to.contains("error"));
		assertEquals("", checked(JSON.parseArray(body(admin, post("/orgManagerRight/rightMenuTree").param("userid", "" + other.getId())))));
	}

	@Test
	public void aGrantedMenusGroupShowsInTheTree() throws Exception {
		long o = org(0);
		OrgUser manager = user("2", o, o);
		save(admin, "/orgManagerRight/assignSave", "userid", "" + manager.getId(), "assignMenuID", "113");
		String tree = body(login(manager.getUserid(), "pw"), post("/orgRoleRight/rightMenuTree").param("roleid", "" + role(o)));
		// Walks root, then its first child, then that child's children. With only 113 granted,
		// exactly one group, 110, must sit there holding 113, so a group appears once one of its
		// menus is granted.
		JSONArray groups = JSON.parseArray(tree).getJSONObject(0).getJSONArray("children").getJSONObject(0).getJSONArray("children");
		assertEquals(1, groups.size());
		assertEquals("110", groups.getJSONObject(0).getString("id"));
		assertEquals("113", groups.getJSONObject(0).getJSONArray("children").getJSONObject(0).getString("id"));
	}

	@Test
	public void rolesAreAssignedAndUnassigned() throws Exception {
		Long r1 = role(0), r2 = role(0);
		// A type "3" user with no manager organisation, linked to organisation 1.
		OrgUser u = user("3", null, 1);
		mvc.perform(get("/orgRoleAssign/manager").session(admin)).andExpect(view().name("organization/right/roleAssignManager"));
		// Each of the three assign trees must return at least one node with an id.
		for (String tree : new String[] {"/orgRoleAssign/orgAssign", "/orgRoleAssign/orgPosAssign", "/orgRoleAssign/orgUserAssign"}) {
			assertTrue(tree, body(admin, post(tree)).contains("\"id\""));
		}
		assertTrue(body(admin, post("/orgRoleAssign/queryList")).contains("\"id\":" + r2));
		// assignType "3" takes the user's ORG_USER id as assignID; roleIds is comma separated.
		save(admin, "/orgRoleAssign/assignSave", "assignType", "3", "assignID", "" + u.getId(), "roleIds", r1 + "," + r2);
		// queryRoleIds answers with the ids joined by commas in plain text, here r1 then r2.
		assertEquals(r1 + "," + r2, body(admin, post("/orgRoleAssign/queryRoleIds").param("assignType", "3").param("assignID", "" + u.getId())));
		// r2 is sent as kept and r1 under deleteRoleIds, leaving only r2 assigned.
		save(admin, "/orgRoleAssign/assignSave", "assignType", "3", "assignID", "" + u.getId(), "roleIds", "" + r2, "deleteRoleIds", "" + r1);
		assertEquals("" + r2, body(admin, post("/orgRoleAssign/queryRoleIds").param("assignType", "3").param("assignID", "" + u.getId())));
	}

	@Test
	public void aRoleReachesUsersThroughOrganisationPositionsAndAccount() throws Exception {
		long parent = org(0), child = org(parent), other = org(0);
		// Both positions are placed in other. One reaches its holder through the placement, the
		// other through its catalogue id.
		long[] placed = position(other), catalogue = position(other);
		// byOrg sits in child, so the role can reach him only through the assignment on parent.
		// none is in other but holds no position and gets no assignment.
		OrgUser byOrg = user("3", null, child), byPlaced = user("3", null, other), byCatalogue = user("3", null, other),
			byAccount = user("3", null, other), none = user("3", null, other);
		hold(placed[1], byPlaced);
		hold(catalogue[1], byCatalogue);
		Long roleid = role(0);
		save(admin, "/orgRoleRight/assignSave", "roleid", "" + roleid, "assignMenuID", "101");
		// Pairs each assignType with the id kind it takes: "1" the parent organisation, "2" an
		// ORG_ORG_POS id, "4" an ORG_POSITION id, "3" an ORG_USER id.
		String[][] ways = {{"1", "" + parent}, {"2", "" + placed[1]}, {"4", "" + catalogue[0]}, {"3", "" + byAccount.getId()}};
		for (String[] way : ways) {
			save(admin, "/orgRoleAssign/assignSave", "assignType", way[0], "assignID", way[1], "roleIds", "" + roleid);
		}
		// Each of the four must see /orgOrganization/manager with its title, and none sees
		// /orgPosition/manager, which the role doesn't grant.
		for (OrgUser u : new OrgUser[] {byOrg, byPlaced, byCatalogue, byAccount}) {
			String menus = home(u.getUserid());
			assertTrue(u.getUserid(), menus.contains("/orgOrganization/manager") && menus.contains("组织机构"));
			assertFalse(u.getUserid(), menus.contains("/orgPosition/manager"));
		}
		// With no route to any role, the menu JSON is an empty array.
		assertEquals("[]", home(none.getUserid()));
	}

	@Test
	public void usualMenusAreKeptOrderedAndDropped() throws Exception {
		OrgUser u = user("3", null, org(0));
		Long roleid = role(0);
		save(admin, "/orgRoleRight/assignSave", "roleid", "" + roleid, "assignMenuID", "101,102,103");
		// The role grants 101 to 103 and is assigned straight to u's account.
		save(admin, "/orgRoleAssign/assignSave", "assignType", "3", "assignID", "" + u.getId(), "roleIds", "" + roleid);
		// The usual-menu calls all run in u's own session. assignSave below is sent with an empty
		// userid and still stores the menus for u.
		MockHttpSession s = login(u.getUserid(), "pw");
		mvc.perform(get("/orgMenuUserUsual/manager").session(s)).andExpect(view().name("organization/right/menuUserUsualManager"));
		String tree = (String) mvc.perform(get("/orgMenuUserUsual/menuAssign").session(s))
			.andExpect(view().name("organization/right/menuUserUsualAssign")).andReturn().getModelAndView().getModel().get("treeJson");
		// The choice tree holds the granted 103 but not the ungranted 104.
		assertTrue(tree.contains("\"id\":\"103\"") && !tree.contains("\"id\":\"104\""));
		save(s, "/orgMenuUserUsual/assignSave", "userid", "", "assignMenuID", "101,102,103");
		// rows keeps the first listing: rows 0, 1 and 2 hold menus 101, 102 and 103. Their row ids
		// are reused below even after the order changes.
		JSONArray rows = usual(s, "");
		assertEquals("101,102,103", menuids(rows));
		assertEquals("103,102,101", menuids(usual(s, "menuurl")));
		// "orderno desc, 1" is not a known column, so the grid sorts by orderno, descending,
		// giving 103,102,101 like the menuurl sort.
		assertEquals("103,102,101", menuids(usual(s, "orderno desc, 1")));
		// Moving the row of 103 up swaps it with 102: 101,103,102.
		save(s, "/orgMenuUserUsual/moveSave", "id", rows.getJSONObject(2).getString("id"), "moveType", "up");
		assertEquals("101,103,102", menuids(usual(s, "")));
		// Moving the row of 101 down swaps it with its new neighbour 103: 103,101,102.
		save(s, "/orgMenuUserUsual/moveSave", "id", rows.getJSONObject(0).getString("id"), "moveType", "down");
		assertEquals("103,101,102", menuids(usual(s, "")));
		// An empty moveType with exchangeid swaps the two named rows directly, 101 with 103,
		// giving 101,103,102.
		save(s, "/orgMenuUserUsual/moveSave", "id", rows.getJSONObject(0).getString("id"), "exchangeid",
			rows.getJSONObject(2).getString("id"), "moveType", "");
		assertEquals("101,103,102", menuids(usual(s, "")));
		// Assigning just 101,102 drops 103 and keeps the rest in order.
		save(s, "/orgMenuUserUsual/assignSave", "assignMenuID", "101,102");
		assertEquals("101,102", menuids(usual(s, "")));
		save(s, "/orgMenuUserUsual/delete", "id", rows.getJSONObject(0).getString("id"));
		// deletePatch takes a JSON array of objects with an id, so that request is built by hand
		// with a JSON body instead of going through save().
		String patch = "[{\"id\":" + rows.getJSONObject(1).getString("id") + "}]";
		String to = mvc.perform(post("/orgMenuUserUsual/deletePatch").session(s).contentType(MediaType.APPLICATION_JSON)
			.content(patch)).andReturn().getResponse().getRedirectedUrl();
		assertTrue(to, to.contains("success"));
		assertEquals("", menuids(usual(s, "")));
	}

	/** The grid, sorted descending by the given column (none: by orderno); an unknown column sorts by orderno. */
	private JSONArray usual(MockHttpSession s, String sort) throws Exception {
		MockHttpServletRequestBuilder req = post("/orgMenuUserUsual/queryList").param("page", "1").param("rows", "10");
		// The order is always desc when a sort is sent; only the first ten rows are read.
		if (sort.length() > 0) req.param("sort", sort).param("order", "desc");
		return JSON.parseObject(body(s, req)).getJSONArray("rows");
	}

	private String menuids(JSONArray rows) {
		StringBuilder sb = new StringBuilder();
		// Joined with commas and no trailing comma, unlike checked.
		for (int i = 0; i < rows.size(); i++) sb.append(i > 0 ? "," : "").append(rows.getJSONObject(i).getString("menuid"));
		return sb.toString();
	}

	@Test
	public void realRightsShowAUsersMenus() throws Exception {
		long o = org(0);
		OrgUser u = user("3", null, o);
		Long roleid = role(0);
		save(admin, "/orgRoleRight/assignSave", "roleid", "" + roleid, "assignMenuID", "104");
		// Assignment type "1" gives the role to every user linked to o, u among them.
		save(admin, "/orgRoleAssign/assignSave", "assignType", "1", "assignID", "" + o, "roleIds", "" + roleid);
		mvc.perform(get("/orgUserRealRight/manager").session(admin)).andExpect(view().name("organization/right/userRealRight"));
		// expandNode lists the users of o, so u's name must appear.
		assertTrue(body(admin, post("/orgUserRealRight/expandNode").param("orgid", "" + o)).contains(u.getUsername()));
		String tree = body(admin, post("/orgUserRealRight/userMenuTree").param("userid", "" + u.getId()));
		// u's real menus show /orgRole/manager and not /orgUser/manager.
		assertTrue(tree.contains("/orgRole/manager") && !tree.contains("/orgUser/manager"));
	}

	@Test
	public void rightPublicAnswersForAUser() throws Exception {
		OrgUser u = user("3", null, org(0));
		Long roleid = role(0);
		save(admin, "/orgRoleRight/assignSave", "roleid", "" + roleid, "assignMenuID", "105");
		save(admin, "/orgRoleAssign/assignSave", "assignType", "3", "assignID", "" + u.getId(), "roleIds", "" + roleid);
		SessionBean bean = (SessionBean) login(u.getUserid(), "pw").getAttribute("userSession");
		// Built with new rather than taken from the context. The lookups below are reached by
		// SessionBean, by userid and by ORG_USER id.
		OrgRightPublic pub = new OrgRightPublic();
		// u holds only roleid, so both lookups must return it first.
		assertEquals(roleid, pub.queryUserAssignRole(bean).get(0).getId());
		assertEquals(roleid, pub.queryUserAssignRole(u.getUserid()).get(0).getId());
		// Three overloads, with system code "FRAMEWORK" or "" and either flag, must all include
		// /orgOrgAssignPos/manager and leave out /orgRole/manager.
		for (String json : new String[] {pub.getUserMenuJson(bean, "FRAMEWORK", false), pub.getUserMenuJson(u.getUserid(), "", true),
				pub.getUserMenuJson(u.getId(), "FRAMEWORK", true)}) {
			assertTrue(json, json.contains("/orgOrgAssignPos/manager") && !json.contains("/orgRole/manager"));
		}
		for (List<OrgMenuSystemInfo> systems : Arrays.asList(pub.getUserMenu(bean, ""), pub.getUserMenu(u.getUserid(), "FRAMEWORK"))) {
			// The path runs from the first system, to its first group, to the group's first menu.
			assertEquals("/orgOrgAssignPos/manager", systems.get(0).getMenuList().get(0).getMenuList().get(0).getMenuurl());
		}
		// Only menu 105 was granted, so the applied list holds exactly that one.
		List<OrgMenu> list = pub.queryUserApplyMenuList(bean, "FRAMEWORK");
		assertEquals(1, list.size());
		assertEquals(Long.valueOf(105), list.get(0).getId());
		assertTrue(pub.isValidUserMenu(u.getUserid(), "FRAMEWORK", "/orgOrgAssignPos/manager"));
		assertFalse(pub.isValidUserMenu(u.getUserid(), "", "/orgRole/manager"));
	}
}
