/*
 * Fetches one page of private messages exchanged with one contact, stores each message locally and
 * returns the page as a PagingParams. checkNetwork sends the requested page, contact id and
 * formatted current date with this listener as the handler. parse turns the response object into
 * Shuoshuo records and saves each one. When page 1 is requested, parse first deletes the stored
 * messages between the logged-in occupier and this contact. The returned list puts the rows in
 * reverse order.
 */
package com.drasavo.mobile.shuoshuo.letter.callback;

import com.drasavo.mobile.app.badge.paging.PagingParams;
import com.drasavo.mobile.app.http.HttpCallback;
import com.drasavo.mobile.app.http.HttpHelper;
import com.drasavo.mobile.app.http.listener.JsonResponseListener;
import com.drasavo.mobile.app.model.shuoshuo.Shuoshuo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pub.util.DateUtils;
import pub.util.JsonUtils;

/**
 * 私信列表。
 */
public final class OneToOneListListener extends JsonResponseListener {

    private Date currentDate;      // 当前时间
    /**
     * The page that was requested, not the one the server reports; parse compares it with 1 to
     * decide whether to clear stored messages.
     */
    private int page;              // 页码
    /**
     * Used three ways: as a query parameter, as letterOccupierId on every saved record, and in the
     * delete filter.
     */
    private Integer contactOccupierId;

    /**
     * 私信列表通信监听器:OneToOneListListener构造方法
     * @param httpCallback 回调
     * @param currentDate 当前时间
     * @param page 页码
     * @param contactOccupierId 联系人Id
     */
    public OneToOneListListener(
            final HttpCallback httpCallback,
            final Date currentDate,
            final Integer page,
            final Integer contactOccupierId) {
        super(httpCallback, "ListListener");
        this.currentDate = currentDate;
        // The Integer argument is unboxed here, so a null page throws NullPointerException at
        // construction.
        this.page = page;
        this.contactOccupierId = contactOccupierId;
    }

    @Override
    protected Object parse(Object obj) throws JSONException {
        final JSONObject json = (JSONObject) obj;
        PagingParams result = new PagingParams();
        // Each header value falls back to 0 when the key is absent, so a missing pageNo later
        // reads as page 0.
        final int total = JsonUtils.getInteger(json, "rowCount", 0);
        // 设置当前页索引
        final int page = JsonUtils.getInteger(json, "pageNo", 0);
        final int pageCount = JsonUtils.getInteger(json, "pageCount", 0);
        final int pageSize = JsonUtils.getInteger(json, "pageSize", 0);

        result.offset = total;
        // The local page shadows the field, so result.page carries the server's pageNo while
        // this.page still holds the requested page.
        result.page = page;
        result.total = pageCount;
        result.pageSize = pageSize;

        // getJSONArray throws JSONException when "rows" is missing, before anything is deleted or
        // saved.
        final JSONArray arr = json.getJSONArray("rows");
        // Inserting at index 0 reverses the server order: rows A, B, C come back as C, B, A.
        final List<Object> list = new ArrayList<Object>();
        for (int i = 0; i < arr.length(); i++) {
            // 请求第一页且有数据时，先清除本地旧数据
            if (this.page == 1 && i == 0) {
                // The filter joins the logged-in occupier id and the contact id, so only this
                // conversation's cached messages are removed.
                Shuoshuo.delete(app, Shuoshuo.class, "loginOccupierId=" + app.occupier.occupierId + " and letterOccupierId=" + contactOccupierId);
            }
            JSONObject jsonObject = (JSONObject) arr.get(i);
            // JSON数据格式转换,以方便入库
            final Integer mainImageId = jsonObject.isNull("IMAGEID") ? null
                    : jsonObject.getInt("IMAGEID");
            final String nickname = jsonObject.isNull("NICKNAME") ? "" :
                    jsonObject.getString("NICKNAME");
            final Integer occupierId = jsonObject.isNull("OCCUPIER_ID") ?
                    null : jsonObject.getInt("OCCUPIER_ID");
            final Integer sigleSsid = jsonObject.isNull("ID") ? null :
                    jsonObject.getInt("ID");
            // Unlike the other fields, CONTENT has no null fallback, so a row without it throws
            // JSONException.
            final String content = jsonObject.getString("CONTENT");
            final String updateTime = jsonObject.isNull("UPDATETIME") ?
                    "" : jsonObject.getString("UPDATETIME");
            // The constructor receives the logged-in occupier, but occupierId is then overwritten
            // with the row's OCCUPIER_ID, so the saved record holds the sender.
            Shuoshuo s = new Shuoshuo(app, app.occupier.communityId, app.occupier.occupierId);
            final Integer imageId = jsonObject.isNull("IMGID") ? null :
                    jsonObject.getInt("IMGID");
            s.imageId = mainImageId;
            s.parentId = 0;
            s.nickname = nickname;
            s.communityId = this.app.occupier.communityId;
            s.shuoshuoId = sigleSsid;
            s.occupierId = occupierId;
            s.bizcardId = JsonUtils.getInteger(jsonObject, "BIZCARD_ID", (Integer) null);
            s.type = 1;
            s.staus = 1;
            s.letterOccupierId = contactOccupierId;
            s.content = content;
            s.imgId = imageId;
            s.datePart = updateTime;
            s.soRelId = jsonObject.isNull("REL_ID") ? null : jsonObject.getInt("REL_ID");
            // Each row is saved as soon as it is built, so an exception on a later row leaves the
            // earlier rows stored and the page-1 deletion already done.
            s.save();
            // 把获取的数据按最新时间插入次序顶端
            list.add(0, s);
        }

        result.items = list;
        return result;
    }

    public void checkNetwork() {
        String url = HttpHelper.buildMobileUrl("/shuoshuo/functions.json",
                "fn", "queryOneToOne",
                "page", page,
                "contactOccupierId", contactOccupierId,
                "cuurentDate", DateUtils.formatDateTime(currentDate));
        // The URL carries the page, contact id and current date as query parameters.
        requestJson(url, this);
    }
}
