/*
 * Fetches one page of replies under a parent post, stores each row locally, and returns the rows
 * with paging data to the callback as "ManyListLintener". checkNetwork sends the query, and parse
 * builds the PagingParams and refreshes the local copies.
 */
package com.drasavo.mobile.shuoshuo.request;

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

public final class ShuoshuoListTask extends JsonResponseListener {

	private int parentId, page;

	public ShuoshuoListTask(HttpCallback callback, int parentId, int page) {
		super(callback, "ManyListLintener");
		this.page = page;
		this.parentId = parentId;
	}

	@Override
	protected final Object parse(Object obj) throws JSONException {
		JSONObject json = (JSONObject) obj;
		PagingParams paging = new PagingParams();

		// Missing paging fields become 0; rowCount goes to offset and pageCount to total, so a
		// reply with rowCount 45 and pageCount 3 gives offset 45 and total 3.
		int rowCount = JsonUtils.optInt(json, "rowCount", 0);
		int pageNo = JsonUtils.optInt(json, "pageNo", 0);
		int pageCount = JsonUtils.optInt(json, "pageCount", 0);
		int pageSize = JsonUtils.optInt(json, "pageSize", 0);
		paging.offset = rowCount;
		paging.page = pageNo;
		paging.total = pageCount;
		paging.pageSize = pageSize;
		
		// Loading the first page first deletes this occupier's stored posts for the parent, so
		// page 1 replaces the local list while later pages add to it.
		if (this.page == 1) Shuoshuo.delByParentId(this.app, this.app.occupier.occupierId, this.parentId);
		
		JSONArray items = json.getJSONArray("rows");
		List<Shuoshuo> shuoshuos = new ArrayList<Shuoshuo>();
		for (int i = 0; i < items.length(); i++) {
			JSONObject item = (JSONObject) items.get(i);
			
			Integer imageId = item.isNull("IMAGEID") ? null : item.getInt("IMAGEID");
			String nickname = item.isNull("NICKNAME") ? "" : item.getString("NICKNAME");
			Integer id = item.isNull("ID") ? null : item.getInt("ID");
			// CONTENT is the only required column, and getString throws if it is missing; the
			// other columns fall back to null or an empty string.
			String content = item.getString("CONTENT");
			String updateTime = item.isNull("UPDATETIME") ? "" : item.getString("UPDATETIME");
			
			Shuoshuo s = new Shuoshuo(this.app, this.app.occupier.communityId, this.app.occupier.occupierId);
			s.imageId = imageId;
			s.parentId = this.parentId;
			s.nickname = nickname;
			s.shuoshuoId = id;
			s.type = 6;
			s.staus = 1;
			s.content = content;
			// The raw UPDATETIME text becomes datePart without any formatting.
			s.datePart = updateTime;
			s.save();
			shuoshuos.add(s);
		}
		paging.items = shuoshuos;
		return paging;
	}
	
	public final void checkNetwork() {
		String url = HttpHelper.buildMobileUrl("/shuoshuo/functions.json", "fn", "query", "parentId", this.parentId, "page", this.page);
		this.requestJson(url, this);
	}

}
