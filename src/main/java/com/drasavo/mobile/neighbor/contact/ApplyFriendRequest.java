/*
 * Sends a friend application from myId to destId as an applyFriend call, with the text as a query
 * parameter. It reports under "ApplyListener". parse discards the response and yields null, so
 * only success or failure matters to the caller.
 */
package com.drasavo.mobile.neighbor.contact;

import com.drasavo.mobile.app.http.HttpCallback;
import com.drasavo.mobile.app.http.HttpHelper;
import com.drasavo.mobile.app.http.listener.JsonResponseListener;

public final class ApplyFriendRequest extends JsonResponseListener {
    private Integer myId;
    private Integer destId;

    public ApplyFriendRequest(HttpCallback activity, Integer myId,
            Integer destId) {
        super(activity, "ApplyListener");
        this.myId = myId;
        this.destId = destId;
    }

    @Override
    protected final Object parse(Object response) {
        return null;
    }

    public final void sendApply(String applyText) {
        String url = HttpHelper.buildMobileUrl("/neighbor/functions.json",
                "fn", "applyFriend",
                "myid", myId,
                "destid", destId,
                "applyText", applyText);
        requestJson(url, this);
    }
}
