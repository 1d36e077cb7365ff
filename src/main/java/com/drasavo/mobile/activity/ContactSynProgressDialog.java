/*
 * Shows a borderless, non-cancellable progress dialog for contact syncing. The caller sets a
 * maximum, pushes progress values, and polls the public cancelled flag after the user presses the
 * cancel button.
 */
package com.drasavo.mobile.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.drasavo.mobile.R;
import com.drasavo.mobile.app.App;

public final class ContactSynProgressDialog extends Dialog implements View.OnClickListener {

    /**
     * Log tag used only by onCreate.
     */
    private String tag = "ContactsTestActivity";

    /**
     * Set to true by the cancel button; nothing in this class resets it, so each sync needs a new
     * dialog.
     */
    public boolean cancelled = false;
    private ProgressBar progressBar;
    private TextView percentText;

    /**
     * Divisor for the percentage text, so it must be set before any call to updateProgress.
     */
    private Integer max;

    public ContactSynProgressDialog() {
        // Attaches to whichever activity App reports as current, not to a caller-supplied context.
        super(App.getInstance().getCurrentActivity(), R.style.loadingDialog); //无边框
    }

    public final void setMax(Integer max) {
        this.max = max;
        // progressBar is assigned in onCreate, so this call works only after the dialog has been
        // shown.
        this.progressBar.setMax(max);
    }

    public final void updateProgress(Integer progress) {
        this.progressBar.setProgress(progress);
        // Integer arithmetic truncates: progress 37 with max 200 gives 3700 / 200 = 18%.
        this.percentText.setText(progress * 100 / max + "%");
    }

    @Override
    public void onClick(View v) {
        this.dismiss();
        // The flag is set after dismiss, so a caller polling it sees the dialog already closed.
        this.cancelled = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(tag, "onCreate");
        setContentView(R.layout.contact_syn_prg);
        View cancel = findViewById(R.id.cancel);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        percentText = (TextView) findViewById(R.id.download_percent);
        cancel.setOnClickListener(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the first Back press so the sync cannot be abandoned that way; repeated key
        // events fall through to Dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            //屏蔽返回按钮
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
