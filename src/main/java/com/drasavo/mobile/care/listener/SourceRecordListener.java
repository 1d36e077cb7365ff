/*
 * Requests one page of access records for the current occupier over the last seven days and turns
 * the response into a PagingParams. The paging fields and the rows array are copied into that
 * object. Each row becomes a Sourcerecord whose text fields are null when the JSON value is null.
 */
package com.drasavo.mobile.care.listener;

import android.util.Log;

import com.drasavo.mobile.app.badge.paging.PagingParams;
import com.drasavo.mobile.app.http.HttpCallback;
import com.drasavo.mobile.app.http.HttpHelper;
import com.drasavo.mobile.app.http.listener.JsonResponseListener;
import com.drasavo.mobile.app.model.care.Sourcerecord;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pub.util.DateUtils;
import pub.util.JsonUtils;

public final class SourceRecordListener extends JsonResponseListener {

	/**
	 * Page number requested by checkNetwork, fixed per listener instance.
	 */
	private int pageNo;

	public SourceRecordListener(HttpCallback callback, int pageNo) {
		super(callback, "SourceRecordListener");

		this.pageNo = pageNo;
	}

	@Override
	protected final Object parse(Object base) throws JSONException {
		PagingParams pagingParams = new PagingParams();
		final ArrayList array = new ArrayList();
		final JSONObject response = (JSONObject) base;
		// Missing paging keys default to 0 rather than throwing; only a missing rows array throws.
		int rowCount = JsonUtils.getInt(response, "rowCount", Integer.valueOf(0));
		// Parsed from the response, so it can differ from the pageNo field that was requested.
		int pageNo = JsonUtils.getInt(response, "pageNo", Integer.valueOf(0));
		int pageCount = JsonUtils.getInt(response, "pageCount", Integer.valueOf(0));
		int pageSize = JsonUtils.getInt(response, "pageSize", Integer.valueOf(0));

		Log.i("SourceRecordListener", "SourceRecordListener---------rowCount="
				+ rowCount + " pageNo=" + pageNo + " pageCount=" + pageCount
				+ " pageSize=" + pageSize);
		// rowCount is stored as offset and pageCount as total, so callers read total as a page
		// count.
		pagingParams.offset = rowCount;
		pagingParams.page = pageNo;
		pagingParams.total = pageCount;
		pagingParams.pageSize = pageSize;

		final JSONArray rows = response.getJSONArray("rows");
		for (int i = 0, j = rows.length(); i < j; i++) {
			final JSONObject object = (JSONObject) rows.get(i);
			final Sourcerecord sourcerecord = new Sourcerecord(app);
			// Records are tagged with the logged-in occupier, not with any id from the row.
			sourcerecord.occupierId = app.occupier.occupierId;
			sourcerecord
					.setName(object.isNull("NAME") ? null : object.getString("NAME"));
			sourcerecord.setTel(object.isNull("TEL") ? null : object.getString("TEL"));
			// -1 marks a null TIMEVALUE, and then the time value is left unset. The time uses the
			// 24-hour clock.
			long timeValue = object.isNull("TIMEVALUE") ? -1 : object.getLong("TIMEVALUE");
			if (timeValue != -1) {
				sourcerecord.setTimeValue(DateUtils.format(new Date(timeValue), "yyyy-MM-dd HH:mm:ss"));
			}
			sourcerecord.setGateName(object.isNull("GATENAME") ? null
					: object.getString("GATENAME"));
			sourcerecord.setCardCode(object.isNull("CARDCODE") ? null : object
					.getString("CARDCODE"));
			array.add(sourcerecord);

		}
		pagingParams.items = array;
		return pagingParams;
	}

	public final void checkNetwork() {
		// The window ends today and starts seven days earlier, both as yyyy-MM-dd. A request made
		// on day 10 of a month covers day 3 to day 10.
		final Date currentDate = new Date();
		final String endDate = DateUtils.format(currentDate, "yyyy-MM-dd");
		final String startDate = DateUtils.format(DateUtils.addDays(currentDate, -7),
				"yyyy-MM-dd");
		final String url = HttpHelper.buildMobileUrl("/his/query.json", "op",
				"query", "occupierId", app.occupier.occupierId, "startDate", startDate,
				"endDate", endDate, "page", Integer.valueOf(this.pageNo));
		this.requestJson(url, this);
	}
}
