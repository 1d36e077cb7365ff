/*
 * Requests one page of account entries for the occupier's community from the authority endpoint
 * and parses the JSON reply. checkNetwork builds the URL from the page given to the constructor.
 * parse reads the paging counters and rows from the nested result object and turns each row into a
 * Shuoshuo. It returns a map holding the PagingParams under data and the top-level amount under
 * amount.
 */
package com.drasavo.mobile.authority.request;

import com.drasavo.mobile.app.badge.paging.PagingParams;
import com.drasavo.mobile.app.http.HttpCallback;
import com.drasavo.mobile.app.http.HttpHelper;
import com.drasavo.mobile.app.http.listener.JsonResponseListener;
import com.drasavo.mobile.app.model.shuoshuo.Shuoshuo;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pub.util.DateUtils;
import pub.util.JsonUtils;

public final class AcountListListener extends JsonResponseListener {

	private int page;

	public AcountListListener(HttpCallback callback, int page) {
		super(callback, "ShuoshuoAcountListListener");
		this.page = page;
	}

	@Override
	protected final Object parse(Object value) throws JSONException {
		Map<String, Object> map = new HashMap<String, Object>();
		JSONObject json = (JSONObject) value;
		JSONObject result = JsonUtils.getObject(json, "result");
		PagingParams paging = new PagingParams();
		List<Shuoshuo> list = new ArrayList<Shuoshuo>();
		int rowCount = JsonUtils.getInteger(result, "rowCount", 0);
		int pageNo = JsonUtils.getInteger(result, "pageNo", 0);
		int pageCount = JsonUtils.getInteger(result, "pageCount", 0);
		int pageSize = JsonUtils.getInteger(result, "pageSize", 0);

		// Paging fields are filled crosswise: a reply with rowCount 25 and pageCount 3 gives
		// offset 25 and total 3.
		paging.offset = rowCount;
		paging.page = pageNo;
		paging.total = pageCount;
		paging.pageSize = pageSize;
		Shuoshuo shuoshuo;
		// A result without rows throws JSONException, which fails the whole parse.
		JSONArray rows = result.getJSONArray("rows");
		for (int i = 0; i < rows.length(); i++) {
			JSONObject obj = (JSONObject) rows.get(i);
			shuoshuo = new Shuoshuo(app, app.occupier.communityId, app.occupier.occupierId);
			shuoshuo.shuoshuoId = JsonUtils.getInteger(obj, "ID", (Integer) null);
			shuoshuo.name = JsonUtils.getString(obj, "NAME", "");
			shuoshuo.content = JsonUtils.getString(obj, "CONTENT", "");
			shuoshuo.parentId = 0;
			shuoshuo.acount = JsonUtils.getString(obj, "AMOUNT", "");
			shuoshuo.communityId = app.occupier.communityId;
			// CREATE_TIME and DEADLINE are epoch milliseconds. A null CREATE_TIME leaves
			// createTime unset, while a null DEADLINE gives an empty string.
			if (!obj.isNull("CREATE_TIME")) {
				shuoshuo.createTime = DateUtils.format(new Date(obj.getLong("CREATE_TIME")), "yyyy/MM/dd");
			}
			shuoshuo.communityId = app.occupier.communityId;
			if (!obj.isNull("DEADLINE")) {
				shuoshuo.deadline = DateUtils.format(new Date(obj.getLong("DEADLINE")), "yyyy-MM-dd");
			} else {
				shuoshuo.deadline = "";
			}
			list.add(shuoshuo);
		}
		paging.items = list;
		// amount is read from the top-level object, not from result.
		Double amount = JsonUtils.getDouble(json, "amount");
		map.put("data", paging);
		map.put("amount", amount);
		return map;
	}

	public final void checkNetwork() {
		String url = HttpHelper.buildMobileUrl("/authority/functions.json", "op", "getAcountData", "communityId", app.occupier.communityId, "page", page);
		requestJson(url, this);
	}
}
