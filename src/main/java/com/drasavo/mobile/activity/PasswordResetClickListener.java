/*
 * Validates the new-password form on NewPasswordActivity and, if it passes, sends a password
 * change request for the last phone number stored in App. The username and the encoded password
 * are stored on the activity before the request, so later handling can read them there.
 */
package com.drasavo.mobile.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.drasavo.mobile.bizcard.request.ChangePwdRequest;

import pub.util.PasswordEncoder;

final class PasswordResetClickListener implements View.OnClickListener {

    private NewPasswordActivity newPasswordActivity;

    PasswordResetClickListener(NewPasswordActivity activity) {
        this.newPasswordActivity = activity;
    }


    @Override
    public final void onClick(View v) {
        /* 获取当前用户名 */
        newPasswordActivity.username = newPasswordActivity.app.lastPhoneNumber;
        // Both fields are trimmed, so surrounding spaces are dropped both before comparing and
        // before encoding.
        String newPwd = newPasswordActivity.newPwdEdit.getText().toString().trim();
        String confNewPwd = newPasswordActivity.confirmPwdEdit.getText().toString().trim();
        // Empty after trimming means no request is sent.
        if (TextUtils.isEmpty(newPwd)) {
            Toast.makeText(newPasswordActivity, "请输入新密码", 300).show();
        } else if (!newPwd.equals(confNewPwd)) {
            Toast.makeText(newPasswordActivity, "您输入的密码不一致", 300).show();
        } else {
            //发送重置密码请求
            newPasswordActivity.newPassword = PasswordEncoder.encode(newPwd);
            // The loading dialog is shown before the request is sent.
            newPasswordActivity.app.showLoadingDialog();
            // checkNetwork starts the request, which carries the username and the encoded
            // password.
            new ChangePwdRequest(newPasswordActivity, newPasswordActivity.username,
                    newPasswordActivity.newPassword).checkNetwork();
        }
    }
}
