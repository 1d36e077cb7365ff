package com.drasavo.mobile.activity;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.drasavo.mobile.R;
import com.drasavo.mobile.app.App;
import com.drasavo.mobile.common.view.WebAdView;

/**
 * BaseActivity
 */
public abstract class BaseActivity extends Activity {
	public App app;

	private long timestamp = 0;

	private WebAdView webAdView;

	/**
	 * A picture picked through the documents screen comes as a document Uri; the media store's Uri
	 * for it is the one whose data column holds the file path. Other Uris are returned as they are.
	 */
	protected final Uri toMediaUri(Uri uri) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(this, uri)) {
			String docId = DocumentsContract.getDocumentId(uri);
			if (docId.startsWith("image:")) {
				return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						Long.parseLong(docId.substring(docId.indexOf(':') + 1)));
			}
		}
		return uri;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		this.app = App.getInstance();

		// LoginActivity is never registered in the app's activity list, here or only on create.
		if (!(this instanceof LoginActivity)) {
			app.setCurrentActivity(this); app.setForegroundActivity(this);
		}

		// An activity opened without a logged-in user sends the user to LoginActivity, except the
		// login, registration and password-recovery screens; the current activity still finishes its
		// own setup.
		if (!(app.loggedIn && this.app.occupier != null)
				&& !(this instanceof LoginActivity)
				&& !(this instanceof FindBackActivity)
				&& !(this instanceof RegisterActivity)
				&& !(this instanceof NewPasswordActivity)) {// 验证登录状态
			startActivity(new Intent(this, LoginActivity.class));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.d("BaseActivity", "onDestroy this = " + this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Key codes 24 and 25 are swallowed so the screen ignores them.
		if (keyCode == 24 || keyCode == 25)
			return true;

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The ad view is stopped on pause and looked up again on resume, so a layout without
		// R.id.webAd leaves it null.
		if (null != this.webAdView) {
			this.webAdView.stop();
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// This runs on every resume, including for LoginActivity, so the app's list may receive
		// the same activity more than once.
		this.app.setCurrentActivity(this); app.setForegroundActivity(this);

		this.webAdView = ((WebAdView) findViewById(R.id.webAd));
		if (null != this.webAdView)
			this.webAdView.start();
	}
}
