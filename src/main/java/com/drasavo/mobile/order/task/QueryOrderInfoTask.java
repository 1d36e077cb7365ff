/*
 * Asks the server for one page of the current occupier's orders with a given status, then turns
 * the JSON reply into a PagingParams. Each row becomes an OrderInfo that is saved locally and also
 * returned in the items list. The occupier and community are taken from app.occupier, and the
 * status comes from the request. Saved rows therefore carry the same values that the page-1
 * delByStatus call filters on. checkNetwork sends the request, and parse handles the reply.
 */
package com.drasavo.mobile.order.task;

import com.drasavo.mobile.app.badge.paging.PagingParams;
import com.drasavo.mobile.app.http.HttpCallback;
import com.drasavo.mobile.app.http.HttpHelper;
import com.drasavo.mobile.app.http.listener.JsonResponseListener;
import com.drasavo.mobile.app.model.order.OrderInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pub.util.DateUtils;
import pub.util.JsonUtils;

/**
 * 查询预定订单
 * 
 * @ClassName: QueryOrderInfoTask
 * @Description: 查询预定订单
 * 
 */
public final class QueryOrderInfoTask extends JsonResponseListener {
	private Integer status;
	/**
	 * The page that was requested. Only this value, not the pageNo in the reply, decides whether
	 * the cache is cleared.
	 */
	private int page;

	public QueryOrderInfoTask(HttpCallback callback, Integer status, int page) {
		super(callback, "OrderListListener");
		this.status = status;
		this.page = page;
	}

	@Override
	protected final Object parse(Object json) throws JSONException {
		PagingParams paging = new PagingParams();
		List<OrderInfo> items = new ArrayList<OrderInfo>();

		JSONObject jobj = (JSONObject) json;
		// Each paging number falls back to 0 when its key is absent, so a reply with no paging
		// data yields an all-zero PagingParams.
		int offset = JsonUtils.getInt(jobj, "rowCount", 0);
		int page = JsonUtils.getInt(jobj, "pageNo", 0);
		int total = JsonUtils.getInt(jobj, "pageCount", 0);
		int pageSize = JsonUtils.getInt(jobj, "pageSize", 0);

		paging.offset = offset;
		paging.page = page;
		paging.total = total;
		paging.pageSize = pageSize;

		// the first page replaces the locally cached orders of this status
		if (this.page == 1)
			OrderInfo.delByStatus(app, app.occupier.occupierId, status,
					app.occupier.communityId);

		// A missing or null rows entry leaves items empty. For page 1, the cached orders of this
		// status have already been deleted by then.
		if (!jobj.isNull("rows")) {
			JSONArray arr = jobj.getJSONArray("rows");

			for (int i = 0; i < arr.length(); i++) {
				JSONObject obj = (JSONObject) arr.get(i);
				Integer orderId = obj.getInt("ID");
				Integer factoryId = obj.getInt("FACTORY_ID");
				String facname = obj.getString("FACNAME");
				Integer specId = obj.getInt("SPEC_ID");
				// CREATE_TIME is read as epoch milliseconds and stored as text in the "yyyy-MM-dd
				// HH:mm" pattern, for example "2014-03-05 09:30".
				Date time = new Date(obj.getLong("CREATE_TIME"));
				// IMAGE_FILE_ID and TYPE_NAME may be null in the reply. Every other field read
				// here is required, and a missing one throws JSONException.
				Integer file_id = obj.isNull("IMAGE_FILE_ID") ? null : obj
						.getInt("IMAGE_FILE_ID");
				String type = obj.isNull("TYPE_NAME") ? null : obj
						.getString("TYPE_NAME");

				String bstatus = obj.getString("BOOKSTATUS");
				Integer book_status = obj.getInt("BOOK_STATUS");
				OrderInfo orderInfo = new OrderInfo(app);
				orderInfo.orderId = orderId;
				orderInfo.book_status = book_status;
				orderInfo.occupierId = app.occupier.occupierId;
				orderInfo.type = type;
				orderInfo.factoryId = factoryId;
				orderInfo.facname = facname;
				orderInfo.specId = specId;
				orderInfo.communityId = app.occupier.communityId;
				orderInfo.createTime = DateUtils
						.format(
								time, "yyyy-MM-dd HH:mm");
				orderInfo.imageFileId = file_id;
				orderInfo.bookStatus = bstatus;
				// Set from the request rather than from the row, so the next page-1 query for this
				// status can delete these rows again.
				orderInfo.status = status;
				// Rows are saved one at a time. If a later row throws, the rows before it stay
				// saved even though no result is returned.
				orderInfo.save();

				items.add(orderInfo);
			}
		}
		paging.items = items;
		return paging;
	}

	public final void checkNetwork() {
		requestJson(
				HttpHelper.buildMobileUrl("/order/functions.json", "fn",
						"queryOrderInfos", "occupierId",
						app.occupier.occupierId,
						"status", status,
						"page", page), this);
	}
}
