/*
 * Requests one page of comments under a parent post and parses it into PagingParams whose items
 * are Shuoshuo rows, reported under the tag "ShuoShuoCommentListener". The detail activity creates
 * one for each page it loads.
 */
package com.drasavo.mobile.shuoshuo.chatroom.listener;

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

public final class ShuoShuoCommentListener extends JsonResponseListener {

	private int parentId;
	private int page;

	@Override
	protected final Object parse(Object obj) throws JSONException {
		PagingParams pp=null;
		if(obj!=null){
			JSONObject response = (JSONObject) obj;
			JSONArray rows = response.getJSONArray("rows");
			int rowCount=JsonUtils.getInteger(response, "rowCount", 0);
			int pageNo=JsonUtils.getInteger(response, "pageNo",0);
			int pageCount=JsonUtils.getInteger(response, "pageCount",0);
			int pageSize=JsonUtils.getInteger(response, "pageSize",0);
			pp=new PagingParams();
			List<Shuoshuo> list = new ArrayList<Shuoshuo>();
			pp.total=pageCount;
			pp.page=pageNo;
			pp.pageSize=pageSize;
			pp.offset=rowCount;
			int len = rows.length();
			for (int i = 0; i < len; i++) {
				JSONObject row = (JSONObject) rows.get(i);
				// Each comment is built for the current occupier's community and id, and unlike
				// the other listeners it is not saved locally.
				Shuoshuo ss = new Shuoshuo(app, app.occupier.communityId, app.occupier.occupierId);
				ss.shuoshuoId = JsonUtils.getInteger(row, "ID", 0);
				ss.parentId = JsonUtils.getInteger(row, "PARENT_ID", 0);
				ss.content = JsonUtils.getString(row, "CONTENT", "");
				ss.datePart = JsonUtils.getString(row, "UPDATETIME", "");
				ss.nickname = JsonUtils.getString(row, "NICKNAME", "");
				// The occupier and bizcard ids stay null when absent, while imageId falls back to
				// -1.
				ss.occupierId = JsonUtils.getInteger(row, "OCCUPIER_ID", null);
				ss.bizcardId = JsonUtils.getInteger(row, "BIZCARD_ID", null);
				ss.imageId = JsonUtils.getInteger(row, "IMAGEID", -1);
				list.add(ss);
			}
			pp.items = list;
		}
		return pp;
	}

	public final void checkNetwork() {
		// Queries by parentId and page number, so every comment under one post shares the post's
		// id as parentId.
		requestJson(HttpHelper.buildMobileUrl("/shuoshuo/functions.json", //
				"op", "query", "parentId", parentId, "page", page), this);
	}

	public ShuoShuoCommentListener(HttpCallback ui, int parentId, int pageNo) {
		super(ui, "ShuoShuoCommentListener");
		this.parentId = parentId;
		this.page = pageNo;
	}

}
