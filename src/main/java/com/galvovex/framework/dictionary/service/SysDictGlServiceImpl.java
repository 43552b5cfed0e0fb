/*
 * Maintains dictionary header rows and turns them into JS files under webRootPath/common/dict/.
 * The value of zdsclb picks a generator: "3" loads a DictOther_ class by name, "2" a DictTree_
 * class, and anything else delegates to SysDictService. The code lookups getDictCt, getDictMap and
 * getDictList use the same "3" versus default split. The header DAO, the item DAO and the item
 * service are injected by name and shared by all methods. Every write to a header is paired with a
 * matching change to its item rows through sysDictDao.
 */
package com.galvovex.framework.dictionary.service;

import com.galvovex.framework.base.entity.SessionBean;
import com.galvovex.framework.base.service.BaseService;
import com.galvovex.framework.config.DictVersionManager;
import com.galvovex.framework.config.SystemConfig;
import com.galvovex.framework.dictionary.bean.SysDict;
import com.galvovex.framework.dictionary.bean.SysDictGl;
import com.galvovex.framework.dictionary.dao.SysDictDao;
import com.galvovex.framework.dictionary.dao.SysDictGlDao;
import com.galvovex.framework.utils.DateUtils;
import com.galvovex.framework.utils.EasyUIPage;
import com.galvovex.framework.utils.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.apache.log4j.Logger;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 系统字典管理
 */
@Service("sysDictGlService")
@Transactional
public class SysDictGlServiceImpl implements SysDictGlService {
	private static Logger logger = Logger.getLogger(SysDictGlServiceImpl.class);
	@Resource(name = "sysDictGlDao")
	private SysDictGlDao sysDictGlDao;
	@Resource(name = "sysDictDao")
	private SysDictDao sysDictDao;
	@Resource(name = "sysDictService")
	private SysDictService sysDictService;

	public EasyUIPage queryList(EasyUIPage easyUIPage, SysDictGl sysDictGl) {
		return sysDictGlDao.queryList(easyUIPage, sysDictGl);
	}

	public SysDictGl query(SysDictGl sysDictGl) {
		return sysDictGlDao.query(sysDictGl);
	}

	public void save(SysDictGl entity, SessionBean sessionBean) {
		// A new header gets a sequence id, version 0, status "0" and the current timestamp,
		// whatever the caller set.
		entity.setId(sysDictGlDao.getSequence(""));
		entity.setZdbbh(new Long(0));
		entity.setZdztbs("0");
		entity.setZdczsj(DateUtils.getSystemDateTimeString());
		sysDictGlDao.save(entity, sessionBean);
	}

	public void update(SysDictGl entity, SessionBean sessionBean) {
		entity.setZdczsj(DateUtils.getSystemDateTimeString());
		sysDictGlDao.update(entity, sessionBean);

		// Copies the header's id, zdywm and zdzwm onto its item rows so their zdbh and zdmc stay
		// in step with the renamed header.
		SysDict sysDict = new SysDict();
		sysDict.setGlid(entity.getId());
		sysDict.setZdbh(entity.getZdywm());
		sysDict.setZdmc(entity.getZdzwm());
		sysDictDao.updateGlData(sysDict);
	}

	public void delete(SysDictGl entity, SessionBean sessionBean) {
		sysDictGlDao.delete(entity, sessionBean);
		// Items are cancelled with the same session-derived SQL fragment as the header, so both
		// carry the same cancel marker.
		String crossoutSql = BaseService.getCrossoutSql(sessionBean);
		sysDictDao.deleteByGlid(entity.getId(), crossoutSql, sessionBean);
	}

	public void deletePatch(SysDictGl[] entityArray, SessionBean sessionBean) {
		// The fragment is built once and reused for every entity; header and items are cancelled
		// pair by pair in array order.
		String crossoutSql = BaseService.getCrossoutSql(sessionBean);
		for (int i = 0; i < entityArray.length; i++) {
			sysDictGlDao.delete(entityArray[i], sessionBean);
			sysDictDao.deleteByGlid(entityArray[i].getId(), crossoutSql, sessionBean);
		}
	}

	public List<SysDictGl> queryAll() {
		return sysDictGlDao.queryAll();
	}

	public SysDictGl queryByZdywm(String zdywm) {
		return sysDictGlDao.queryByZdywm(zdywm);
	}

	public boolean existZdywm(SysDictGl sysDictGl) {
		return sysDictGlDao.existZdywm(sysDictGl);
	}

	public void addDictVersion(SysDictGl sysDictType) {
		sysDictGlDao.addDictVersion(sysDictType);
	}
	
	public void checkJSFile() throws Exception {
		// If dictRebuildOnStart is "1", every file is regenerated; otherwise only dictionaries
		// whose <zdywm>.js is missing are rebuilt. createJS catches its own errors, so one failing
		// dictionary does not stop the loop.
		String dictRebuildOnStart = SystemConfig.getString("dictRebuildOnStart");
		List<SysDictGl> list = sysDictGlDao.queryAll();
		String JSPath = SystemConfig.getString("webRootPath") + "/common/dict/";
		for (int i = 0; i < list.size(); i++) {
			SysDictGl entity = list.get(i);
			String zdywm = entity.getZdywm();
			if ("1".equals(dictRebuildOnStart)) {//系统启动时根据配置重建字典目录的js
				this.createJS(entity);
			} else {
				File JSFile = new File(JSPath + zdywm + ".js");
				if (!JSFile.exists()) {
					this.createJS(entity); //如果不存在则汇重建。
				}				
			}
		}
	}

	public Map<String, String> getAllDictVersion() {
		List<SysDictGl> list = sysDictGlDao.queryAll();
		Map<String, String> dictMap = new HashMap<String, String>();
		for (int i = 0; i < list.size(); i++) {
			SysDictGl entity = list.get(i);
			// A null version is reported as "1". A later header with the same zdywm overwrites an
			// earlier one in the map.
			Long zdbbh = entity.getZdbbh();
			if (zdbbh == null) {
				zdbbh = new Long(1);
			}
			String zdywm = entity.getZdywm();
			dictMap.put(zdywm, zdbbh + "");
		}
		return dictMap;
	}

	public String getTreeDictString() {
		StringBuffer sb = new StringBuffer();
		List<String> list = sysDictGlDao.queryAllTreeDict();
		for (int i = 0; i < list.size(); i++) {
			// Every code is followed by a comma, so ["A","B"] yields "A,B," and an empty list
			// yields "".
			sb.append( list.get(i)  + ",");
		}
		return sb.toString();
	}

	@SuppressWarnings("rawtypes")
	public void createJS(SysDictGl sysDictGl) {
		// The DAO copy of the row is authoritative for zdsclb, zdywm and zdzwm, but the version
		// bump below uses the caller's object.
		SysDictGl dbEntity = sysDictGlDao.query(sysDictGl);
		String zdsclb = dbEntity.getZdsclb();
		String zdywm = dbEntity.getZdywm();
		String zdzwm = dbEntity.getZdzwm();
		try {
			if ("3".equals(zdsclb)) {
				// The generator class must be named DictOther_<zdywm> with zdywm exactly as
				// stored, must have a public no-arg constructor and must extend DictOtherCreator;
				// otherwise the lookup or the cast throws and the catch below handles it.
				Class classObject = Class.forName("com.galvovex.framework.dictionary.service.DictOther_" + zdywm);
				DictOtherCreator creator = (DictOtherCreator) classObject.newInstance();
				creator.setSysDictDao(sysDictDao);
				creator.createOtherJS(zdywm, zdzwm);
				// Unlike the other two branches, this branch does not call
				// DictVersionManager.addVersion.
				sysDictGlDao.addDictVersion(sysDictGl);
			}else if ("2".equals(zdsclb)) {
				Class classObject = Class.forName("com.galvovex.framework.dictionary.service.DictTree_" + zdywm);
				DictTreeCreator creator = (DictTreeCreator) classObject.newInstance();
				creator.setSysDictDao(sysDictDao);
				creator.createTreeJS(zdywm, zdzwm);
				// The version is recorded only after createTreeJS returns normally; a thrown
				// exception skips both version updates.
				sysDictGlDao.addDictVersion(sysDictGl);
				DictVersionManager.addVersion(zdywm);
			} else {
				sysDictService.createListJS(zdywm, zdzwm);
				sysDictGlDao.addDictVersion(sysDictGl);
				DictVersionManager.addVersion(zdywm);
			}
		} catch (Exception ex) {
			logger.error("生成字典JS文件 ："+zdywm+".js 出错: " + ex.getMessage(), ex);//也记录出错的字典，便于查错
			System.out.println("文件 ："+zdywm+".js 创建失败！");
		}
	}
	
	public String getDictCt(String zdbh, String dm) throws Exception {
		String returnValue = "";
		// A blank dictionary name or blank code list returns "" without touching the database.
		if(StringUtils.isBlank(zdbh) ||StringUtils.isBlank(dm)){
			return returnValue;
		}
		// The upper-cased name is used for the class name and item lookups, while the header is
		// queried with zdbh as given.
		String zdywm = zdbh.toUpperCase();
		SysDictGl dbEntity = sysDictGlDao.queryByZdywm(zdbh);
		if (dbEntity != null) {
			String zdsclb = dbEntity.getZdsclb();
			if ("3".equals(zdsclb)) {
				Class classObject = Class.forName("com.galvovex.framework.dictionary.service.DictOther_" + zdywm);
				DictOtherCreator creator = (DictOtherCreator) classObject.newInstance();
				creator.setSysDictDao(sysDictDao);
				// dm may hold several codes separated by commas. Each code is looked up on its
				// own, blank results are dropped, and the rest are joined with commas. For
				// "01,02,99" where 99 resolves to nothing, the result is "A,B" after the trailing
				// comma is removed.
				String tempArray[] = dm.split(",");
				String tempValue = "";
				for (int i = 0; i < tempArray.length; i++) {
					tempValue = creator.getDictCt(zdywm, tempArray[i]);
					if(!StringUtils.isBlank(tempValue)){
						returnValue = returnValue + tempValue + ",";
					}
				}
			} else {
				String tempArray[] = dm.split(",");
				String tempValue = "";
				for (int i = 0; i < tempArray.length; i++) {
					tempValue = sysDictService.getDictCt(zdywm, tempArray[i]);
					if(!StringUtils.isBlank(tempValue)){
						returnValue = returnValue + tempValue + ",";
					}
				}
			}

			if(returnValue.endsWith(",")){
				returnValue = returnValue.substring(0, returnValue.length()-1);
			}
		}

		return returnValue;
	}
	
	/**
	 * Returns an empty map for a blank name or an unknown dictionary; otherwise the generator or
	 * the item service supplies the map, receiving zdbh as given rather than upper-cased.
	 */
	public Map<String, String> getDictMap(String zdbh) throws Exception {
		Map<String, String> dictMap = new HashMap<String, String>();
		if(StringUtils.isBlank(zdbh)){
			return dictMap;
		}
		String zdywm = zdbh.toUpperCase();
		SysDictGl dbEntity = sysDictGlDao.queryByZdywm(zdbh);
		if (dbEntity != null) {
			String zdsclb = dbEntity.getZdsclb();
			if ("3".equals(zdsclb)) {
				Class classObject = Class.forName("com.galvovex.framework.dictionary.service.DictOther_" + zdywm);
				DictOtherCreator creator = (DictOtherCreator) classObject.newInstance();
				creator.setSysDictDao(sysDictDao);
				dictMap = creator.getDictMap(zdbh);
			} else {
				dictMap = sysDictService.getDictMap(zdbh);
			}
		}
		return dictMap;
	}
	
	/**
	 * Same dispatch and empty-result rules as getDictMap, but yields the item list.
	 */
	public List<SysDict> getDictList(String zdbh) throws Exception {
		List<SysDict> dictList = new ArrayList<SysDict>();
		if(StringUtils.isBlank(zdbh)){
			return dictList;
		}
		String zdywm = zdbh.toUpperCase();
		SysDictGl dbEntity = sysDictGlDao.queryByZdywm(zdbh);
		if (dbEntity != null) {
			String zdsclb = dbEntity.getZdsclb();
			if ("3".equals(zdsclb)) {
				Class classObject = Class.forName("com.galvovex.framework.dictionary.service.DictOther_" + zdywm);
				DictOtherCreator creator = (DictOtherCreator) classObject.newInstance();
				creator.setSysDictDao(sysDictDao);
				dictList = creator.getDictList(zdbh);
			} else {
				dictList = sysDictService.getDictList(zdbh);
			}
		}
		return dictList;

	}
	
	public void createDictTypeJS() throws Exception{
		// The latest header timestamp becomes the target version; "yyyy-MM-dd HH:mm:ss" is reduced
		// to "yyyyMMddHHmmss" by dropping the separators at indices 4, 7, 10, 13 and 16.
		String maxVersion = (String)sysDictGlDao.queryForObject("SysDictGl.queryMaxZdczsj", null);
		maxVersion = StringUtils.nullToStr(maxVersion);
		if(maxVersion.length()>=19){
			maxVersion = maxVersion.substring(0,4)+maxVersion.substring(5,7)+maxVersion.substring(8,10)+maxVersion.substring(11,13)+maxVersion.substring(14,16)+maxVersion.substring(17,19);
		}
		
		String zdbh = "D_DICTTYPE";
		String zdbhMc = "字典类型";
	
		//当前版本不低于最大版本时不重新生成
		String curVersion = DictVersionManager.getString(zdbh);
		// The comparison is lexicographic on the compact digit strings. A blank maxVersion never
		// satisfies it, so the file is always rewritten in that case.
		if(curVersion.compareTo(maxVersion)>=0 && !StringUtils.isBlank(maxVersion)){
			return;
		}
		
		List<SysDictGl> list = sysDictGlDao.queryAllDictType();
		String JSPath = SystemConfig.getString("webRootPath")+"/common/dict/";	
		if(list !=null && list.size()>0){
			StringBuffer sb = new StringBuffer();
			sb.append("["+StringUtils.enterNewline);
			long countAdd = 0;
			long count = list.size();
			for (int i = 0; i < list.size(); i++) {
				SysDictGl entity = list.get(i);
				countAdd = countAdd + 1;
				String dm = StringUtils.nullToStr(entity.getZdywm());
				String mc = StringUtils.nullToStr(entity.getZdzwm());
				String py = StringUtils.nullToStr(entity.getZdyybz());
				// Newlines are stripped from all three fields. Only mc and py are escaped, and
				// backslashes are doubled before quotes are escaped; in the reverse order, the
				// backslash added before a quote would itself be doubled.
				dm = dm.replaceAll("\n", "");
				mc = mc.replaceAll("\n", "");
				py = py.replaceAll("\n", "");
				mc = mc.replaceAll("\\\\", "\\\\\\\\");//替换 "\" --->  "\\"
				mc = mc.replaceAll("\"", "\\\\\"");  //替换 """ --->  "\""
				py = py.replaceAll("\\\\", "\\\\\\\\");//替换 "\" --->  "\\"				
				py = py.replaceAll("\"", "\\\\\"");  //替换 """ --->  "\""
				String xtZxbz = StringUtils.nullToStr(entity.getZdztbs());
				// Headers whose status is "1" stay in the list but get a cancelled suffix on their
				// text.
				if ("1".equals(xtZxbz)) {
					mc = mc + "（已注销）";
				}
				String optionString = "\"id\":\"" + dm + "\"," + "\"text\":\"" + mc + "\",\"py\":\"" + py+ "\"";
				sb.append("{" + optionString + "}");
				// countAdd runs from 1 to count, so with three entries commas follow only the
				// first and second objects.
				if (countAdd < count)
					sb.append(","); // 数组元索之间用","分割
				sb.append(StringUtils.enterNewline);
			}
			sb.append("]"+StringUtils.enterNewline);
			String tableNameUpper = zdbh.toUpperCase();
			// The file is written as UTF-8 and replaces any existing D_DICTTYPE.js; the stream is
			// closed even if write throws.
			try (OutputStreamWriter fileWriter = new OutputStreamWriter(new FileOutputStream(
					JSPath + tableNameUpper + ".js"), "UTF8")) {
				fileWriter.write(sb.toString());
				fileWriter.flush();
			}
			System.out.println("文件 ："+tableNameUpper+".js 创建成功！");
		}else{
			String tableNameUpper = zdbh.toUpperCase();
			try (OutputStreamWriter fileWriter = new OutputStreamWriter(new FileOutputStream(
					JSPath + tableNameUpper + ".js"), "UTF8")) {
				// With no dictionary types, an empty JSON array is still written so the file
				// always exists.
				fileWriter.write("[]");
				fileWriter.flush();
			}
			System.out.println("字典： "+zdbhMc+" 无数据， 创建空文件成功！");
			System.out.println("文件 ："+tableNameUpper+".js 创建成功！");
		}
	}

}
