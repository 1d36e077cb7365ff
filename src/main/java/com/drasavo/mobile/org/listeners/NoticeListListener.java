/*
 * Fetches one page of an organization's notices, replaces the locally stored notices when page 1
 * arrives, saves each notice and returns them inside a PagingParams. The constructor sets orgId
 * and page, checkNetwork requests getNotice with both, and parse reads the paging fields and rows
 * straight from the top-level object.
 */
package com.drasavo.mobile.org.listeners;

import com.drasavo.mobile.app.badge.paging.PagingParams;
import com.drasavo.mobile.app.http.HttpCallback;
import com.drasavo.mobile.app.http.HttpHelper;
import com.drasavo.mobile.app.http.listener.JsonResponseListener;
import com.drasavo.mobile.app.model.org.Notice;
import pub.util.DateUtils;
import pub.util.JsonUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class NoticeListListener extends JsonResponseListener {
    
    private int page;
    private Integer orgId;
    
    @Override
    protected Object parse(Object json) throws JSONException {
        
        JSONObject jsonObject = (JSONObject) json;

        PagingParams paging = new PagingParams();
        List<Notice> organizationNotices = new ArrayList<Notice>();
        
        // Paging fields sit at the top level here; rowCount maps to offset and pageNo to page,
        // each with 0 as the given default.
        int offset = JsonUtils.getInteger(jsonObject, "rowCount", 0);
        int rowNum = JsonUtils.getInteger(jsonObject, "pageNo", 0);
        int total = JsonUtils.getInteger(jsonObject, "pageCount", 0);
        int size = JsonUtils.getInteger(jsonObject, "pageSize", 0);
        
        paging.offset = offset;
        paging.page = rowNum;
        paging.total = total;
        paging.pageSize = size;
        // getJSONArray throws JSONException when rows is missing, so a reply without rows fails
        // the parse rather than returning an empty page.
        JSONArray rows = jsonObject.getJSONArray("rows");
        for (int i = 0; i < rows.length(); i++) {
            // The clear runs on the first row of page 1 only, so an empty first page keeps the old
            // notices.
            if (this.page == 1 && i == 0) {
                // 第一页,且是第一条,清空本地该机构的公告数据
                Notice.del(this.app, this.orgId);
            }
            JSONObject noticeJSON = (JSONObject) rows.get(i);

            // getInt throws JSONException when ID is missing or not numeric, ending the parse;
            // rows saved earlier in the loop stay saved.
            Integer objectId = noticeJSON.getInt("ID");
            String name = JsonUtils.getString(noticeJSON, "NAME", "");
            Notice organizationNotice = new Notice(app);
            organizationNotice.sid = objectId;
            organizationNotice.orgId = this.orgId;
            organizationNotice.name = name;
            // Every notice from this list is stored as top-level with parent id 0 and tagged with
            // the current user's community id.
            organizationNotice.parentId = 0;
            organizationNotice.content = JsonUtils.getString(noticeJSON, "CONTENT", "");
            organizationNotice.type = JsonUtils.getInteger(noticeJSON, "TYPE", 9);
            organizationNotice.status = JsonUtils.getInteger(noticeJSON, "STATUS", 0);
            organizationNotice.imgId = JsonUtils.getInteger(noticeJSON, "IMAGEID", 0);
            organizationNotice.communityId = this.app.occupier.communityId;
            // A missing or null DEADLINE becomes an empty string; otherwise the millisecond value
            // is formatted as yyyy-MM-dd.
            if(!noticeJSON.isNull("DEADLINE")){
                organizationNotice.deadline = DateUtils.format(new Date(noticeJSON.getLong("DEADLINE")),"yyyy-MM-dd");
            }else{
                organizationNotice.deadline = "";
            }
            organizationNotice.save();
            organizationNotices.add(organizationNotice);
        }
        paging.items = organizationNotices;
        return paging;
    }

    /**
     * 加载机构公告列表
     * @param callBack
     * @param orgId 机构Id
     * @param page 页码
     */
    public NoticeListListener(HttpCallback callBack, Integer orgId, int page) {
        super(callBack, "NoticeListListener");
        this.page = page;
        this.orgId = orgId;
    }
    
    public void checkNetwork() {
        String method = "/org/functions.json";
        String url = HttpHelper.buildMobileUrl(
                method, "fn", "getNotice", 
                "orgId", this.orgId,
                "page", this.page);
        this.requestJson(url, this);
    }
}
