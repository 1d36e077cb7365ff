/*
 * Per-tab record kept by TabManager: the tag, the fragment class to create, and the fragment once
 * it exists.
 */
package com.drasavo.mobile.jzfw.factory.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

final class TabInfo {
	Fragment fragment;
	final Bundle args;
	final Class clazz;
	final String tag;

	TabInfo(String tag, Class clazz) {
		super();
		this.tag = tag;
		this.clazz = clazz;
		// Passed as the arguments to Fragment.instantiate, so tab fragments are created without
		// arguments.
		this.args = null;
	}
}
