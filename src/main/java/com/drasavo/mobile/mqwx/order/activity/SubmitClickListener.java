/*
 * Validates the OrderActivity form and, when something is selected, builds an OrderInfo and sends
 * it.
 */
package com.drasavo.mobile.mqwx.order.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import com.drasavo.mobile.common.ClickListener;
import com.drasavo.mobile.app.model.mqwx.OrderInfo;
import com.drasavo.mobile.mqwx.submit.OrderRequest;
import pub.android.util.ListUtils;

import java.util.ArrayList;
import java.util.List;

final class SubmitClickListener extends ClickListener {
    private OrderActivity orderActivity;

    SubmitClickListener(OrderActivity orderActivity) {
        this.orderActivity = orderActivity;
    }

    @Override
    protected final void handleClick(View arg0) {
        // Reset on every click so that an earlier click's selection does not count.
        orderActivity.hasSelection = false;
        OrderInfo order = new OrderInfo(orderActivity);
        order.setFactoryId(orderActivity.getIntent().getExtras().getInt("factoryId"));
        List<String> devices = new ArrayList<String>();
        // Each checked box adds its label text to the device list.
        for (CheckBox checkBox : ListUtils.asList(orderActivity.checkboxContainer)) {
            if (checkBox.isChecked()) {
                devices.add(checkBox.getText().toString());
                orderActivity.hasSelection = true;
            }
        }
        order.setDevices(devices);
        order.setOtherDevice(orderActivity.otherDeviceInput.getText().toString());
        // Non-empty other-device text alone is enough to submit. For example, with no box checked
        // and "fridge" typed in, the order is still sent.
        if (!orderActivity.hasSelection && order.getOtherDevice() != null && order.getOtherDevice().length() > 0) {
            orderActivity.hasSelection = true;
        }
        order.setRemark(orderActivity.remarkInput.getText().toString());

        if (!orderActivity.hasSelection) {
            Toast.makeText(orderActivity, "请选择您预约的项目或者填写其他！", Toast.LENGTH_SHORT).show();
        } else {
            // OrderActivity's onResult or onError dismisses this dialog when the request ends.
            orderActivity.app.showLoadingDialog();

            new OrderRequest(orderActivity, order).checkNetwork();
        }
    }
}
