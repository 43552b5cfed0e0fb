/*
 * Manages dictionary entries through SysDictDao. After each save, update and delete it calls
 * SysDictGlService.createJS for the owning glid. It also writes a list JS file under the web root
 * and reads entries by zdbh as an ordered map or a list. Public methods run in Spring transactions
 * because of the class-level @Transactional.
 */
package com.galvovex.framework.dictionary.service;

import com.galvovex.framework.base.entity.SessionBean;
import com.galvovex.framework.base.service.BaseService;
import com.galvovex.framework.config.SystemConfig;
import com.galvovex.framework.dictionary.bean.SysDict;
import com.galvovex.framework.dictionary.bean.SysDictGl;
import com.galvovex.framework.dictionary.dao.SysDictDao;
import com.galvovex.framework.utils.EasyUIPage;
import com.galvovex.framework.utils.StringUtils;

import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 字典项管理
 */
@Service("sysDictService")
@Transactional
public class SysDictServiceImpl implements SysDictService {
	@Resource(name = "sysDictDao")
	private SysDictDao sysDictDao;
	@Resource(name = "sysDictGlService")
	private SysDictGlService sysDictGlService;

	public EasyUIPage queryList(EasyUIPage easyUIPage, SysDict sysDict) {
		return sysDictDao.queryList(easyUIPage, sysDict);
	}

	public SysDict query(SysDict sysDict) {
		return sysDictDao.query(sysDict);
	}

	public void save(SysDict sysDict, SessionBean sessionBean) {
		// The new id comes from the DAO sequence, and any id the caller set is overwritten.
		sysDict.setId(sysDictDao.getSequence(""));
		BaseService.setSaveProperties(sysDict, sessionBean);
		sysDictDao.save(sysDict, sessionBean);
		// The refresh runs after the write, so it sees the change; a null glid skips it.
		refreshDict(sysDict.getGlid());
	}

	public void update(SysDict entity, SessionBean sessionBean) {
		BaseService.setUpdateProperties(entity, sessionBean);
		sysDictDao.update(entity, sessionBean);
		refreshDict(entity.getGlid());
	}

	public void delete(SysDict entity, SessionBean sessionBean) {
		// The glid is read before the delete, because glidOf may need to query the stored row.
		Long glid = glidOf(entity);
		BaseService.setCrossoutProperties(entity, sessionBean);
		sysDictDao.delete(entity, sessionBean);
		refreshDict(glid);
	}

	public void deletePatch(SysDict[] entityArray, SessionBean sessionBean) {
		// The LinkedHashSet refreshes each dictionary once, in first-seen order. For example,
		// entries with glids 5, 5 and 7 give two refreshes: 5, then 7.
		Set<Long> glids = new LinkedHashSet<Long>();
		for (int i = 0; i < entityArray.length; i++) {
			glids.add(glidOf(entityArray[i]));
			BaseService.setCrossoutProperties(entityArray[i], sessionBean);
			sysDictDao.delete(entityArray[i], sessionBean);
		}
		for (Long glid : glids)
			refreshDict(glid);
	}

	//字典项所属字典：调用方未给出时取自已存的字典项
	private Long glidOf(SysDict entity) {
		// A glid supplied by the caller wins, with no query.
		if (entity.getGlid() != null)
			return entity.getGlid();
		SysDict stored = sysDictDao.query(entity);
		// Gives null when neither the entity nor a stored row has a glid, and refreshDict then
		// does nothing.
		return stored == null ? null : stored.getGlid();
	}

	//字典项变更后：版本号加一并重新生成字典JS文件
	private void refreshDict(Long glid) {
		if (glid == null)
			return;
		SysDictGl sysDictGl = new SysDictGl();
		sysDictGl.setId(glid);
		sysDictGlService.createJS(sysDictGl);
	}

	public boolean existDm(SysDict entity) {
		return sysDictDao.existDm(entity);
	}

	public String getDictCt(String zdywm, String dm) {
		return sysDictDao.getDictCt(zdywm, dm);
	}

	public String getDictDm(String zdywm, String ct) {
		return sysDictDao.getDictDm(zdywm, ct);
	}

	public List<SysDict> querListByGlid(Long glid) {
		return sysDictDao.querListByGlid(glid);
	}

	//生成列表的JS文件：<webRootPath>/common/dict/<zdbh>.js
	public void createListJS(String zdbh, String zdmc) throws Exception {
		List<SysDict> list = sysDictDao.queryListByZdbh(zdbh);
		StringBuffer sb = new StringBuffer();
		// Builds an array with one object per entry holding id, text and py, with commas between
		// objects but none after the last.
		sb.append("[" + StringUtils.enterNewline);
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				SysDict entity = list.get(i);
				// Newlines are stripped from all three values so each object stays on one line.
				String dm = StringUtils.nullToStr(entity.getDm()).replaceAll("\n", "");
				String ct = StringUtils.nullToStr(entity.getCt()).replaceAll("\n", "");
				String py = StringUtils.nullToStr(entity.getPy()).replaceAll("\n", "");
				// Backslashes are doubled first and quotes escaped second; in the other order, the
				// backslash added before a quote would itself be doubled. For example, a"b becomes
				// a\"b.
				ct = ct.replaceAll("\\\\", "\\\\\\\\").replaceAll("\"", "\\\\\"");
				py = py.replaceAll("\\\\", "\\\\\\\\").replaceAll("\"", "\\\\\"");
				sb.append("{\"id\":\"" + dm + "\",\"text\":\"" + ct + "\",\"py\":\"" + py + "\"}");
				if (i < list.size() - 1)
					sb.append(",");
				sb.append(StringUtils.enterNewline);
			}
		}
		sb.append("]" + StringUtils.enterNewline);
		// Relies on SystemConfig.init having set webRootPath. The file name is zdbh in upper case,
		// so "sex" writes SEX.js.
		String JSPath = SystemConfig.getString("webRootPath") + "/common/dict/";
		try (OutputStreamWriter fileWriter = new OutputStreamWriter(new FileOutputStream(
				JSPath + zdbh.toUpperCase() + ".js"), "UTF8")) {
			fileWriter.write(sb.toString());
			fileWriter.flush();
		}
	}

	public Map<String, String> getDictMap(String zdbh) {
		Map<String, String> map = new LinkedHashMap<String, String>();
		List<SysDict> list = sysDictDao.queryListByZdbh(zdbh);
		if (list != null) {
			for (SysDict entity : list) {
				// The LinkedHashMap keeps DAO order; a duplicate dm keeps its first position but
				// takes the last ct.
				map.put(entity.getDm(), entity.getCt());
			}
		}
		return map;
	}

	public List<SysDict> getDictList(String zdbh) {
		return sysDictDao.queryListByZdbh(zdbh);
	}
}
