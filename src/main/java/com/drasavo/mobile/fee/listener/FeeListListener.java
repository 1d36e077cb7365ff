/*
 * Requests one page of fees for the current occupier, type and unit, then turns the paged JSON
 * reply into a PagingParams whose items are FeeUtilities records saved locally. checkNetwork
 * builds the query URL from the constructor values and passes this object as its own response
 * listener, so parse runs on the reply. When page is 1, the stored fees of this type for the
 * occupier and community are deleted before the new rows are saved. A first page therefore
 * replaces the local copy, and later pages add to it.
 */
package com.drasavo.mobile.fee.listener;

import com.drasavo.mobile.app.badge.paging.PagingParams;
import com.drasavo.mobile.app.http.HttpCallback;
import com.drasavo.mobile.app.http.HttpHelper;
import com.drasavo.mobile.app.http.listener.JsonResponseListener;
import com.drasavo.mobile.app.model.fee.FeeUtilities;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pub.util.DateUtils;
import pub.util.JsonUtils;

public final class FeeListListener extends JsonResponseListener {
    private Integer unitId;

    private Integer type;

    /**
     * Page number sent to the server; the value 1 also triggers clearing stored fees of this type
     * in parse.
     */
    private int page;

    /**
     * Accumulates the records built in parse and becomes the items of the result.
     */
    private List fees;

    public FeeListListener(HttpCallback callback, Integer type, Integer unitId, int page) {
        super(callback, "ListListener");
        this.unitId = unitId;
        this.type = type;
        this.page = page;
        this.fees = new ArrayList();
    }

    @Override
    protected final Object parse(Object response) throws JSONException {
        JSONObject jsonObject = (JSONObject) response;
        PagingParams pagingParams = new PagingParams();
        // Each paging field defaults to 0 when it is absent from the reply.
        int rowCount = JsonUtils.optInt(jsonObject, "rowCount", Integer.valueOf(0));
        int pageNo = JsonUtils.optInt(jsonObject, "pageNo", Integer.valueOf(0));
        int pageCount = JsonUtils.optInt(jsonObject, "pageCount", Integer.valueOf(0));
        int pageSize = JsonUtils.optInt(jsonObject, "pageSize", Integer.valueOf(0));
        pagingParams.offset = rowCount;
        pagingParams.page = pageNo;
        pagingParams.total = pageCount;
        pagingParams.pageSize = pageSize;
        if (this.page == 1) {
            FeeUtilities.delByType(this.app, this.app.occupier.occupierId, this.type, this.app.occupier.communityId);
        }
        String dateBegin;
        String dateEnd;
        String deadline;
        Double totalPrice;
        Integer status, readFlag, feeId;
        JSONArray jsonArray;
        JSONObject row;
        // Without a rows entry, items stays unset, so the result carries only the paging numbers.
        if (!jsonObject.isNull("rows")) {
            jsonArray = jsonObject.getJSONArray("rows");
            for (int i = 0; i < jsonArray.length(); i++) {
                row = (JSONObject) jsonArray.get(i);
                // Millisecond timestamps are formatted as yyyy-MM-dd strings; a null field becomes
                // an empty string instead.
                dateBegin = row.isNull("DATE_BEGIN") ? "" : DateUtils.format(new Date(row.getLong("DATE_BEGIN")), "yyyy-MM-dd");
                dateEnd = row.isNull("DATE_END") ? "" : DateUtils.format(new Date(row.getLong("DATE_END")), "yyyy-MM-dd");
                deadline = row.isNull("DEADLINE") ? "" : DateUtils.format(new Date(row.getLong("DEADLINE")), "yyyy-MM-dd");
                // TOTAL_PRICE, STATUS, READ_FLAG and ID are read strictly, so a missing one throws
                // JSONException and stops the rest of the page, including rows not yet saved.
                totalPrice = Double.valueOf(row.getDouble("TOTAL_PRICE"));
                status = Integer.valueOf(row.getInt("STATUS"));
                readFlag = Integer.valueOf(row.getInt("READ_FLAG"));
                feeId = Integer.valueOf(row.getInt("ID"));
                // Each row is stored under the current occupier and the requested type, and it is
                // saved before it is added to the list.
                FeeUtilities feeUtilities = new FeeUtilities(this.app, this.app.occupier.occupierId);
                feeUtilities.feeId = feeId;
                feeUtilities.type = this.type;
                feeUtilities.dateBegin = dateBegin;
                feeUtilities.dateEnd = dateEnd;
                feeUtilities.deadline = deadline;
                feeUtilities.totalPrice = totalPrice;
                feeUtilities.status = status;
                feeUtilities.readFlag = readFlag;
                feeUtilities.save();
                this.fees.add(feeUtilities);
            }
            pagingParams.items = this.fees;
        }
        return pagingParams;
    }

    /**
     * Sends fn=queryFee with the occupier, type, unit and page; this object is also the response
     * listener, so parse receives the reply.
     */
    public final void checkNetwork() {
        requestJson(HttpHelper.buildMobileUrl("/feeutilities/functions.json", new Object[]{"fn", "queryFee", "occupierId",
                this.app.occupier.occupierId, "type", this.type, "unitId", this.unitId, "page", this.page}), this);
    }
}
