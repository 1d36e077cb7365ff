/*
 * Requests one page of comments for a factory and spec, and turns the reply into PagingParams
 * whose items are CommentInfo objects. The factoryId and specId on each comment are copied from
 * the request, not read from the reply.
 */
package com.drasavo.mobile.common.request;

import com.drasavo.mobile.app.badge.paging.PagingParams;
import com.drasavo.mobile.app.http.HttpCallback;
import com.drasavo.mobile.app.http.HttpHelper;
import com.drasavo.mobile.app.http.listener.JsonResponseListener;
import com.drasavo.mobile.app.model.common.comment.CommentInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pub.util.JsonUtils;

/**
 *    请求评论列表
 */
public final class CommentListRequest extends JsonResponseListener {

  private Integer factoryId;
  private Integer specId;
  private boolean showAll;
  private Integer pageNo;

  /**
   * 构造器
   * @param session
   */
  public CommentListRequest(HttpCallback session, Integer factoryId, Integer specId, boolean showAll, Integer pageNo) {
    super(session, "CommentListListener");
    this.factoryId = factoryId;
    this.specId = specId;
    this.showAll = showAll;
    this.pageNo = pageNo;
  }

  /**
   * 返回分页的评论列表
   */
  @Override
  protected final Object parse(Object data) throws JSONException {
    // 分页
    PagingParams paging = new PagingParams();
    List list = new ArrayList();

    JSONObject webJsonObj = (JSONObject) data;

    // Missing paging keys default to 0. rowCount goes into offset and pageCount into total, so
    // offset holds the row count here.
    int rowCount = JsonUtils.getInt(webJsonObj, "rowCount", 0);
    // This local pageNo is the page the server reports, and it shadows the requested page field.
    int pageNo = JsonUtils.getInt(webJsonObj, "pageNo", 0);
    int pageCount = JsonUtils.getInt(webJsonObj, "pageCount", 0);
    int pageSize = JsonUtils.getInt(webJsonObj, "pageSize", 0);
    paging.offset = rowCount;
    paging.page = pageNo;
    paging.total = pageCount;
    paging.pageSize = pageSize;

    // rows must exist, and each row must have COMMENTER, COMMENT_TIME and CONTENT. Otherwise
    // getJSONArray or getString throws JSONException and parsing stops.
    JSONArray jsonArray = webJsonObj.getJSONArray("rows");
    for(int i = 0; i < jsonArray.length(); i++) {
      JSONObject obj = (JSONObject) jsonArray.get(i);

      String commenter = obj.getString("COMMENTER");
      String commentTime = obj.getString("COMMENT_TIME");
      String content = obj.getString("CONTENT");
      CommentInfo commentInfo = new CommentInfo(app);
      commentInfo.setCommenter(commenter);
      commentInfo.setContent(content);
      commentInfo.setCommentTime(commentTime);
      commentInfo.setFid(factoryId);
      commentInfo.setSpecId(specId);
      list.add(commentInfo);
    }
    paging.items = list;
    return paging;
  }


  public final void checkNetwork() {
    // All four constructor values are sent as query parameters.
    String url = HttpHelper.buildMobileUrl("/common/comment/list.json",
        "factoryId", factoryId,
        "specId", specId,
        "showAll", showAll,
        "pageNo", pageNo);
    requestJson(url, this);
  }

}
