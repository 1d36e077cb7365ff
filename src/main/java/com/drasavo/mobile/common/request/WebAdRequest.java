/*
 * Fetches the ads for one location and replaces the stored ads for that location and the
 * occupier's community. It returns the new WebAd list, which is the kind WebAdGalleryAdapter
 * takes.
 */
package com.drasavo.mobile.common.request;

import android.util.Log;

import com.drasavo.mobile.app.App;
import com.drasavo.mobile.app.http.HttpCallback;
import com.drasavo.mobile.app.http.HttpHelper;
import com.drasavo.mobile.app.http.listener.JsonResponseListener;
import com.drasavo.mobile.app.model.WebAd;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pub.util.JsonUtils;

/**
 * 从网络上获取广告的请求
 */
public final class WebAdRequest extends JsonResponseListener {

  // 应用
  private HttpCallback session;
  // 位置
  private String location;

  private App app = App.getInstance();

  /**
   * 构造器
   *
   * @param session
   * @param location
   */
  public WebAdRequest(HttpCallback session, String location) {
    super(session, "WebAdListener");
    this.session = session;
    this.location = location;
  }

  @Override
  protected final Object parse(Object data) throws JSONException {
    JSONObject jsonObj = (JSONObject) data;
    List list = new ArrayList();
    JSONArray jsonArray = jsonObj.getJSONArray("rows");
    for(int i = 0; i < jsonArray.length(); i++) {
      //第一次删除该小区下的广告
      if(i == 0) {
        // This runs only once a first row exists, so an empty reply leaves the stored ads in
        // place.
        WebAd.del(app, location, app.occupier.communityId);
      }
      JSONObject obj = (JSONObject) jsonArray.get(i);

      WebAd ad = new WebAd(app);
      // The ad id and file id become null when absent. A missing URL becomes an empty string,
      // which AdTouchListener treats as no link.
      ad.adId = JsonUtils.getInt(obj, "WEB_AD_ID", (Integer) null);
      ad.location = location;
      ad.fileId = JsonUtils.getInt(obj, "FILE_ID", (Integer) null);
      ad.url = JsonUtils.getString(obj, "URL", "");
      ad.communityId = app.occupier.communityId;
      ad.save();

      list.add(ad);
    }
    Log.i("WebAdAdapter", "webads.size()==" + list.size());
    return list;
  }

  /**提交后台请求**/
  public final void checkNetwork() {
    // Location is the only query parameter; the community id is used only for local storage.
    String url = HttpHelper.buildMobileUrl("/common/webad.json", "location", this.location);
    requestJson(url, this);
  }

}
