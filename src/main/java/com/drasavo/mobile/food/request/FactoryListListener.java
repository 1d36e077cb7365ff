/*
 * Requests one page of food factories for the current occupier and converts the reply into a
 * PagingParams whose items are freshly saved FactoryInfo records. The refresh value is both the
 * page number sent to the server and the switch for clearing. When it is 1, every stored factory
 * of the occupier's community is deleted before the rows are saved, so the first page replaces the
 * local data that FactoryLoadTask reads.
 */
package com.drasavo.mobile.food.request;

import android.util.Log;

import com.drasavo.mobile.app.badge.paging.PagingParams;
import com.drasavo.mobile.app.http.HttpCallback;
import com.drasavo.mobile.app.http.HttpHelper;
import com.drasavo.mobile.app.http.listener.JsonResponseListener;
import com.drasavo.mobile.app.model.food.FactoryInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pub.util.JsonUtils;

public final class FactoryListListener extends JsonResponseListener {
    /**
     * Page number to request; the value 1 also clears the community's stored factories.
     */
    private int refresh;

    public FactoryListListener(HttpCallback callback, int refresh) {
        super(callback, "FoodFractoryListener");
        this.refresh = refresh;
    }

    @Override
    protected final Object parse(Object response) throws JSONException {
        JSONObject jsonObject = (JSONObject) response;
        PagingParams pagingParams = new PagingParams();
        List factories = new ArrayList();
        // Each absent paging field defaults to 0.
        int rowCount = JsonUtils.optInt(jsonObject, "rowCount", Integer.valueOf(0));
        int pageNo = JsonUtils.optInt(jsonObject, "pageNo", Integer.valueOf(0));
        int pageCount = JsonUtils.optInt(jsonObject, "pageCount", Integer.valueOf(0));
        int pageSize = JsonUtils.optInt(jsonObject, "pageSize", Integer.valueOf(0));
        Log.i("FoodFractoryListener",
                "FoodFractoryListener---------rowCount=" + rowCount + " pageNo=" + pageNo + " pageCount=" + pageCount
                + " pageSize=" + pageSize);
        pagingParams.offset = rowCount;
        pagingParams.page = pageNo;
        pagingParams.total = pageCount;
        pagingParams.pageSize = pageSize;
        // rows is required; if it is absent, JSONException is thrown before any stored data is
        // deleted.
        JSONArray rows = jsonObject.getJSONArray("rows");
        if (this.refresh == 1) {
            FactoryInfo.delete(this.app, FactoryInfo.class, "communityId = " + this.app.occupier.communityId);
        }
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = (JSONObject) rows.get(i);
            Integer fid = row.getInt("ID");
            String name = row.getString("NAME");
            // A missing vouch index or bookable flag defaults to 0, while a missing image id or
            // food type stays null.
            Integer vouchIndex = row.isNull("VOUCH_INDEX") ? 0 : row.getInt("VOUCH_INDEX");
            Integer imageFileId = row.isNull("IMAGE_FILE_ID") ? null : Integer.valueOf(row.getInt("IMAGE_FILE_ID"));
            Integer isBookable = row.isNull("IS_BOOKABLE") ? 0 : row.getInt("IS_BOOKABLE");
            String foodType = row.isNull("FOOD_TYPE") ? null : row.getString("FOOD_TYPE");
            String consume = row.isNull("CONSUME") ? "" : row.getString("CONSUME");
            FactoryInfo info = new FactoryInfo(this.app);
            info.fid = fid;
            info.name = name;
            info.vouchIndex = vouchIndex;
            // Defaults to "0,0,0", so a factory without a review still splits into three zero
            // percentages in DetailActivity.
            info.review = JsonUtils.optString(row, "REVIEW", "0,0,0");
            info.imageFileId = imageFileId;
            info.foodType = foodType;
            info.consume = consume;
            info.isBookable = isBookable;
            // Each row is saved as a new record; on pages after 1 nothing is deleted, so these
            // rows are stored alongside earlier pages.
            info.save();
            factories.add(info);
        }
        pagingParams.items = factories;
        return pagingParams;
    }

    /**
     * Sends fn=queryFactoryInfos with the occupier id and page; this object is passed as its own
     * listener, so parse handles the reply.
     */
    public final void checkNetwork() {
        requestJson(HttpHelper.buildMobileUrl("/food/functions.json", new Object[]{"fn", "queryFactoryInfos", "occupierId",
                this.app.occupier.occupierId, "page", Integer.valueOf(this.refresh)}), this);
    }
}
