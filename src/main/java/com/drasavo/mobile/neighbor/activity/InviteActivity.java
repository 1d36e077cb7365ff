/*
 * Sends an SMS invitation to one contact typed by hand. onCreate first shows a dialog about SMS
 * fees whose negative button is wired to a finishing listener. sendInvite checks the invite ban,
 * then the name and then the number, and sends them as a one-element JSON array through
 * InviteRequest. The "InviteListener" reply has one map per number: the app sends an SMS for each
 * non-blank msg, and a per-number toast is shown before the screen closes.
 */
package com.drasavo.mobile.neighbor.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.drasavo.mobile.R;
import com.drasavo.mobile.activity.BaseActivity;
import com.drasavo.mobile.app.http.HttpCallback;
import com.drasavo.mobile.neighbor.contact.InviteRequest;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InviteActivity extends BaseActivity implements HttpCallback {

    private Button okButton;
    TextView telText;
    TextView nameText;
    private Button contactsButton;

    /** 发送邀请 */
    void sendInvite() {
        // The ban check comes before any input check, so a banned user never sees the empty-field
        // toasts.
        if (app.isInviteForbidden()) {
            Toast.makeText(this, R.string.invite_toast_text, Toast.LENGTH_SHORT).show();
        } else {
            String name = nameText.getText().toString();
            String tel = telText.getText().toString();
            // The name is checked before the number: with both empty, only the name toast shows
            // and the name field takes focus.
            if (name != null && !name.equals("")) {
                if (tel != null && !tel.equals("")) {
                    // The request takes an array even for one person, with the shape [{"tel":…,
                    // "name":…}].
                    JSONArray array = new JSONArray();
                    try {
                        JSONObject object = new JSONObject();
                        object.put("tel", tel);
                        object.put("name", name);
                        array.put(object);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(this, "添加" + name + "(" + tel + ")到邀请队列失败！", Toast.LENGTH_SHORT)
                                .show();
                        return;
                    }
                    app.showLoadingDialog();
                    new InviteRequest(this, array).checkNetwork();
                } else {
                    Toast.makeText(this, "手机号码不能为空!", Toast.LENGTH_SHORT).show();
                    telText.requestFocus();
                }
            } else {
                Toast.makeText(this, "姓名不能为空!", Toast.LENGTH_SHORT).show();
                nameText.requestFocus();
            }
        }
    }

    //@formatter:off
    @Override public void onResult(String paraName, Object result) {

        // The result is cast to a List before paraName is checked, and the loading dialog is
        // dismissed for every key.
        List resultList = (List) result;
        app.dismissLoadingDialog();
        if ("InviteListener".equals(paraName)) {
            String promptMessage = "";
            for (Object obj : resultList) {
                Map map = (Map)obj;
                String tel = (String) map.get("tel");
                String msg = (String) map.get("msg");
                String success = (String) map.get("success");
                if((msg!=null)&&(!msg.trim().equals(""))){
                    app.sendSms(tel, msg);
                }

                // Only the string "1" counts as success. One success and one failure give two
                // lines, "<tel>邀请成功!" then "<tel>邀请失败!". The activity finishes after the toast
                // whatever the outcomes were.
                if (success != null && success.equals("1")) {
                    promptMessage += tel + "邀请成功!"+"\n";
                } else {
                    promptMessage += tel + "邀请失败!"+"\n";
                }
            }

            Toast.makeText(this, promptMessage, Toast.LENGTH_SHORT).show();
            this.finish();
        }
    }
    @Override public void onError(String paraName, String exceptionMsg) {
        app.dismissLoadingDialog();
        if ("InviteListener".equals(paraName)) {
            Toast.makeText(this, "邀请好友失败", Toast.LENGTH_SHORT).show();
        }
    }
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.neighbor_invite_friend);

        telText = (TextView) this.findViewById(R.id.neighbor_invite_tel);
        nameText = (TextView) this.findViewById(R.id.neighbor_invite_name);

        okButton = (Button) findViewById(R.id.invite_btn_ok);
        okButton.setOnClickListener(new InviteRefreshClick(this));

        contactsButton = (Button) this.findViewById(R.id.invite_btn_from_contacts);
        contactsButton.setOnClickListener(new InviteStartListClick(this));

        // The fee notice opens as soon as the form is created, before any input.
        new AlertDialog.Builder(this)
        .setTitle("注意")
        .setMessage("本功能将使用手机短信功能,产生正常的短信费用,产生的费用由当地运营商收取.")
        .setPositiveButton("确定", new InviteDialogNoopListener(this))
        .setNegativeButton("取消", new InviteDialogFinishListener(this))
        .show();

    }
}
