/*
 * Checks what starting the context leaves behind: SystemConfig values, dictionary script files
 * under WEB_ROOT with their version entries, and the sequence and pinyin helpers. It also checks
 * that running the schema and seed scripts again keeps rows changed since.
 */
package com.galvovex.framework.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galvovex.framework.BaseWebTest;
import com.galvovex.framework.base.dao.BaseDaoImpl;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.sql.DataSource;

import org.junit.Test;
import org.springframework.core.io.ClassPathResource;
import org.springframework.jdbc.datasource.init.DatabasePopulatorUtils;
import org.springframework.jdbc.datasource.init.ResourceDatabasePopulator;

public class StartupTest extends BaseWebTest {

	@Test
	public void loaderFilledSystemConfigAndWroteTheDictionaryFiles() throws Exception {
		assertEquals("0", SystemConfig.getString("dictRebuildOnStart"));
		// The file is read as UTF-8 so the Chinese labels compare correctly.
		String js = new String(Files.readAllBytes(new File(WEB_ROOT + "/common/dict/D_ORG_ORGLEVEL.js").toPath()),
				StandardCharsets.UTF_8);
		// Each entry is written as a JSON object with id, text and py keys.
		assertTrue(js, js.contains("{\"id\":\"10\",\"text\":\"总部\",\"py\":\"ZB\"}"));
		assertTrue(js, js.contains("{\"id\":\"50\",\"text\":\"班组\",\"py\":\"BZ\"}"));
		assertFalse(DictVersionManager.getString("D_ORG_ORGLEVEL").isEmpty());
		assertTrue(new String(Files.readAllBytes(new File(WEB_ROOT + "/common/dict/D_DICTTYPE.js").toPath()),
				StandardCharsets.UTF_8).contains("{\"id\":\"D_ORG_ORGLEVEL\",\"text\":\"机构级别\""));
	}

	@Test
	public void sequenceAndPinyin() {
		BaseDaoImpl dao = wac.getBean("sysDictDao", BaseDaoImpl.class);
		// Only ordering is asserted: the second value must exceed the first, whatever gap lies
		// between them.
		Long first = dao.getSequence("");
		Long second = dao.getSequence("");
		assertTrue(first + " " + second, second > first);
		assertEquals("ZZGLXT", dao.queryPy("组织管理系统"));
	}

	@Test
	public void aRestartKeepsWhatTheApplicationChanged() {
		DataSource dataSource = wac.getBean(DataSource.class);
		// Changes the admin password so the test can show that rerunning the scripts does not
		// overwrite it.
		jdbc.update("UPDATE ORG_USER SET PASSWORD='changed' WHERE ID=1");
		try {
			ResourceDatabasePopulator scripts = new ResourceDatabasePopulator();
			scripts.addScript(new ClassPathResource("schema.sql"));
			scripts.addScript(new ClassPathResource("data.sql"));
			scripts.setSqlScriptEncoding("UTF-8");
			// Runs both scripts again, as a restart would.
			DatabasePopulatorUtils.execute(scripts, dataSource);
			assertEquals("changed", jdbc.queryForObject("SELECT PASSWORD FROM ORG_USER WHERE ID=1", String.class));
		} finally {
			// Restores the admin password because every test shares one context and database, and
			// loginAdmin depends on it.
			jdbc.update("UPDATE ORG_USER SET PASSWORD='admin' WHERE ID=1");
		}
	}
}
