/*
 * Saves a post that carries an account value. saveAccount sends a form through app.deviceLogger,
 * and parse turns the reply into the Shuoshuo created in the constructor, mixing server fields
 * with values kept locally. The callback receives the result under "AcountShuoshuoSaveListener".
 */
package com.drasavo.mobile.shuoshuo.request;

import com.drasavo.mobile.app.http.HttpCallback;
import com.drasavo.mobile.app.http.HttpHelper;
import com.drasavo.mobile.app.http.listener.JsonResponseListener;
import com.drasavo.mobile.app.model.shuoshuo.Shuoshuo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class ShuoshuoAccountSaveTask extends JsonResponseListener {

	private Integer parentId;
	private String content;
	private String name = "";
	/**
	 * This field is never assigned after initialisation, so every parsed post gets an empty
	 * deadline.
	 */
	private String deadline = "";
	private Shuoshuo shuoshuo;
	
	public ShuoshuoAccountSaveTask(HttpCallback callback, Integer parentId, String content, String name) {
		super(callback, "AcountShuoshuoSaveListener");
		
		this.content = content;
		this.parentId = parentId;
		this.name = name;
		// The Shuoshuo is built at construction, so app.occupier must already be set when the task
		// is created.
		this.shuoshuo = new Shuoshuo(this.app, this.app.occupier.communityId, this.app.occupier.occupierId);
	}

	@Override
	protected final Object parse(Object obj) throws JSONException {
		JSONObject jsonObj = (JSONObject) obj;
		JSONObject shuoshuoNode = jsonObj.getJSONObject("shuoshuo");
		this.shuoshuo.shuoshuoId = shuoshuoNode.getInt("id");
		// The creation time is the device's current date in yyyy/MM/dd form, not a value taken
		// from the reply.
		SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy/MM/dd");
		this.shuoshuo.createTime = sdfDate.format(new Date());
		this.shuoshuo.content = this.content;
		this.shuoshuo.parentId = this.parentId;
		this.shuoshuo.name = this.name;
		this.shuoshuo.deadline = this.deadline;
		this.shuoshuo.occupierId = this.app.occupier.occupierId;
		this.shuoshuo.staus = 0;
		this.shuoshuo.type = shuoshuoNode.getInt("type");
		this.shuoshuo.imageId = this.app.occupier.mainBizcard == null ? null : this.app.occupier.mainBizcard.imageFileId;
		// The stored account comes from the reply's "account" field, not from the moneyStr that
		// was sent.
		String account = jsonObj.getString("account");
		this.shuoshuo.acount = account;
		return this.shuoshuo;
	}

	public final void saveAccount(String moneyStr) {
		String url = HttpHelper.buildMobileUrl("/shuoshuo/operate.do?op=save_account");
		Map<String, Object> bizParams = new HashMap<String, Object>();
		bizParams.put("occupierId", this.app.occupier.occupierId);
		bizParams.put("communityId", this.app.occupier.communityId);
		bizParams.put("parentId", this.parentId);
		bizParams.put("content", this.content);
		bizParams.put("name", this.name);
		// moneyStr is only sent; the task keeps no copy of it.
		bizParams.put("account", moneyStr);
		this.app.deviceLogger.postForm(url, bizParams, this);
	}
}
