/*
 * Order form for one factory. onCreate binds occupier info and wires the submit button to
 * SubmitClickListener. It also keeps the checkbox container and the two inputs package-visible for
 * that listener. The listener shows a loading dialog and sends OrderRequest tagged
 * "MqwxOrderListener". onResult and onError always dismiss that dialog and then open a success or
 * a failure screen; only success finishes this activity.
 */
package com.drasavo.mobile.mqwx.order.activity;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.drasavo.mobile.R;
import com.drasavo.mobile.activity.BaseActivity;
import com.drasavo.mobile.app.http.HttpCallback;
import com.drasavo.mobile.common.occupier.OccupierInfoBinder;

public class OrderActivity extends BaseActivity implements HttpCallback{
    private Button submitButton;
    ViewGroup checkboxContainer;
    EditText otherDeviceInput;
    EditText remarkInput;

    @Override
    public final void onResult(String listenerTag, Object obj) {
        app.dismissLoadingDialog();
        if (listenerTag.equals("MqwxOrderListener")) {
            app.openXdcgActivity();
            finish();
        }
    }

    @Override
    public final void onError(String listenerTag, String msg) {
        app.dismissLoadingDialog();
        if (listenerTag.equals("MqwxOrderListener")) {
            app.showToast(msg);
            app.openXdsbActivity();
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mqwx_order);

        OccupierInfoBinder.bindOccupier(this);
        submitButton = (Button)findViewById(R.id.btnOrder);
        submitButton.setOnClickListener(new SubmitClickListener(this));
        checkboxContainer = (ViewGroup)findViewById(R.id.checkboxContainer);
        otherDeviceInput = (EditText)findViewById(R.id.txtOtherDevice);
        remarkInput = (EditText)findViewById(R.id.txtRemark);
    }

    /**
     * Rewritten by SubmitClickListener on each click. It becomes true once a box is checked or the
     * other-device text is non-empty.
     */
    boolean hasSelection = false;
}
