/*
 * Spring transactional service for positions that mostly delegates to OrgPositionDao. Saving
 * assigns a sequence id and a fresh order number before stamping session fields. Deleting first
 * removes the position's role, user and organisation assignments through three other DAOs, then
 * crosses the position out. moveSave exchanges two positions' order numbers under one shared
 * timestamp. createPositionJS compacts the newest change time from the DAO and compares it with
 * the version held by DictVersionManager. It rewrites a JSON tree file under
 * webRootPath/common/dict only when that version is newer, and records the new version only if
 * writing succeeds.
 */
package com.galvovex.framework.organization.position.service;

import com.galvovex.framework.base.entity.SessionBean;
import com.galvovex.framework.base.service.BaseService;
import com.galvovex.framework.config.DictVersionManager;
import com.galvovex.framework.config.SystemConfig;
import com.galvovex.framework.dictionary.bean.SysDict;
import com.galvovex.framework.organization.assign.dao.OrgOrgAssignPosDao;
import com.galvovex.framework.organization.assign.dao.OrgPosAssignUserDao;
import com.galvovex.framework.organization.position.bean.OrgPosition;
import com.galvovex.framework.organization.position.dao.OrgPositionDao;
import com.galvovex.framework.organization.right.dao.OrgRoleAssignDao;
import com.galvovex.framework.utils.DateUtils;
import com.galvovex.framework.utils.EasyUIPage;
import com.galvovex.framework.utils.StringUtils;
import com.galvovex.framework.utils.TreeDataBuilder;
import com.galvovex.framework.utils.TreeNode;

import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("orgPositionService")
@Transactional
public class OrgPositionServiceImpl implements OrgPositionService {

	@Resource(name = "orgPositionDao")
	private OrgPositionDao orgPositionDao;

	@Resource(name = "orgRoleAssignDao")
	private OrgRoleAssignDao orgRoleAssignDao;

	@Resource(name = "orgPosAssignUserDao")
	private OrgPosAssignUserDao orgPosAssignUserDao;

	@Resource(name = "orgOrgAssignPosDao")
	private OrgOrgAssignPosDao orgOrgAssignPosDao;

	private static Logger logger = LogManager.getLogger(OrgPositionServiceImpl.class);

	@Override
	public EasyUIPage queryList(EasyUIPage page, OrgPosition entity) {
		return orgPositionDao.queryList(page, entity);
	}

	@Override
	public OrgPosition query(OrgPosition entity) {
		return orgPositionDao.query(entity);
	}

	@Override
	public OrgPosition queryById(Long id) {
		return orgPositionDao.queryById(id);
	}
	
	@Override
	public OrgPosition queryByPosid(String posid) {
		return orgPositionDao.queryByPosid(posid);
	}

	@Override
	public String queryPosNameByPosIds(String ids) {
		return orgPositionDao.queryPosNameByPosIds(ids);
	}
	
	@Override
	public String queryPosNameByIds(String ids) {
		return orgPositionDao.queryPosNameByIds(ids);
	}
	
	@Override
	public boolean existPosIdOrPosName(OrgPosition entity) {
		return orgPositionDao.existPosIdOrPosName(entity);
	}
	
	@Override
	public void save(OrgPosition entity, SessionBean sessionBean) {
		// Any id or orderno the caller set is overwritten: the id comes from the DAO sequence and
		// the order number from createOrderNO.
		entity.setId(orgPositionDao.getSequence(""));
		entity.setOrderno(orgPositionDao.createOrderNO());
		BaseService.setSaveProperties(entity, sessionBean);
		orgPositionDao.save(entity, sessionBean);
	}

	@Override
	public void update(OrgPosition entity, SessionBean sessionBean) {
		BaseService.setUpdateProperties(entity, sessionBean);
		orgPositionDao.update(entity, sessionBean);	
	}

	@Override
	public void delete(OrgPosition entity, SessionBean sessionBean) {
		// The numeric primary key, not the posid string, is what deleteForPos uses to find
		// assignment rows.
		Long posid = entity.getId();
		//删除对应岗位的角色分配信息
		orgRoleAssignDao.deleteForPos(posid);
		//删除对应岗位的人员分配信息			
		orgPosAssignUserDao.deleteForPos(posid);
		//删除对应岗位的部门分配信息
		orgOrgAssignPosDao.deleteForPos(posid);
		
		// Crossout fields are stamped from the session only after the assignment rows are gone,
		// and then the entity is passed to the DAO's delete.
		BaseService.setCrossoutProperties(entity, sessionBean);
		orgPositionDao.delete(entity, sessionBean);	
	}

	@Override
	public void deletePatch(OrgPosition[] entityArray, SessionBean sessionBean) {
		// Each entry goes through the same steps as delete. An empty array does nothing, and an
		// unchecked exception partway through rolls back the entries already processed.
		for (int i = 0; i < entityArray.length; i++) {
			Long posid = entityArray[i].getId();
			//删除对应岗位的角色分配信息
			orgRoleAssignDao.deleteForPos(posid);
			//删除对应岗位的人员分配信息			
			orgPosAssignUserDao.deleteForPos(posid);
			//删除对应岗位的部门分配信息
			orgOrgAssignPosDao.deleteForPos(posid);
			
			BaseService.setCrossoutProperties(entityArray[i], sessionBean);
			orgPositionDao.delete(entityArray[i], sessionBean);	
		}
	}

	@Override
	public Long queryMinOrderno() {
		return orgPositionDao.queryMinOrderno();
	}

	@Override
	public Long queryMaxOrderno() {
		return orgPositionDao.queryMaxOrderno();
	}

	@Override
	public OrgPosition queryPrev(Long orderno) {
		return orgPositionDao.queryPrev(orderno);
	}

	@Override
	public OrgPosition queryNext(Long orderno) {
		return orgPositionDao.queryNext(orderno);
	}

	@Override
	public void moveSave(OrgPosition entity, OrgPosition exchangeEntity) {
		// One timestamp is taken so both rows get the same modification time.
		String systemDataTime = DateUtils.getSystemDateTimeString();
		// Values come from the in-memory objects, so the swap is exact. For example, orderno 3 and
		// 5 become 5 and 3, even though the first write has already changed the database.
		orgPositionDao.updateOrderNO(entity.getId(), exchangeEntity.getOrderno(), systemDataTime);
		orgPositionDao.updateOrderNO(exchangeEntity.getId(), entity.getOrderno(), systemDataTime);
	}

	@Override
	public List<OrgPosition> queryAll() {
		return orgPositionDao.queryAll();
	}

	@Override
	public String queryPosNameById(Long id) {
		return orgPositionDao.queryPosNameById(id);
	}

	@Override
	public String queryIdByPosIds(String posids) {
		return orgPositionDao.queryIdByPosIds(posids);
	}

	@Override
	public void createPositionJS() {
		// Locking on the Class object serialises generation across all instances in this JVM, so
		// version checks and file writes never interleave.
		synchronized (this.getClass())
        {
			String maxVersion = orgPositionDao.queryMaxXt_zhxgsj();
			
			// 生成版本号
			if (maxVersion.length()>=19)
			{
				// This drops the characters at indexes 4, 7, 10, 13 and 16. A value shaped like
				// AAAA-BB-CC DD:EE:FF becomes the 14-character AAAABBCCDDEEFF, which compares
				// correctly as a string against stored versions of the same shape.
				maxVersion = maxVersion.substring(0, 4)+maxVersion.substring(5, 7)+maxVersion.substring(8, 10)+maxVersion.substring(11, 13)+maxVersion.substring(14, 16)+maxVersion.substring(17, 19);
			}
			
			String zdbh = "D_ORG_POSITION";
			String zdbhMc = "组织机构岗位";
							
			// The stored version is keyed by the dictionary code, so it also names the generated
			// file.
			String curVersion = DictVersionManager.getString(zdbh);
			//判断是否需要更新，数据库版本大于存储版本，就更新
			if(curVersion.compareTo(maxVersion)>= 0 && !StringUtils.isBlank(maxVersion))
			{
				// Generation is skipped only when the stored version is equal or later and
				// maxVersion is non-blank; a blank maxVersion always regenerates.
				return;
			}
			
			//文件生成成功才写入版本信息，失败时下次重新生成
			if (generatePositionJS(zdbh, zdbhMc)) {
				// The version is recorded only after a successful write, so a failed run is
				// retried on the next call.
				DictVersionManager.put(zdbh, maxVersion);
			}
        }
	}
	
	/**
	 * 到数据库取内容、生成 D_ORG_POSITION.js 文件
	 */
	private boolean generatePositionJS(String zdbh, String zdbhMc)
	{
		// Any exception, from the query or from file I/O, ends in the catch below and returns
		// false instead of propagating.
		try
		{	
			// 生成js路径
			String JSPath = SystemConfig.getString("webRootPath") + "/common/dict/";
			
			// 到数据库取内容
			List<SysDict> list = orgPositionDao.queryDictList();
			
			// A null list and an empty list are treated the same and produce the empty-array file.
			boolean isNull = true;
			if (list != null && list.size() > 0)  // 有数据
			{
				isNull = false;
			}
			
			if(!isNull){
				List<TreeNode> nodeList = new ArrayList<TreeNode>();
				
				for(int i=0; i<list.size(); i++){
					SysDict entity = list.get(i);
					
					// Each dictionary row becomes one flat tree node, with dm as the node id and
					// ct as the node text.
					String dm = StringUtils.nullToStr(entity.getDm());
					String mc = StringUtils.nullToStr(entity.getCt());
					
					// Newlines are stripped so each value stays on one line; TreeDataBuilder escapes
					// the values.
					dm = dm.replaceAll("\n", "");
					mc = mc.replaceAll("\n", "");
					
					TreeNode treeNode = new TreeNode();

					treeNode.setId(dm);
					treeNode.setText(mc);

					nodeList.add(treeNode);
				}
				
				// zdbh is already upper case, so the file written is D_ORG_POSITION.js.
				String tableNameUpper = zdbh.toUpperCase();
				
				// Try-with-resources closes the writer on every path, and an existing file is
				// overwritten. A missing directory throws here and makes the method return false.
				try (OutputStreamWriter fileWriter = new OutputStreamWriter(new FileOutputStream(JSPath + tableNameUpper + ".js"), "UTF8")) { // 如果没有此路径，会报错
				
					// This opens a single ROOT node whose children are the builder's output; the
					// closing "}]" written below completes the JSON.
					fileWriter.write("[{\"id\":\"ROOT\",\"text\":\"" + zdbhMc + "\",\"iconCls\":\"icon-treeroot1\",\"children\":" + StringUtils.enterNewline + StringUtils.enterNewline);
				
					fileWriter.write(TreeDataBuilder.getTreeData(nodeList));
				
					fileWriter.write(StringUtils.enterNewline + "}]");
				
					fileWriter.flush();
				}
				System.out.println("文件 ："+tableNameUpper+".js 创建成功！");
			}
			else
			{
				String tableNameUpper = zdbh.toUpperCase();
				
				try (OutputStreamWriter fileWriter = new OutputStreamWriter(new FileOutputStream(JSPath + tableNameUpper + ".js"), "UTF8")) {
					// An empty array is written instead of a ROOT node when there are no rows.
					fileWriter.write("[]");
				
					fileWriter.flush();
				}
				
				System.out.println("字典： "+zdbhMc+" 无数据， 创建空文件成功！");
				System.out.println("文件 ："+tableNameUpper+".js 创建成功！");
			}
			return true;
		}
		catch (Exception ex)
		{
			// Returning false leaves the stored version untouched, so createPositionJS will try
			// again.
			logger.error("生成字典：D_ORG_POSITION.js 出错: " + ex.getMessage(), ex);
			return false;
		}
	}
}
