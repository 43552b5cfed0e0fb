/*
 * Serves the position management screens and their form posts. GET handlers return view names,
 * queryList and queryMinMaxOrder answer with response-body data, and save, delete, deletePatch and
 * moveSave delegate to OrgPositionService. Each of those four write handlers builds a
 * status/message map, serializes it with Gson into the model attribute "message" and redirects to
 * /forward/forword, so an exception is caught, logged and reported in that map instead of
 * propagating. The lowest and highest order numbers go both into the manager view and out through
 * queryMinMaxOrder.
 */
package com.galvovex.framework.organization.position.controller;

import com.galvovex.framework.base.controller.BaseController;
import com.galvovex.framework.base.entity.SessionBean;
import com.galvovex.framework.exception.BussinessException;
import com.galvovex.framework.organization.position.bean.OrgPosition;
import com.galvovex.framework.organization.position.service.OrgPositionService;
import com.galvovex.framework.utils.EasyUIPage;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Resource;

import org.apache.log4j.Logger;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.servlet.ModelAndView;

@Controller
@RequestMapping("orgPosition")
public class OrgPositionController extends BaseController{
	
	private Logger logger = Logger.getLogger(getClass());
	@Resource(name = "orgPositionService")
	private OrgPositionService orgPositionService;
	
	/**
	 * Only a session whose user type is the string "1" gets the manager page; any other value,
	 * including null, gets the "bussiness" view carrying the authority.fail message.
	 */
	@RequestMapping(value="/manager",method=RequestMethod.GET)
	public ModelAndView manager() {
		SessionBean sessionBean = this.getSessionBean();
		String userType = sessionBean.getUserType();
		if(!"1".equals(userType)){//判断是否是管理员
			ModelAndView mv = new ModelAndView("bussiness");
			mv.addObject("message", this.getMessage("authority.fail"));
			return mv;
		}
		ModelAndView mv = 
				new ModelAndView("organization/position/positionManager");
		// OrgPositionDao.queryMinOrderno and queryMaxOrderno fall back to 0 when no positive order
		// number exists.
		Long minOrderNO = orgPositionService.queryMinOrderno();
		Long maxOrderNO = orgPositionService.queryMaxOrderno();
		mv.addObject("minOrderNO",minOrderNO);
		mv.addObject("maxOrderNO",maxOrderNO);
		return mv;
	}
	
	@RequestMapping(value="/queryCondition",method=RequestMethod.GET)
	public ModelAndView queryCondition() {
		return new ModelAndView("organization/position/positionQueryCondition");
	}

	/**
	 * The rows parameter is required, so Spring rejects a POST without it before the method runs;
	 * page and the filter entity are bound from the same request parameters.
	 */
	@RequestMapping(value="/queryList",method=RequestMethod.POST)
	@ResponseBody
	public EasyUIPage queryList(EasyUIPage page, 
			@RequestParam(value="rows") Integer rows,OrgPosition entity) {
		page.setPagePara(rows);
		return orgPositionService.queryList(page,entity);
	}
	
	@RequestMapping(value="/add",method=RequestMethod.GET)
	public ModelAndView add() {
		return new ModelAndView("organization/position/positionAdd");
	}
	
	/**
	 * The bound entity only carries the request parameters used for the lookup; it is replaced by
	 * the stored record, and a missing record raises BussinessException instead of rendering an
	 * empty form.
	 */
	@RequestMapping(value="/edit",method=RequestMethod.GET)
	public ModelAndView edit(OrgPosition entity) throws BussinessException {
		entity = orgPositionService.query(entity);
		if (entity == null) {
			throw new BussinessException("该数据不存在或已被注销！");
		}
		ModelAndView mv = 
				new ModelAndView("organization/position/positionEdit");
		mv.addObject("entity",entity);
		return mv;
	}
	
	@RequestMapping(value="/save",method=RequestMethod.POST)
	public ModelAndView save(OrgPosition entity) {
		ModelAndView mv = new ModelAndView("redirect:/forward/forword");
		Map<String,Object> model = new HashMap<String,Object>();
		SessionBean sessionBean = this.getSessionBean();
		try {
			// A null id means a new position, otherwise an existing one is updated; both paths
			// first refuse a posid or posname that existPosIdOrPosName reports as already used.
			if(entity.getId() == null){//新增岗位
				if (orgPositionService.existPosIdOrPosName(entity)) {
					model.put("status", "error");
					model.put("message", "保存失败，岗位ID或岗位名称已存在！");
				} else {
					orgPositionService.save(entity, sessionBean);
					model.put("status", "success");
					model.put("message", this.getAddSuccess());
					// The id is read after the service save, so it holds whatever id the save left
					// on the entity; if none was set, the concatenation yields the text "null".
					model.put("saveID", entity.getId()+"");
				}
			}else{//更新岗位
				if (orgPositionService.existPosIdOrPosName(entity)) {
					model.put("status", "error");
					model.put("message", "保存失败，岗位ID或岗位名称已存在！");
				} else {
					orgPositionService.update(entity, sessionBean);
					model.put("status", "success");
					model.put("message", this.getUpdateSuccess());
				}
			}
		} catch (Exception e) {
			// Any exception from the duplicate check, the save or the update lands here and is
			// reported with the add-failure message.
			logger.error(e.getLocalizedMessage(),e);
			model.put("status", "error");
			model.put("message", this.getAddFail());
		}
		// The result map leaves the method only as this JSON string: an object with status,
		// message and, after an insert, saveID.
		mv.addObject("message",new Gson().toJson(model));
		return mv;
	}
	
	@RequestMapping(value="/delete",method=RequestMethod.POST)
	public ModelAndView delete(OrgPosition entity) {
		ModelAndView mv = new ModelAndView("redirect:/forward/forword");
		Map<String,Object> model = new HashMap<String,Object>();
		SessionBean sessionBean = this.getSessionBean();
		try {
			// With a null id nothing is deleted and the map stays empty, so the message is the
			// JSON text {}.
			if(entity.getId() != null){
				orgPositionService.delete(entity, sessionBean);
				model.put("status", "success");
				model.put("message", this.getDeleteSuccess());
			}
		} catch (Exception e) {
			logger.error(e.getLocalizedMessage(),e);
			model.put("status", "error");
			model.put("message", this.getDeleteFail());
		}
		mv.addObject("message",new Gson().toJson(model));
		return mv;
	}
	
	/**
	 * The request body must be a JSON array of positions; the whole array goes to the service in
	 * one call, so a single success or failure message covers all of them.
	 */
	@RequestMapping(value="/deletePatch",method=RequestMethod.POST)
	public ModelAndView deletePatch(@RequestBody OrgPosition[] entityArray) {
		ModelAndView mv = new ModelAndView("redirect:/forward/forword");
		Map<String,Object> model = new HashMap<String,Object>();
		SessionBean sessionBean = this.getSessionBean();
		try {
			orgPositionService.deletePatch(entityArray, sessionBean);
			model.put("status", "success");
			model.put("message", this.getDeleteSuccess());
		} catch (Exception e) {
			logger.error(e.getLocalizedMessage(),e);
			model.put("status", "error");
			model.put("message", this.getDeleteFail());
		}
		mv.addObject("message",new Gson().toJson(model));
		return mv;
	}
	
	/**
	 * Returns the same two bounds that manager puts into its view, as a JSON map with keys
	 * minOrderNO and maxOrderNO.
	 */
	@RequestMapping(value="/queryMinMaxOrder",method=RequestMethod.POST)
	@ResponseBody
	public Map<String,Object> queryMinMaxOrder() {
		Map<String,Object> model = new HashMap<String,Object>();
		Long minOrderNO = orgPositionService.queryMinOrderno();
		Long maxOrderNO = orgPositionService.queryMaxOrderno();
		model.put("minOrderNO", minOrderNO);
		model.put("maxOrderNO", maxOrderNO);
		return model;
	}
	
	/**
	 * moveType "up" pairs the position with the one queryPrev returns for its order number, "down"
	 * with queryNext, and any other value, including null, with the position whose id is
	 * exchangeid. For example, id 4 with "up" loads position 4, then the record queryPrev finds
	 * for its orderno, and passes both to moveSave.
	 */
	@RequestMapping(value="/moveSave",method=RequestMethod.POST)
	public ModelAndView moveSave(Long id,Long exchangeid,String moveType) {
		ModelAndView mv = new ModelAndView("redirect:/forward/forword");
		Map<String,Object> model = new HashMap<String,Object>();
		try {
			OrgPosition entity = new OrgPosition();
			entity.setId(id);
			entity = orgPositionService.query(entity);
			OrgPosition exchangeEntity = null;
			if("up".equals(moveType)) {//上移，找到前面一个
				if (entity != null) {
					exchangeEntity = orgPositionService.queryPrev(entity.getOrderno());
				}
			} else if ("down".equals(moveType)){//下移，找到后面一个
				if (entity != null) {
					exchangeEntity = orgPositionService.queryNext(entity.getOrderno());
				}
			} else{
				exchangeEntity = new OrgPosition();
				exchangeEntity.setId(exchangeid);
				exchangeEntity = orgPositionService.query(exchangeEntity);
			}
			// A position that was not found, or no exchange partner, is reported as an update
			// failure without calling the service.
			if (entity != null && exchangeEntity != null) {
				orgPositionService.moveSave(entity, exchangeEntity);
				model.put("status", "success");
				model.put("message", this.getUpdateSuccess());
			} else {
				model.put("status", "error");
				model.put("message", this.getUpdateFail());
			}
			
		} catch (Exception e) {
			logger.error(e.getLocalizedMessage(),e);
			model.put("status", "error");
			model.put("message", this.getUpdateFail());
		}
		mv.addObject("message",new Gson().toJson(model));
		return mv;
	}
}
