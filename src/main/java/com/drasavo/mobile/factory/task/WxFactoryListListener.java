/*
 * Requests one page of factories of a given type for the current occupier and turns the JSON reply
 * into PagingParams. Paging counters are copied from the top-level fields, and each entry in
 * "rows" becomes a saved FactoryInfo added to params.items. checkNetwork sends the request; parse
 * runs on the reply using the type and page given to the constructor.
 */
package com.drasavo.mobile.factory.task;

import com.drasavo.mobile.app.badge.paging.PagingParams;
import com.drasavo.mobile.app.http.HttpCallback;
import com.drasavo.mobile.app.http.HttpHelper;
import com.drasavo.mobile.app.http.listener.JsonResponseListener;
import com.drasavo.mobile.app.model.wx.FactoryInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pub.util.JsonUtils;

public final class WxFactoryListListener extends JsonResponseListener {
	private int page;
	private int type;


	public WxFactoryListListener(HttpCallback callback, int type, int page) {
		super(callback, "WxFractoryListener");
		this.page = page;
		this.type = type;
	}

	@Override
	protected final Object parse(Object response) throws JSONException {
		PagingParams params = new PagingParams();
		List<FactoryInfo> items = new ArrayList<FactoryInfo>();
		JSONObject json = (JSONObject) response;
		int rowCount = JsonUtils.opt(json, "rowCount", 0);
		int pageNo = JsonUtils.opt(json, "pageNo", 0);
		int pageCount = JsonUtils.opt(json, "pageCount", 0);
		int pageSize = JsonUtils.opt(json, "pageSize", 0);

		// rowCount goes to offset and pageCount to total, so total counts pages rather than rows.
		// Each of the four counters defaults to 0 when missing.
		params.offset = rowCount;
		params.page = pageNo;
		params.total = pageCount;
		params.pageSize = pageSize;
		// the first page replaces the cached entries of this type
		if (this.page == 1 ) {
			FactoryInfo.del(this.app, this.app.occupier.communityId, this.type);
		}
		// rows is required; if it is missing, JSONException is thrown before any row is saved,
		// though a first-page delete has already run.
		JSONArray jsons = json.getJSONArray("rows");
		for (int i = 0; i < jsons.length(); i++) {

			JSONObject o = (JSONObject) jsons.get(i);
			// ID and NAME are required for every row. A null VOUCH_INDEX or IS_BOOKABLE becomes 0,
			// and a null IMAGE_FILE_ID stays null.
			Integer fid = o.getInt("ID");
			String name = o.getString("NAME");
			Integer vouchIndex = o.isNull("VOUCH_INDEX") ? 0 : o
					.getInt("VOUCH_INDEX");
			Integer imageFileId = o.isNull("IMAGE_FILE_ID") ? null : o
					.getInt("IMAGE_FILE_ID");
			Integer isBookable = o.isNull("IS_BOOKABLE") ? 0 : o
					.getInt("IS_BOOKABLE");
			FactoryInfo item = new FactoryInfo(this.app);
			item.setFid(fid);
			item.setName(name);
			item.setVouchIndex(vouchIndex);
			item.type = this.type;
			item.review = JsonUtils.opt(o, "REVIEW", "0,0,0");
			// The row's image id goes into smallImageFileId, the field the list adapter reads for
			// its download.
			item.smallImageFileId = imageFileId;
			item.isBookable = isBookable;
			item.save();

			items.add(item);
		}
		params.items = items;

		return params;
	}

	public final void checkNetwork() {
		// Sends fn, occupierId, type and page as name-value pairs, with this listener handling the
		// reply.
		this.requestJson(HttpHelper.buildMobileUrl(
				"/wx/functions.json", "fn", "queryFactoryInfos", 
				"occupierId", this.app.occupier.occupierId,
				"type", this.type, "page",
				this.page), this);
	}
}
