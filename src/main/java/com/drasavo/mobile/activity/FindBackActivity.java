/*
 * Runs the verification step for recovering a password by phone. The number comes pre-filled from
 * app.lastPhoneNumber and cannot be edited. Asking for a code starts a once-per-second countdown
 * and sends VerifyCodeRequest. onResult stores the returned code, and the verify button compares
 * the typed code with it on the device. On a match the user moves to NewPasswordActivity. Back,
 * through returnToLogin, opens LoginActivity instead.
 */
package com.drasavo.mobile.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.drasavo.mobile.R;
import com.drasavo.mobile.activity.login.VerifyCodeRequest;
import com.drasavo.mobile.app.http.HttpCallback;

import java.util.Timer;

public class FindBackActivity extends BaseActivity implements View.OnClickListener, HttpCallback {

	/** 验证码 */
	private String verifyCode;

	/** 输入的手机号码 */
	private EditText telInput;

	/** 验证码信息输入框 */
	private EditText nameInput;

	/** 验证按钮 */
	private Button verifyButton;

	/** 倒计时定时器 */
	Timer countdownTimer;

	/** 获取验证码按钮 */
	Button getCodeButton;

	/** 倒计时 */
	int countdown = 120;

	/** 标识是否可以请求验证码,默认可以请求 */
	boolean canRequestCode = true;

	/** 手机号码 */
	private String tel;

	/** countdown update */
	Handler handler = new CountdownHandler(this);

	final void returnToLogin() {
		// Clears the app's current-activity reference that onCreate set to this screen before
		// leaving for login.
		app.setCurrentActivity((Activity) null);

		Intent intent = new Intent(FindBackActivity.this,
				LoginActivity.class);
		startActivity(intent);
		finish();
	}

	@Override
	public final void onResult(String key, Object json) {
		app.dismissLoadingDialog();
		// The callback payload is taken as the code string itself.
		verifyCode = (String) json;
		Toast.makeText(FindBackActivity.this, "验证码已通过短信下发，请注意查收！",
				300).show();
		Log.e("BaseActivity", "code received");
	}

	@Override
	public final void onError(String key, String errorMessage) {
		app.dismissLoadingDialog();
	}

	/** 点击方法 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 获取验证码
		case R.id.get_verify_code:
			String tel = telInput.getText().toString();
			if (TextUtils.isEmpty(tel)) {
				Toast.makeText(FindBackActivity.this, "请您先输入手机号！", Toast.LENGTH_SHORT)
						.show();
				return;
			}

			// Clicks while canRequestCode is false are ignored without a message.
			if (canRequestCode) {
				countdown = 120;
				getCodeButton.setBackgroundResource(R.drawable.btn_yzm_hover);
				// The Timer is created once and reused; each request schedules a new CountdownTask
				// on it, starting at once and repeating every 1000 ms.
				if (countdownTimer == null) {
					countdownTimer = new Timer();
				}

				countdownTimer.schedule(new CountdownTask(this), 0, 1000);
				canRequestCode = false;
				app.showLoadingDialog();
				new VerifyCodeRequest(this, tel).requestVerifyCode();
			}
			break;

		// 验证页面的验证码验证
		case R.id.verify_code:
			String orignCode = nameInput.getText().toString().trim();
			if (TextUtils.isEmpty(orignCode)) {
				Toast.makeText(FindBackActivity.this, "请输入验证码",
						300).show();
				return;
			}
			// Compares the trimmed input with the stored code; a mismatch empties the field so the
			// user must retype it.
			if (!orignCode.equals(verifyCode)) {
				Toast.makeText(FindBackActivity.this, "验证码不正确",
						300).show();
				nameInput.setText("");
				return;
			} else {
				Toast.makeText(FindBackActivity.this, "验证成功!", 300)
						.show();

				Intent intent = new Intent(FindBackActivity.this,
						NewPasswordActivity.class);
				startActivity(intent);
				finish();
			}

			break;
		}
	}

	/** 在OnCreate生命周期中的方法 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.find_back_layout);

		// The number is read once here. telInput is then disabled, so the request always uses this
		// value.
		tel = app.lastPhoneNumber;

		app.setCurrentActivity(this);

		nameInput = (EditText) this.findViewById(R.id.find_back_name);
		this.findViewById(R.id.btnReturn).setOnClickListener(
				new GetCodeClickListener(this));

		telInput = (EditText) this.findViewById(R.id.find_back_tel);
		telInput.setText(tel);
		telInput.setEnabled(false);

		getCodeButton = (Button) this.findViewById(R.id.get_verify_code);
		verifyButton = (Button) this.findViewById(R.id.verify_code);

		getCodeButton.setOnClickListener(this);
		verifyButton.setOnClickListener(this);
	}

	/** Activity销毁时调用的方法 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/** 点击了back按钮 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back leaves for LoginActivity and finishes, and the event is still passed to the
			// default handler.
			returnToLogin();
		}
		return super.onKeyDown(keyCode, event);
	}
}
