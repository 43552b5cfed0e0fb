package com.galvovex.framework.message.dao;

import com.galvovex.framework.base.entity.SessionBean;
import com.galvovex.framework.message.bean.SysMessage;
import com.galvovex.framework.organization.assign.vo.OrgUserInfo;
import com.galvovex.framework.utils.EasyUIPage;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;

/**
 * 消息dao
 */
public interface ISysMessageDao {
	/**
	 * 保存消息
	 * 
	 * @param message
	 */
	public abstract Long saveMessage(SysMessage message);

	/**
	 * 消息发送
	 * 
	 * @param message
	 * @param receiver
	 */
	public abstract Long[] saveMessage(SysMessage message,
			OrgUserInfo[] receiver);

	/**
	 * 消息发送至用户
	 * 
	 * @param smessage
	 * @param receiveIds
	 */
	public Long[] saveMessageByUser(SysMessage smessage, String receiveIds);

	/**
	 * Sends by organisation; the ids arrive as one String rather than an array, and isContains and
	 * isFullName only take meaning in the implementation.
	 */
	public Long[] saveMessageByOrg(SysMessage smessage, String orgIds,
			boolean isContains, boolean isFullName);

	/**
	 * Passes both organisation and position ids as single strings, in the same way as
	 * saveMessageByOrg.
	 */
	public Long[] saveMessageByOrgAndPos(SysMessage smessage, String orgIds,
			String posIds);

	/**
	 * 根据人员,部门角色,岗位进行消息保存
	 * 
	 * @param smessage
	 * @param orgIds
	 * @param posIds
	 * @param userIds
	 * @param conditionType
	 * @param isContains
	 * @param isFullName
	 */
	public Long[] saveMessageByOrgCondition(SysMessage smessage, String orgIds,
			String posIds, String userIds, String conditionType,
			boolean isContains, boolean isFullName);

	/**
	 * 查询消息
	 * 
	 * @param conditionMap
	 * @return
	 */
	public List searchMessage(Map conditionMap);

	/**
	 * 更新消息
	 * 
	 * @param message
	 */
	public void upadate(SysMessage message);

	/**
	 * 回复消息
	 * 
	 * @param message
	 */
	public void updateReply(SysMessage message);

	/**
	 * 疑难解决
	 * 
	 * @param id
	 */
	public void updateYjjb(String id);

	/**
	 * 查询列表
	 * 
	 * @param listpage
	 * @param conditionMap
	 * @return
	 */
	public EasyUIPage queryList(EasyUIPage listpage, Map conditionMap);

	/**
	 * 查询信息
	 * 
	 * @param message
	 * @return
	 */
	public SysMessage query(SysMessage message);

	/**
	 * 获取上一个ID
	 * 
	 * @param sysMessage
	 * @return
	 * @throws SQLException
	 */
	public Long getViewPrevID(SysMessage sysMessage) throws SQLException,
			Exception;

	/**
	 * 获取下一个ID
	 * 
	 * @param sysMessage
	 * @return
	 * @throws SQLException
	 */
	public Long getViewNextID(SysMessage sysMessage) throws SQLException,
			Exception;

	/**
	 * Unlike the other save methods, this one returns a String rather than Long ids.
	 */
	public String saveMessages(SysMessage smessage);

	/**
	 * 查询信息List
	 * 
	 * @param hql
	 * @param isDelete
	 * @return
	 */
	public List queryForList(String hql, Object isDelete);
	/**
	 * args is typed Object, so callers get no compile-time check on what they pass.
	 */
	public void updateYwxtgzrwbByClr(Object args, SessionBean sessionBean);
	public String lxdhBgTx(Map<String, Object> map, SessionBean sessionBean,boolean rwgc);
	/**
	 * This has the same signature as updateYwxtgzrwbByClr, so only the method name tells the two
	 * apart.
	 */
	public void updateYwxtgzrwbByCjr(Object args, SessionBean sessionBean);
}
