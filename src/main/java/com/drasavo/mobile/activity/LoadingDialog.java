/*
 * Styled dialog showing the loading layout. It attaches to whichever activity App reports as
 * current when it is constructed, so such an activity must exist at that point.
 */
package com.drasavo.mobile.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.drasavo.mobile.R;
import com.drasavo.mobile.app.App;

/**
 * 用于显示加载过程。
 */
public final class LoadingDialog extends Dialog {
	private String logTag = "LoadingDialog";

	/**
	 * 构造方法
	 */
	public LoadingDialog() {
		super(App.getInstance().getCurrentActivity(), R.style.loadingDialog);
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loading_dialog);
		Log.d(this.logTag, "onCreate");
	}

	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		// Key code 4 is the back key. Its first press (repeat count 0) is consumed here and never
		// reaches the default back handling; repeats and other keys go to the superclass.
		return keyCode == 4 && event.getRepeatCount() == 0 ? true : super
				.onKeyDown(keyCode, event);
	}
}
