/*
 * Fetches one page of votes, saves each vote to the local VoteListData table and builds
 * PagingParams for the list. Requesting page 1 first deletes every stored VoteListData row, so the
 * table then holds the fresh first page, and later pages are added to it. A null reply yields null
 * instead of PagingParams.
 */
package com.drasavo.mobile.authority.request;

import com.drasavo.mobile.app.badge.paging.PagingParams;
import com.drasavo.mobile.app.http.HttpCallback;
import com.drasavo.mobile.app.http.HttpHelper;
import com.drasavo.mobile.app.http.listener.JsonResponseListener;
import com.drasavo.mobile.app.model.vote.VoteListData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pub.util.JsonUtils;

public final class VoteListListener extends JsonResponseListener {

	private int page;

	public VoteListListener(HttpCallback callback, int page) {
		super(callback, "VoteListListener");
		this.page = page;
	}

	@Override
	protected final Object parse(Object value) throws JSONException {
		PagingParams paging = null;

		if (value != null) {
			JSONObject json = (JSONObject) value;

			// Rows are read before anything is deleted, so a reply without rows throws and the
			// stored votes stay untouched.
			JSONArray rows = json.getJSONArray("rows");
			int rowCount = JsonUtils.getInteger(json, "rowCount", 0);
			int pageNo = JsonUtils.getInteger(json, "pageNo", 0);
			int pageCount = JsonUtils.getInteger(json, "pageCount", 0);
			int pageSize = JsonUtils.getInteger(json, "pageSize", 0);
			paging = new PagingParams();
			List<VoteListData> list = new ArrayList<VoteListData>();
			paging.total = pageCount;
			paging.page = pageNo;
			paging.pageSize = pageSize;
			paging.offset = rowCount;

			//第一次全部删除老数据
			if(page==1){
				VoteListData.delete(app, VoteListData.class);
			}	
				
			for (int i = 0, len = rows.length(); i < len; i++) {
				JSONObject obj = (JSONObject) rows.get(i);
				// Each vote is tied to the logged-in occupier's community, and missing fields fall
				// back to 0 or empty strings.
				VoteListData lvd = new VoteListData(app, app.occupier.communityId);
				lvd.topicId = JsonUtils.getInteger(obj, "ID", 0);
				lvd.topicName = JsonUtils.getString(obj, "NAME", "");
				lvd.votePersons = JsonUtils.getInteger(obj, "COUNT", 0);
				lvd.remark = JsonUtils.getString(obj, "REMARK", "");
				lvd.begin_date = JsonUtils.getString(obj, "BEGIN_DATE", "");
				lvd.status = JsonUtils.getString(obj, "STATUS", "");
				// Rows are saved one by one as they are parsed, so a failure partway leaves the
				// earlier rows of this page stored.
				lvd.save();// 保存到数据库
				list.add(lvd);
			}
			paging.items = list;
		}
		return paging;
	}

	public final void checkNetwork() {
		String url = HttpHelper.buildMobileUrl("/vote/new_vote_list.json", "fn", "getAllData", "page", page);
		requestJson(url, this);
	}
}
