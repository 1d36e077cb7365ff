/*
 * Fetches one page of an organization's posts, stores each as a top-level Shuoshuo for the current
 * user and community, and returns them in a PagingParams. The constructor takes the page and org
 * id, checkNetwork requests getShuoshuo with both, and parse maps the P-prefixed fields onto each
 * post and, when present, the H-prefixed fields onto its h fields. Page 1 clears the stored posts
 * for that org, user and community before its first row is saved.
 */
package com.drasavo.mobile.org.listeners;

import com.drasavo.mobile.app.badge.paging.PagingParams;
import com.drasavo.mobile.app.http.HttpCallback;
import com.drasavo.mobile.app.http.HttpHelper;
import com.drasavo.mobile.app.http.listener.JsonResponseListener;
import com.drasavo.mobile.app.model.shuoshuo.Shuoshuo;
import pub.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ShuoshuoListListener extends JsonResponseListener {
    
    private int page;
    private Integer orgId;

    @Override
    protected Object parse(Object json) throws JSONException {
        JSONObject shuoshuo = (JSONObject) json;
        PagingParams paging = new PagingParams();
        
        // rowCount maps to offset and pageNo to page, all with 0 as the given default.
        int offset = JsonUtils.getInteger(shuoshuo, "rowCount", 0);
        int rowNum = JsonUtils.getInteger(shuoshuo, "pageNo", 0);
        int total = JsonUtils.getInteger(shuoshuo, "pageCount", 0);
        int size = JsonUtils.getInteger(shuoshuo, "pageSize", 0);
        
        paging.offset = offset;
        paging.page = rowNum;
        paging.total = total;
        paging.pageSize = size;
        JSONArray rows = shuoshuo.getJSONArray("rows");
        List<Shuoshuo> ss = new ArrayList<Shuoshuo>();
        for (int i = 0; i < rows.length(); i++) {
            // Cleared only once, at the first row of page 1; later pages append, and an empty
            // first page clears nothing.
            if (this.page == 1 && i == 0) {
                Shuoshuo.delByOrgId(app, app.occupier.occupierId, app.occupier.communityId, this.orgId);
            }

            JSONObject item = (JSONObject) rows.get(i);
            Shuoshuo shuoshuo1 = new Shuoshuo(app, app.occupier.communityId, app.occupier.occupierId);
            
            // 设为父说说
            shuoshuo1.type = 1;
            
            // 机构Id
            shuoshuo1.orgId = orgId;
            
            // parent_id=0,机构说说
            shuoshuo1.parentId = 0;
            shuoshuo1.shuoshuoId = JsonUtils.getInteger(item, "PID", (Integer)null);
            shuoshuo1.count = JsonUtils.getInteger(item, "COUNT", 0);
            shuoshuo1.name = JsonUtils.getString(item, "PNAME", "");
            shuoshuo1.content = JsonUtils.getString(item, "PCONTENT", "");
            shuoshuo1.occupierId = JsonUtils.getInteger(item, "POCCUPIER_ID", (Integer)null);
            shuoshuo1.bizcardId = JsonUtils.getInteger(item, "BIZCARD_ID", (Integer)null);
            shuoshuo1.nickname = JsonUtils.getString(item, "OCCUPIERNAME", "");
            shuoshuo1.imageId = JsonUtils.getInteger(item, "POCCUPIERIMAGEID", (Integer)null);
            if (shuoshuo1.imageId == null) {
                // 没有POCCUPIERIMAGEID时取IMAGEID
                shuoshuo1.imageId = JsonUtils.getInteger(item, "IMAGEID", (Integer)null);
            }
            shuoshuo1.imgId = JsonUtils.getInteger(item, "PSHUOSHUOIMGID", (Integer)null);
            shuoshuo1.soRelId = JsonUtils.getInteger(item, "REL_ID", (Integer)null);
            // The update time is kept as the raw string from the reply, not formatted.
            shuoshuo1.updateTime = JsonUtils.getString(item, "PUPDATE_TIME", "");
            
            shuoshuo1.contactOccupierId = JsonUtils.getInteger(item, "CONTACTOCCUPIERID", (Integer)null);
            
            

            // 如果hid不为空并且不等于父说说id
            Integer hShuoshuoId = JsonUtils.getInteger(item, "HID", (Integer)null);
            // Example: PID 5 with HID 5 leaves every h field unset, while PID 5 with HID 7 copies
            // them; HOCCUPIERNAME is written to both hname and hoccupierName.
            if (hShuoshuoId != null && hShuoshuoId.intValue() != shuoshuo1.shuoshuoId.intValue()) {
                shuoshuo1.hshuoshuoId = JsonUtils.getInteger(item, "HID", (Integer)null);
                shuoshuo1.hname = JsonUtils.getString(item, "HOCCUPIERNAME", "");
                shuoshuo1.hcontent = JsonUtils.getString(item, "HCONTENT", "");
                shuoshuo1.hoccupierId = JsonUtils.getInteger(item, "HOCCUPIER_ID", (Integer)null);
                shuoshuo1.hoccupierName = JsonUtils.getString(item, "HOCCUPIERNAME", "");
                shuoshuo1.hoccupierImageId = JsonUtils.getInteger(item, "HOCCUPIERIMAGEID", (Integer)null);
                shuoshuo1.hshuoshuoImgId =  JsonUtils.getInteger(item, "HSHUOSHUOIMGID", (Integer)null);
                shuoshuo1.hupdateTime = JsonUtils.getString(item, "HUPDATE_TIME", "");
            }

            // Each row is saved before it is added, so the local table holds the page even if the
            // caller ignores the returned result.
            shuoshuo1.save();
            ss.add(shuoshuo1);
        }
        paging.items = ss;
        return paging;
    }

    /**
     * 获取已登录用户某机构发表的说说
     * @param callBack
     * @param page 页码
     * @param orgId 机构Id
     */
    public ShuoshuoListListener(HttpCallback callBack, int page, int orgId) {
        super(callBack, "ShuoshuoListener");
        this.page = page;
        // The int argument is boxed into the Integer field, so orgId is never null for this
        // listener.
        this.orgId = orgId;
    }

    public void checkNetwork() {
        String method = "/org/functions.json";
        String url = HttpHelper.buildMobileUrl(
                method, "fn", "getShuoshuo",
                "orgId", this.orgId,
                "page", this.page);
        this.requestJson(url, this);
    }
}
