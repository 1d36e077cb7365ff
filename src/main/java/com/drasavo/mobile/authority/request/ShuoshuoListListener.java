/*
 * Fetches one page of community bulletins from the authority endpoint and parses it into
 * PagingParams holding Shuoshuo items. checkNetwork builds the URL from the occupier's community
 * and the constructor's page. parse reads the paging counters and rows from the top-level JSON
 * object, unlike AcountListListener, which reads them from a nested result. Each entry is given
 * type 6 and parentId 0.
 */
package com.drasavo.mobile.authority.request;

import com.drasavo.mobile.app.badge.paging.PagingParams;
import com.drasavo.mobile.app.http.HttpCallback;
import com.drasavo.mobile.app.http.HttpHelper;
import com.drasavo.mobile.app.http.listener.JsonResponseListener;
import com.drasavo.mobile.app.model.shuoshuo.Shuoshuo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pub.util.DateUtils;
import pub.util.JsonUtils;

public final class ShuoshuoListListener extends JsonResponseListener {

	private int page;

	public ShuoshuoListListener(HttpCallback callback, int page) {
		super(callback, "ShuoshuoListListener");
		this.page = page;
	}

	@Override
	protected final Object parse(Object value) throws JSONException {
		JSONObject json = (JSONObject) value;
		PagingParams paging = new PagingParams();
		List<Shuoshuo> list = new ArrayList<Shuoshuo>();
		int rowCount = JsonUtils.getInteger(json, "rowCount", 0);
		int pageNo = JsonUtils.getInteger(json, "pageNo", 0);
		int pageCount = JsonUtils.getInteger(json, "pageCount", 0);
		int pageSize = JsonUtils.getInteger(json, "pageSize", 0);

		// offset takes rowCount and total takes pageCount, so a reply with rowCount 25 and
		// pageCount 3 gives offset 25 and total 3.
		paging.offset = rowCount;
		paging.page = pageNo;
		paging.total = pageCount;
		paging.pageSize = pageSize;
		Shuoshuo shuoshuo;
		// A reply without rows throws JSONException here, failing the whole parse.
		JSONArray rows = json.getJSONArray("rows");
		for (int i = 0; i < rows.length(); i++) {
			JSONObject obj = (JSONObject) rows.get(i);
			shuoshuo = new Shuoshuo(app, app.occupier.communityId, app.occupier.occupierId);
			shuoshuo.shuoshuoId = JsonUtils.getInteger(obj, "ID", (Integer) null);
			shuoshuo.name = JsonUtils.getString(obj, "NAME", "");
			shuoshuo.content = JsonUtils.getString(obj, "CONTENT", "");
			shuoshuo.parentId = 0;
			shuoshuo.type = 6;
			// Shuoshuo.queryLimit and delByCommunityId read and clear bulletins with shuoshuoType 0.
			shuoshuo.shuoshuoType = 0;
			shuoshuo.acount = JsonUtils.getString(obj, "AMOUNT", "");
			shuoshuo.communityId = app.occupier.communityId;
			if (!obj.isNull("CREATE_TIME")) {
				// CREATE_TIME is epoch milliseconds formatted with dashes, whereas
				// AcountListListener uses slashes. A null CREATE_TIME leaves createTime unset.
				shuoshuo.createTime = DateUtils.format(new Date(obj.getLong("CREATE_TIME")), "yyyy-MM-dd");
			}
			shuoshuo.communityId = app.occupier.communityId;
			if (!obj.isNull("DEADLINE")) {
				shuoshuo.deadline = DateUtils.format(new Date(obj.getLong("DEADLINE")), "yyyy-MM-dd");
			} else {
				// A missing DEADLINE becomes an empty string, never null.
				shuoshuo.deadline = "";
			}
			list.add(shuoshuo);
		}
		paging.items = list;
		return paging;
	}

	public final void checkNetwork() {
		String url = HttpHelper.buildMobileUrl("/authority/functions.json", "op", "queryBulletin", "communityId", app.occupier.communityId, "page", page);
		requestJson(url, this);
	}
}
