/*
 * Reads the phone number field on LoginActivity, stores the trimmed number on the activity and
 * passes it to checkTel. An empty field shows a toast and returns focus to the input.
 */
package com.drasavo.mobile.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.drasavo.mobile.common.ClickListener;

final class PhoneNumberSubmitListener extends ClickListener {
    private LoginActivity loginActivity;
    private EditText phoneInput;

    PhoneNumberSubmitListener(LoginActivity activity, EditText phoneNumberInput) {
        this.loginActivity = activity;
        this.phoneInput = phoneNumberInput;
    }

    @Override
    protected final void handleClick(View v) {
        // The trimmed number is stored before validation, so tel can be an empty string after a
        // rejected submit.
        loginActivity.tel = phoneInput.getText().toString().trim();
        if (loginActivity.tel == null || "".equals(loginActivity.tel)) { //检查手机号是否为空
            Toast.makeText(loginActivity, "请输入手机号", Toast.LENGTH_SHORT).show();
            phoneInput.requestFocus();//获取Focus
        } else {
            // The same trimmed value that was stored on the activity is also passed to checkTel.
            loginActivity.checkTel(loginActivity.tel);
        }
    }
}
