/*
 * Registration screen. It reads the phone, password and confirmation, validates them, and sends
 * the encoded password to LoginHandler.registerAndLogin while the loading dialog shows. Results
 * come back through the HttpCallback methods, which act only on the tag "LoginListener". On
 * success the app is marked logged in and routed to FrameActivity or unit selection, a "finish"
 * broadcast is sent and this screen closes. Two known error codes get a toast or a dialog.
 */
package com.drasavo.mobile.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.drasavo.mobile.R;
import com.drasavo.mobile.activity.login.LoginHandler;
import com.drasavo.mobile.anim.AnimActivity;
import com.drasavo.mobile.app.http.HttpCallback;

import pub.util.PasswordEncoder;

/**
 * 用户注册
 */
public class RegisterActivity extends BaseActivity implements HttpCallback {

    private View okButton;
    private View returnButton;

    /* properties */
    EditText telEdit;
    EditText pwdEdit;
    EditText checkPwdEdit;

    // 校验输入后提交注册请求
    void register() {
        // Fields are checked in the order phone, password, confirmation. The first blank or
        // whitespace-only one gets a toast and focus, so each tap shows at most one message.
        String tel = telEdit.getText().toString();
        String pwd = pwdEdit.getText().toString();
        String checkPwd = checkPwdEdit.getText().toString();
        if (tel != null && !"".equals(tel.trim())) {
            if (pwd != null && !"".equals(pwd.trim())) {
                if (checkPwd != null && !"".equals(checkPwd.trim())) {
                    // The comparison uses the untrimmed strings, so "abc" and "abc " count as
                    // different even though both pass the blank checks.
                    if (!pwd.equals(checkPwd)) {
                        Toast.makeText(this, "密码与确认密码不一致", Toast.LENGTH_SHORT).show();
                    } else {
                        // Only the encoded password is passed on; the loading dialog shown here is
                        // closed in onResult or onError.
                        String encodedPwd = PasswordEncoder.encode(pwd);
                        app.showLoadingDialog();
                        new LoginHandler(this).registerAndLogin(tel, encodedPwd);
                    }
                } else {
                    Toast.makeText(this, "请输入确认密码", Toast.LENGTH_SHORT).show();
                    checkPwdEdit.requestFocus();
                }
            } else {
                Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
                pwdEdit.requestFocus();
            }
        } else {
            Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
            telEdit.requestFocus();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register);

        telEdit = (EditText) findViewById(R.id.txtTel);
        pwdEdit = (EditText) findViewById(R.id.txtPwd);
        checkPwdEdit = (EditText) findViewById(R.id.txtCheckPwd);

        okButton = findViewById(R.id.btnOk);
        okButton.setOnClickListener(new RegisterRetryClickListener(this));

        returnButton = findViewById(R.id.btnReturn);
        returnButton.setOnClickListener(new RegisterFinishClickListener(this));
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public final void onResult(String tag, Object result) {
        // The dialog is dismissed before the tag check, so it closes even for tags this method
        // otherwise ignores.
        app.dismissLoadingDialog();
        if ("LoginListener".equals(tag)) {
            // With no serviceManager, login continues without starting the service.
            if (app.serviceManager != null) {
                app.serviceManager.startService();
            }
            app.loggedIn = true;
            // A community id that is null or -1 means no unit is chosen yet, so the user goes to
            // SelectUnitsListActivity instead of FrameActivity.
            if (app.occupier.communityId != null && app.occupier.communityId != -1) {
                Intent intent = new Intent(this, FrameActivity.class);
                startActivity(intent);
                Log.d("BaseActivity", "app.isLoginReady = " + app.isLoginReady);
                // isLoginReady lets AnimActivity start only on the first successful login while
                // the flag is false; later logins open only FrameActivity.
                if (!app.isLoginReady) {
                    app.isLoginReady = true;
                    Intent i = new Intent(this, AnimActivity.class);
                    i.putExtra("loadingData", false);
                    startActivity(i);
                }
            } else {
                Intent intent = new Intent(this, SelectUnitsListActivity.class);
                startActivity(intent);
            }
            // The broadcast lets listening screens, such as LoginActivity through FinishReceiver,
            // close before this one finishes.
            sendBroadcast(new Intent("finish"));
            finish();
        }
    }


    @Override
    public final void onError(String tag, String errorMsg) {
        // The loading dialog closes for every error. Only the two codes below produce feedback;
        // any other message for this tag is only logged.
        app.dismissLoadingDialog();
        Log.d("BaseActivity", "error msg = " + errorMsg);
        if ("LoginListener".equals(tag)) {
            if ("TEL_IS_NOT_VALIUDE".equals(errorMsg.trim())) {
                Toast.makeText(this, "您填写的手机还未登记,无法注册,请联系客服", Toast.LENGTH_SHORT).show();
            } else if ("TEL_ALREADY_LOGIN".equals(errorMsg.trim())) {
                // For a phone that is already registered, the dialog's confirm button uses
                // RegisterCancelListener and its "登 录" button uses RegisterDismissListener.
                new AlertDialog.Builder(this).setTitle(app.getResourceString(R.string.exception_happen))
                        .setMessage(app.getResourceString(R.string.tel_already_register)).setPositiveButton(R.string.alert_dialog_confirm,
                                new RegisterCancelListener(this))
                        .setNegativeButton("登 录", new RegisterDismissListener(this)).create().show();
            }
        }
    }

}
