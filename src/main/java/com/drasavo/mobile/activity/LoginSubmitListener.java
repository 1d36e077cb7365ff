/*
 * Validates the password form on LoginActivity and chooses between logging in and registering. A
 * phone number already marked as logged in goes straight to loginWithPwd. Otherwise the
 * confirmation field, when visible, must match, and the account is registered with the phone
 * number as the username through LoginHandler. The encoded password is kept on the activity as
 * savedPwd for either path.
 */
package com.drasavo.mobile.activity;

import android.view.View;
import android.widget.Toast;

import com.drasavo.mobile.activity.login.LoginHandler;
import com.drasavo.mobile.common.ClickListener;

import pub.util.PasswordEncoder;

final class LoginSubmitListener extends ClickListener {

    private LoginActivity loginActivity;

    LoginSubmitListener(LoginActivity activity) {
        this.loginActivity = activity;
    }

    @Override
    protected final void handleClick(View v) {
        String password = loginActivity.pwdEdit.getText().toString();
        String confirmPassword = loginActivity.confirmPwdEdit.getText().toString();
        // Encoded before validation, so savedPwd is overwritten even when the checks below reject
        // the input.
        loginActivity.savedPwd = PasswordEncoder.encode(password);
        // Trimming means a password made only of spaces counts as empty.
        if (password == null || "".equals(password.trim())) {
            Toast.makeText(loginActivity, "请输入密码", Toast.LENGTH_SHORT).show();
            loginActivity.pwdEdit.requestFocus();//获取Focus
        } else if (loginActivity.tel == null || "".equals(loginActivity.tel.trim())) {
            Toast.makeText(loginActivity, "手机号出现错误!", Toast.LENGTH_SHORT).show();
        } else if (loginActivity.telLoggedIn) {
            // Known numbers skip the confirmation field entirely.
            loginActivity.loginWithPwd(loginActivity.tel, loginActivity.savedPwd);
        } else {
            //检查输入确认密码是否一致
            if (loginActivity.confirmPwdEdit.isShown()) {
                if (confirmPassword == null || "".equals(confirmPassword.trim())) {
                    Toast.makeText(loginActivity, "请输入确认密码", Toast.LENGTH_SHORT).show();
                    loginActivity.confirmPwdEdit.requestFocus();//获取Focus
                    return;
                } else if (!confirmPassword.trim().equals(password.trim())) {
                    Toast.makeText(loginActivity, "密码输入不一致，请重新输入", Toast.LENGTH_SHORT).show();
                    loginActivity.pwdEdit.setText("");
                    loginActivity.confirmPwdEdit.setText("");
                    loginActivity.pwdEdit.requestFocus();//获取Focus
                    return;
                }
            }
            // The loading dialog is shown before the request is sent.
            loginActivity.app.showLoadingDialog(); new LoginHandler(loginActivity).registerAndLogin(loginActivity.tel, loginActivity.savedPwd); //用手机号作为用户名注册
        }
    }

}
