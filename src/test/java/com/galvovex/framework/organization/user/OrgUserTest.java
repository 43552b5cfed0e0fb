/*
 * Tests the user pages and OrgUserService through MockMvc as admin. Two organisations, X and its
 * child Y, are made once by JDBC and held in static fields across tests. save posts name/value
 * pairs and maps the reply to the new id, to 0 for a success without one, or to null for a
 * refusal, so refusals can be checked with assertNull. Checks read ORG_USER and its link tables
 * directly for org links, passwords, manager rights and cascades on delete. They read the query
 * list as compact userid|org|parent|manager strings.
 */
package com.galvovex.framework.organization.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.model;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import com.galvovex.framework.BaseWebTest;
import com.galvovex.framework.organization.user.bean.OrgUser;
import com.galvovex.framework.organization.user.service.OrgUserService;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.springframework.http.MediaType;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

public class OrgUserTest extends BaseWebTest {

	/** own organisations: X (top level) with child Y */
	private static Long orgX, orgY;

	private MockHttpSession admin;

	@Before
	public void init() throws Exception {
		admin = loginAdmin();
		// JUnit makes a new instance per test, so X and Y are static and made only on the first
		// call.
		if (orgX == null) {
			orgX = org(0L, "UPRX", "用户测试甲");
			orgY = org(orgX, "UPRY", "用户测试乙");
		}
	}

	private Long org(Long parentid, String code, String name) {
		Long id = jdbc.queryForObject("SELECT SEQ_PK.NEXTVAL FROM DUAL", Long.class);
		// ORDERNO is fixed at 1 and ORGTYPE at '01'. The code and name come from the caller.
		jdbc.update("INSERT INTO ORG_ORGANIZATION (ID, PARENTID, ORGCODE, ORGNAME, ORGTYPE, ORDERNO, XT_ZXBZ) VALUES (?, ?, ?, ?, '01', 1, '0')",
			id, parentid, code, name);
		return id;
	}

	/** POST /orgUser/save with name/value pairs; the new id, or null when refused */
	private Long save(String... params) throws Exception {
		MockHttpServletRequestBuilder request = post("/orgUser/save");
		for (int i = 0; i < params.length; i += 2) {
			request.param(params[i], params[i + 1]);
		}
		Map<String, String> m = send(admin, request);
		// saveID present gives that id. Otherwise "success" gives 0: edits answer without saveID,
		// and the edit test expects 0. Anything else gives null.
		return m.get("saveID") != null ? Long.valueOf(m.get("saveID")) : "success".equals(m.get("status")) ? 0L : null;
	}

	private Long addUser(String userid, String usertype, Long orgid, Long managerorgid) throws Exception {
		// A null managerorgid is sent as an empty string.
		return save("userid", userid, "username", userid + "名", "password", "pw", "usertype", usertype,
			"userOrgId", orgid + "", "managerorgid", managerorgid == null ? "" : managerorgid + "");
	}

	private Map<String, Object> user(Long id) {
		return jdbc.queryForMap("SELECT * FROM ORG_USER WHERE ID=?", id);
	}

	private List<String> userids(MockHttpSession session, String... params) throws Exception {
		MockHttpServletRequestBuilder request = post("/orgUser/queryList").session(session).param("rows", "100");
		for (int i = 0; i < params.length; i += 2) {
			request.param(params[i], params[i + 1]);
		}
		// Gson reads the page into plain maps, so numbers arrive as doubles; hence 4.0 for total
		// below.
		Map page = new Gson().fromJson(mvc.perform(request).andReturn().getResponse().getContentAsString(), Map.class);
		List<String> ids = new ArrayList<String>();
		for (Map row : (List<Map>) page.get("rows")) {
			// Null values print as "null" and empty strings as nothing, which the expected strings
			// in the list test depend on.
			ids.add((String) row.get("userid") + "|" + row.get("orgname") + "|" + row.get("parentorgname") + "|"
				+ row.get("managerorgname"));
		}
		return ids;
	}

	@Test
	public void pagesOpenForManagersOnly() throws Exception {
		mvc.perform(get("/orgUser/manager").session(admin)).andExpect(view().name("organization/user/userManager"));
		mvc.perform(get("/orgUser/queryCondition").session(admin)).andExpect(model().attributeExists("userManageOrgCode"));
		mvc.perform(get("/orgUser/add").session(admin)).andExpect(view().name("organization/user/userAdd"));
		// A plain type "3" user gets the "bussiness" view instead of the manager page.
		addUser("upr-plain", "3", orgX, null);
		mvc.perform(get("/orgUser/manager").session(login("upr-plain", "pw"))).andExpect(view().name("bussiness"));
	}

	@Test
	public void addLinksTheUserToHisOrganisationAndRefusesADuplicateAccount() throws Exception {
		Long id = addUser("upr-add", "3", orgX, null);
		// The user's ORG_ORG_USER row points at X, and the password is stored as given.
		assertEquals(orgX, jdbc.queryForObject("SELECT ORGID FROM ORG_ORG_USER WHERE USERID=?", Long.class, id));
		assertEquals("pw", user(id).get("PASSWORD"));
		// The same userid in another organisation is refused.
		assertNull(addUser("upr-add", "3", orgY, null));
	}

	@Test
	public void listShowsTheUsersInTheManagedScopeSortedAndPaged() throws Exception {
		addUser("upr-lst-x", "3", orgX, null);
		addUser("upr-lst-y", "3", orgY, null);
		// upr-lst-top is placed in organisation 1, outside X and Y, and is missing from the X
		// manager's list.
		addUser("upr-lst-top", "3", 1L, null);
		addUser("upr-lst-adm", "2", orgX, orgX);
		MockHttpSession manager = login("upr-lst-adm", "pw");
		// X's manager sees X and its child Y, sorted by userid descending: y, x, adm. Only adm has
		// a manager organisation, and X has no parent name.
		List<String> rows = userids(manager, "userid", "upr-lst-", "sort", "userid", "order", "desc");
		assertEquals("[upr-lst-y|用户测试乙|用户测试甲|null, upr-lst-x|用户测试甲||null, upr-lst-adm|用户测试甲||用户测试甲]",
			rows.toString());
		assertEquals(4, userids(admin, "userid", "upr-lst-").size());
		assertEquals(1, userids(admin, "userid", "upr-lst-", "orgid", orgY + "").size());
		// Sorting by managerorgname still returns all four.
		assertEquals(4, userids(admin, "userid", "upr-lst-", "sort", "managerorgname", "order", "desc").size());
		// Page 2 at three rows per page holds the fourth row while total stays 4.
		Map page = new Gson().fromJson(mvc.perform(post("/orgUser/queryList").session(admin).param("userid", "upr-lst-")
			.param("rows", "3").param("page", "2")).andReturn().getResponse().getContentAsString(), Map.class);
		assertEquals(4.0, page.get("total"));
		assertEquals(1, ((List) page.get("rows")).size());
	}

	@Test
	public void editMovesTheOrgLinkKeepsThePasswordAndDemotionDropsManagerRights() throws Exception {
		Long id = addUser("upr-edit", "2", orgX, orgX);
		addUser("upr-edit-other", "3", orgX, null);
		// A manager right, so the demotion below must remove it.
		jdbc.update("INSERT INTO ORG_MANAGER_RIGHT (ID, USERID, MENUID) VALUES (SEQ_PK.NEXTVAL, ?, 103)", id);
		mvc.perform(get("/orgUser/edit").session(admin).param("id", id + "")).andExpect(model().attribute("userOrgId", orgX))
			.andExpect(model().attribute("managerorgname", "用户测试甲"));
		// The edit switches to type "3", clears managerorgid, moves to Y and sends no password;
		// success without saveID gives 0.
		assertEquals(Long.valueOf(0), save("id", id + "", "userid", "upr-edit", "username", "改名", "usertype", "3",
			"managerorgid", "", "userOrgId", orgY + ""));
		Map<String, Object> row = user(id);
		assertEquals("改名", row.get("USERNAME"));
		assertEquals("pw", row.get("PASSWORD"));
		assertNull(row.get("MANAGERORGID"));
		assertEquals(orgY, jdbc.queryForObject("SELECT ORGID FROM ORG_ORG_USER WHERE USERID=?", Long.class, id));
		assertEquals(0, jdbc.queryForInt("SELECT COUNT(*) FROM ORG_MANAGER_RIGHT WHERE USERID=?", id));
		// Changing to another existing userid is refused.
		assertNull(save("id", id + "", "userid", "upr-edit-other", "usertype", "3", "userOrgId", orgY + ""));
	}

	@Test
	public void viewShowsTheOrganisationNames() throws Exception {
		Long id = addUser("upr-view", "2", orgY, orgX);
		mvc.perform(get("/orgUser/view").session(admin).param("id", id + "")).andExpect(view().name("organization/user/userView"))
			.andExpect(model().attribute("userOrgName", "用户测试乙")).andExpect(model().attribute("managerorgname", "用户测试甲"));
	}

	@Test
	public void deleteCrossesOutWithEveryLinkAndDeletePatchDoesSeveral() throws Exception {
		// The user gets a manager right, a usual menu, an account role assignment and a position
		// holding, each of which delete must clear.
		Long id = addUser("upr-del", "2", orgX, orgX);
		jdbc.update("INSERT INTO ORG_MANAGER_RIGHT (ID, USERID, MENUID) VALUES (SEQ_PK.NEXTVAL, ?, 103)", id);
		jdbc.update("INSERT INTO ORG_MENU_USER_USUAL (ID, USERID, MENUID, ORDERNO) VALUES (SEQ_PK.NEXTVAL, ?, 103, 1)", id);
		jdbc.update("INSERT INTO ORG_ROLE_ASSIGN (ID, ROLEID, ASSIGNTYPE, ASSIGNID) VALUES (SEQ_PK.NEXTVAL, 1, '3', ?)", id);
		jdbc.update("INSERT INTO ORG_POS_USER (ID, POSID, USERID, ORDERNO) VALUES (SEQ_PK.NEXTVAL, 1, ?, 9)", id);
		assertEquals("success", send(admin, post("/orgUser/delete").param("id", id + "")).get("status"));
		Map<String, Object> row = user(id);
		assertEquals("1", row.get("XT_ZXBZ"));
		assertNull(row.get("MANAGERORGID"));
		// Every link table keyed by USERID must be empty; role assignments are checked next by
		// account type "3".
		for (String table : new String[] {"ORG_MANAGER_RIGHT", "ORG_MENU_USER_USUAL", "ORG_POS_USER", "ORG_ORG_USER"}) {
			assertEquals(table, 0, jdbc.queryForInt("SELECT COUNT(*) FROM " + table + " WHERE USERID=?", id));
		}
		assertEquals(0, jdbc.queryForInt("SELECT COUNT(*) FROM ORG_ROLE_ASSIGN WHERE ASSIGNTYPE='3' AND ASSIGNID=?", id));

		Long a = addUser("upr-del-a", "3", orgX, null);
		Long b = addUser("upr-del-b", "3", orgY, null);
		assertEquals("success", send(admin, post("/orgUser/deletePatch").contentType(MediaType.APPLICATION_JSON)
			.content("[{\"id\":" + a + "},{\"id\":" + b + "}]")).get("status"));
		assertEquals("1", user(a).get("XT_ZXBZ"));
		assertEquals("1", user(b).get("XT_ZXBZ"));
		// Crossed-out users no longer show in the list.
		assertTrue(userids(admin, "userid", "upr-del").isEmpty());
	}

	@Test
	public void aUserChangesHisOwnProfileAndLogsInWithTheNewPassword() throws Exception {
		Long id = addUser("upr-self", "3", orgX, null);
		MockHttpSession session = login("upr-self", "pw");
		mvc.perform(get("/orgUser/editPersonal").session(session)).andExpect(view().name("organization/user/userEditPersonal"))
			.andExpect(model().attribute("userOrgName", "用户测试甲"));
		// the profile update sets name and password only, never the type
		assertEquals("success", send(session, post("/orgUser/savePersonal").param("id", id.toString()).param("usertype", "1")
			.param("username", "新名字").param("password", "pw2")).get("status"));
		assertEquals("新名字", user(id).get("USERNAME"));
		// The type "1" sent above is ignored, so the user stays type "3".
		assertEquals("3", user(id).get("USERTYPE"));
		// The new password gives a session bean; the old one gives none.
		assertNotNull(login("upr-self", "pw2").getAttribute("userSession"));
		assertNull(login("upr-self", "pw").getAttribute("userSession"));
	}

	@Test
	public void managerRightListAndLookupsOtherAreasUse() throws Exception {
		addUser("upr-mr-x", "2", orgX, orgX);
		Long y = addUser("upr-mr-y", "2", orgY, orgY);
		// As X's manager, the list holds Y's manager with Y's name, but neither himself nor
		// orgadmin.
		String list = mvc.perform(post("/orgManagerRight/queryList").session(login("upr-mr-x", "pw")).param("rows", "50"))
			.andReturn().getResponse().getContentAsString();
		assertTrue(list, list.contains("upr-mr-y") && list.contains("用户测试乙"));
		assertFalse(list, list.contains("upr-mr-x") || list.contains("orgadmin"));
		// INDUSTRIALID is set directly so the lookup by it has a value to find.
		jdbc.update("UPDATE ORG_USER SET INDUSTRIALID='UPR-IND' WHERE ID=?", y);
		OrgUserService service = wac.getBean(OrgUserService.class);
		assertEquals(y, service.queryByUserid("upr-mr-y").getId());
		assertEquals(y, service.queryByIndustrialid("UPR-IND").getId());
		// For "y,1" the result has two entries: the userids joined by a comma, then the names
		// joined by a comma.
		assertEquals("[upr-mr-y,admin, upr-mr-y名,系统管理员]", service.queryUserIdAndName(y + ",1").toString());
		OrgUser byId = service.queryById(y);
		assertEquals("upr-mr-y", byId.getUserid());
	}
}
