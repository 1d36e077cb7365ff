/*
 * Posts a comment form for the current occupier. When the server answers isok true, it stamps the
 * comment with the occupier's name and the current time and saves it locally.
 */
package com.drasavo.mobile.common.request;

import com.drasavo.mobile.app.http.HttpCallback;
import com.drasavo.mobile.app.http.HttpHelper;
import com.drasavo.mobile.app.http.listener.JsonResponseListener;
import com.drasavo.mobile.app.model.common.comment.CommentInfo;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import pub.util.DateUtils;
import pub.util.JsonUtils;

/**
 *   向后台提交评论请求
 */
public final class CommentSubmitRequest extends JsonResponseListener {

  private CommentInfo comment;

  /**
   * 构造器
   * @param session
   * @param comment 评论
   */
  public CommentSubmitRequest(HttpCallback session, CommentInfo comment) {
    super(session, "CommentListener");
    this.comment = comment;
  }

  /**
   * 返回是否提交成功
   */
  @Override
  protected final Object parse(Object data) {
    boolean success = JsonUtils.getBoolean((JSONObject) data, "isok");
    if(success) {
      comment.setCommenter(app.occupier.occupierName);
      comment.setCommentTime(DateUtils.format(new Date(), "yyyy-MM-dd HH:mm:ss"));
      comment.save();
    }
    // Returns the flag as a Boolean; on failure the comment is left unsaved.
    return success;
  }

  public final void checkNetwork() {
      String url = HttpHelper.buildMobileUrl("/common/comment/operate.do");

      Map params = new HashMap();
      params.put("occupierId", this.app.occupier.occupierId);
      params.put("factoryId", comment.fid);
      params.put("specId", comment.getSpecId());
      params.put("score", comment.getScore());
      params.put("content", comment.getContent());
      // Sent as a form post through the app's deviceLogger rather than requestJson, with this
      // object still the listener.
      app.deviceLogger.postForm(url, params, this);
  }

}
