/*
 * Loads one page of an organization's members, stores them locally as OrgBizcardRel rows and
 * business cards, and returns a PagingParams whose items are the relations. The constructor fixes
 * orgId and page, checkNetwork calls getByOrgId on the occupier endpoint, and the reply reaches
 * parse. parse handles memberResult first and bizcards second; each member's stored card is
 * deleted before the bizcards section saves fresh ones, so the order of the two sections matters.
 */
package com.drasavo.mobile.org.listeners;

import com.drasavo.mobile.app.badge.paging.PagingParams;
import com.drasavo.mobile.app.http.HttpCallback;
import com.drasavo.mobile.app.http.HttpHelper;
import com.drasavo.mobile.app.http.listener.JsonResponseListener;
import com.drasavo.mobile.app.model.Bizcard;
import com.drasavo.mobile.app.model.org.OrgBizcardRel;
import pub.util.DateUtils;
import pub.util.JsonUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class MemberListListener extends JsonResponseListener {

    private int page;

    /**
     * Scopes both the request and the local relation rows that are cleared and saved.
     */
    private Integer orgId;

    @Override
    protected Object parse(Object json) throws JSONException {
        JSONObject jsonOne = (JSONObject) json;
        PagingParams paging = new PagingParams();
        List<OrgBizcardRel> members = new ArrayList<OrgBizcardRel>();
        // 成员
        if (!jsonOne.isNull("memberResult")) {
            JSONObject queryResult = jsonOne.getJSONObject("memberResult");

            // rowCount is stored as offset and pageNo as page; all four paging values take 0 as
            // the given default.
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
                // Only the first row of page 1 clears this organization's stored relations, so
                // later pages append and an empty first page clears nothing.
                if (this.page == 1 && i == 0) {
                    // 第一页,且是第一条,清空本地该机构的成员关系数据
                    OrgBizcardRel.delByOrgId(app, this.orgId);
                }
                JSONObject item = (JSONObject) rows.get(i);
                OrgBizcardRel rel = new OrgBizcardRel(this.app, this.orgId);
                rel.occupierId = JsonUtils.getInteger(item, "OCCUPIER_ID", (Integer)null);
                // Deleting the member's stored card here, before the bizcards loop below saves
                // cards, means a member whose card is absent from bizcards ends with no local
                // card; moving this after that loop would remove the cards just saved.
                Bizcard.delByOccpierId(this.app, rel.occupierId);
                rel.bizcardId = JsonUtils.getInteger(item, "BIZCARD_ID", (Integer)null);
                rel.role = JsonUtils.getInteger(item, "ROLE", 1);
                
                int isOnlineSetting = JsonUtils.getInteger(item, "ONLINE_SETTING", 1);
                // 隐身
                if (isOnlineSetting == 0) {
                    rel.onlineStatus = 0;
                } else {
                    rel.onlineStatus = JsonUtils.getInteger(item, "ONLINE_STATUS", 1);
                }
                
                // 保存到Rel表中
                rel.save();
                members.add(rel);
            }
        }
        
        // Set even if memberResult is missing, giving an empty list.
        paging.items = members;
        // 名片
        if (!jsonOne.isNull("bizcards")) {
            JSONObject queryResult = jsonOne.getJSONObject("bizcards");
            
            if (!queryResult.isNull("rows")) {
                JSONArray rows = queryResult.getJSONArray("rows");
                for (int i = 0; i < rows.length(); i++) {
                    JSONObject item = (JSONObject) rows.get(i);
                    Integer bizcardId = JsonUtils.getInteger(item, "ID", (Integer)null);
                    Integer occupierId = JsonUtils.getInteger(item, "OCCUPIER_ID", (Integer)null);
                    
                    // A card is saved only when both ID and OCCUPIER_ID are present; otherwise the
                    // row is skipped.
                    if (bizcardId != null && occupierId != null) {
                        Bizcard bizcard = new Bizcard(app);
                        bizcard.bizcardId = bizcardId;
                        bizcard.occupierId = occupierId;
                        bizcard.imageFileId = JsonUtils.getInteger(item, "IMAGE_ID", (Integer)null);
                        bizcard.mobile = JsonUtils.getString(item, "MOBILE", "");
                        bizcard.signature = JsonUtils.getString(item, "SIGNATURE", "");
                        bizcard.sex = JsonUtils.getInteger(item, "SEX", 0);
                        
                        if (!item.isNull("BIRTHDAY")) {
                            // Non-positive timestamps leave birthday unset; positive ones are
                            // formatted as yyyy-MM-dd.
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
     * 加载该机构的成员
     * @param callBack
     * @param orgId 机构Id
     * @param page 页码
     */
    public MemberListListener(HttpCallback callBack, Integer orgId, int page) {
        super(callBack, "MemberListListener");
        this.page = page;
        this.orgId = orgId;
    }

    /**
     * 执行加载机构成员列表
     */
    public void checkNetwork() {
        String method = "/occupier/functions.json";
        String url = HttpHelper.buildMobileUrl(
                method, "fn", "getByOrgId",
                "orgId", this.orgId,
                "page", this.page);
        this.requestJson(url, this);
    }
}
