/*
 * Logs in as the admin, posts to the function-list endpoint for system 1 and for an unknown
 * system, and checks the JSON text that comes back.
 */
package com.galvovex.framework.sysManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.galvovex.framework.BaseWebTest;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

public class SystemManagerControllerTest extends BaseWebTest {

	@Test
	public void functionListIsTheSystemsMenusOfType2() throws Exception {
		// Both requests reuse this admin session.
		MockHttpSession session = loginAdmin();
		String json = mvc.perform(post("/sys/flist/1").session(session)).andExpect(status().isOk())
			.andReturn().getResponse().getContentAsString();
		// The exact object text pins the field order as id, name, then url, so a change in
		// serialisation order breaks this check.
		assertTrue(json, json.contains("{\"id\":101,\"name\":\"部门管理\",\"url\":\"/orgOrganization/manager\"}"));
		assertTrue(json, json.contains("\"url\":\"/orgUser/editPersonal\""));
		// The text 组织机构 must not appear anywhere in the listing for system 1.
		assertFalse(json, json.contains("组织机构"));
		// An unknown system id yields the body [] rather than an error text.
		assertEquals("[]", mvc.perform(post("/sys/flist/999").session(session)).andReturn().getResponse()
			.getContentAsString());
	}
}
