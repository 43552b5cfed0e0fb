package com.galvovex.framework.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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
	public void adminLogsIn() throws Exception {
		MockHttpSession session = new MockHttpSession();
		mvc.perform(post("/login").session(session).param("userid", "admin").param("password", "admin"))
			.andExpect(redirectedUrl("/"));
		SessionBean sessionBean = (SessionBean) session.getAttribute("userSession");
		assertNotNull(sessionBean);
		assertEquals("1", sessionBean.getUserType());
	}

	@Test
	public void unknownUserAndWrongPasswordAreTold() throws Exception {
		mvc.perform(post("/login").param("userid", "nobody").param("password", "x"))
			.andExpect(view().name("login")).andExpect(model().attribute("message", "用户不存在！"));
		mvc.perform(post("/login").param("userid", "admin").param("password", "wrong"))
			.andExpect(view().name("login")).andExpect(model().attribute("message", "密码错误！"));
	}

	@Test
	public void noSessionGivesLoginWith418() throws Exception {
		mvc.perform(get("/orgPosition/manager")).andExpect(status().is(418)).andExpect(view().name("login"));
	}
}
