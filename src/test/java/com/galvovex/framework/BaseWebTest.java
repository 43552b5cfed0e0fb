package com.galvovex.framework;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.galvovex.framework.config.SystemConfig;

import com.google.gson.Gson;

import java.io.File;
import java.util.Map;

import javax.sql.DataSource;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.ContextHierarchy;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.test.context.web.WebAppConfiguration;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.context.ContextLoader;
import org.springframework.web.context.WebApplicationContext;

/**
 * The two contexts web.xml names, on in-memory H2 with the real schema and seed; one context for all tests.
 * Dictionary files go under target/webroot/common/dict.
 */
@RunWith(SpringJUnit4ClassRunner.class)
@WebAppConfiguration("src/main/webapp")
@ContextHierarchy({
	@ContextConfiguration("classpath:applicationContext.xml"),
	@ContextConfiguration("classpath:spring-mvc.xml")
})
public abstract class BaseWebTest {

	public static final String WEB_ROOT = "target/webroot";

	@Autowired
	protected WebApplicationContext wac;

	protected MockMvc mvc;

	protected JdbcTemplate jdbc;

	@BeforeClass
	public static void setUpDatabase() {
		System.setProperty("jdbc.url", "jdbc:h2:mem:framework;MODE=Oracle;DB_CLOSE_DELAY=-1");
		new File(WEB_ROOT + "/common/dict").mkdirs();
		SystemConfig.add("webRootPath", new File(WEB_ROOT).getAbsolutePath());
	}

	@Before
	public void setUpMvc() {
		// BaseController reads messages through ContextLoader, as ContextLoaderListener registers the root context
		if (ContextLoader.getCurrentWebApplicationContext() == null) {
			wac.getServletContext().removeAttribute(WebApplicationContext.ROOT_WEB_APPLICATION_CONTEXT_ATTRIBUTE);
			new ContextLoader((WebApplicationContext) wac.getParent()).initWebApplicationContext(wac.getServletContext());
		}
		mvc = MockMvcBuilders.webAppContextSetup(wac).build();
		jdbc = new JdbcTemplate(wac.getBean(DataSource.class));
	}

	/** Logs in through POST /login and returns the session. */
	protected MockHttpSession login(String userid, String password) throws Exception {
		MockHttpSession session = new MockHttpSession();
		mvc.perform(post("/login").session(session).param("userid", userid).param("password", password));
		return session;
	}

	protected MockHttpSession loginAdmin() throws Exception {
		return login("admin", "admin");
	}

	/** Sends the request in the session and returns the message (status, message) handed to the result page. */
	@SuppressWarnings("unchecked")
	protected Map<String, String> send(MockHttpSession session, MockHttpServletRequestBuilder request) throws Exception {
		String json = (String) mvc.perform(request.session(session)).andReturn().getModelAndView().getModel().get("message");
		return new Gson().fromJson(json, Map.class);
	}
}
