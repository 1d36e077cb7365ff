/*
 * Hosts the order form: occupier details bound by OccupierInfoBinder, a container of device check
 * boxes, an "other device" field and a remark field. SubmitClickListener reads these views, builds
 * the order and starts the request after showing the loading dialog. The HttpCallback methods
 * close that dialog for every tag; for the "JzfwOrderListener" tag, success opens the success
 * screen and finishes this activity, while failure shows the message and opens the failure screen
 * without finishing.
 */
package com.drasavo.mobile.jzfw.order.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.drasavo.mobile.R;
import com.drasavo.mobile.activity.BaseActivity;
import com.drasavo.mobile.app.http.HttpCallback;
import com.drasavo.mobile.common.occupier.OccupierInfoBinder;

//家政服务
public class OrderActivity extends BaseActivity implements HttpCallback {

    private View orderButton;
    ViewGroup checkboxContainer;
    EditText otherDeviceInput;
    EditText remarkInput;

    /**
     * Written by SubmitClickListener on each submission; true when at least one box is checked or
     * the other-device text is not empty.
     */
    boolean hasSelection = false;

    @Override
    public final void onResult(String tag, Object result) {
        this.app.dismissLoadingDialog();
        if (tag.equals("JzfwOrderListener")) {
            this.app.openXdcgActivity();
            this.finish();
        }
    }

    @Override
    public final void onError(String tag, String msg) {
        this.app.dismissLoadingDialog();
        if (tag.equals("JzfwOrderListener")) {
            this.app.showToast(msg);
            // The activity is not finished here, so the form stays open underneath the opened
            // screen.
            this.app.openXdsbActivity();
        }
    }

    @Override
    protected  void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.jzfw_order);

        OccupierInfoBinder.bindOccupier(this);

        this.orderButton = this.findViewById(R.id.btnOrder);
        this.orderButton.setOnClickListener(new SubmitClickListener(this));

        checkboxContainer=(ViewGroup)this.findViewById(R.id.checkboxContainer);

        otherDeviceInput=(EditText)this.findViewById(R.id.txtOtherDevice);

        remarkInput=(EditText)this.findViewById(R.id.txtRemark);
    }
}
