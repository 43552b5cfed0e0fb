/*
 * Manages system parameters in the database and keeps the in-memory SystemConfig map in step with
 * every write. Reads go straight to the DAO. Save, update and delete each change the row first and
 * only then add or remove the SystemConfig entry keyed by the parameter name, so a DAO call that
 * throws leaves the cache as it was.
 */
package com.galvovex.framework.systemconfig.service;

import com.galvovex.framework.base.entity.SessionBean;
import com.galvovex.framework.base.service.BaseService;
import com.galvovex.framework.config.SystemConfig;
import com.galvovex.framework.systemconfig.bean.SysXtcsGlobal;
import com.galvovex.framework.systemconfig.dao.SysXtcsGlobalDao;
import com.galvovex.framework.utils.EasyUIPage;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("sysXtcsGlobalService")
@Transactional
public class SysXtcsGlobalServiceImpl implements SysXtcsGlobalService {
	@Resource(name = "sysXtcsGlobalDao")
	private SysXtcsGlobalDao sysXtcsGlobalDao;

	@Override
	public EasyUIPage queryList(EasyUIPage page, SysXtcsGlobal entity) {
		return sysXtcsGlobalDao.queryList(page, entity);
	}

	@Override
	public long queryCount(SysXtcsGlobal entity) {
		return sysXtcsGlobalDao.queryCount(entity);
	}

	@Override
	public SysXtcsGlobal query(SysXtcsGlobal entity) {
		return sysXtcsGlobalDao.query(entity);
	}

	@Override
	public void save(SysXtcsGlobal entity, SessionBean sessionBean) {
		// The id comes from the DAO sequence before the save properties are filled in and the row
		// is written.
		entity.setId(sysXtcsGlobalDao.getSequence(""));
		BaseService.setSaveProperties(entity, sessionBean);
		sysXtcsGlobalDao.save(entity, sessionBean);
		SystemConfig.add(entity.getCsmc(), entity.getCsz());
	}

	@Override
	public void update(SysXtcsGlobal entity, SessionBean sessionBean) {
		BaseService.setUpdateProperties(entity, sessionBean);
		// Read before the update call, so old holds the name stored beforehand, and that is the
		// entry to drop from SystemConfig.
		SysXtcsGlobal old = sysXtcsGlobalDao.query(entity);
		sysXtcsGlobalDao.update(entity, sessionBean);
		// A renamed parameter leaves the cache under its old name; the value goes in under the
		// current name.
		if (old != null) {
			SystemConfig.remove(old.getCsmc());
		}
		SystemConfig.add(entity.getCsmc(), entity.getCsz());
	}

	@Override
	public void delete(SysXtcsGlobal entity, SessionBean sessionBean) {
		BaseService.setCrossoutProperties(entity, sessionBean);
		sysXtcsGlobalDao.delete(entity, sessionBean);
		// The cache key is the csmc the caller passed in, not the one in the stored row.
		SystemConfig.remove(entity.getCsmc());
	}

	@Override
	public void deletePatch(SysXtcsGlobal[] entityArray, SessionBean sessionBean) {
		// A null array throws NullPointerException and an empty one does nothing; all elements are
		// handled within the single transaction of this call.
		for (int i = 0; i < entityArray.length; i++) {
			BaseService.setCrossoutProperties(entityArray[i], sessionBean); // 设置注销属性
			sysXtcsGlobalDao.delete(entityArray[i], sessionBean);
			SystemConfig.remove(entityArray[i].getCsmc());
		}
	}

	@Override
	public List<SysXtcsGlobal> queryAll() {
		return sysXtcsGlobalDao.queryAll();
	}

	@Override
	public boolean existCsmc(SysXtcsGlobal entity) {
		return sysXtcsGlobalDao.existCsmc(entity);
	}
}
