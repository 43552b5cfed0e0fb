/*
 * Covers the menu administration under /orgMenu as the administrator, who is logged in before each
 * test. Systems and their menu trees are shown, expanded lazily, added, edited, moved, deleted and
 * searched. send posts name/value pairs and reads the JSON status from the "message" model
 * attribute of the redirect:/forward/forword view. system and menu create rows and return their
 * saveID, and grant seeds rights rows straight through JDBC so that rights can count what a save
 * or delete leaves behind. Deletes are checked as XT_ZXBZ turning "1" while the row stays.
 */
package com.galvovex.framework.organization.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.model;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import com.galvovex.framework.BaseWebTest;
import com.google.gson.Gson;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

public class OrgMenuTest extends BaseWebTest {

	private MockHttpSession session;
	/**
	 * Counts codes within the run; code() joins it with the low digits of nanoTime, e.g.
	 * "MT3_41527", so separate runs rarely reuse a code.
	 */
	private static int seq;

	@Before
	public void setUp() throws Exception {
		session = loginAdmin();
	}

	/** POSTs name/value pairs and returns the forward message {status, message[, saveID]}. */
	@SuppressWarnings("unchecked")
	private Map<String, String> send(String url, String... nv) throws Exception {
		// url is relative to /orgMenu/; nv holds name, value pairs and needs an even length.
		MockHttpServletRequestBuilder rq = post("/orgMenu/" + url).session(session);
		for (int i = 0; i < nv.length; i += 2) {
			rq.param(nv[i], nv[i + 1]);
		}
		// Expecting the redirect view makes any other answer fail before the message is parsed.
		Object m = mvc.perform(rq).andExpect(view().name("redirect:/forward/forword"))
			.andReturn().getModelAndView().getModel().get("message");
		return new Gson().fromJson((String) m, Map.class);
	}

	/**
	 * For endpoints that write tree JSON to the body; the value is turned into text so Long and
	 * int ids both work.
	 */
	private String text(String url, String name, Object value) throws Exception {
		return mvc.perform(post("/orgMenu/" + url).session(session).param(name, "" + value))
			.andReturn().getResponse().getContentAsString();
	}

	private Long system(String code) throws Exception {
		// The system name is the code plus a suffix, so it is as unique as the code.
		Map<String, String> m = send("saveSystem", "systemcode", code, "systemname", code + "系统");
		assertEquals(m.get("message"), "success", m.get("status"));
		return Long.valueOf(m.get("saveID"));
	}

	private Long menu(Long systemid, Long parentid, String type, String name) throws Exception {
		// In these tests menutype "1" rows act as groups that hold children and "2" rows as
		// leaves; level "1" and a URL built from the name are filled in.
		Map<String, String> m = send("saveMenu", "systemid", "" + systemid, "parentid", "" + parentid,
			"menutype", type, "menuname", name, "menulevel", "1", "menuurl", "/x/" + name, "menuopenmode", "1");
		assertEquals(m.get("message"), "success", m.get("status"));
		return Long.valueOf(m.get("saveID"));
	}

	private String col(String table, String column, Long id) {
		// Table and column are concatenated into the SQL; only literal names from these tests are
		// passed.
		return jdbc.queryForObject("SELECT " + column + " FROM " + table + " WHERE ID=?", String.class, id);
	}

	private int count(String sql, Object... args) {
		return jdbc.queryForObject(sql, Integer.class, args);
	}

	/** one role right, one manager right and usual menus of admin (1) and orgadmin (2) on the menu */
	private void grant(Long menuid) {
		// Values go in by column position: the id from SEQ_PK, then the remaining columns in the
		// table's own order.
		jdbc.update("INSERT INTO ORG_ROLE_RIGHT VALUES (SEQ_PK.NEXTVAL, 1, ?)", menuid);
		jdbc.update("INSERT INTO ORG_MANAGER_RIGHT VALUES (SEQ_PK.NEXTVAL, 2, ?)", menuid);
		jdbc.update("INSERT INTO ORG_MENU_USER_USUAL VALUES (SEQ_PK.NEXTVAL, 1, ?, 1)", menuid);
		jdbc.update("INSERT INTO ORG_MENU_USER_USUAL VALUES (SEQ_PK.NEXTVAL, 2, ?, 1)", menuid);
	}

	/**
	 * Sums the three tables' rows for the menu; right after grant the sum is 4 (one role right,
	 * one manager right, two usual-menu rows).
	 */
	private int rights(Long menuid) {
		return count("SELECT (SELECT COUNT(*) FROM ORG_ROLE_RIGHT WHERE MENUID=?) + (SELECT COUNT(*) FROM ORG_MANAGER_RIGHT"
			+ " WHERE MENUID=?) + (SELECT COUNT(*) FROM ORG_MENU_USER_USUAL WHERE MENUID=?) FROM DUAL", menuid, menuid, menuid);
	}

	private String code() {
		return "MT" + (++seq) + "_" + System.nanoTime() % 100000;
	}

	@Test
	public void managerShowsSystemsAndExpandsThemLazily() throws Exception {
		String tree = (String) mvc.perform(get("/orgMenu/manager").session(session))
			.andExpect(view().name("organization/menu/menuManager")).andReturn().getModelAndView().getModel().get("treeJson");
		// The root node wraps the systems, and each system node carries nodeType "system".
		assertTrue(tree, tree.contains("\"id\":\"ROOT\"") && tree.contains("组织管理系统◢") && tree.contains("\"nodeType\":\"system\""));
		// System 1's top-level menus come in their order, with nodeType "menu1".
		String roots = text("expandNodeSystem", "systemid", 1);
		assertTrue(roots, roots.indexOf("组织机构◢") < roots.indexOf("权限管理◢") && roots.contains("\"nodeType\":\"menu1\""));
		// Menu 100's children carry their names as "text".
		assertTrue(text("expandNodeMenu", "parentid", 100).contains("\"text\":\"部门管理\""));
		// A fresh system has no menus, so its expansion is an empty body.
		assertEquals("", text("expandNodeSystem", "systemid", system(code())));
	}

	@Test
	public void systemIsAddedEditedAndMovedAndItsCodeStaysUnique() throws Exception {
		mvc.perform(get("/orgMenu/addSystem").session(session)).andExpect(view().name("organization/menu/menuSystemAdd"));
		// Two fresh codes: a is later given b's code to test the uniqueness check on edit.
		String code = code(), other = code();
		Long a = system(code), b = system(other);
		// Adding a second system with a's code fails.
		assertEquals("error", send("saveSystem", "systemcode", code, "systemname", "x").get("status"));
		mvc.perform(get("/orgMenu/editSystem").session(session).param("id", "" + a))
			.andExpect(view().name("organization/menu/menuSystemEdit")).andExpect(model().attributeExists("entity"));
		// Read before the edit, to show that editing keeps the order number.
		String orderno = col("ORG_MENUSYSTEM", "ORDERNO", a);
		assertEquals("success", send("saveSystem", "id", "" + a, "systemcode", code, "systemname", "改名").get("status"));
		assertEquals("改名", col("ORG_MENUSYSTEM", "SYSTEMNAME", a));
		assertEquals(orderno, col("ORG_MENUSYSTEM", "ORDERNO", a));
		// Editing a to b's code fails even though a passes with its own code.
		assertEquals("error", send("saveSystem", "id", "" + a, "systemcode", other, "systemname", "x").get("status"));
		String orderB = col("ORG_MENUSYSTEM", "ORDERNO", b);
		// moveSaveSystem exchanges the two systems' order numbers.
		assertEquals("success", send("moveSaveSystem", "id", "" + a, "exchangeid", "" + b).get("status"));
		assertEquals(orderB, col("ORG_MENUSYSTEM", "ORDERNO", a));
		assertEquals(orderno, col("ORG_MENUSYSTEM", "ORDERNO", b));
	}

	@Test
	public void systemDeleteTakesItsMenusAndTheirRights() throws Exception {
		// A group g and a function f inside it.
		Long s = system(code()), g = menu(s, 0L, "1", "组"), f = menu(s, g, "2", "功能");
		grant(f);
		assertEquals("success", send("deleteSystem", "id", "" + s).get("status"));
		// Deleting the system marks the system and each of its menus, nested ones included.
		assertEquals("1", col("ORG_MENUSYSTEM", "XT_ZXBZ", s));
		assertEquals("1", col("ORG_MENU", "XT_ZXBZ", g));
		assertEquals("1", col("ORG_MENU", "XT_ZXBZ", f));
		// The rights rows on the nested function are removed, not marked.
		assertEquals(0, rights(f));
		// The deleted system disappears from the manager tree.
		assertTrue(!((String) mvc.perform(get("/orgMenu/manager").session(session)).andReturn().getModelAndView()
			.getModel().get("treeJson")).contains("\"id\":\"" + s + "\""));
	}

	@Test
	public void menusAreAddedEditedAndMovedAndNamesStayUniqueAmongSiblings() throws Exception {
		Long s = system(code());
		// The add page for a child of menu 100 shows the name of the system that menu belongs to.
		mvc.perform(get("/orgMenu/addMenu").session(session).param("parentid", "100").param("menutype", "2"))
			.andExpect(view().name("organization/menu/menuAdd")).andExpect(model().attribute("systemname", "组织管理系统"));
		Long g = menu(s, 0L, "1", "组"), f1 = menu(s, g, "2", "甲"), f2 = menu(s, g, "2", "乙");
		// 甲 again under the same parent g is refused.
		assertEquals("error", send("saveMenu", "systemid", "" + s, "parentid", "" + g, "menutype", "2", "menuname", "甲").get("status"));
		// 甲 under another parent (0, the system's top level) is allowed: names are unique among
		// siblings only.
		menu(s, 0L, "2", "甲");
		mvc.perform(get("/orgMenu/editMenu").session(session).param("id", "" + f1))
			.andExpect(view().name("organization/menu/menuEdit")).andExpect(model().attribute("systemname", col("ORG_MENUSYSTEM", "SYSTEMNAME", s)));
		// Renaming f1 to its sibling's name 乙 is refused.
		assertEquals("error", send("saveMenu", "id", "" + f1, "systemid", "" + s, "parentid", "" + g, "menutype", "2",
			"menuname", "乙").get("status"));
		assertEquals("success", send("saveMenu", "id", "" + f1, "systemid", "" + s, "parentid", "" + g, "menutype", "2",
			"menuname", "甲", "menulevel", "1", "menuurl", "/new").get("status"));
		assertEquals("/new", col("ORG_MENU", "MENUURL", f1));
		// f1 was g's first child, so its order 1 and its parent survive the edit.
		assertEquals("1", col("ORG_MENU", "ORDERNO", f1));
		assertEquals("" + g, col("ORG_MENU", "PARENTID", f1));
		// moveSaveMenu exchanges f2 and f1, so 乙 now lists before 甲.
		assertEquals("success", send("moveSaveMenu", "id", "" + f2, "exchangeid", "" + f1).get("status"));
		String kids = text("expandNodeMenu", "parentid", g);
		assertTrue(kids, kids.indexOf("乙") < kids.indexOf("甲"));
	}

	@Test
	public void raisingTheLevelToTwoDropsRightsButKeepsTheAdminsUsualMenu() throws Exception {
		// A top-level function that receives all four rights rows from grant.
		Long s = system(code()), f = menu(s, 0L, "2", "功能");
		grant(f);
		// Raising menulevel to "2" is the change under test.
		assertEquals("success", send("saveMenu", "id", "" + f, "systemid", "" + s, "parentid", "0", "menutype", "2",
			"menuname", "功能", "menulevel", "2").get("status"));
		// One of the four rows is left, and the next line shows it is user 1's usual menu.
		assertEquals(1, rights(f));
		assertEquals(1, count("SELECT COUNT(*) FROM ORG_MENU_USER_USUAL WHERE MENUID=? AND USERID=1", f));
	}

	@Test
	public void deletingAFunctionTakesOnlyItAndAGroupTakesEveryDescendant() throws Exception {
		Long s = system(code()), g = menu(s, 0L, "1", "组"), sub = menu(s, g, "1", "子组"), deep = menu(s, sub, "2", "深");
		Long f1 = menu(s, g, "2", "甲"), f2 = menu(s, g, "2", "乙"), other = menu(s, 0L, "1", "别组");
		grant(f1);
		grant(deep);
		// Deleting a function touches only that row and its rights; its sibling and the nested
		// group stay.
		assertEquals("success", send("deleteMenu", "id", "" + f1, "menutype", "2").get("status"));
		assertEquals("1", col("ORG_MENU", "XT_ZXBZ", f1));
		assertEquals("0", col("ORG_MENU", "XT_ZXBZ", f2));
		assertEquals(0, rights(f1));
		// deep still has all four rows from grant.
		assertEquals(4, rights(deep));
		// Deleting group g reaches every descendant: sub, deep under sub, and f2.
		assertEquals("success", send("deleteMenu", "id", "" + g, "menutype", "1").get("status"));
		for (Long id : new Long[] {g, sub, deep, f2}) {
			assertEquals("" + id, "1", col("ORG_MENU", "XT_ZXBZ", id));
		}
		// A group beside g is not touched.
		assertEquals("0", col("ORG_MENU", "XT_ZXBZ", other));
		assertEquals(0, rights(deep));
		// The system's expansion lists other and no longer g.
		String roots = text("expandNodeSystem", "systemid", s);
		assertTrue(roots, roots.contains("\"id\":\"" + other + "\"") && !roots.contains("\"id\":\"" + g + "\""));
	}

	@Test
	public void searchFindsNestedMenusAndOpensTheTreeAtThem() throws Exception {
		String key = code();
		// hit lies two groups deep, while top sits at the system's top level.
		Long s = system(code()), g = menu(s, 0L, "1", "组"), sub = menu(s, g, "1", "子组"), hit = menu(s, sub, "2", "查" + key);
		Long top = menu(s, 0L, "2", key + "顶");
		String json = mvc.perform(post("/orgMenu/queryMenuTreeSearchResult").session(session).param("searchKey", key))
			.andReturn().getResponse().getContentAsString();
		// The path starts with the system node, written as its id followed by "_0", then the
		// groups down to the hit's parent.
		assertTrue(json, json.contains("{\"id\":\"" + hit + "\",\"type\":\"menu2\",\"parentPath\":\"" + s + "_0," + g + "," + sub + "\"}"));
		assertTrue(json, json.contains("{\"id\":\"" + top + "\",\"type\":\"menu2\",\"parentPath\":\"" + s + "_0\"}"));
		// Opening that path returns the groups with the hit among their children.
		String tree = text("queryMenuTreeSearchLoadJson", "loadIdString", s + "_0," + g + "," + sub);
		assertTrue(tree, tree.contains("\"text\":\"组\"") && tree.contains("\"text\":\"子组\"") && tree.contains("查" + key));
	}
}
