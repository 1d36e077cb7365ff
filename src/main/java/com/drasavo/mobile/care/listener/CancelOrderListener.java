/*
 * Posts the care settings as a form to the save endpoint and passes the response on unchanged.
 * Each params entry becomes a field named data_ plus its key, with the list values joined by
 * commas. For example, key 3 with values 5 and 8 gives data_3 = 5,8, sent beside occupierId.
 */
package com.drasavo.mobile.care.listener;

import com.drasavo.mobile.app.http.HttpCallback;
import com.drasavo.mobile.app.http.HttpHelper;
import com.drasavo.mobile.app.http.listener.JsonResponseListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import pub.util.StringUtils;

public final class CancelOrderListener extends JsonResponseListener {

	private HashMap params;

	public CancelOrderListener(HttpCallback callback, HashMap params) {
		super(callback, "CancelOrderListener");

		this.params = params;
	}

	@Override
	protected final Object parse(Object response) {
		return response;
	}

	public final void checkNetwork() {
		final String url = HttpHelper.buildMobileUrl("/care/operate.do?op=save");
		Map map = new HashMap();
		map.put("occupierId", app.occupier.occupierId);
		for (Object entry : params.entrySet()) {
			Map.Entry e = (Map.Entry) entry;
			// Each params value must be an ArrayList, or the cast throws.
			ArrayList array = (ArrayList) e.getValue();
			map.put("data_" + e.getKey(), StringUtils.join(array, ","));
		}
		app.deviceLogger.postForm(url, map, this);
	}
}
