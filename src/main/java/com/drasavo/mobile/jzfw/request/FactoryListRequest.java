/*
 * Loads one page of factories for the occupier and mirrors it into local storage. checkNetwork
 * requests the given page. parse fills a PagingParams with the server's paging counters and a list
 * of newly built, saved FactoryInfo rows. Loading page 1 first deletes the stored factories of the
 * occupier's community, so later pages append to a rebuilt local list.
 */
package com.drasavo.mobile.jzfw.request;

import com.drasavo.mobile.app.badge.paging.PagingParams;
import com.drasavo.mobile.app.http.HttpCallback;
import com.drasavo.mobile.app.http.HttpHelper;
import com.drasavo.mobile.app.http.listener.JsonResponseListener;
import com.drasavo.mobile.app.model.jzfw.FactoryInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pub.util.JsonUtils;

public final class FactoryListRequest extends JsonResponseListener {
	private int page;

	public FactoryListRequest(HttpCallback httpCallback, int page) {
		super(httpCallback, "JzfwFractoryListener");
		this.page = page;
	}

    @Override
    protected final Object parse(Object retData) throws JSONException {
		PagingParams paging = new PagingParams();
		List<FactoryInfo> factoryList = new ArrayList<FactoryInfo>();

		JSONObject retJson = (JSONObject) retData;
		int rowCount = JsonUtils.getInteger(retJson, "rowCount", 0);
		int pageNo = JsonUtils.getInteger(retJson, "pageNo", 0);
		int pageCount = JsonUtils.getInteger(retJson, "pageCount", 0);
		int pageSize = JsonUtils.getInteger(retJson, "pageSize", 0);
		// offset holds the total row count, not a start index; any missing counter defaults to 0.
		paging.offset = rowCount;
		paging.page = pageNo;// 当前页码
		paging.total = pageCount;// 总页数
		paging.pageSize = pageSize;// 每页条数

		// Only page 1 clears the list, so requesting page 2 keeps the rows saved for page 1. The
		// check uses the page given to the constructor, not the server's pageNo.
		if (page == 1) {
			// 清空列表
			FactoryInfo.del(app, app.occupier.communityId);
		}

        JSONArray rows = retJson.getJSONArray("rows");
		for (int i = 0; i < rows.length(); i++) {
			Integer ID;
			String NAME;
			Integer VOUCH_INDEX;
			Integer IMAGE_FILE_ID;
            Integer IS_BOOKABLE;

			JSONObject factoryJson = (JSONObject) rows.get(i);
			ID = factoryJson.getInt("ID");
			NAME = factoryJson.getString("NAME");
			VOUCH_INDEX = factoryJson.isNull("VOUCH_INDEX") ? 0 : factoryJson.getInt("VOUCH_INDEX");
			// A null image id stays null, which FactoryListAdapter treats as no image. A missing
			// VOUCH_INDEX or IS_BOOKABLE becomes 0, so the row's order button is not made visible.
			IMAGE_FILE_ID = factoryJson.isNull("IMAGE_FILE_ID") ? null : factoryJson.getInt("IMAGE_FILE_ID");
            IS_BOOKABLE = factoryJson.isNull("IS_BOOKABLE") ? 0 : factoryJson.getInt("IS_BOOKABLE");
            String REVIEW = JsonUtils.getString(factoryJson, "REVIEW", "0,0,0");
			

			// Each row is a new object, unlike the detail request, which updates stored ones;
			// communityId ties the row to the page-1 deletion.
			FactoryInfo infoObj = new FactoryInfo(this.app);
			// id
			infoObj.setFid(ID);

			// 商家名
			infoObj.setName(NAME);
			// 帮邻指数
			infoObj.setVouchIndex(VOUCH_INDEX);
			// 好，中，差评
			infoObj.review = REVIEW;
			// 图片FileId
			infoObj.smallImageFileId = IMAGE_FILE_ID;
            //小区
            infoObj.communityId = app.occupier.communityId;
            // 商家是否接受预约
            infoObj.isBookable = IS_BOOKABLE;

			infoObj.save();

			factoryList.add(infoObj);
		}
		paging.items = factoryList;

		return paging;
	}

	public final void checkNetwork() {
		// 从Service中请求数据
		String url = HttpHelper.buildMobileUrl("/jzfw/functions.json",
								"fn", "queryFactoryInfos", 
								"occupierId", app.occupier.occupierId,
								"page", page);

		this.requestJson(url, this);
	}
}
