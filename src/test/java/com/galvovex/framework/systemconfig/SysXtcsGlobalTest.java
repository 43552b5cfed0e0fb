/*
 * Drives SysXtcsGlobalService through save, search, update, delete and batch delete of global
 * parameters, and checks after each write that SystemConfig.getString already returns the new
 * value. The steps share parameter names and run in order, so each assertion depends on the writes
 * before it.
 */
package com.galvovex.framework.systemconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galvovex.framework.BaseWebTest;
import com.galvovex.framework.base.entity.SessionBean;
import com.galvovex.framework.config.SystemConfig;
import com.galvovex.framework.systemconfig.bean.SysXtcsGlobal;
import com.galvovex.framework.systemconfig.service.SysXtcsGlobalService;
import com.galvovex.framework.utils.EasyUIPage;

import org.junit.Test;

public class SysXtcsGlobalTest extends BaseWebTest {

	/**
	 * Builds a parameter with only csmc and csz set; a null csz makes it a name-only probe for
	 * searches and existence checks.
	 */
	private static SysXtcsGlobal parameter(String csmc, String csz) {
		SysXtcsGlobal parameter = new SysXtcsGlobal();
		parameter.setCsmc(csmc);
		parameter.setCsz(csz);
		return parameter;
	}

	@Test
	public void parameterChangesReachSystemConfigAtOnce() throws Exception {
		SysXtcsGlobalService service = wac.getBean("sysXtcsGlobalService", SysXtcsGlobalService.class);
		// The service writes take the SessionBean that loginAdmin stores under userSession.
		SessionBean admin = (SessionBean) loginAdmin().getAttribute("userSession");
		SysXtcsGlobal timeout = parameter("infraTimeout", "30");
		service.save(timeout, admin);
		assertEquals("30", SystemConfig.getString("infraTimeout"));
		// existCsmc is true for a fresh object with the saved name, but false for the saved object
		// itself.
		assertTrue(service.existCsmc(parameter("infraTimeout", null)));
		assertFalse(service.existCsmc(timeout));
		// No row is named infraTime (the count is 0 after the delete), so this count of 1 shows
		// that searches match infraTimeout by part of its name.
		assertEquals(1, service.queryCount(parameter("infraTime", null)));
		EasyUIPage page = service.queryList(new EasyUIPage(), parameter("infraTime", null));
		assertEquals("30", ((SysXtcsGlobal) page.getRows().get(0)).getCsz());
		assertTrue(service.queryAll().size() >= 2);

		timeout.setCsz("60");
		service.update(timeout, admin);
		assertEquals("60", service.query(timeout).getCsz());
		assertEquals("60", SystemConfig.getString("infraTimeout"));

		service.delete(timeout, admin);
		// A removed name reads back from SystemConfig as an empty string, not null.
		assertEquals("", SystemConfig.getString("infraTimeout"));
		assertEquals(0, service.queryCount(parameter("infraTime", null)));

		SysXtcsGlobal[] two = {parameter("infraA", "a"), parameter("infraB", "b")};
		service.save(two[0], admin);
		service.save(two[1], admin);
		// Concatenating both lookups checks in one assertion that the batch delete cleared each
		// name.
		service.deletePatch(two, admin);
		assertEquals("", SystemConfig.getString("infraA") + SystemConfig.getString("infraB"));
		assertEquals(0, service.queryCount(parameter("infraB", null)));
	}
}
