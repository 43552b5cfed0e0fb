package com.galvovex.framework.organization.menu.service;

import com.galvovex.framework.annotation.MethodAnnotation;
import com.galvovex.framework.annotation.TypeAnnotation;
import com.galvovex.framework.base.entity.SessionBean;
import com.galvovex.framework.organization.menu.bean.OrgMenu;
import com.galvovex.framework.organization.menu.bean.OrgMenuSystem;
import com.galvovex.framework.utils.TreeSearchResult;

import java.util.List;

/**
 * Service for the menu tree. Systems are the top-level directories, and menus hang either under a
 * system as roots or under another menu as children. Methods marked with MethodAnnotation carry a
 * label and an insert, update or delete log type. Moves, queries and the tree JSON builders carry
 * no annotation. Move methods take the entity and the one it swaps places with, and take no session.
 */
@TypeAnnotation( "组织机构－菜单管理" )
public interface OrgMenuService
{
    /**
     * 方法描述 : 获取系统目录到菜单的目录树 <br>
     * 
     * @return
     */
    public String getSystemMenuInitJson();

    /**
     * 方法描述 : 获取系统目录树节点<br>
     * 
     * @param systemid
     * @return
     */
    public String getSystemNodeJson( Long systemid );

    /**
     * 方法描述 : 获取菜单目录树节点<br>
     * 
     * @param parentid
     * @return
     */
    public String getMenuNodeJson( Long parentid );

    /**
     * 方法描述 : 返回全部系统 <br>
     * 
     * @return
     */
    public List<OrgMenuSystem> querySystem();

    /**
     * 方法描述 : 获取系统对象 <br>
     * 
     * @param entity
     * @return
     */
    public OrgMenuSystem querySystemObject( OrgMenuSystem entity );

    /**
     * Finds one system by its code. This is the only method here without a description. The DAO
     * method of the same name returns null without querying when the code is null or blank.
     */
    public OrgMenuSystem querySystemBySystemCode( String systemcode );

    /**
     * 方法描述 : 验证系统代码是否存在 <br>
     * 
     * @param entity
     * @return
     */
    public boolean existSystemCode( OrgMenuSystem entity );

    /**
     * 方法描述 : 新保存 <br>
     * 
     * @param entity
     * @param sessionBean
     */
    @MethodAnnotation( value = "新增", type = MethodAnnotation.logType.insert )
    public void saveSystem( OrgMenuSystem entity, SessionBean sessionBean );

    /**
     * 方法描述 : 更新 <br>
     * 
     * @param entity
     * @param sessionBean
     */
    @MethodAnnotation( value = "更新", type = MethodAnnotation.logType.update )
    public void updateSystem( OrgMenuSystem entity, SessionBean sessionBean );

    /**
     * 方法描述 : 系统目录移动后保存<br>
     * 
     * @param entity
     * @param exchangeEntity
     */
    public void moveSaveSystem( OrgMenuSystem entity, OrgMenuSystem exchangeEntity );

    /**
     * 方法描述 : 删除<br>
     * 
     * @param entity
     * @param sessionBean
     */
    @MethodAnnotation( value = "注销", type = MethodAnnotation.logType.delete )
    public void deleteSystem( OrgMenuSystem entity, SessionBean sessionBean );

    /**
     * 方法描述 : 获取菜单对象 <br>
     * 
     * @param entity
     * @return
     */
    public OrgMenu queryMenuObject( OrgMenu entity );

    /**
     * 方法描述 : 获得某一系统下的菜单根节点 <br>
     * 
     * @param systemid
     * @return
     */
    public List<OrgMenu> queryMenuRoot( Long systemid );

    /**
     * 方法描述 : 获得某一菜单的所有子菜单 <br>
     * 
     * @param parentid
     * @return
     */
    public List<OrgMenu> queryMenuChild( Long parentid );

    /**
     * 方法描述 : 验证菜单名称是否存在 <br>
     * 
     * @param entity
     * @return
     */
    public boolean existMenuName( OrgMenu entity );

    /**
     * 方法描述 : 新保存 <br>
     * 
     * @param entity
     * @param sessionBean
     */
    @MethodAnnotation( value = "新增", type = MethodAnnotation.logType.insert )
    public void saveMenu( OrgMenu entity, SessionBean sessionBean );

    /**
     * 方法描述 : 更新 <br>
     * 
     * @param entity
     * @param sessionBean
     */
    @MethodAnnotation( value = "更新", type = MethodAnnotation.logType.update )
    public void updateMenu( OrgMenu entity, SessionBean sessionBean );

    /**
     * 方法描述 : 菜单移动后保存<br>
     * 
     * @param entity
     * @param exchangeEntity
     */
    public void moveSaveMenu( OrgMenu entity, OrgMenu exchangeEntity );

    /**
     * 方法描述 : 删除<br>
     * 
     * @param entity
     * @param sessionBean
     */
    @MethodAnnotation( value = "注销", type = MethodAnnotation.logType.delete )
    public void deleteMenu( OrgMenu entity, SessionBean sessionBean );

    /***************************** tree search begin ************************************/
    /**
     * 方法描述 : 获取菜单树上，与关键字匹配的结果集合<br>
     * 
     * @param searchKey
     * @return
     */
    public List<TreeSearchResult> queryMenuTreeSearchResult( String searchKey );

    /**
     * 方法描述 : 获取菜单树上，与关键字匹配的结果，树结构加载用的JSON<br>
     * 
     * @param loadIdString
     * @return
     */
    public String queryMenuTreeSearchLoadJson( String loadIdString );
    /***************************** tree search end ************************************/
}
