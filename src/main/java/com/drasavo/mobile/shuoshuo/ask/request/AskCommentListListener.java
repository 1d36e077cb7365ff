/*
 * Requests one page of replies under a parent post and turns the JSON into a PagingParams.
 * checkNetwork builds the query URL from parentId and page and passes this listener to
 * requestJson. parse then handles the response. Each element of rows becomes a Shuoshuo stamped
 * with the current occupier's community and occupier IDs, and the results are collected in order
 * into paging.items. Unlike AskListListener, parse saves nothing locally.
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
 * 评论列表的加载
 * 
 */
public final class AskCommentListListener extends JsonResponseListener {

	/**
	 * Parent post whose replies are requested; sent as the parentId query parameter.
	 */
	private int parentId;

	private int page = 0;

	/**
	 * 构造函数
	 * 
	 * @param callback
	 *            回调函数
	 * @param parentId
	 *            父说说ID
	 */
	public AskCommentListListener(HttpCallback callback, int parentId, int page) {
		super(callback, "ShuoShuoCommentListener");
		this.parentId = parentId;
		this.page = page;
	}

	@Override
	protected final Object parse(Object response) throws JSONException {
		PagingParams paging = null;
		// A null response skips parsing and returns null instead of an empty PagingParams.
		if (response != null) {
			JSONObject result = (JSONObject) response;
			JSONArray array = result.getJSONArray("rows");
			// 总个数
			int offset = JsonUtils.getInteger(result, "rowCount", 0);
			int pageNo = JsonUtils.getInteger(result, "pageNo", 0);
			int pageCount = JsonUtils.getInteger(result, "pageCount", 0);
			int pageSize = JsonUtils.getInteger(result, "pageSize", 0);
			
			paging = new PagingParams();
			
			List<Shuoshuo> items = new ArrayList<Shuoshuo>();
			// total receives the page count; for example, pageCount 3 with pageSize 10 gives total
			// 3.
			paging.total = pageCount;
			paging.page = pageNo;
			paging.pageSize = pageSize;
			paging.offset = offset;
			int len = array.length();
			for (int i = 0; i < len; i++) {
				JSONObject subject = (JSONObject) array.get(i);
				Shuoshuo shuo = new Shuoshuo(app, app.occupier.communityId,
						app.occupier.occupierId);

				Integer shuoshuoId = JsonUtils.getInteger(subject, "ID", 0);
				shuo.shuoshuoId = shuoshuoId;

				// This local shadows the field, so each item takes the PARENT_ID from its own row
				// and not the requested parentId.
				Integer parentId = JsonUtils.getInteger(subject, "PARENT_ID", 0);
				shuo.parentId = parentId;

				String content = JsonUtils.getString(subject, "CONTENT", "");
				shuo.content = content;

				String updateTime = JsonUtils.getString(subject, "UPDATETIME", "");
				shuo.datePart = updateTime;

				String nickname = JsonUtils.getString(subject, "NICKNAME", "");
				shuo.nickname = nickname;

				// Missing occupier and bizcard IDs stay null, not 0.
				Integer occupierId = JsonUtils.getInteger(subject, "OCCUPIER_ID",
						(Integer)null);
				shuo.occupierId = occupierId;

				Integer bizcardId = JsonUtils.getInteger(subject, "BIZCARD_ID",
						(Integer)null);
				shuo.bizcardId = bizcardId;

				// A missing image ID becomes -1, which ShuoShuoAdapter.bindView treats as no
				// image.
				Integer imageId = JsonUtils.getInteger(subject, "IMAGEID", -1);
				shuo.imageId = imageId;

				items.add(shuo);
			}
			paging.items = items;
		}
		return paging;
	}

	public final void checkNetwork() {
		String url = HttpHelper.buildMobileUrl("/shuoshuo/functions.json", "op", "query",
				"parentId", parentId, "page", page);
		requestJson(url, this);
	}
}
