/*
 * Drives the role pages through MockMvc as two managers: admin and the orgadmin account. ORG_ROLE
 * and its right and assign tables are checked directly by JDBC. add copies what the page does: it
 * reads the owner from the /orgRole/add form before posting save, so roles end up owned by admin
 * (MANAGERORGID 0) or by orgadmin's organisation (1). The tests then cover numbering, name checks,
 * edits, listing, moves and deletes within an owner. They also check that the right and assign
 * pages and OrgRoleDao.deleteForOrg keep to that ownership.
 */
package com.galvovex.framework.organization.role;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.model;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import com.galvovex.framework.BaseWebTest;
import com.galvovex.framework.base.entity.SessionBean;
import com.galvovex.framework.organization.role.bean.OrgRole;
import com.galvovex.framework.organization.role.dao.OrgRoleDao;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.springframework.http.MediaType;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

public class OrgRoleTest extends BaseWebTest {

	private MockHttpSession admin, orgadmin;

	@Before
	public void init() throws Exception {
		// Both sessions are logged in again before each test.
		admin = loginAdmin();
		orgadmin = login("orgadmin", "orgadmin");
	}

	/** adds a role as the page does: the owner is the one /add puts in the form */
	private Long add(MockHttpSession session, String rolename) throws Exception {
		// The entity in the add form carries the managerorgid for the session's user, which is
		// posted back unchanged.
		OrgRole form = (OrgRole) mvc.perform(get("/orgRole/add").session(session)).andReturn().getModelAndView().getModel()
			.get("entity");
		Map<String, String> m = send(session, post("/orgRole/save").param("rolename", rolename).param("roledesc", "说明")
			.param("managerorgid", form.getManagerorgid() + ""));
		// The status must be "success", with the message shown on failure. saveID is the new row's
		// id.
		assertEquals(m.get("message"), "success", m.get("status"));
		return Long.valueOf(m.get("saveID"));
	}

	private Map<String, Object> role(Long id) {
		return jdbc.queryForMap("SELECT * FROM ORG_ROLE WHERE ID=?", id);
	}

	private long order(Long id) {
		// The column may come back as any Number type from JDBC, so longValue reads it either way.
		return ((Number) role(id).get("ORDERNO")).longValue();
	}

	private String list(MockHttpSession session, String url, String... params) throws Exception {
		// rows 100 first, then name/value pairs; returns the raw JSON text.
		MockHttpServletRequestBuilder request = post(url).session(session).param("rows", "100");
		for (int i = 0; i < params.length; i += 2) {
			request.param(params[i], params[i + 1]);
		}
		return mvc.perform(request).andReturn().getResponse().getContentAsString();
	}

	@Test
	public void managersOpenTheirRolesAndOthersAreRefused() throws Exception {
		// orgadmin's manager page carries the lowest and highest order numbers.
		mvc.perform(get("/orgRole/manager").session(orgadmin)).andExpect(view().name("organization/role/roleManager"))
			.andExpect(model().attributeExists("minOrderNO", "maxOrderNO"));
		mvc.perform(get("/orgRole/queryCondition").session(admin)).andExpect(view().name("organization/role/roleQueryCondition"));
		mvc.perform(get("/orgRole/add").session(admin)).andExpect(model().attribute("userManageOrgName", "（系统全局管理）"));
		// A plain type "3" user in organisation 1 is sent to the "bussiness" view instead of the
		// role manager.
		send(admin, post("/orgUser/save").param("userid", "upr-role-plain").param("password", "pw").param("usertype", "3")
			.param("userOrgId", "1"));
		mvc.perform(get("/orgRole/manager").session(login("upr-role-plain", "pw"))).andExpect(view().name("bussiness"));
	}

	@Test
	public void addNumbersWithinTheOwnerAndRefusesADuplicateName() throws Exception {
		Long g1 = add(admin, "UPR全局一");
		Long o1 = add(orgadmin, "UPR机构一");
		Long g2 = add(admin, "UPR全局二");
		Long o2 = add(orgadmin, "UPR机构二");
		assertEquals(0L, ((Number) role(g1).get("MANAGERORGID")).longValue());
		assertEquals(1L, ((Number) role(o1).get("MANAGERORGID")).longValue());
		// g2 follows g1 by exactly one although o1 was added between them, so ORDERNO counts
		// within each owner.
		assertEquals(order(g1) + 1, order(g2));
		assertEquals(order(o1) + 1, order(o2));
		// orgadmin reusing a name the admin already took is refused.
		assertEquals("error", send(orgadmin, post("/orgRole/save").param("rolename", "UPR全局一").param("managerorgid", "1"))
			.get("status"));
	}

	@Test
	public void editKeepsOwnerAndOrderAndChecksOtherNamesOnly() throws Exception {
		Long a = add(orgadmin, "UPR编辑甲");
		add(orgadmin, "UPR编辑乙");
		long order = order(a);
		// The edit page names the owning organisation.
		mvc.perform(get("/orgRole/edit").session(orgadmin).param("id", a + "")).andExpect(model().attribute("userManageOrgName", "总公司"));
		// The save sends no managerorgid, yet owner and order stay as they were.
		assertEquals("success", send(orgadmin, post("/orgRole/save").param("id", a + "").param("rolename", "UPR编辑甲")
			.param("roledesc", "新说明")).get("status"));
		assertEquals("新说明", role(a).get("ROLEDESC"));
		assertEquals(order, order(a));
		assertEquals(1L, ((Number) role(a).get("MANAGERORGID")).longValue());
		// Taking another role's name is refused, while keeping a's own name above passed.
		assertEquals("error", send(orgadmin, post("/orgRole/save").param("id", a + "").param("rolename", "UPR编辑乙")).get("status"));
	}

	@Test
	public void eachManagerListsOnlyHisOwnRoles() throws Exception {
		add(admin, "UPR列表全局");
		add(orgadmin, "UPR列表机构");
		String mine = list(orgadmin, "/orgRole/queryList", "rolename", "UPR列表", "sort", "rolename", "order", "desc");
		// Filtered by the name prefix, orgadmin sees only his own role, so total is 1.
		assertTrue(mine, mine.contains("UPR列表机构") && mine.contains("\"total\":1,"));
		assertFalse(list(admin, "/orgRole/queryList", "rolename", "UPR列表").contains("UPR列表机构"));
		assertTrue(list(admin, "/orgRole/queryList", "roledesc", "说明", "rolename", "UPR列表").contains("UPR列表全局"));
		// A quote inside the filter yields an empty page rather than an error.
		assertTrue(list(admin, "/orgRole/queryList", "roledesc", "x'y").contains("\"total\":0,"));
	}

	@Test
	public void moveSwapsWithinTheOwner() throws Exception {
		Long a = add(orgadmin, "UPR移动甲");
		add(admin, "UPR移动全局");
		// The admin's role sits between a and b in time but belongs to another owner.
		Long b = add(orgadmin, "UPR移动乙");
		long orderA = order(a), orderB = order(b);
		// Moving b up swaps its order with a, skipping the admin's role: b takes orderA and a
		// takes orderB.
		assertEquals("success", send(orgadmin, post("/orgRole/moveSave").param("id", b + "").param("moveType", "up"))
			.get("status"));
		assertEquals(orderA, order(b));
		assertEquals(orderB, order(a));
		// An empty moveType with exchangeid swaps a and b back.
		send(orgadmin, post("/orgRole/moveSave").param("id", a + "").param("exchangeid", b + "").param("moveType", ""));
		assertEquals(orderA, order(a));
		String bounds = mvc.perform(post("/orgRole/queryMinMaxOrder").session(orgadmin)).andReturn().getResponse()
			.getContentAsString();
		// orgadmin's highest order is orderB, now held by b again.
		assertTrue(bounds, bounds.contains("\"maxOrderNO\":" + orderB));
	}

	@Test
	public void deleteCrossesOutWithRightsAndAssignmentsAndDeletePatchDoesSeveral() throws Exception {
		Long a = add(orgadmin, "UPR删除甲");
		// A right and an account assignment are attached, so delete must clear both.
		jdbc.update("INSERT INTO ORG_ROLE_RIGHT (ID, ROLEID, MENUID) VALUES (SEQ_PK.NEXTVAL, ?, 103)", a);
		jdbc.update("INSERT INTO ORG_ROLE_ASSIGN (ID, ROLEID, ASSIGNTYPE, ASSIGNID) VALUES (SEQ_PK.NEXTVAL, ?, '3', 2)", a);
		assertEquals("success", send(orgadmin, post("/orgRole/delete").param("id", a + "")).get("status"));
		// Delete crosses the row out with XT_ZXBZ "1" rather than removing it.
		assertEquals("1", role(a).get("XT_ZXBZ"));
		assertEquals(0, jdbc.queryForInt("SELECT COUNT(*) FROM ORG_ROLE_RIGHT WHERE ROLEID=?", a));
		assertEquals(0, jdbc.queryForInt("SELECT COUNT(*) FROM ORG_ROLE_ASSIGN WHERE ROLEID=?", a));
		Long b = add(orgadmin, "UPR删除乙"), c = add(orgadmin, "UPR删除丙");
		assertEquals("success", send(orgadmin, post("/orgRole/deletePatch").contentType(MediaType.APPLICATION_JSON)
			.content("[{\"id\":" + b + "},{\"id\":" + c + "}]")).get("status"));
		assertEquals("1", role(b).get("XT_ZXBZ"));
		assertEquals("1", role(c).get("XT_ZXBZ"));
	}

	@Test
	public void rightAndAssignPagesAndTheDepartmentDeleteUseTheRoles() throws Exception {
		add(admin, "UPR权限全局");
		Long o = add(orgadmin, "UPR权限机构");
		// The rights list is scoped the same way: orgadmin sees his role, not the admin's.
		assertTrue(list(orgadmin, "/orgRoleRight/queryList", "rolename", "UPR权限").contains("UPR权限机构"));
		assertFalse(list(orgadmin, "/orgRoleRight/queryList", "rolename", "UPR权限").contains("UPR权限全局"));
		// A quote in roledesc doesn't stop the admin's list from matching.
		assertTrue(list(admin, "/orgRoleRight/queryList", "rolename", "UPR权限", "roledesc", "a'b").contains("UPR权限全局"));
		String assign = list(orgadmin, "/orgRoleAssign/queryList");
		assertTrue(assign.contains("UPR权限机构") && !assign.contains("UPR权限全局"));
		assign = list(admin, "/orgRoleAssign/queryList");
		assertTrue(assign.contains("UPR权限全局") && !assign.contains("UPR权限机构"));

		// department delete: the roles an organisation owns go, with their rights and assignments
		jdbc.update("UPDATE ORG_ROLE SET MANAGERORGID=987001 WHERE ID=?", o);
		// o was just moved to owner 987001, so deleteForOrg acts on an owner the test gave to o.
		// Its right and assignment are added for the call to clear.
		jdbc.update("INSERT INTO ORG_ROLE_RIGHT (ID, ROLEID, MENUID) VALUES (SEQ_PK.NEXTVAL, ?, 103)", o);
		jdbc.update("INSERT INTO ORG_ROLE_ASSIGN (ID, ROLEID, ASSIGNTYPE, ASSIGNID) VALUES (SEQ_PK.NEXTVAL, ?, '3', 2)", o);
		wac.getBean(OrgRoleDao.class).deleteForOrg(987001L, (SessionBean) admin.getAttribute("userSession"));
		assertEquals("1", role(o).get("XT_ZXBZ"));
		// Both counts are summed, so any leftover row in either table fails.
		assertEquals(0, jdbc.queryForInt("SELECT COUNT(*) FROM ORG_ROLE_RIGHT WHERE ROLEID=?", o)
			+ jdbc.queryForInt("SELECT COUNT(*) FROM ORG_ROLE_ASSIGN WHERE ROLEID=?", o));
	}
}
