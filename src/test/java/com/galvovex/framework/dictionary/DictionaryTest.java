/*
 * Exercises the dictionary type and item services inside the running application context and
 * checks the script files they generate under WEB_ROOT/common/dict. The helpers save a type first
 * and then its items, because item copies the saved type's id, code and name. Every save, update
 * and delete runs as the admin session bean loaded before each test. The tests cover duplicate
 * checks, paging, code/text lookups, renaming, version bumps and deletes, each using its own type
 * codes.
 */
package com.galvovex.framework.dictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.galvovex.framework.BaseWebTest;
import com.galvovex.framework.base.entity.SessionBean;
import com.galvovex.framework.config.DictVersionManager;
import com.galvovex.framework.dictionary.bean.SysDict;
import com.galvovex.framework.dictionary.bean.SysDictGl;
import com.galvovex.framework.dictionary.service.SysDictGlService;
import com.galvovex.framework.dictionary.service.SysDictService;
import com.galvovex.framework.utils.EasyUIPage;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;

public class DictionaryTest extends BaseWebTest {

	private SysDictGlService glService;
	private SysDictService dictService;
	private SessionBean admin;

	@Before
	public void setUpServices() throws Exception {
		glService = wac.getBean("sysDictGlService", SysDictGlService.class);
		dictService = wac.getBean("sysDictService", SysDictService.class);
		// The session bean stored under "userSession" by the admin login becomes the acting user
		// for every save, update and delete below.
		admin = (SessionBean) loginAdmin().getAttribute("userSession");
	}

	/**
	 * Both category fields are fixed to "1". item reads gl.getId() after this call, so the tests
	 * rely on save setting the id on the object passed in.
	 */
	private SysDictGl type(String zdywm, String zdzwm) {
		SysDictGl gl = new SysDictGl();
		gl.setZdywm(zdywm);
		gl.setZdzwm(zdzwm);
		gl.setZdsclb("1");
		gl.setZdsylb("1");
		glService.save(gl, admin);
		return gl;
	}

	/**
	 * The item repeats its type's code and name, so a later rename of the type has to reach zdmc
	 * here; that is checked after the update below.
	 */
	private SysDict item(SysDictGl gl, String dm, String ct) {
		SysDict sysDict = new SysDict();
		sysDict.setGlid(gl.getId());
		sysDict.setZdbh(gl.getZdywm());
		sysDict.setZdmc(gl.getZdzwm());
		sysDict.setDm(dm);
		sysDict.setCt(ct);
		dictService.save(sysDict, admin);
		return sysDict;
	}

	/**
	 * Reads the whole generated file and decodes it as UTF-8, so the Chinese texts compare equal
	 * to the literals in the asserts.
	 */
	private static String file(String zdywm) throws Exception {
		return new String(Files.readAllBytes(new File(WEB_ROOT + "/common/dict/" + zdywm + ".js").toPath()),
				StandardCharsets.UTF_8);
	}

	@Test
	public void typesAndItemsServeTheirCallers() throws Exception {
		SysDictGl gl = type("D_INFRA_COLOR", "颜色");
		SysDict red = item(gl, "01", "红色");
		item(gl, "02", "蓝色");

		// existZdywm is true for a new object with the same code but false for the saved type
		// itself, so a record is not counted as its own duplicate; existDm below behaves the same
		// way.
		SysDictGl sameName = new SysDictGl();
		sameName.setZdywm("D_INFRA_COLOR");
		assertTrue(glService.existZdywm(sameName));
		assertFalse(glService.existZdywm(gl));
		SysDict sameCode = new SysDict();
		sameCode.setZdbh("D_INFRA_COLOR");
		sameCode.setDm("01");
		assertTrue(dictService.existDm(sameCode));
		assertFalse(dictService.existDm(red));

		// With pagePara 1, page 2 holds only the second item ("02"), while getTotal still counts
		// both items of the type.
		EasyUIPage page = new EasyUIPage();
		page.setPage(2);
		page.setPagePara(1);
		SysDict filter = new SysDict();
		filter.setGlid(gl.getId());
		dictService.queryList(page, filter);
		assertEquals(Integer.valueOf(2), page.getTotal());
		assertEquals("蓝色", ((SysDict) page.getRows().get(0)).getCt());
		SysDictGl glFilter = new SysDictGl();
		// A single character of the name is enough for the one match, so the zdzwm filter matches
		// part of the name.
		glFilter.setZdzwm("颜");
		assertEquals(Integer.valueOf(1), glService.queryList(new EasyUIPage(), glFilter).getTotal());

		// Each comma-separated code maps to its text, and "09", which has no item, is dropped;
		// getDictDm does the reverse lookup from text to code.
		assertEquals("红色,蓝色", glService.getDictCt("D_INFRA_COLOR", "01,02,09"));
		assertEquals("02", dictService.getDictDm("D_INFRA_COLOR", "蓝色"));
		// Comparing the exact string also fixes the map's order, 01 before 02.
		assertEquals("{01=红色, 02=蓝色}", glService.getDictMap("D_INFRA_COLOR").toString());
		assertEquals(2, glService.getDictList("D_INFRA_COLOR").size());
		assertEquals(2, dictService.querListByGlid(gl.getId()).size());
		assertTrue(glService.queryAll().size() >= 3);

		// Renaming the type carries over to its items: after the update both the type and an
		// existing item report the new name.
		gl.setZdzwm("色彩");
		glService.update(gl, admin);
		assertEquals("色彩", glService.queryByZdywm("D_INFRA_COLOR").getZdzwm());
		assertEquals("色彩", dictService.query(red).getZdmc());
		// a quote in the remark keeps the type file valid
		gl.setZdyybz("a\"b");
		glService.update(gl, admin);
		glService.createDictTypeJS();
		// The remark ends up as the type's py value, and parsing the file as a JSON array shows
		// the quote escaped inside it.
		assertTrue(JSON.parseArray(file("D_DICTTYPE")).toString().contains("\"py\":\"a\\\"b\""));
	}

	/**
	 * Each item change raises the type's zdbbh and the version held by DictVersionManager by one,
	 * and rewrites the type's file.
	 */
	@Test
	public void itemChangeBumpsTheVersionAndRewritesTheFile() throws Exception {
		SysDictGl gl = type("D_INFRA_SIZE", "尺码");
		SysDict big = item(gl, "L", "大");
		// A freshly saved item is already in the file, with an empty py value.
		assertTrue(file("D_INFRA_SIZE").contains("{\"id\":\"L\",\"text\":\"大\",\"py\":\"\"}"));
		long version = glService.query(gl).getZdbbh();
		// Both versions are kept as starting points, so the checks below are relative to whatever
		// they were before this test.
		long loaded = Long.parseLong(DictVersionManager.getString("D_INFRA_SIZE"));

		big.setCt("特大");
		dictService.update(big, admin);
		assertEquals(version + 1, (long) glService.query(gl).getZdbbh());
		assertEquals(loaded + 1, Long.parseLong(DictVersionManager.getString("D_INFRA_SIZE")));
		assertTrue(file("D_INFRA_SIZE").contains("\"text\":\"特大\""));

		// delete needs only the id; after it the stored version is two above the start and the
		// file holds an empty array. CR characters are removed so the compare holds with either
		// line ending.
		SysDict byId = new SysDict();
		byId.setId(big.getId());
		dictService.delete(byId, admin);
		assertEquals(version + 2, (long) glService.query(gl).getZdbbh());
		assertEquals("[\n]\n", file("D_INFRA_SIZE").replace("\r", ""));
	}

	@Test
	public void deletesRewriteEachDictionaryFileAndADeletedTypeTakesItsItems() throws Exception {
		SysDictGl gl = type("D_INFRA_SHAPE", "形状");
		item(gl, "1", "圆");
		// The two items belong to different types, so one deletePatch call has to rewrite two
		// files.
		SysDict[] two = {item(gl, "2", "方"), item(type("D_INFRA_LINE", "线型"), "3", "虚线")};
		dictService.deletePatch(two, admin);
		assertEquals(1, dictService.querListByGlid(gl.getId()).size());
		assertFalse(file("D_INFRA_SHAPE").contains("方"));
		assertFalse(file("D_INFRA_LINE").contains("虚线"));

		// Deleting the type removes its items too, and code lookups on it then return an empty
		// string.
		glService.delete(gl, admin);
		assertNull(glService.queryByZdywm("D_INFRA_SHAPE"));
		assertEquals(0, dictService.querListByGlid(gl.getId()).size());
		assertEquals("", glService.getDictCt("D_INFRA_SHAPE", "1"));

		// The regenerated type list still lists the deleted type, with a marker appended to its
		// name, and also keeps a type this test never created.
		glService.createDictTypeJS();
		String js = file("D_DICTTYPE");
		assertTrue(js, js.contains("{\"id\":\"D_INFRA_SHAPE\",\"text\":\"形状（已注销）\""));
		assertTrue(js, js.contains("{\"id\":\"D_ORG_ORGLEVEL\",\"text\":\"机构级别\""));
	}
}
