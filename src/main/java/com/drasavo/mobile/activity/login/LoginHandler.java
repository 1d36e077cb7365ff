/*
 * Turns a login response into local records and app session state. parse reads the occupier fields
 * and the default contact settings, then updates or creates the wgbizcard. It then replaces the
 * stored bizcards and modules, saves the occupier, publishes it on app, replaces the stored units
 * and starts the service. The default contact fields carry values from parse into saveBizcards, so
 * the call order inside parse matters. registerAndLogin and loginByTel only build the request URL
 * and hand this object to requestJson.
 */
package com.drasavo.mobile.activity.login;

import com.drasavo.mobile.app.http.HttpCallback;
import com.drasavo.mobile.app.http.HttpHelper;
import com.drasavo.mobile.app.http.listener.JsonResponseListener;
import com.drasavo.mobile.app.model.Bizcard;
import com.drasavo.mobile.app.model.OccupierData;
import com.drasavo.mobile.app.model.OccupierModule;
import com.drasavo.mobile.app.model.OccupierUnit;
import pub.util.DateUtils;
import pub.util.JsonUtils;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 登录通信监听器
 * 
 *
 */
public final class LoginHandler extends JsonResponseListener {

	/**
	 * These are defaults copied onto every list bizcard. parse overwrites them before saveBizcards
	 * runs, falling back to 1 when a key is absent.
	 */
	private Integer defaultOnlineSetting = 1;
	
	private Integer defaultChatModePhone = 1;// 电话联系方式
	
	private Integer defaultChatModeSms = 1;// 手机短信联系方式
	
	private Integer defaultChatModeOnline = 1;// 在线联系联系方式
	
	public LoginHandler(HttpCallback callback) {
		super(callback, "LoginListener");
	}

	/**
	 * Replaces all stored OccupierUnit rows with the units_list entries and stamps each with
	 * app.occupier.occupierId, so app.occupier must already be assigned. A null or missing
	 * units_list keeps the existing rows.
	 */
	private void saveOccupierUnits(JSONObject r) throws JSONException {
		
		if (!r.isNull("units_list")) {
			JSONArray units_list = r.getJSONArray("units_list");
			OccupierUnit.deleteAll(app);
			for (int i = 0; i < units_list.length(); ++i) {
				// 处理用户的小区
				OccupierUnit occupierUnit = new OccupierUnit(app);
				occupierUnit.occupierId = app.occupier.occupierId;
				JSONObject unit = (JSONObject) units_list.get(i);
				occupierUnit.communityId = JsonUtils.getInteger(unit, "ID", (Integer) null);
				occupierUnit.communityName = JsonUtils.getString(unit, "NAME", (String) null);
				occupierUnit.occupierUnitId = JsonUtils.getInteger(unit, "OCCUPIER_UNIT_ID", (Integer) null);
				occupierUnit.role = JsonUtils.getInteger(unit, "ROLE", (Integer) null);
				occupierUnit.roleName = JsonUtils.getString(unit, "ROLE_NAME", (String) null);
				occupierUnit.save();

			}
		}
	}

	/**
	 * Rebuilds the stored modules and occupier.occupierModules, giving each module
	 * occupier.communityId. A missing ID yields null, and a missing PARENT_ID yields 0.
	 */
	private void saveOccupierModules(JSONObject r, OccupierData occupier) throws JSONException {
		
		if (!r.isNull("modules")) {
			OccupierModule.deleteAll(app);
			JSONArray jsonArray = r.getJSONArray("modules");
			occupier.occupierModules = new ArrayList<OccupierModule>();
			for (int i = 0; i < jsonArray.length(); ++i) {
				JSONObject jsonObj = (JSONObject) jsonArray.get(i);
				OccupierModule module = new OccupierModule(app);
				module.moduleId = JsonUtils.getInteger(jsonObj, "ID", (Integer) null);
				module.moduleName = JsonUtils.getString(jsonObj, "NAME", "");
				module.code = JsonUtils.getString(jsonObj, "CODE", "");
				module.parentId = JsonUtils.getInteger(jsonObj, "PARENT_ID", 0);
				module.communityId = occupier.communityId;
				module.save();

				occupier.occupierModules.add(module);
			}
		}
	}

	/**
	 * Deletes the occupier's stored cards, then saves one per bizcardList entry and collects it in
	 * occupier.bizcardList. The entry whose id equals mainBizcardId also becomes mainBizcard.
	 */
	private void saveBizcards(JSONObject r, OccupierData occupier) throws JSONException {

		if (!r.isNull("bizcardList")) {

			// 先删除已有的名片
			Bizcard.delByOccpierId(app, occupier.occupierId);

			JSONArray bizcards = r.getJSONArray("bizcardList");
			occupier.bizcardList = new ArrayList<Bizcard>();
			for (int i = 0; i < bizcards.length(); ++i) {
				JSONObject bc = (JSONObject) bizcards.get(i);
				Bizcard bizcard = new Bizcard(app);
				bizcard.bizcardId = JsonUtils.getInteger(bc, "id", (Integer) null);
				bizcard.signature = JsonUtils.getString(bc, "signature", "");
				// A null, zero or negative birthday leaves the field unset. A positive millisecond
				// value is formatted as yyyy-MM-dd.
				if (!bc.isNull("birthday")) {
					long birthday = bc.getLong("birthday");
					if (birthday > 0) {
						bizcard.birthday = DateUtils.format(new Date(bc.getLong("birthday")), "yyyy-MM-dd");
					}
				}
				bizcard.occupierId = occupier.occupierId;
				bizcard.email = JsonUtils.getString(bc, "email", "");
				// 处理性别
				bizcard.sex = JsonUtils.getInteger(bc, "sex", 1);

				bizcard.nickname = JsonUtils.getString(bc, "nickname", "");
				// Contact settings come from the response's top-level defaults, not from each
				// card, unlike the wgbizcard handling in parse.
				bizcard.onlineSetting = defaultOnlineSetting;
				bizcard.chatModePhone = defaultChatModePhone;
				bizcard.chatModeSms = defaultChatModeSms;
				bizcard.chatModeOnline = defaultChatModeOnline;
				bizcard.mobile = JsonUtils.getString(bc, "mobile", "");

				// imgFileId is read from the top level, so every card in the list gets the same
				// value, or -1 when it is absent.
				bizcard.imageFileId = JsonUtils.getInteger(r, "imgFileId", -1);
				bizcard.save();
				/* 保存主要名片 */
				if (occupier.mainBizcardId != null && occupier.mainBizcardId.equals(bizcard.bizcardId)) {
					occupier.mainBizcard = bizcard;
				}
				occupier.bizcardList.add(bizcard);
			}
		}
	}

	@Override
	protected final Object parse(Object obj) throws JSONException {
		JSONObject r = (JSONObject) obj;
		OccupierData occupier = new OccupierData(app);

		occupier.juju_download_url = JsonUtils.getString(r, "juju_download_url", (String) null);
		occupier.occupierId = JsonUtils.getInteger(r, "id", (Integer) null);
		occupier.occupierName = JsonUtils.getString(r, "name", (String) null);
		occupier.specialName = JsonUtils.getString(r, "special_name", (String) null);
		occupier.occupierPwd = JsonUtils.getString(r, "pwd", (String) null);
		occupier.mainBizcardId = JsonUtils.getInteger(r, "mainBizcardId", (Integer) null);
		occupier.jsessionId = JsonUtils.getString(r, "JSESSIONID", (String) null);
		occupier.occupierAddr = JsonUtils.getString(r, "addr", (String) null);
		occupier.communityName = JsonUtils.getString(r, "community_name", (String) null);
		occupier.areaName = JsonUtils.getString(r, "area_name", (String) null);
		occupier.communityId = JsonUtils.getInteger(r, "community_id", -1);
		occupier.rel_ipark = JsonUtils.getBoolean(r, "rel_ipark");
		occupier.role = JsonUtils.getInteger(r, "role", 0);
		occupier.loginTel = JsonUtils.getString(r, "tel", "");
		occupier.isLogined = true;
		// Takes the app's current sessionKey, not a value from the response.
		occupier.bingao_cloud_lb = app.sessionKey;
		
		
		//处理默认的三种联系方式
		defaultOnlineSetting = JsonUtils.getInteger(r, "online_setting", 1);
		// These must be set before saveBizcards, which copies them onto each card.
		defaultChatModePhone = JsonUtils.getInteger(r, "chat_mode_phone", 1);// 电话联系方式
		defaultChatModeSms = JsonUtils.getInteger(r, "chat_mode_sms", 1);// 手机短信联系方式
		defaultChatModeOnline = JsonUtils.getInteger(r, "chat_mode_online", 1);// 在线联系联系方式

		// 图像抓拍时间
		JSONObject cameraSnap = JsonUtils.getJSONObject(r, "cameraSnap");
		// When cameraSnap is present, snapTime is required, because getLong throws a JSONException
		// if it is missing.
		if (cameraSnap != null) {
			occupier.snapTime = cameraSnap.getLong("snapTime");
		}

		// 处理 wgbizcard 名片
		if (!r.isNull("wgbizcard")) {
			JSONObject bc = r.getJSONObject("wgbizcard");
			Integer wgBizcardId = JsonUtils.getInteger(bc, "id", (Integer) null);
			// An existing card with this id is updated in place, and otherwise a new one is
			// created. Unlike the list cards, its contact settings come from the card itself with
			// 0 as the default, and its image id comes from the top-level wgImgFileId.
			Bizcard wgBizcard = Bizcard.getByBizcardId(app, wgBizcardId);
			if (wgBizcard == null) {
				//新名片
				wgBizcard = new Bizcard(app);
			}
			wgBizcard.bizcardId = wgBizcardId;
			wgBizcard.occupierId = JsonUtils.getInteger(bc, "occupierId", (Integer) null);
			wgBizcard.imageFileId = JsonUtils.getInteger(r, "wgImgFileId", (Integer) null);
			wgBizcard.mobile = JsonUtils.getString(bc, "mobile", "");
			wgBizcard.signature = JsonUtils.getString(bc, "signature", "");

			wgBizcard.sex = JsonUtils.getInteger(bc, "sex", 0);
			if (!bc.isNull("birthday")) {
				long birthday = bc.getLong("birthday");
				if (birthday > 0) {
					wgBizcard.birthday = DateUtils.format(new Date(bc.getLong("birthday")), "yyyy-MM-dd");
				}
			}

			wgBizcard.nickname = JsonUtils.getString(bc, "nickname", "");

			wgBizcard.email = JsonUtils.getString(bc, "email", "");

			wgBizcard.onlineSetting = JsonUtils.getInteger(bc, "onlineSetting", 0);
			
			wgBizcard.chatModeOnline = JsonUtils.getInteger(bc, "chatModeOnline", 0);// 在线联系联系方式
			wgBizcard.chatModePhone = JsonUtils.getInteger(bc, "chatModePhone", 0);// 电话联系方式
			wgBizcard.chatModeSms = JsonUtils.getInteger(bc, "chatModeSms", 0);// 手机短信联系方式

			wgBizcard.save();
		}
		// 保存名片
		saveBizcards(r, occupier);

		saveOccupierModules(r, occupier);

		// Saved after its bizcard and module lists are filled.
		occupier.save();

		// app.occupier has to be set here, before saveOccupierUnits reads occupierId from it. The
		// stored token is the pwd value from the response.
		app.loggedIn = true;
		app.occupier = occupier;
		app.preferences.setTel(occupier.loginTel);
		app.preferences.setToken(occupier.occupierPwd);

		saveOccupierUnits(r);		

		// The service starts only after all records are saved and the app state is updated.
		app.serviceManager.startService();
		
		return null;
	}

	/**
	 * Sends the phone number and password as tel and token with fn=registerAndLogin, and passes
	 * this handler as the response listener.
	 */
	public final void registerAndLogin(final String loginTel, final String psw) {
		String url = HttpHelper.buildMobileUrl("/login.json", "tel", loginTel, "token", psw, "fn", "registerAndLogin");
		this.requestJson(url, this);
	}

	/**
	 * Uses the same endpoint as registerAndLogin, but with fn=loginByTel and the device token in
	 * the username parameter.
	 */
	public final void loginByTel(final String loginTel, final String psw, String deviceToken) {
		String url = HttpHelper.buildMobileUrl("/login.json", "tel", loginTel, //
				"username", deviceToken, //
				"token", psw, //
				"fn", "loginByTel");
		this.requestJson(url, this);
	}
}
