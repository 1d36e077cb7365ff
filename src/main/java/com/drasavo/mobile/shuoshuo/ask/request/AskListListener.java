/*
 * Loads one page of the community question-and-answer list, chosen by keyword, type and page, and
 * mirrors it into local storage. checkNetwork builds the URL and hands this listener to
 * requestJson, which later calls parse with the result. parse copies the paging counters, then
 * turns each element of rows into a Shuoshuo and saves each one before adding it to the list. On
 * page 1, the cached entries for this occupier, community and type are deleted first, so a fresh
 * first page replaces what was saved before instead of adding to it.
 */
package com.drasavo.mobile.shuoshuo.ask.request;

import com.drasavo.mobile.app.badge.paging.PagingParams;
import com.drasavo.mobile.app.http.HttpCallback;
import com.drasavo.mobile.app.http.HttpHelper;
import com.drasavo.mobile.app.http.listener.JsonResponseListener;
import com.drasavo.mobile.app.model.shuoshuo.Shuoshuo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pub.util.JsonUtils;

/**
 * 列表的加载
 * 
 */
public final class AskListListener extends JsonResponseListener {
	/**
	 * Page number sent with the request; the value 1 also triggers clearing the local cache in
	 * parse.
	 */
	private int page = 0;
	/**
	 * List type sent as a query parameter and stamped on every parsed item as shuo.type.
	 */
	private int type = 1;
	private String keyword;

	/**
	 * 构造函数
	 * 
	 * @param callback
	 *            回调
	 * @param page
	 *            页码
	 */
	public AskListListener(HttpCallback callback,String keyword, int type, int page) {
		super(callback, "ListListener");
		this.page = page;
		this.type = type;
		this.keyword = keyword;
	}

	@Override
	protected final Object parse(Object response) throws JSONException {
		JSONObject jsonObject = (JSONObject) response;
		PagingParams params = new PagingParams();
		
		// As in the comment loader, rowCount goes into offset and pageCount into total.
		int offset = JsonUtils.getInteger(jsonObject, "rowCount", 0);
		int pageNo = JsonUtils.getInteger(jsonObject, "pageNo", 0);
		int pageCount = JsonUtils.getInteger(jsonObject, "pageCount", 0);
		int pageSize = JsonUtils.getInteger(jsonObject, "pageSize", 0);
		
		params.offset = offset;
		params.page = pageNo;
		params.total = pageCount;
		params.pageSize = pageSize;
		JSONArray array = jsonObject.getJSONArray("rows");
		
		List<Shuoshuo> list = new ArrayList<Shuoshuo>();
		for (int i = 0, len = array.length(); i < len; i++) {
			//删除本地数据
			if(page == 1 && i == 0)
				Shuoshuo.delAskByCommunityId(app, app.occupier.occupierId,app.occupier.communityId,8,type,0);
			
			JSONObject subject = (JSONObject) array.get(i);
			Shuoshuo shuo = new Shuoshuo(app, app.occupier.communityId,
					app.occupier.occupierId);
			// type comes from the request, while shuoshuoType comes from the row's TYPE field.
			shuo.type = type;

			Integer shuoshuoType = JsonUtils.getInteger(subject, "TYPE",
					(Integer)null);
			shuo.shuoshuoType = shuoshuoType;

			// Every item in this list is stored as top-level, with parentId 0.
			shuo.parentId = 0;

			Integer id = JsonUtils.getInteger(subject, "PID", (Integer)null);
			shuo.shuoshuoId = id;

			Integer count = JsonUtils.getInteger(subject, "COUNT", 0);
			shuo.count = count;

			String name = JsonUtils.getString(subject, "PNAME", "");
			shuo.name = name;

			String content = JsonUtils.getString(subject, "PCONTENT", "");
			shuo.content = content;

			Integer occupierId = JsonUtils.getInteger(subject, "POCCUPIER_ID",
					(Integer)null);
			shuo.occupierId = occupierId;

			Integer bizcardId = JsonUtils.getInteger(subject, "BIZCARD_ID",
					(Integer)null);
			shuo.bizcardId = bizcardId;

			String nickname = JsonUtils.getString(subject, "OCCUPIERNAME", "");
			shuo.nickname = nickname;

			Integer imageId = JsonUtils.getInteger(subject, "POCCUPIERIMAGEID",
					(Integer)null);
			shuo.imageId = imageId;
			// Falls back to IMAGEID when POCCUPIERIMAGEID is absent; if both are missing, imageId
			// stays null.
			if(shuo.imageId == null){
 				imageId = JsonUtils.getInteger(subject, "IMAGEID",(Integer)null);
				shuo.imageId = imageId;
			}
			
			Integer imgId = JsonUtils.getInteger(subject, "PSHUOSHUOIMGID",
					(Integer)null);
			shuo.imgId = imgId;

			Integer soRelId = JsonUtils.getInteger(subject, "REL_ID",
					(Integer)null);
			shuo.soRelId = soRelId;

			String updateTime = JsonUtils.getString(subject, "PUPDATE_TIME", "");
			shuo.updateTime = updateTime;
			
			Integer contactOccupierId = JsonUtils.getInteger(subject, "CONTACTOCCUPIERID",
					(Integer)null);
			shuo.contactOccupierId = contactOccupierId;

			// 被回复的说说ID
			Integer hshuoshuoId = JsonUtils.getInteger(subject, "HID", (Integer)null);
			// The replied-to fields are filled only when HID is present and differs from the row's
			// own PID; otherwise all the h* fields stay unset.
			if (hshuoshuoId != null && hshuoshuoId.intValue() != shuo.shuoshuoId.intValue()) {
				shuo.hshuoshuoId = JsonUtils.getInteger(subject, "HID", (Integer)null);
				shuo.hname = JsonUtils.getString(subject, "HOCCUPIERNAME", "");
				shuo.hcontent = JsonUtils.getString(subject, "HCONTENT", "");
				shuo.hoccupierId = JsonUtils.getInteger(subject, "HOCCUPIER_ID",
						(Integer)null);
				shuo.hoccupierName = JsonUtils.getString(subject, "HOCCUPIERNAME", "");
				shuo.hoccupierImageId = JsonUtils.getInteger(subject, "HOCCUPIERIMAGEID",
						(Integer)null);
				shuo.hshuoshuoImgId = JsonUtils.getInteger(subject, "HSHUOSHUOIMGID",
						(Integer)null);
				shuo.hupdateTime = JsonUtils.getString(subject, "HUPDATE_TIME", "");
			}
			// Each item is saved before it is added to the list, so local storage matches the
			// returned page.
			shuo.save();
			list.add(shuo);
		}
		params.items = list;
		return params;
	}

	public final void checkNetwork() {
		String url = HttpHelper.buildMobileUrl("/shuoshuo/community/functions.json", "fn",
				"queryAskAnswer", "page", page, "type", type, "keyword", keyword);
		requestJson(url, this);
	}
}
