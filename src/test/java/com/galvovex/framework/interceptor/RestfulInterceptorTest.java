/*
 * Sends requests through MockMvc to the test controller under /testrest to check the guard
 * attached by @RestfulAnnotation. Instead of a logged-in session, the requests carry userId and
 * password parameters. Accepted and failed calls are read back from SERVICE_REST_LOG by service id
 * and by a name found in the stored request content. Refused calls answer 400, with the reason in
 * the model attribute "message".
 */
package com.galvovex.framework.interceptor;

import static org.hamcrest.CoreMatchers.allOf;
import static org.hamcrest.CoreMatchers.containsString;
import static org.junit.Assert.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.model;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.galvovex.framework.BaseWebTest;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

public class RestfulInterceptorTest extends BaseWebTest {

	private MockMvc rest;

	@Before
	public void setUpRest() {
		rest = mvc;
	}

	/** A body stream, as a servlet container always has: the guard reads it. */
	private static MockHttpServletRequestBuilder save() {
		return post("/testrest/save").content(new byte[0]);
	}

	/**
	 * Reads one column of the log row whose request content contains name. queryForObject needs
	 * exactly one matching row, so each name must be used by one call only. The column name is
	 * joined into the SQL, while name is bound as a LIKE parameter.
	 */
	private String logged(String name, String column) {
		return jdbc.queryForObject("SELECT " + column + " FROM SERVICE_REST_LOG WHERE SERVICEID='TEST_REST_SAVE'"
				+ " AND REQUESTCONTENT LIKE ?", String.class, "%" + name + "%");
	}

	@Test
	public void callWithoutSessionGetsTheUsersSessionBeanAndIsLogged() throws Exception {
		// The reply carries the admin's user name, so the guard supplied a SessionBean built from
		// userId and password.
		rest.perform(save().param("name", "infraRestOk").param("userId", "admin").param("password", "admin"))
			.andExpect(status().isOk()).andExpect(content().string(containsString("\"userName\":\"系统管理员\"")));
		// A successful call is logged with status "1". The failing call answers 500 and is logged
		// with status "2" and the exception message in ERROR.
		assertEquals("1", logged("infraRestOk", "STATUS"));
		rest.perform(save().param("name", "failInfraRest").param("userId", "admin").param("password", "admin"))
			.andExpect(status().isInternalServerError());
		assertEquals("2", logged("failInfraRest", "STATUS"));
		assertEquals("保存失败", logged("failInfraRest", "ERROR"));
	}

	@Test
	public void blankFieldInvalidBeanAndUnknownUserAreRefused() throws Exception {
		// A missing name is refused with a message naming the field.
		rest.perform(save().param("userId", "admin").param("password", "admin"))
			.andExpect(status().isBadRequest()).andExpect(model().attribute("message", "name不能为空！"));
		// A birthday one day ahead (86400000 ms) breaks @Past and an expiry one day back breaks
		// @Future; both messages end with ";" and come back in one text.
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
		rest.perform(save().param("name", "x").param("userId", "admin").param("password", "admin")
				.param("birthday", day.format(new Date(System.currentTimeMillis() + 86400000L)))
				.param("expiry", day.format(new Date(System.currentTimeMillis() - 86400000L))))
			.andExpect(status().isBadRequest()).andExpect(model().attribute("message",
				allOf(containsString("birthday不能大于当前日期;"), containsString("expiry不能小于当前日期;"))));
		// An unknown user and a wrong password get the same refusal, naming the given userId.
		rest.perform(save().param("name", "x").param("userId", "nobody"))
			.andExpect(status().isBadRequest()).andExpect(model().attribute("message", "nobody没有此功能权限！"));
		rest.perform(save().param("name", "x").param("userId", "admin").param("password", "wrong"))
			.andExpect(status().isBadRequest()).andExpect(model().attribute("message", "admin没有此功能权限！"));
	}

	@Test
	public void fieldsAfterANestedPartAndMissingParametersAreChecked() throws Exception {
		// part.code comes before name in valiField; a value for it does not stop the check of
		// name.
		rest.perform(save().param("part.code", "x").param("userId", "admin").param("password", "admin"))
			.andExpect(status().isBadRequest()).andExpect(model().attribute("message", "name不能为空！"));
		// tag is optional to Spring (required = false), yet the guard still refuses a call without
		// it.
		rest.perform(post("/testrest/find").content(new byte[0]))
			.andExpect(status().isBadRequest()).andExpect(model().attribute("message", "tag不能为空！"));
	}
}
