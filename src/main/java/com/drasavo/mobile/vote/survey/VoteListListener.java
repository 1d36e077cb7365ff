/*
 * Requests one page of a community's vote topics for an occupier. The reply is turned into
 * PagingParams whose items are VoteListData rows, each of which is also saved locally. Loading
 * page 1 first calls VoteListData.delete for the VoteListData class, so later pages add to what
 * page 1 saved.
 */
package com.drasavo.mobile.vote.survey;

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

/**
 * 投票列表
 */
public final class VoteListListener extends JsonResponseListener {

	private Integer communityId;
	private Integer occupierId;
	private int page = 0;

	public VoteListListener(HttpCallback handler, Integer communityId, Integer occupierId, int page) {
		super(handler, "VoteListListener");
		this.communityId = communityId;
		this.occupierId = occupierId;
		this.page = page;
	}

	@Override
	protected final Object parse(Object resp) throws JSONException {
		// 分页处理
		PagingParams paging = null;
		// A null reply returns null rather than an empty page.
		if (resp != null) {
			JSONObject respond = (JSONObject) resp;
			// rows must be present, because getJSONArray throws JSONException when it is missing.
			JSONArray r = respond.getJSONArray("rows");
			int rowCount = JsonUtils.optInt(respond, "rowCount", 0);
			int pageNo = JsonUtils.optInt(respond, "pageNo", 0);
			int pageCount = JsonUtils.optInt(respond, "pageCount", 0);
			int pageSize = JsonUtils.optInt(respond, "pageSize", 0);
			paging = new PagingParams();
			List list = new ArrayList();

			// The server's pageCount goes into total and its rowCount into offset, so total counts
			// pages, not rows.
			paging.total = pageCount;
			paging.page = pageNo;
			paging.pageSize = pageSize;
			paging.offset = rowCount;

			// This check uses the page the listener requested, not the pageNo in the reply.
			if (page == 1) {
				VoteListData.delete(app, VoteListData.class);
			}

			int len = r.length();
			for (int i = 0; i < len; i++) {
				JSONObject o = (JSONObject) r.get(i);
				VoteListData voteListData = new VoteListData(app);
				// Row keys are upper-case; missing values fall back to 0 or an empty string.
				voteListData.topicId = JsonUtils.optInt(o, "ID", 0);
				voteListData.topicName = JsonUtils.optString(o, "NAME", "");
				voteListData.votePersons = JsonUtils.optInt(o, "COUNT", 0);
				voteListData.remark = JsonUtils.optString(o, "REMARK", "");
				voteListData.begin_date = JsonUtils.optString(o, "BEGIN_DATE", "");
				voteListData.status = JsonUtils.optString(o, "STATUS", "");
				voteListData.save();
				list.add(voteListData);
			}
			paging.items = list;
		}
		return paging;
	}

	public final void checkNetwork() {
		String url = HttpHelper.buildMobileUrl("/vote/vote_list.json", "fn", "getAllData", "communityId", communityId,
				"occupierId", occupierId, "page", page);
		requestJson(url, this);
	}
}
