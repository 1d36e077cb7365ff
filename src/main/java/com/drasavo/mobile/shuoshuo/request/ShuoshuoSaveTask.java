/*
 * Creates posts and replies. Five constructors choose which of orgId, type, name and time are set,
 * and one of four send methods posts a form through app.deviceLogger to an operate.do op. parse
 * then fills the Shuoshuo created in the constructor from the reply and the local occupier data,
 * and the callback receives it under the task name the constructor chose. Which fields are sent
 * depends on the method called, not on how the task was built.
 */
package com.drasavo.mobile.shuoshuo.request;

import com.drasavo.mobile.app.http.HttpCallback;
import com.drasavo.mobile.app.http.HttpHelper;
import com.drasavo.mobile.app.http.listener.JsonResponseListener;
import com.drasavo.mobile.app.model.shuoshuo.Shuoshuo;
import com.drasavo.mobile.app.service.FileService;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import pub.data.ReportData;
import pub.util.DateUtils;
import pub.util.FileUtils;
import pub.util.JsonUtils;
import pub.util.StringUtils;

public final class ShuoshuoSaveTask extends JsonResponseListener {
	
	/**
	 * The defaults are type 6, empty name and time, and a null orgId; each constructor overrides
	 * only the fields it takes.
	 */
	private Integer parentId, type = 6, orgId;
	private String content, name = "", time = "";
	private Shuoshuo shuoshuo;
	
	/**
	 * Sets orgId but keeps the default task name, unlike the six-argument constructor.
	 */
	public ShuoshuoSaveTask(HttpCallback callback, Integer parentId, Integer orgId, String content) {
		super(callback, "ShuoshuoSaveListener");
		this.content = content;
		this.parentId = parentId;
		this.orgId = orgId;
		this.shuoshuo = new Shuoshuo(this.app, this.app.occupier.communityId, this.app.occupier.occupierId);
	}

	public ShuoshuoSaveTask(HttpCallback callback, Integer parentId, String content) {
		super(callback, "ShuoshuoSaveListener");
		this.content = content;
		this.parentId = parentId;
		this.shuoshuo = new Shuoshuo(this.app, this.app.occupier.communityId, this.app.occupier.occupierId);
	}

	/**
	 * Sets the type that checkNetwork sends; the other send methods ignore it.
	 */
	public ShuoshuoSaveTask(HttpCallback callback, Integer parentId, String content, Integer type) {
		super(callback, "ShuoshuoSaveListener");
		this.content = content;
		this.parentId = parentId;
		this.type = type;
		this.shuoshuo = new Shuoshuo(this.app, this.app.occupier.communityId, this.app.occupier.occupierId);
	}
	
	public ShuoshuoSaveTask(HttpCallback callback, Integer parentId, String content, String name, String time) {
		super(callback, "ShuoshuoSaveListener");
		this.content = content;
		this.parentId = parentId;
		this.name = name;
		this.time = time;
		this.shuoshuo = new Shuoshuo(this.app, this.app.occupier.communityId, this.app.occupier.occupierId);
	}
	
	public ShuoshuoSaveTask(HttpCallback callback, Integer parentId, String content, String name, String time,
			Integer fromOrgId) {
		// The only constructor that uses "ShuoshuoSaveOrgListener", which lets the callback tell
		// org saves apart from the others.
		super(callback, "ShuoshuoSaveOrgListener");
		this.content = content;
		this.parentId = parentId;
		this.name = name;
		this.time = time;
		this.shuoshuo = new Shuoshuo(this.app, this.app.occupier.communityId, this.app.occupier.occupierId);
		this.orgId = fromOrgId;
	}

	@Override
	protected final Object parse(Object obj) throws JSONException {
		JSONObject jsonObj = (JSONObject) obj;
		this.shuoshuo.shuoshuoId = jsonObj.getInt("id");
		this.shuoshuo.content = this.content;
		this.shuoshuo.parentId = this.parentId;
		this.shuoshuo.name = this.name;
		this.shuoshuo.communityId = this.app.occupier.communityId;
		// The nickname comes from the occupier's specialName, so the local post shows the sender
		// without another lookup.
		this.shuoshuo.nickname = this.app.occupier.specialName;
		this.shuoshuo.deadline = this.time;
		this.shuoshuo.occupierId = this.app.occupier.occupierId;
		this.shuoshuo.staus = 0;
		// The reply's type overrides the type that was sent.
		this.shuoshuo.type = jsonObj.getInt("type");
		this.shuoshuo.imageId = this.app.occupier.mainBizcard == null ? null : this.app.occupier.mainBizcard.imageFileId;
		
		// updateTime is read as epoch milliseconds: a non-empty value must be numeric or
		// Long.valueOf throws, and it is formatted with the HH:mm pattern. A missing or blank
		// value gets a fixed label instead.
		this.shuoshuo.updateTime = JsonUtils.optString(jsonObj, "updateTime", "").trim();
		if (!this.shuoshuo.updateTime.equals("")) {
			Date date = new Date(Long.valueOf(this.shuoshuo.updateTime));
			this.shuoshuo.datePart = DateUtils.formatDatePart(date, "HH:mm");
		} else {
			this.shuoshuo.datePart = "1分钟前";
		}
		
		return this.shuoshuo; 
	}

	/**
	 * Posts to op=save; this is the only method that sends type, and it sends no orgId.
	 */
	public final void checkNetwork() {
		String url = HttpHelper.buildMobileUrl("/shuoshuo/operate.do?op=save");
		Map<String, Object> bizParams = new HashMap<String, Object>();
		bizParams.put("occupierId", this.app.occupier.occupierId);
		bizParams.put("communityId", this.app.occupier.communityId);
		bizParams.put("parentId", this.parentId);
		bizParams.put("content", this.content);
		bizParams.put("name", this.name);
		bizParams.put("time", this.time);
		bizParams.put("type", this.type);
		this.app.deviceLogger.postForm(url, bizParams, this);
	}

	/**
	 * Sends orgId but not communityId or type; a photo is attached only when the path is
	 * non-empty.
	 */
	public final void saveOrg(String filePath) {
		String url = HttpHelper.buildMobileUrl("/shuoshuo/operate.do?op=saveorg");
		Map<String, Object> bizParams = new HashMap<String, Object>();
		bizParams.put("occupierId", this.app.occupier.occupierId);
		bizParams.put("parentId", this.parentId);
		bizParams.put("content", this.content);
		bizParams.put("name", this.name);
		bizParams.put("time", this.time);
		bizParams.put("orgId", this.orgId);
		if (StringUtils.isNotEmpty(filePath)) {
			ReportData data = new ReportData();
			// The upload name is the current time as yyyyMMddHHmmss plus the path's extension from
			// its last dot, so "/x/pic.jpg" yields the timestamp followed by ".jpg"; a path
			// without a dot makes substring throw.
			data.setFileName(DateUtils.format(new Date(), "yyyyMMddHHmmss")
					+ filePath.substring(filePath.lastIndexOf(".")));
			data.setFileType(FileUtils.fileType(filePath));
			data.setData(FileService.loadImageBytes(filePath));
			bizParams.put("photo", data);
		}
		this.app.deviceLogger.postForm(url, bizParams, this);
	}
	
	/**
	 * Sends communityId and orgId but not name, time or type.
	 */
	public final void saveCommunity(String filePath) {
		String url = HttpHelper.buildMobileUrl("/shuoshuo/operate.do?op=save_community");
		Map<String, Object> bizParams = new HashMap<String, Object>();
		bizParams.put("occupierId", this.app.occupier.occupierId);
		bizParams.put("communityId", this.app.occupier.communityId);
		bizParams.put("parentId", this.parentId);
		bizParams.put("content", this.content);
		bizParams.put("orgId", this.orgId);
		if (StringUtils.isNotEmpty(filePath)) {
			ReportData data = new ReportData();
			data.setFileName(DateUtils.format(new Date(), "yyyyMMddHHmmss")
					+ filePath.substring(filePath.lastIndexOf(".")));
			data.setFileType(FileUtils.fileType(filePath));
			data.setData(FileService.loadImageBytes(filePath));
			bizParams.put("photo", data);
		}
		this.app.deviceLogger.postForm(url, bizParams, this);
	}

	/**
	 * Sends none of orgId, name, time or type; fileName is a full path, which is loaded and named
	 * the same way as the other photo uploads.
	 */
	public final void saveQuestion(String fileName) {
		String url = HttpHelper.buildMobileUrl("/shuoshuo/operate.do?op=save_question");
		Map<String, Object> bizParams = new HashMap<String, Object>();
		bizParams.put("occupierId", this.app.occupier.occupierId);
		bizParams.put("communityId", this.app.occupier.communityId);
		bizParams.put("parentId", this.parentId);
		bizParams.put("content", this.content);
		if (StringUtils.isNotEmpty(fileName)) {
			ReportData data = new ReportData();
			data.setFileName(DateUtils.format(new Date(), "yyyyMMddHHmmss")
					+ fileName.substring(fileName.lastIndexOf(".")));
			data.setFileType(FileUtils.fileType(fileName));
			data.setData(FileService.loadImageBytes(fileName));
			bizParams.put("photo", data);
		}
		this.app.deviceLogger.postForm(url, bizParams, this);
	}

}
