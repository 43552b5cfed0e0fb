/*
 * Drives login and session handling through MockMvc on the shared test context. It covers a
 * successful admin login and its menus, an organisation admin's session fields, the two failure
 * messages, the 418 reply when there is no session, a result page that needs no session, and the
 * submit token kept in the session.
 */
package com.galvovex.framework.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.model;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.redirectedUrl;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import com.galvovex.framework.BaseWebTest;
import com.galvovex.framework.base.entity.SessionBean;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

public class LoginTest extends BaseWebTest {

	@Test
	public void adminLogsInAndSeesEveryMenu() throws Exception {
		// A bare session is built here instead of calling login, so the redirect to / can be
		// asserted.
		MockHttpSession session = new MockHttpSession();
		mvc.perform(post("/login").session(session).param("userid", "admin").param("password", "admin"))
			.andExpect(redirectedUrl("/"));
		SessionBean sessionBean = (SessionBean) session.getAttribute("userSession");
		assertEquals("1", sessionBean.getUserType());
		// Reusing the session carries the login into GET /, whose model holds the menu JSON for
		// the index view.
		String menuJson = (String) mvc.perform(get("/").session(session)).andExpect(view().name("index"))
			.andReturn().getModelAndView().getModel().get("menuJson");
		for (String url : new String[] {"/orgOrganization/manager", "/orgMenu/manager", "/orgUserRealRight/manager"}) {
			// The URL serves as the assertion message, so a failure names the missing menu.
			assertTrue(url, menuJson.contains(url));
		}
	}

	@Test
	public void orgAdminSessionCarriesOrganisationAndPosition() throws Exception {
		SessionBean sessionBean = (SessionBean) login("orgadmin", "orgadmin").getAttribute("userSession");
		assertEquals("2", sessionBean.getUserType());
		// The expected values come from the data loaded into the test database, so changing that
		// data means changing them.
		assertEquals(Long.valueOf(1), sessionBean.getUserOrgId());
		assertEquals("100000000000", sessionBean.getUserOrgCode());
		assertEquals(Long.valueOf(1), sessionBean.getUserManageOrgId());
		assertEquals("总经理", sessionBean.getPositionName());
	}

	@Test
	public void unknownUserAndWrongPasswordAreTold() throws Exception {
		// No session is passed, so each request starts logged out.
		mvc.perform(post("/login").param("userid", "nobody").param("password", "x"))
			.andExpect(view().name("login")).andExpect(model().attribute("message", "用户不存在！"));
		mvc.perform(post("/login").param("userid", "admin").param("password", "wrong"))
			.andExpect(view().name("login")).andExpect(model().attribute("message", "密码错误！"));
	}

	@Test
	public void noSessionGivesLoginWith418() throws Exception {
		// Without a session the request gets status 418 together with the login view.
		mvc.perform(get("/orgPosition/manager")).andExpect(status().is(418)).andExpect(view().name("login"));
	}

	@Test
	public void resultPageOpensWithoutASession() throws Exception {
		// The message parameter carries the JSON result shown on the page.
		mvc.perform(get("/forward/forword").param("message", "{\"status\":\"success\",\"message\":\"保存成功\"}"))
			.andExpect(status().isOk()).andExpect(view().name("forword"));
	}

	@Test
	public void submitTokenIsKeptInTheSession() throws Exception {
		MockHttpSession session = loginAdmin();
		String json = mvc.perform(get("/submitToken/new").session(session)).andExpect(status().isOk())
			.andReturn().getResponse().getContentAsString();
		assertNotNull(session.getAttribute("token"));
		// The body must be exactly the token JSON, with the same value that is stored under token
		// in the session.
		assertEquals("{\"token\":\"" + session.getAttribute("token") + "\"}", json);
	}
}
