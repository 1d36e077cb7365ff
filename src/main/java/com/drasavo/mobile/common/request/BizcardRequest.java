/*
 * Fetches one business card by id, maps the JSON reply to a Bizcard and saves it locally. The card
 * is returned wrapped in a BizcardHolder that also carries the view given to the constructor.
 * checkNetwork starts the request and passes this object as the response listener, whose parse
 * builds the result.
 */
package com.drasavo.mobile.common.request;

import android.view.View;

import com.drasavo.mobile.app.App;
import com.drasavo.mobile.app.http.HttpCallback;
import com.drasavo.mobile.app.http.HttpHelper;
import com.drasavo.mobile.app.http.listener.JsonResponseListener;
import com.drasavo.mobile.app.model.Bizcard;
import com.drasavo.mobile.common.holder.BizcardHolder;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import pub.util.DateUtils;
import pub.util.JsonUtils;

/**
 * 从网络上得到业主的名片，并保存到本地
 */
public final class BizcardRequest extends JsonResponseListener {

  private boolean skipHolder = false;

  // 应用组件
  private HttpCallback session;

  // 数据
  private Integer bizcardId;

  private App app;

  // itemView的holder缓存
  private BizcardHolder holder;

  /**
   * 构造器
   * 先采用itemView进行holder的缓存
   * @param session
   * @param view
   */
  public BizcardRequest(HttpCallback session, Integer bizcardId, View view) {
    super(session, "BizcardListener");
    this.session = session;
    this.bizcardId = bizcardId;
    this.app = App.getInstance();

    // 变量
    this.holder = new BizcardHolder();
    this.holder.view = view;
  }

  @Override
  protected final Object parse(Object data) throws JSONException {
    JSONObject jsonObj = (JSONObject) data;
    // 网络上返回的业主名片信息
    Bizcard bizcard = new Bizcard(app);

    bizcard.bizcardId = bizcardId;
    // imgId and the online and chat settings come from the top-level object; the other fields come
    // from the nested bizcard object. getJSONObject throws JSONException if that nested object is
    // missing.
    bizcard.imageFileId = JsonUtils.getInt(jsonObj, "imgId", (Integer) null);
    // 获取到bizcard
    JSONObject bizcardObj = jsonObj.getJSONObject("bizcard");

    bizcard.mobile = JsonUtils.getString(bizcardObj, "mobile", "");
    bizcard.signature = JsonUtils.getString(bizcardObj, "signature", "");
    bizcard.sex = JsonUtils.getInt(bizcardObj, "sex", 0);
    // Birthday is in epoch milliseconds. A null or non-positive value, such as 0, leaves it unset
    // instead of formatting it.
    if(bizcardObj.isNull("birthday") == false && bizcardObj.getLong("birthday") > 0) {
      bizcard.birthday = DateUtils.formatDate(new Date(bizcardObj.getLong("birthday")), "yyyy-MM-dd");
    }
    bizcard.nickname = JsonUtils.getString(bizcardObj, "nickname", "");
    bizcard.email = JsonUtils.getString(bizcardObj, "email", "");
    bizcard.occupierId = JsonUtils.getInt(bizcardObj, "occupierId", -1);
    bizcard.onlineSetting = JsonUtils.getInt(jsonObj, "onlineSetting", 0);
    bizcard.chatModeOnline = JsonUtils.getInt(jsonObj, "chatModeOnline", 0);
    bizcard.chatModePhone = JsonUtils.getInt(jsonObj, "chatModePhone", 0);
    bizcard.chatModeSms = JsonUtils.getInt(jsonObj, "chatModeSms", 0);

    // The card is saved before it is returned, so local storage is updated whatever the caller
    // does with the result.
    bizcard.save();

    Object ret = bizcard;
    // With skipHolder false the caller gets the holder, which pairs the card with its view;
    // otherwise it gets the bare Bizcard.
    if(!skipHolder) {
      holder.bizcard = bizcard;
      ret = holder;
    }
    return ret;
  }

  /**
   * 从后台加载
   */
  public final void checkNetwork() {
    // The query carries the card id and op=getByBizcardId.
    String url = HttpHelper.buildMobileUrl("/bizcard/operate.do", "bizcardId", bizcardId, "op", "getByBizcardId");
    requestJson(url, this);
  }

}
