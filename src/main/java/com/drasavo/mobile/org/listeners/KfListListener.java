/*
 * Fetches one page of customer-service users, mirrors them into the local relation and
 * business-card tables, and returns a PagingParams for the caller. The constructor records the
 * page number, checkNetwork requests the getKf function for that page, and the reply is handed to
 * parse. parse first reads queryResult, clearing stored relations on the first row of page 1, and
 * saves each row as a BlockBizcardRel; afterwards it saves every card listed under bizcards.
 * Storage is written as a side effect while the returned list is built.
 */
package com.drasavo.mobile.org.listeners;

import com.drasavo.mobile.app.badge.NoticeCounts;
import com.drasavo.mobile.app.badge.paging.PagingParams;
import com.drasavo.mobile.app.http.HttpCallback;
import com.drasavo.mobile.app.http.HttpHelper;
import com.drasavo.mobile.app.http.listener.JsonResponseListener;
import com.drasavo.mobile.app.model.Bizcard;
import com.drasavo.mobile.app.model.neighbor.BlockBizcardRel;
import pub.util.DateUtils;
import pub.util.JsonUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class KfListListener extends JsonResponseListener {
    /**
     * Page requested; only the value 1 triggers clearing of previously stored relations in parse.
     */
    private int page;
    @Override
    protected Object parse(Object json) throws JSONException {
        JSONObject result = (JSONObject) json;
        PagingParams paging = new PagingParams();
        List<NoticeCounts> counts = new ArrayList<NoticeCounts>();

        if (!result.isNull("queryResult")) {
            JSONObject queryResult = result.getJSONObject("queryResult");
            // Server paging fields are remapped: rowCount goes to offset, pageNo to page,
            // pageCount to total and pageSize to pageSize, each with 0 as the given default.
            int offset = JsonUtils.getInteger(queryResult, "rowCount", 0);
            int rowNum = JsonUtils.getInteger(queryResult, "pageNo", 0);
            int total = JsonUtils.getInteger(queryResult, "pageCount", 0);
            int size = JsonUtils.getInteger(queryResult, "pageSize", 0);
            
            paging.offset = offset;
            paging.page = rowNum;
            paging.total = total;
            paging.pageSize = size;
            JSONArray rows = queryResult.getJSONArray("rows");
            for (int i = 0; i < rows.length(); i++) {
                // The clear sits inside the loop, so an empty first page leaves earlier relations
                // in place; it runs once, before the first row is saved, so rows from this reply
                // are not deleted by it.
                if (this.page == 1 && i == 0) {
                    // 初始化
                    BlockBizcardRel.delByBlockId(app, 0, app.occupier.occupierId, app.occupier.communityId);
                }
                JSONObject item = (JSONObject) rows.get(i);
                NoticeCounts noticeCounts = new NoticeCounts();
                
                // NoticeCounts serves as a carrier here: noticeCount holds the row ID, systemCount
                // the FRIEND value and promoCount the ROLE value with default 4, and these same
                // values are copied into the relation below.
                noticeCounts.noticeCount = JsonUtils.getInteger(item, "ID", (Integer)null);
                noticeCounts.systemCount = JsonUtils.getInteger(item, "FRIEND", 0);
                noticeCounts.orderCount = 0;
                noticeCounts.promoCount = JsonUtils.getInteger(item, "ROLE", 4);
                
                BlockBizcardRel rel = new BlockBizcardRel(app, app.occupier.occupierId);
               
                rel.bizcardId = noticeCounts.noticeCount;
                // Block id 0 is the same value passed to delByBlockId in the first-page clear.
                rel.blockId = 0;
                rel.friend = noticeCounts.systemCount;
                rel.role = noticeCounts.promoCount;
                rel.communityId = app.occupier.communityId;
                
                // 保存客服到Rel表中
                rel.save();
                counts.add(noticeCounts);
            }
        }
        // Assigned even when queryResult is absent, so the caller gets an empty list rather than
        // none.
        paging.items = counts;
        
        // 加载客服名片
        if (!result.isNull("bizcards")) {
            JSONObject queryResult = result.getJSONObject("bizcards");
            
            if (!queryResult.isNull("rows")) {
                JSONArray rows = queryResult.getJSONArray("rows");
                for (int i = 0; i < rows.length(); i++) {
                    JSONObject item = (JSONObject) rows.get(i);
                    Integer bizcardId = JsonUtils.getInteger(item, "ID", (Integer)null);
                    Integer occupierId = JsonUtils.getInteger(item, "OCCUPIER_ID", -1);
                    
                    // Cards without an ID are skipped, while a missing OCCUPIER_ID only falls back
                    // to -1 and the card is still saved.
                    if (bizcardId != null) {
                        Bizcard bizcard = new Bizcard(app);
                        bizcard.bizcardId = bizcardId;
                        bizcard.occupierId = occupierId;
                        bizcard.imageFileId = JsonUtils.getInteger(item, "IMAGE_ID", (Integer)null);
                        bizcard.mobile = JsonUtils.getString(item, "MOBILE", "");
                        bizcard.signature = JsonUtils.getString(item, "SIGNATURE", "");
                        bizcard.sex = JsonUtils.getInteger(item, "SEX", 0);
                        
                        if (!item.isNull("BIRTHDAY")) {
                            // Only a positive millisecond timestamp is formatted as yyyy-MM-dd; 0
                            // or a negative value leaves birthday unset.
                            if (item.getLong("BIRTHDAY") > 0) {
                                bizcard.birthday = DateUtils.format(new Date(item.getLong("BIRTHDAY")), "yyyy-MM-dd");
                            }
                        }
                        bizcard.nickname = JsonUtils.getString(item, "NICKNAME", "");

                        bizcard.email = JsonUtils.getString(item, "EMAIL", "");
                        bizcard.onlineSetting = JsonUtils.getInteger(item, "ONLINE_SETTING", 0);
                        bizcard.chatModeOnline = JsonUtils.getInteger(item, "CHAT_MODE_ONLINE", 0);
                        bizcard.chatModePhone = JsonUtils.getInteger(item, "CHAT_MODE_PHONE", 0);
                        bizcard.chatModeSms = JsonUtils.getInteger(item, "CHAT_MODE_SMS", 0);
                        bizcard.save();
                    }
                }
            }
        }
        return paging;
    }

    /**
     * 监听角色为客服的用户信息
     * @param callBack
     * @param page 页码
     */
    public KfListListener(HttpCallback callBack, int page) {
        super(callBack, "KfListListener");
        this.page = page;
    }

    public void checkNetwork() {
        String method = "/org/functions.json";
        String url = HttpHelper.buildMobileUrl(
                method, "fn", "getKf", 
                "page", page);
        this.requestJson(url, this);
    }
}
