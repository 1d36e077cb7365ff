/*
 * Changes the occupier's password. validate checks the inputs and, on success, keeps the encoded
 * new password in newPwd. onResult writes that value into app.occupier and saves it once the
 * server request succeeds. onError only reports failure and leaves the stored password unchanged.
 */
package com.drasavo.mobile.bizcard.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.drasavo.mobile.R;
import com.drasavo.mobile.activity.BaseActivity;
import com.drasavo.mobile.app.http.HttpCallback;

import pub.util.PasswordEncoder;
import pub.util.StringUtils;

public class ModifyPswActivity extends BaseActivity implements HttpCallback {
	EditText oldPwdInput;
	EditText newPwdInput;
	EditText confirmPwdInput;
	String newPwd = "";
	String newPwdHash;
	private View saveButton;

	final void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 校验旧密码、新密码和确认密码
	 */
	static boolean validate(ModifyPswActivity activity) {
		String oldPwd = activity.oldPwdInput.getText().toString();
		String newPwdText = activity.newPwdInput.getText().toString();
		String confirmPwd = activity.confirmPwdInput.getText().toString();
		boolean valid;
		// Checks run in order and stop at the first failure, each with its own toast: old password
		// present, old password matches, new password present, confirmation equal.
		if (StringUtils.isNotEmpty(oldPwd)) {
			activity.newPwdHash = PasswordEncoder.encode(oldPwd);
			// The stored password is compared with the encoded input, ignoring letter case.
			if (!PasswordEncoder.encode(oldPwd).equalsIgnoreCase(activity.app.occupier.occupierPwd)) {
				activity.showToast("旧密码输入错误");
				valid = false;
			} else if (!StringUtils.isNotEmpty(newPwdText)) {
				activity.showToast("请输入新密码");
				valid = false;
			} else if (!newPwdText.equals(confirmPwd)) {
				activity.showToast("新密码与确认密码不一致");
				valid = false;
			} else {
				// Only this path assigns newPwd, and it holds the encoded form rather than the
				// typed text.
				activity.newPwd = PasswordEncoder.encode(newPwdText);
				valid = true;
			}
		} else {
			activity.showToast("请输入旧密码");
			valid = false;
		}
		return valid;
	}

	@Override
	public final void onResult(String requestTag, Object result) {
		app.dismissLoadingDialog();
		Toast.makeText(this, getResources().getString(R.string.success), Toast.LENGTH_SHORT).show();

		app.occupier.occupierPwd = newPwd;
		app.occupier.save();

		finish();
	}

	@Override
	public final void onError(String requestTag, String message) {
		app.dismissLoadingDialog();
		Toast.makeText(this, getResources().getString(R.string.fail), Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bizcard_modify_psw);

		oldPwdInput = findViewById(R.id.bizcard_modify_oldPsw);
		newPwdInput = findViewById(R.id.bizcard_modify_newPsw);
		confirmPwdInput = findViewById(R.id.bizcard_modify_confirmPsw);

		// 保存
		saveButton = findViewById(R.id.btnSave);
		saveButton.setOnClickListener(new ModifyPswSubmitClickListener(this));
	}
}
