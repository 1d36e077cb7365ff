/*
 * Fetches one page of the current community's organizations, optionally only favorites, saves each
 * to local storage and returns them in a PagingParams. The constructor sets the favorites flag and
 * page, checkNetwork sends both to getByCommunityId, and parse saves the rows and, on page 1,
 * prepends an unsaved customer-service entry.
 */
package com.drasavo.mobile.org.listeners;

import com.drasavo.mobile.R;
import com.drasavo.mobile.app.badge.paging.PagingParams;
import com.drasavo.mobile.app.http.HttpCallback;
import com.drasavo.mobile.app.http.HttpHelper;
import com.drasavo.mobile.app.http.listener.JsonResponseListener;
import com.drasavo.mobile.app.model.org.Org;
import pub.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class OrgListListener extends JsonResponseListener {
    
    private int page;

    /** 是否只获取收藏的机构 */
    private boolean isFavoriteOnly;
    
    @Override
    protected Object parse(Object json) throws JSONException {
        JSONObject jsonOne = (JSONObject) json;
        PagingParams paging = new PagingParams();
        List<Org> orgList = new ArrayList<Org>();
        int offset = JsonUtils.getInteger(jsonOne, "rowCount", 0);
        int rowNum = JsonUtils.getInteger(jsonOne, "pageNo", 0);
        int total = JsonUtils.getInteger(jsonOne, "pageCount", 0);
        int size = JsonUtils.getInteger(jsonOne, "pageSize", 0);
        
        paging.offset = offset;
        paging.page = rowNum;
        paging.total = total;
        paging.pageSize = size;
        JSONArray rows = jsonOne.getJSONArray("rows");
        for (int i = 0; i < rows.length(); i++) {
            // The delete receives the favorites flag and runs only on the first row of page 1, so
            // an empty first page leaves stored organizations untouched.
            if (this.page == 1 && i == 0) {
                // 第一页,且是第一条,清空本地数据
                Org.del(this.app, this.app.occupier.communityId, this.app.occupier.occupierId, this.isFavoriteOnly);
            }
            
            JSONObject json2 = (JSONObject) rows.get(i);
            Integer id = json2.getInt("ID");
            String name = JsonUtils.getString(json2, "NAME", "");
            Org org = new Org(app, this.app.occupier.occupierId);
            org.orgId = id;
            org.name = name;
            org.communityId = this.app.occupier.communityId;
            org.remark = JsonUtils.getString(json2, "REMARK", "");
            // FILE_ID falls back to -1 and ISFAVORITE to 0, while ROLE is given a null default.
            org.fileId = JsonUtils.getInteger(json2, "FILE_ID", -1);
            org.role = JsonUtils.getInteger(json2, "ROLE", (Integer)null);
            org.isFavorite = JsonUtils.getInteger(json2, "ISFAVORITE", 0);
            org.save();
            orgList.add(org);
        }
        
        // The customer-service entry is added on page 1 even when rows is empty, and is never
        // saved, so it exists only in the returned list; inserting at index 0 keeps it first.
        // Example: two rows on page 1 give a list of three with the id 0 entry first.
        if (this.page == 1) {
            // 客服机构,id为0,收藏标示为1
            Org org = new Org(app, this.app.occupier.occupierId);
            org.orgId = 0;
            // Its name comes from the app's kfList string resource rather than from the server.
            org.name = this.app.getResources().getString(R.string.kfList);
            org.communityId = this.app.occupier.communityId;
            org.remark = "";
            org.fileId = -1;
            org.isFavorite = 1;
            orgList.add(0, org);
        }
        
        paging.items = orgList;
        return paging;
    }

    /**
     * 获取机构列表
     * @param callBack
     * @param isFavoriteOnly 是否收藏
     * @param page 页码
     */
    public OrgListListener(HttpCallback callBack, boolean isFavoriteOnly, int page) {
        super(callBack, "ListListener");
        this.page = page;
        this.isFavoriteOnly = isFavoriteOnly;
        
        
    }

    /**
     * 执行获取机构列表
     */
    public void checkNetwork() {
        String method = "/org/functions.json";
        String url = HttpHelper.buildMobileUrl(
                method, "fn", "getByCommunityId",
                "isFavorite", this.isFavoriteOnly,
                "page", this.page);
        this.requestJson(url, this);
    }
}
