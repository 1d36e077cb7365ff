package com.drasavo.mobile.app;

import java.util.Map;

/**
 * Holds a menu title, target activity class, icon resource and extras. Values are stored as given
 * without copying, so the params map is shared with the caller.
 */
public final class MenuItem2 {
	private String path;
	private java.lang.Class responseType;
	private Integer requestCode;
	private Map params;
	
	public final String getTitle() {
		return this.path;
	}

	public final void setTargetClass(java.lang.Class responseType) {
		this.responseType = responseType;
	}

	public final void setIconRes(Integer requestCode) {
		this.requestCode = requestCode;
	}

	public final void setExtras(Map params) {
		this.params = params;
	}

	public final void setTitle(String path) {
		this.path = path;
	}

	public final Integer getIconRes() {
		return this.requestCode;
	}

	public final java.lang.Class getActivityClass() {
		return this.responseType;
	}

	public final Map getExtras() {
		return this.params;
	}
		
}
