/*
 * Reads and writes menu systems and the menus beneath them by passing named statements from the
 * OrgMenu namespace, with their parameters, to the query, insert and update helpers inherited from
 * BaseDaoImpl. It is registered as the Spring repository bean "orgMenuDao". The
 * createSystemOrderNO and createMenuOrderNO methods compute the next order number from a stored
 * maximum, and the update*OrderNO methods write one row's order number. Deleting a system also
 * runs a second statement over the menus carrying that system's id, and deleting a menu picks
 * between two statements by menu type.
 */
package com.galvovex.framework.organization.menu.dao;

import com.galvovex.framework.base.dao.BaseDaoImpl;
import com.galvovex.framework.base.entity.SessionBean;
import com.galvovex.framework.base.service.BaseService;
import com.galvovex.framework.organization.menu.bean.OrgMenu;
import com.galvovex.framework.organization.menu.bean.OrgMenuSystem;
import com.galvovex.framework.utils.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

@Repository( "orgMenuDao" )
public class OrgMenuDao extends BaseDaoImpl
{
    @SuppressWarnings( "unchecked" )
    public List<OrgMenuSystem> querySystem()
    {
        // The statement gets a null parameter, so its filtering, if any, is fixed in the mapped
        // SQL.
        return ( List<OrgMenuSystem> ) this.queryForList( "OrgMenu.querySystem", null );
    }

    public OrgMenuSystem querySystemObject( OrgMenuSystem entity )
    {
        // A null entity returns null without reaching the database.
        if( entity == null )
            return null;
        return ( OrgMenuSystem ) this.queryForObject( "OrgMenu.querySystemObject", entity );
    }

    public OrgMenuSystem querySystemBySystemCode( String systemcode )
    {
        OrgMenuSystem returnValue = null;
        // A blank code skips the query, so callers get null for both a blank code and an unmatched
        // one.
        if( !StringUtils.isBlank( systemcode ) )
        {
            returnValue = ( OrgMenuSystem ) this.queryForObject( "OrgMenu.querySystemBySystemCode", systemcode );
        }
        return returnValue;
    }

    public boolean existSystemCode( OrgMenuSystem entity )
    {
        Integer count = ( Integer ) this.queryForObject( "OrgMenu.existSystemCode", entity );
        // Any count of one or more means the code is already taken.
        if( count.intValue() > 0 )
        {
            return true;
        }
        return false;
    }

    public Long createSystemOrderNO()
    {
        Long orderno = new Long( 1 );
        Long maxValue = ( Long ) this.queryForObject( "OrgMenu.querySystemOrderno", null );
        // Both a null result and a non-positive maximum fall back to 1. For example, a stored
        // maximum of 7 gives 8, while an empty result gives 1.
        if( maxValue != null && maxValue > 0 )
        {
            orderno = new Long( maxValue + 1 );
        }
        return orderno;
    }

    public void saveSystem( OrgMenuSystem entity, SessionBean sessionBean )
    {
        this.insert( "OrgMenu.saveSystem", entity );
    }

    public void updateSystem( OrgMenuSystem entity, SessionBean sessionBean )
    {
        this.update( "OrgMenu.updateSystem", entity );
    }

    /**
     * Packs the three arguments into a map under the keys id, orderno and xt_zhxgsj, which the
     * mapped statement reads by name.
     */
    public void updateSystemOrderNO( Long id, Long orderno, String xt_zhxgsj )
    {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put( "id", id );
        map.put( "orderno", orderno );
        map.put( "xt_zhxgsj", xt_zhxgsj );
        this.update( "OrgMenu.updateSystemOrderNO", map );
    }

    public void deleteSystem( OrgMenuSystem entity, SessionBean sessionBean )
    {
        // The system row is handled first. The second statement then reaches every menu whose
        // systemid matches, using the SQL fragment built by BaseService.getCrossoutSql from the
        // session.
        this.update( "OrgMenu.deleteSystem", entity );
        Map<String, Object> map = new HashMap<String, Object>();
        map.put( "systemid", entity.getId() );
        map.put( "crossoutSql", BaseService.getCrossoutSql( sessionBean ) );
        this.update( "OrgMenu.deleteMenuForSystemId", map );
    }

    public OrgMenu queryMenuObject( OrgMenu entity )
    {
        if( entity == null )
            return null;
        return ( OrgMenu ) this.queryForObject( "OrgMenu.queryMenuObject", entity );
    }

    @SuppressWarnings( "unchecked" )
    public List<OrgMenu> queryMenuRoot( Long systemid )
    {
        return ( List<OrgMenu> ) this.queryForList( "OrgMenu.queryMenuRoot", systemid );
    }

    @SuppressWarnings( "unchecked" )
    public List<OrgMenu> queryMenuChild( Long parentid )
    {
        return ( List<OrgMenu> ) this.queryForList( "OrgMenu.queryMenuChild", parentid );
    }

    public boolean existMenuName( OrgMenu entity )
    {
        Integer count = ( Integer ) this.queryForObject( "OrgMenu.existMenuName", entity );
        if( count.intValue() > 0 )
        {
            return true;
        }
        return false;
    }

    public Long createMenuOrderNO( Long parentid )
    {
        Long orderno = new Long( 1 );
        // The maximum is looked up only among menus sharing this parentid, so order numbers
        // restart under each parent. A parent whose largest child order is 3 gives 4.
        Long maxValue = ( Long ) this.queryForObject( "OrgMenu.queryMenuOrderno", parentid );
        if( maxValue != null && maxValue > 0 )
        {
            orderno = new Long( maxValue + 1 );
        }
        return orderno;
    }

    public void saveMenu( OrgMenu entity, SessionBean sessionBean )
    {
        this.insert( "OrgMenu.saveMenu", entity );
    }

    public void updateMenu( OrgMenu entity, SessionBean sessionBean )
    {
        this.update( "OrgMenu.updateMenu", entity );
    }

    public void updateMenuOrderNO( Long id, Long orderno, String xt_zhxgsj )
    {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put( "id", id );
        map.put( "orderno", orderno );
        map.put( "xt_zhxgsj", xt_zhxgsj );
        this.update( "OrgMenu.updateMenuOrderNO", map );
    }

    public void deleteMenu( OrgMenu entity, SessionBean sessionBean )
    {
        // Menu type "1" is handled by the group statement, keyed by id and given the session's
        // crossout SQL. Any other type, including null, since the literal is the receiver of
        // equals, passes the whole entity to deleteMenu.
        if( "1".equals( entity.getMenutype() ) )
        {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put( "id", entity.getId() );
            map.put( "crossoutSql", BaseService.getCrossoutSql( sessionBean ) );
            this.update( "OrgMenu.deleteMenuGroup", map );
        }
        else
        {
            this.update( "OrgMenu.deleteMenu", entity );
        }
    }

    @SuppressWarnings( "unchecked" )
    public List<OrgMenu> queryMenuTreeSearchMenu( String searchKey )
    {
        List<OrgMenu> list = null;
        // A blank key returns null rather than an empty list, so callers must check for null.
        // Otherwise the key goes through StringUtils.getSqlExpression before being bound as
        // searchKey.
        if( !StringUtils.isBlank( searchKey ) )
        {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put( "searchKey", StringUtils.getSqlExpression( searchKey ) );
            list = ( List<OrgMenu> ) this.queryForList( "OrgMenu.queryMenuTreeSearchMenu", map );
        }
        return list;
    }

    @SuppressWarnings( "unchecked" )
    public List<OrgMenu> queryMenuForSearchLoad( Long systemid, Long parentid )
    {
        // Both ids are bound by name, and either may be null. How a null id narrows the search is
        // decided in the mapped SQL.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put( "systemid", systemid );
        map.put( "parentid", parentid );
        return ( List<OrgMenu> ) this.queryForList( "OrgMenu.queryMenuForSearchLoad", map );
    }

}
