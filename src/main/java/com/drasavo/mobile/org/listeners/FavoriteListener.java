/*
 * Sends a favorite or unfavorite request for one organization to the server and changes no local
 * data. The constructor stores the org id, the flag and a status value. checkNetwork builds the
 * request from the first two, and parse hands back the stored status instead of reading the
 * response.
 */
package com.drasavo.mobile.org.listeners;

import com.drasavo.mobile.app.http.HttpCallback;
import com.drasavo.mobile.app.http.HttpHelper;
import com.drasavo.mobile.app.http.listener.JsonResponseListener;

public final class FavoriteListener extends JsonResponseListener {
    
    /** 是否收藏 */
    private boolean isFavorite;
    
    /** 机构Id  */
    private Integer orgId;

    /** 状态码,解析结果直接返回该值 */
    private int status;

    @Override
    protected Object parse(Object json) {
        return status;
    }

    /**
     * 将机构收藏/取消收藏,只操作服务器,不操作本地数据
     * 
     * @param callBack
     * @param orgId 机构Id
     * @param status
     * @param isFavorite 是否收藏
     */
    public FavoriteListener(HttpCallback callBack, Integer orgId, boolean isFavorite, int status) {
        super(callBack, "ListListener");
        this.isFavorite = isFavorite;
        this.orgId = orgId;
        this.status = status;
    }

    /**
     * 提交收藏/取消收藏请求
     */
    public void checkNetwork() {
        String method = "/org/functions.json";
        String url = HttpHelper.buildMobileUrl(
                method, "fn", "favorite",
                "orgId", this.orgId,
                "isFavorite", this.isFavorite);
        // Passing this as the listener routes the server's reply back into parse.
        this.requestJson(url, this);
    }
}
