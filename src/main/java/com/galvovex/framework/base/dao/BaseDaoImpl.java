/*
 * Gives DAO subclasses one Spring-injected iBATIS SqlMapClientTemplate, with thin pass-through
 * methods for querying, inserting, updating and deleting by mapped statement name. On top of these
 * it offers shared lookups: users by a comma-separated list of user ids or unit codes, sequence
 * values, and the three text-code conversions, each calling a fixed statement name that the SQL
 * map must define. Comma-separated inputs go through toQuotedInList so that the statements receive
 * a ready-made quoted value list. BlobToBytes is a standalone helper that copies an Oracle BLOB
 * into memory.
 */
package com.galvovex.framework.base.dao;

import com.galvovex.framework.organization.assign.vo.OrgUserInfo;
import com.galvovex.framework.utils.StringUtils;
import com.ibatis.sqlmap.client.SqlMapClient;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;
import javax.sql.DataSource;

import oracle.sql.BLOB;

import org.springframework.orm.ibatis.SqlMapClientTemplate;

/**
 * <p>Title: BaseDaoImpl</p>
 * <p>Description: 将ibatis的SqlMapClientTemplate操作提供给其他类进行业务操作，子类可继承此对象</p>
 */
public class BaseDaoImpl {

	/**
	 * Injected by bean name. The query, insert, update and delete methods all reach the database
	 * only through this template, so it must be set before any of them runs.
	 */
	@Resource(name = "sqlMapClientTemplate")
	private SqlMapClientTemplate sqlTemplate;

	public DataSource getDataSource(){
		return sqlTemplate.getDataSource();
	}

	public SqlMapClient getSqlMapClient(){
		return sqlTemplate.getSqlMapClient();
	}
	
	/**
	 * 查询表操作，方法对应SqlMapClientTemplate中的queryForList
	 * @param statementName	映射文件配置的标签名称
	 * @param parameterObject 参数值
	 */
	public List queryForList(String statementName, Object parameterObject) {
		return this.sqlTemplate.queryForList(statementName, parameterObject);
	}
	
	/**
	 * 查询表操作，方法对应SqlMapClientTemplate中的queryForList
	 * @param statementName	映射文件配置的标签名称
	 */
	public List queryForList(String statementName) {
		return this.sqlTemplate.queryForList(statementName);
	}
	
	/**
	 * 查询表操作，方法对应SqlMapClientTemplate中的queryForObject
	 * @param statementName	映射文件配置的标签名称
	 * @param parameterObject 参数值
	 */
	public Object queryForObject(String statementName, Object parameterObject) {
		return this.sqlTemplate.queryForObject(statementName, parameterObject);
	}
	
	/**
	 * 查询表操作，方法对应SqlMapClientTemplate中的queryForMap
	 * @param statementName	映射文件配置的标签名称
	 * @param parameterObject 参数值
	 * @param keyProperty 作为Map键的属性
	 */
	public Map queryForMap(String statementName, Object parameterObject, String keyProperty) {
		return this.sqlTemplate.queryForMap(statementName, parameterObject, keyProperty);
	}
	
	/**
	 * Builds the map from each result row, keying it by keyProperty and taking valueProperty as
	 * the value instead of the whole row object.
	 */
	public Map queryForMap(String statementName, Object parameterObject, String keyProperty, String valueProperty) {
		return this.sqlTemplate.queryForMap(statementName, parameterObject, keyProperty, valueProperty);
	}
	
	/**
	 * 删除数据操作，方法对应SqlMapClientTemplate中的delete
	 * @param statementName	映射文件配置的标签名称
	 * @param parameterObject 参数值
	 */
	public int delete(String statementName, Object parameterObject) {
		return this.sqlTemplate.delete(statementName, parameterObject);
	}
	
	/**
	 * 更新操作，方法对应SqlMapClientTemplate中的update
	 * @param statementName	映射文件配置的标签名称
	 * @param parameterObject 参数值
	 */
	public int update(String statementName, Object parameterObject) {
		return this.sqlTemplate.update(statementName, parameterObject);
	}
	
	/**
	 * 插入表操作，方法对应SqlMapClientTemplate中的insert
	 * @param statementName	映射文件配置的标签名称
	 * @param parameterObject 参数值
	 */
	public Object insertForObject(String statementName, Object parameterObject) {
		// Returns whatever the template's insert returns. The void insert below makes the same
		// call and discards that result.
		return this.sqlTemplate.insert(statementName, parameterObject);
	}
	
	/**
	 * 插入表操作，方法对应SqlMapClientTemplate中的insert
	 * @param statementName	映射文件配置的标签名称
	 * @param parameterObject 参数值
	 */
	public void insert(String statementName, Object parameterObject) {
		this.sqlTemplate.insert(statementName, parameterObject);
	}
	
	/**
	 * 将BLOB读取为字节数组
	 * @param blob
	 */
	public byte[] BlobToBytes(BLOB blob)
	{
	  BufferedInputStream is = null;
	  byte[] bytes = null;
	  try
	  {
		is = new BufferedInputStream(blob.getBinaryStream());
	    // The buffer is sized up front from the BLOB's reported length, so the loop below fills a
	    // fixed array rather than growing one.
	    bytes = new byte[(int)blob.length()];
	    int len = bytes.length;
	    int offset = 0;
	    int read = 0;

	    // read may return fewer bytes than asked, so the loop keeps reading into the unfilled
	    // tail. It stops when the array is full or the stream signals end with -1; an early end
	    // leaves the remaining bytes as zero.
	    while ((offset < len) && ((read = is.read(bytes, offset, len - offset)) >= 0))
	        offset += read;
	  }
	  catch (Exception e)
	  {
	    // Any failure while opening or reading is rethrown unchecked, with the cause kept, so
	    // callers need no checked-exception handling.
	    throw new RuntimeException("BLOB读取出错", e);
	  }
	  finally
	  {
	    // A failure while closing is ignored so that it cannot hide the result or an exception
	    // already being thrown.
	    if (is != null)
	      try { is.close(); } catch (IOException e) { }
	  }
	 
	  return bytes;
	  
	}
	
	/**
	 * 根据以逗号分隔的用户id字符串批量查询用户信息
	 * @param userIdString	以逗号分隔的用户id字符串
	 */
	@SuppressWarnings("unchecked")
	public List<OrgUserInfo> queryOrgUserByUserIds(String userIdString){		
		List<OrgUserInfo> returnList = new ArrayList<OrgUserInfo>();		
		
		// Blank input returns the empty list without touching the database, and the caller always
		// gets a new, non-null list.
		if(!StringUtils.isBlank(userIdString)){
			String userIdCondition = toQuotedInList(userIdString);
			List<OrgUserInfo> list = this.queryForList("OrgOrgUser.queryOrgUserByUserIds", userIdCondition);
			if(list!=null && list.size()>0){
				returnList.addAll(list);
			}
		}
		
		return  returnList;
	}
	
	/**
	 * 根据以逗号分隔的单位编码字符串批量查询用户信息
	 * @param orgcode	以逗号分隔的单位编码字符串
	 * @param inculdeSubOrg	是否包含下级单位
	 * @param noRepeatUser	是否去除重复用户
	 */
	@SuppressWarnings({ "unchecked", "unused" })
	public List<OrgUserInfo> queryOrgUser(String orgcode, boolean inculdeSubOrg, boolean noRepeatUser){		
		List<OrgUserInfo> returnList = new ArrayList<OrgUserInfo>();		
		
		if(!StringUtils.isBlank(orgcode)){
			String orgCodeCondition = toQuotedInList(orgcode);
			List<OrgUserInfo> list = null;
			// The flag only selects which mapped statement runs; both receive the same quoted code
			// list.
			if(inculdeSubOrg){
				list = this.queryForList("OrgOrgUser.queryOrgUserByOrgcodeIncludeChildren", orgCodeCondition);
			}else{
				list = this.queryForList("OrgOrgUser.queryOrgUserByOrgcode", orgCodeCondition);
			}
			if(list!=null && list.size()>0){
				if(noRepeatUser){
					Map<Long, String> map = new HashMap<Long, String>();
					for(int i=0; i<list.size(); i++){
						OrgUserInfo orgUserInfo = list.get(i);
						// Keeps the first row for each user id and drops later ones, so order is
						// preserved. The map values are never read; only its keys matter.
						if(!map.containsKey(orgUserInfo.getId())){
							returnList.add(orgUserInfo);
							map.put(orgUserInfo.getId(), "");
						}						
					}
					return returnList;
				}else{
					returnList.addAll(list);
				}
			}
		}
		
		return  returnList;
	}
	
	/**
	 * 将以逗号分隔的字符串转为以单引号包围的SQL字符串列表，值中的单引号成对转义
	 * @param commaSeparated	以逗号分隔的字符串
	 */
	private static String toQuotedInList(String commaSeparated){
		// Doubles single quotes first and then turns each comma into a quote-comma-quote, so
		// "a,b'c" becomes 'a','b''c'. Spaces are kept, so "a, b" yields 'a',' b'.
		return new StringBuilder("'").append(commaSeparated.replace("'", "''").replaceAll(",", "','")).append("'").toString();
	}
	
	/**
	 * 获取序列数值
	 * @param sequenceName	要查询的序列名称，为空时使用SEQ_PK
	 */
	public Long getSequence(String sequenceName){
		// A blank name falls back to the default sequence, so the statement always receives a
		// name.
		if(StringUtils.isBlank(sequenceName)){
			sequenceName = "SEQ_PK";
		}
		// The mapped statement must return a Long; a null result is returned as null.
		return (Long)this.queryForObject("System.querySequence", sequenceName);
	}
	
	/**
	 * 将汉字转成拼音代码
	 * @param chineseString	要转的汉字
	 */
	public String queryPy(String chineseString){
		String returnValue = "";
		// Blank input returns the empty string without a query; otherwise the statement result
		// passes through StringUtils.nullToStr. queryWb and queryPyqp below follow the same
		// pattern.
		if(!StringUtils.isBlank(chineseString)){
			returnValue = (String)this.queryForObject("System.queryPy", chineseString);
			returnValue = StringUtils.nullToStr(returnValue);
		}
		return returnValue;
	}
	
	/**
	 * 将汉字转成五笔代码
	 * @param chineseString	要转的汉字
	 */
	public String queryWb(String chineseString){
		String returnValue = "";
		if(!StringUtils.isBlank(chineseString)){
			returnValue = (String)this.queryForObject("System.queryWb", chineseString);
			returnValue = StringUtils.nullToStr(returnValue);
		}
		return returnValue;
	}
	
	/**
	 * 将汉字转成拼音全拼
	 * @param chineseString	要转的汉字
	 */
	public String queryPyqp(String chineseString){
		String returnValue = "";
		if(!StringUtils.isBlank(chineseString)){
			returnValue = (String)this.queryForObject("System.queryPyqp", chineseString);
			returnValue = StringUtils.nullToStr(returnValue);
		}
		return returnValue;
	}

}
