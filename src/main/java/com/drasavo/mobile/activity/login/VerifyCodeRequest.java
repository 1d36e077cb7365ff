/*
 * Calls the password endpoint for one phone number, either with tel alone through checkNetwork or
 * with fn=getVerifyCode through requestVerifyCode. parse returns the reply's code string.
 */
package com.drasavo.mobile.activity.login;

import com.drasavo.mobile.app.http.HttpCallback;
import com.drasavo.mobile.app.http.HttpHelper;
import com.drasavo.mobile.app.http.listener.JsonResponseListener;

import org.json.JSONObject;

import pub.util.JsonUtils;

public final class VerifyCodeRequest extends JsonResponseListener {

    private String tel;

    public VerifyCodeRequest(HttpCallback listener, String tel) {
        super(listener, "OrderListener");
        this.tel = tel;
    }

    @Override
    protected final Object parse(Object content) {
        JSONObject jo = (JSONObject) content;
        // A reply without code yields null as the result.
        String code = JsonUtils.getString(jo, "code", null);
        return code;
    }

    public final void checkNetwork() {
        String url = HttpHelper.buildMobileUrl("/get_pwd.json", "tel", tel);
        requestJson(url, this);
    }

    public final void requestVerifyCode() {
        // Same endpoint and tel as checkNetwork, plus fn set to getVerifyCode.
        String url = HttpHelper.buildMobileUrl("/get_pwd.json", "fn", "getVerifyCode", "tel", tel);
        requestJson(url, this);
    }

}
