/*
 * Requests one page of notice search results for a keyword and turns the JSON reply into a
 * PagingParams whose items are freshly saved Notice records. checkNetwork builds the mobile URL
 * with fn=getSearch, the keyword and the refresh value as the page, and passes this listener to
 * requestJson. The parse override then copies the paging counters, walks the "rows" array,
 * replaces any stored Notice that has the same server id, and saves each new one.
 */
package com.drasavo.mobile.shuoshuo.search.notice;

import com.drasavo.mobile.app.badge.paging.PagingParams;
import com.drasavo.mobile.app.http.HttpCallback;
import com.drasavo.mobile.app.http.HttpHelper;
import com.drasavo.mobile.app.http.listener.JsonResponseListener;
import com.drasavo.mobile.app.model.org.Notice;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pub.util.DateUtils;
import pub.util.JsonUtils;

public final class NoticeListListener extends JsonResponseListener {
  /**
   * Sent as the "page" query parameter, so it chooses which page of results is asked for.
   */
  private int refresh;
  private String keyword;

  public NoticeListListener(HttpCallback callback, String keyword, int refresh) {
    super(callback, "NoticeListListener");
    this.refresh = refresh;
    this.keyword = keyword;
  }

  @Override
  protected final Object parse(Object response) throws JSONException {
    JSONObject json = (JSONObject) response;
    int rowCount;
    int pageNo;
    int pageCount;
    int pageSize;
    JSONArray jsonArray;
    JSONObject o;
    Integer id;
    Integer orgId;
    String ot;
    PagingParams data = new PagingParams();
    List<Object> checkNotices = new ArrayList<Object>();
    rowCount = JsonUtils.getInt(json, "rowCount", 0);
    pageNo = JsonUtils.getInt(json, "pageNo", 0);
    pageCount = JsonUtils.getInt(json, "pageCount", 0);
    pageSize = JsonUtils.getInt(json, "pageSize", 0);
    // rowCount goes into offset and pageCount into total, so total holds the number of pages, not
    // the number of rows.
    data.offset = rowCount;
    data.page = pageNo;
    data.total = pageCount;
    data.pageSize = pageSize;
    // getJSONArray throws JSONException when "rows" is absent, and parse passes that exception on
    // instead of returning an empty page.
    jsonArray = json.getJSONArray("rows");
    for (int i = 0; i < jsonArray.length(); i++) {
      o = (JSONObject) jsonArray.get(i);
      // ID and ORG_ID use getInt and throw when missing, while the other fields fall back to
      // defaults, such as TYPE 9 and STATUS 0.
      id = o.getInt("ID");
      orgId = o.getInt("ORG_ID");
      ot = JsonUtils.getString(o, "NAME", "");
      // The stored copy of each notice is deleted before the row is saved again, so repeated
      // searches do not pile up duplicates.
      Notice oldNotice = Notice.getBySId(app, id);
      if (oldNotice != null) {
        oldNotice.delete();
      }
      
      Notice n = new Notice(app);
      n.sid = id;
      n.orgId = orgId;
      n.name = ot;
      n.parentId = 0;
      n.content = JsonUtils.getString(o, "CONTENT", "");
      n.type = JsonUtils.getInt(o, "TYPE", 9);
      n.status = JsonUtils.getInt(o, "STATUS", 0);
      n.imgId = JsonUtils.getInt(o, "IMAGEID", 0);
      // The community id comes from the current occupier held by app, not from the reply.
      n.communityId = app.occupier.communityId;
      if (!o.isNull("DEADLINE")) {
        // DEADLINE is read as epoch milliseconds and kept only as a yyyy-MM-dd string, and a JSON
        // null deadline is stored as an empty string.
        n.deadline = DateUtils.format(new Date(o.getLong("DEADLINE")), "yyyy-MM-dd");
      } else {
        n.deadline = "";
      }

      n.save();
      checkNotices.add(n);
    }
    data.items = checkNotices;
    return data;
  }

  public final void checkNetwork() {
    this.requestJson(HttpHelper.buildMobileUrl(
        "/org/functions.json",
        "fn", "getSearch", "keyword", keyword,
        "page", refresh
        ),
        this);
  }
}
