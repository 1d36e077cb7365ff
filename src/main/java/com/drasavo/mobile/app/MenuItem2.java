package com.drasavo.mobile.app;

import java.util.Map;

/**
 * Holds a request path, response class, request code and parameters. Values are stored as given
 * without copying, so the params map is shared with the caller.
 */
public final class MenuItem2 {
	private String path;
	private java.lang.Class responseType;
	private Integer requestCode;
	private Map params;
	
	public final String getPath() {
		return this.path;
	}

	public final void setResponseType(java.lang.Class responseType) {
		this.responseType = responseType;
	}

	public final void setRequestCode(Integer requestCode) {
		this.requestCode = requestCode;
	}

	public final void setParams(Map params) {
		this.params = params;
	}

	public final void setPath(String path) {
		this.path = path;
	}

	public final Integer getRequestCode() {
		return this.requestCode;
	}

	public final java.lang.Class getResponseType() {
		return this.responseType;
	}

	public final Map getParams() {
		return this.params;
	}
		
}
