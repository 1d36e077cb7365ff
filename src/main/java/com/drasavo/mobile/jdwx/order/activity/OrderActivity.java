/*
 * Shows the repair booking form. onCreate inflates the layout, binds occupier info, makes every
 * checkbox in the device container clickable, and keeps the container and both text inputs in
 * package fields that OrderButtonListener reads on submit. The listener sets hasSelection and
 * starts the submit request. The outcome comes back through onResult or onError, which close the
 * loading dialog and, for requests named JdwxOrderListener, open a success or failure screen.
 */
package com.drasavo.mobile.jdwx.order.activity;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.drasavo.mobile.R;
import com.drasavo.mobile.activity.BaseActivity;
import com.drasavo.mobile.app.http.HttpCallback;
import com.drasavo.mobile.common.occupier.OccupierInfoBinder;

import java.util.List;

import pub.android.util.ListUtils;

/**
 * 预约维修
 * OrderActivity，用于显示预约维修内容
 */
public class OrderActivity extends BaseActivity implements HttpCallback {
    private Button orderButton;
    ViewGroup checkboxContainer;
    EditText otherDeviceInput;
    EditText remarkInput;
    /**
     * Shared with OrderButtonListener, which resets it to false on every click before recomputing
     * it.
     */
    boolean hasSelection = false;

    /**
     * 页面初始化加载方法
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.jdwx_order);
        OccupierInfoBinder.bindOccupier(this);
        //绑定事件
        this.orderButton = (Button) this.findViewById(R.id.btnOrder);
        this.orderButton.setOnClickListener(new OrderButtonListener(this));
        //获取选择设备容器
        this.checkboxContainer = (ViewGroup) this.findViewById(R.id.checkboxContainer);
        List<CheckBox> checkboxList = ListUtils.findCheckBoxes(checkboxContainer);
        for (CheckBox checkbox : checkboxList) {
            checkbox.setClickable(true);
        }
        //获取其它设备输入框
        this.otherDeviceInput = (EditText) this.findViewById(R.id.txtOtherDevice);
        //获取备注输入位置
        this.remarkInput = (EditText) this.findViewById(R.id.txtRemark);
    }

    @Override
    public final void onResult(String requestName, Object retData) {
        // The dialog is dismissed before the name check, so it closes for any request's result,
        // not only the order.
        this.app.dismissLoadingDialog();
        if(requestName.equals("JdwxOrderListener")) {
            app.openXdcgActivity();
            // On success this form is finished, so it is no longer on the back stack after the
            // success screen opens.
            this.finish();
        }
    }

    @Override
    public final void onError(String requestName, String errMsg) {
        this.app.dismissLoadingDialog();
        if(requestName.equals("JdwxOrderListener")) {
            // The error text is left on app before the failure screen opens; unlike the success
            // path, this activity is not finished.
            app.lastErrorMessage = errMsg;
            app.openXdsbActivity();
        }
    }
}
