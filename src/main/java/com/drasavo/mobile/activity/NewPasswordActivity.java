/*
 * Lets the user set a new password and then logs in with it. A ChangePwdListener result starts a
 * login with username, newPassword and the device id. The following LoginListener result sends the
 * "finish" broadcast that LoginActivity listens for, then opens FrameActivity, or
 * SelectUnitsListActivity when there is no community. Back returns to LoginActivity, and any error
 * shows the same toast.
 */
package com.drasavo.mobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.drasavo.mobile.R;
import com.drasavo.mobile.activity.login.LoginHandler;
import com.drasavo.mobile.anim.AnimActivity;
import com.drasavo.mobile.app.http.HttpCallback;

public class NewPasswordActivity extends BaseActivity implements HttpCallback {

	EditText newPwdEdit;
	EditText confirmPwdEdit;
	/**
	 * Read by the ChangePwdListener branch of onResult as the tel and password for the follow-up
	 * login; newPassword starts empty.
	 */
	String username;
	String newPassword = "";
	private Button resetButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_password);
		app.setCurrentActivity(this); app.setForegroundActivity(this);
		newPwdEdit = (EditText) findViewById(R.id.new_password);
		confirmPwdEdit = (EditText) findViewById(R.id.confirm_password);
		resetButton = (Button) findViewById(R.id.reset_password);

		((Button) findViewById(R.id.btnReturn))
				.setOnClickListener(new NewPasswordInitClickListener(this));
		
		resetButton.setOnClickListener(new PasswordResetClickListener(this));

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back is consumed by returning true, since gotoLoginAndFinish already finishes this
			// activity.
			gotoLoginAndFinish();

			return true;
		}
		return super.onKeyDown(keyCode, event);

	}

	final void gotoLoginAndFinish() {
		Log.e("BaseActivity", "gotoLoginAndFinish");
		Intent intent = new Intent(this, LoginActivity.class);
		startActivity(intent);
		finish();
	}

	@Override
	public final void onResult(String action, Object response) {
		if ("LoginListener".equals(action)) {
			// The dialog is dismissed only here; the ChangePwdListener branch leaves it showing
			// for the login it starts.
			app.dismissLoadingDialog();
			app.loggedIn = true;
			this.sendBroadcast(new Intent("finish"));
			if (app.occupier.communityId != null && app.occupier.communityId != -1) {
				Intent intent = new Intent(NewPasswordActivity.this,
						FrameActivity.class);
				startActivity(intent);
				Log.d("BaseActivity", "app.isLoginReady = " + app.isLoginReady);
				// AnimActivity launches only while app.isLoginReady is false, the same guard that
				// LoginActivity.gotoNextPage uses.
				if (!app.isLoginReady) {
					app.isLoginReady = true;
					intent = new Intent(NewPasswordActivity.this,
							AnimActivity.class);
					intent.putExtra("loadingData", false);
					startActivity(intent);

				}
			} else {
				Intent intent = new Intent(NewPasswordActivity.this,
						SelectUnitsListActivity.class);
				startActivity(intent);

			}
			finish();
		} else if ("ChangePwdListener".equals(action)) {
			// Password changed: log in with the new one.
			String tel = username;
			String pwd = newPassword;
			app.showLoadingDialog();

			TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
			tm.getSubscriberId();
			String imei = tm.getDeviceId();

			LoginHandler lh = new LoginHandler(this);
			lh.loginByTel(tel, pwd, imei);
		}

	}

	@Override
	public final void onError(String tag, String message) {
		// Dismissed on every error, so a failed change and a failed login both end with the same
		// toast.
		app.dismissLoadingDialog();

		Toast.makeText(this, "\u4fee\u6539\u5931\u8d25,\u8bf7\u7a0d\u540e\u518d\u8bd5!",
				Toast.LENGTH_SHORT).show();

	}

}
