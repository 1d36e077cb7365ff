/*
 * Shows a borderless confirmation dialog when contact syncing finishes. The close button dismisses
 * it, and the first Back press is ignored, so the button is the only way to leave.
 */
package com.drasavo.mobile.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.drasavo.mobile.R;
import com.drasavo.mobile.app.App;

public final class ContactSynSuccessDialog extends Dialog implements View.OnClickListener {

    private String tag = "ContactSynSuccDialog";

    public ContactSynSuccessDialog() {
        // Binds to the activity App reports as current, not to a passed context.
        super(App.getInstance().getCurrentActivity(), R.style.loadingDialog); //无边框
    }

    @Override
    public void onClick(View v) {
        // The dialog has no other state, so dismissing it is the whole response.
        this.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(tag, "onCreate");
        setContentView(R.layout.contact_syn_suc);
        View close = findViewById(R.id.close);
        close.setOnClickListener(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Swallowing the first Back press forces the user to use the close button.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            //屏蔽返回按钮
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
