/*
 * Declares a single-method contract that turns a page index into a JSON response listener.
 */
package com.drasavo.mobile.common;

import com.drasavo.mobile.app.http.listener.JsonResponseListener;

public interface PageLoader {
	public JsonResponseListener loadPage(int index);
}
