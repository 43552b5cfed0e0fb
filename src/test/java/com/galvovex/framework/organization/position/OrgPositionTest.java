/*
 * Tests the position catalogue under /orgPosition as the administrator. It covers who may open it,
 * adding and editing with a unique code and name, the paged list, moving by neighbour or by chosen
 * row, deletion with its links, and the dictionary file that follows the data. save and moveSave
 * go through the inherited send, which returns the status map, and column and list read results
 * back from ORG_POSITION or the list JSON. Deleted rows stay in the table with XT_ZXBZ set to "1".
 */
package com.galvovex.framework.organization.position;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.model;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import com.galvovex.framework.BaseWebTest;
import com.galvovex.framework.config.DictVersionManager;
import com.galvovex.framework.config.SystemConfig;
import com.galvovex.framework.organization.position.service.OrgPositionService;
import com.google.gson.Gson;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.springframework.http.MediaType;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

public class OrgPositionTest extends BaseWebTest {

	private MockHttpSession admin;

	@Before
	public void init() throws Exception {
		admin = loginAdmin();
	}

	/**
	 * A null id posts an insert; otherwise the id turns the same fields into an update.
	 */
	private Map<String, String> save(String id, String posid, String posname, String posdesc) throws Exception {
		MockHttpServletRequestBuilder request = post("/orgPosition/save").param("posid", posid).param("posname", posname)
			.param("posdesc", posdesc);
		return send(admin, id == null ? request : request.param("id", id));
	}

	private Long add(String posid, String posname) throws Exception {
		// The description is left empty; the server message becomes the failure text when the
		// status is not success.
		Map<String, String> m = save(null, posid, posname, "");
		assertEquals(m.get("message"), "success", m.get("status"));
		return Long.valueOf(m.get("saveID"));
	}

	/**
	 * Returns Object so numeric columns such as ORDERNO and text columns such as XT_ZXBZ can both
	 * be read; callers cast to Number where they compare.
	 */
	private Object column(String column, Long id) {
		return jdbc.queryForObject("SELECT " + column + " FROM ORG_POSITION WHERE ID=?", Object.class, id);
	}

	private Map list(String... params) throws Exception {
		MockHttpServletRequestBuilder request = post("/orgPosition/queryList").session(admin);
		for (int i = 0; i < params.length; i += 2) {
			request.param(params[i], params[i + 1]);
		}
		// Gson reads the list JSON into a plain Map where numbers become Double, hence totals
		// compared as 3.0 and 1.0.
		return new Gson().fromJson(mvc.perform(request).andReturn().getResponse().getContentAsString(), Map.class);
	}

	@Test
	public void onlyTheSystemAdminOpensTheCatalogue() throws Exception {
		mvc.perform(get("/orgPosition/manager").session(admin)).andExpect(view().name("organization/position/positionManager"))
			.andExpect(model().attributeExists("minOrderNO", "maxOrderNO"));
		// Another user's session is turned away with the "bussiness" view.
		mvc.perform(get("/orgPosition/manager").session(login("orgadmin", "orgadmin"))).andExpect(view().name("bussiness"));
		mvc.perform(get("/orgPosition/queryCondition").session(admin))
			.andExpect(view().name("organization/position/positionQueryCondition"));
		mvc.perform(get("/orgPosition/add").session(admin)).andExpect(view().name("organization/position/positionAdd"));
	}

	@Test
	public void addTakesTheNextOrderAndRefusesADuplicateCodeOrName() throws Exception {
		Long a = add("UPR-ADD-A", "新增甲");
		Long b = add("UPR-ADD-B", "新增乙");
		// Each add takes the next order number: b's is a's plus one.
		assertEquals(((Number) column("ORDERNO", a)).longValue() + 1, ((Number) column("ORDERNO", b)).longValue());
		// The same code with a new name fails, and so does a new code with an existing name.
		assertEquals("error", save(null, "UPR-ADD-A", "新增丙", "").get("status"));
		assertEquals("error", save(null, "UPR-ADD-C", "新增乙", "").get("status"));
	}

	@Test
	public void editKeepsItsOrderAndPassesItsOwnDuplicateCheckOnly() throws Exception {
		Long a = add("UPR-EDIT-A", "编辑甲");
		add("UPR-EDIT-B", "编辑乙");
		Object order = column("ORDERNO", a);
		mvc.perform(get("/orgPosition/edit").session(admin).param("id", a + "")).andExpect(model().attributeExists("entity"));
		// Saving a with its own code and name passes; only the description changes.
		assertEquals("success", save(a + "", "UPR-EDIT-A", "编辑甲", "新描述").get("status"));
		assertEquals("新描述", column("POSDESC", a));
		assertEquals(order, column("ORDERNO", a));
		// Taking B's name, then B's code, is refused each time.
		assertEquals("error", save(a + "", "UPR-EDIT-A", "编辑乙", "").get("status"));
		assertEquals("error", save(a + "", "UPR-EDIT-B", "编辑甲", "").get("status"));
	}

	@Test
	public void listFiltersPagesAndSorts() throws Exception {
		add("UPR-LST-1", "列表一");
		add("UPR-LST-2", "列表二");
		add("UPR-LST-3", "列表三");
		// The posid filter matches the three rows; with two per page sorted by posid descending,
		// page 1 starts at UPR-LST-3 and page 2 holds only UPR-LST-1. total counts all matches,
		// not the page.
		Map page1 = list("posid", "UPR-LST-", "rows", "2", "page", "1", "sort", "posid", "order", "desc");
		assertEquals(3.0, page1.get("total"));
		List<Map> rows = (List<Map>) page1.get("rows");
		assertEquals(2, rows.size());
		assertEquals("UPR-LST-3", rows.get(0).get("posid"));
		rows = (List<Map>) list("posid", "UPR-LST-", "rows", "2", "page", "2", "sort", "posid", "order", "desc").get("rows");
		assertEquals(1, rows.size());
		assertEquals("UPR-LST-1", rows.get(0).get("posid"));
		// Adding a posname filter narrows the same set to one row.
		assertEquals(1.0, list("posid", "UPR-LST-", "posname", "列表二", "rows", "10").get("total"));
		// the filter text is quoted into the SQL: a quote must just match nothing
		assertEquals(0.0, list("posdesc", "x'y", "rows", "10").get("total"));
	}

	@Test
	public void moveSwapsWithTheNeighbourOrTheChosenRow() throws Exception {
		Long a = add("UPR-MOV-A", "移动甲");
		Long b = add("UPR-MOV-B", "移动乙");
		Long c = add("UPR-MOV-C", "移动丙");
		Object orderA = column("ORDERNO", a), orderB = column("ORDERNO", b), orderC = column("ORDERNO", c);
		// up exchanges b with the row before it, a: b takes orderA and a takes orderB.
		assertEquals("success", send(admin, post("/orgPosition/moveSave").param("id", b + "").param("moveType", "up")).get("status"));
		assertEquals(orderA, column("ORDERNO", b));
		assertEquals(orderB, column("ORDERNO", a));
		// down puts b back at orderB.
		send(admin, post("/orgPosition/moveSave").param("id", b + "").param("moveType", "down"));
		assertEquals(orderB, column("ORDERNO", b));
		// With an empty moveType the exchangeid row is used instead, so a and c swap.
		send(admin, post("/orgPosition/moveSave").param("id", a + "").param("exchangeid", c + "").param("moveType", ""));
		assertEquals(orderC, column("ORDERNO", a));
		assertEquals(orderA, column("ORDERNO", c));
		String bounds = mvc.perform(post("/orgPosition/queryMinMaxOrder").session(admin)).andReturn().getResponse()
			.getContentAsString();
		// c was added last, so orderC is the highest and a holds it after the swap; it is matched
		// through its printed form.
		assertTrue(bounds, bounds.contains("\"maxOrderNO\":" + orderC));
		// An unknown id gives an error.
		assertEquals("error", send(admin, post("/orgPosition/moveSave").param("id", "-1").param("moveType", "up")).get("status"));
	}

	@Test
	public void deleteCrossesOutWithItsLinksAndDeletePatchDoesSeveral() throws Exception {
		Long p = add("UPR-DEL-A", "删除甲");
		// An org-position row placing p on org 1; the user row and one role row hang off its id
		// orgPos, the other role row off p itself.
		long orgPos = jdbc.queryForObject("SELECT SEQ_PK.NEXTVAL FROM DUAL", Long.class);
		jdbc.update("INSERT INTO ORG_ORG_POS (ID, ORGID, POSID, ORDERNO) VALUES (?, 1, ?, 99)", orgPos, p);
		jdbc.update("INSERT INTO ORG_POS_USER (ID, POSID, USERID, ORDERNO) VALUES (SEQ_PK.NEXTVAL, ?, 2, 99)", orgPos);
		jdbc.update("INSERT INTO ORG_ROLE_ASSIGN (ID, ROLEID, ASSIGNTYPE, ASSIGNID) VALUES (SEQ_PK.NEXTVAL, 1, '2', ?)", orgPos);
		jdbc.update("INSERT INTO ORG_ROLE_ASSIGN (ID, ROLEID, ASSIGNTYPE, ASSIGNID) VALUES (SEQ_PK.NEXTVAL, 1, '4', ?)", p);
		assertEquals("success", send(admin, post("/orgPosition/delete").param("id", p + "")).get("status"));
		assertEquals("1", column("XT_ZXBZ", p));
		// The link rows are removed, while the position row stays and is only marked.
		assertEquals(0, jdbc.queryForInt("SELECT COUNT(*) FROM ORG_ORG_POS WHERE POSID=?", p));
		assertEquals(0, jdbc.queryForInt("SELECT COUNT(*) FROM ORG_POS_USER WHERE POSID=?", orgPos));
		assertEquals(0, jdbc.queryForInt("SELECT COUNT(*) FROM ORG_ROLE_ASSIGN WHERE ASSIGNID IN (?, ?)", orgPos, p));

		Long a = add("UPR-DEL-B", "删除乙");
		Long b = add("UPR-DEL-C", "删除丙");
		// deletePatch takes a JSON array of {"id": ...} objects and marks each one.
		assertEquals("success", send(admin, post("/orgPosition/deletePatch").contentType(MediaType.APPLICATION_JSON)
			.content("[{\"id\":" + a + "},{\"id\":" + b + "}]")).get("status"));
		assertEquals("1", column("XT_ZXBZ", a));
		assertEquals("1", column("XT_ZXBZ", b));
		// Marked rows no longer show in the list.
		assertEquals(0.0, list("posid", "UPR-DEL-", "rows", "10").get("total"));
	}

	@Test
	public void dictionaryFileFollowsThePositionData() throws Exception {
		// Dropping the cached version makes the next page visit rebuild the file from the data.
		File js = new File(WEB_ROOT + "/common/dict/D_ORG_POSITION.js");
		DictVersionManager.remove("D_ORG_POSITION");
		Long p = add("UPR-DICT-A", "字典甲");
		// Opening the role-assign manager is what rewrites the dictionary file here.
		mvc.perform(get("/orgRoleAssign/manager").session(admin));
		assertTrue(new String(Files.readAllBytes(js.toPath()), StandardCharsets.UTF_8).contains("\"id\":\"" + p + "\",\"text\":\"字典甲\""));
		Thread.sleep(1100); // the version is the latest change time, to the second
		send(admin, post("/orgPosition/delete").param("id", p + ""));
		mvc.perform(get("/orgRoleAssign/manager").session(admin));
		assertFalse(new String(Files.readAllBytes(js.toPath()), StandardCharsets.UTF_8).contains("字典甲"));
		// a file that could not be written is written at the next call
		Thread.sleep(1100);
		add("UPR-DICT-B", "字典乙");
		// Pointing webRootPath at a missing folder makes that write fail; it must be set back
		// before the next visit and for later tests.
		SystemConfig.add("webRootPath", new File(WEB_ROOT + "/missing").getAbsolutePath());
		mvc.perform(get("/orgRoleAssign/manager").session(admin));
		SystemConfig.add("webRootPath", new File(WEB_ROOT).getAbsolutePath());
		mvc.perform(get("/orgRoleAssign/manager").session(admin));
		assertTrue(new String(Files.readAllBytes(js.toPath()), StandardCharsets.UTF_8).contains("字典乙"));
	}

	@Test
	public void pickersGetTheNamesOfAListOfCodesInOrder() throws Exception {
		add("UPR-PICK-A", "选择甲");
		add("UPR-PICK-B", "选择乙");
		OrgPositionService service = wac.getBean(OrgPositionService.class);
		// Names follow the catalogue order, not the order of the codes given: A, added first,
		// comes first.
		assertEquals("选择甲,选择乙", service.queryPosNameByPosIds("UPR-PICK-B,UPR-PICK-A"));
		// A code with a quote matches nothing and gives an empty string.
		assertEquals("", service.queryPosNameByPosIds("UPR-PICK-'"));
	}
}
