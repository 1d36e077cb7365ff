/*
 * Builds an OrderInfo from the form in OrderActivity and sends it as an OrderRequest. It reads the
 * factory id from the intent extras, collects the labels of checked boxes as devices, and takes
 * the other-device and remark text. The order is sent only when something is chosen: a checked box
 * or non-empty other-device text. Otherwise a toast asks the user to choose and no request is
 * made. The loading dialog shown before the request is closed by the activity's onResult or
 * onError.
 */
package com.drasavo.mobile.jzfw.order.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import com.drasavo.mobile.app.model.jzfw.OrderInfo;
import com.drasavo.mobile.common.ClickListener;
import com.drasavo.mobile.jzfw.request.OrderRequest;

import java.util.ArrayList;
import java.util.List;

import pub.android.util.ListUtils;

final class SubmitClickListener extends ClickListener {
    private OrderActivity activity;

    SubmitClickListener(OrderActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final void handleClick(View view) {
        OrderInfo order = new OrderInfo(this.activity);
        // getExtras returns null when the activity was started without extras, which would throw
        // here; a missing "factoryId" key gives 0.
        order.setFactoryId(this.activity.getIntent().getExtras().getInt("factoryId"));

        List<String> devices=new ArrayList<String>();

        // selection is evaluated anew for every submission
        this.activity.hasSelection=false;

        // Each checked box adds its visible label as a device name, so the label text is what gets
        // sent.
        for (CheckBox chk:(List<CheckBox>) ListUtils.findCheckBoxes(this.activity.checkboxContainer)) {
            if (chk.isChecked()){
                devices.add(chk.getText().toString());
                this.activity.hasSelection=true;
            }
        }

        order.setDevices(devices);
        order.setOtherDevice(this.activity.otherDeviceInput.getText().toString());

        // Free text alone is enough: with no boxes checked and the other-device text "fridge", the
        // order is sent with an empty device list, while empty text and no boxes lead to the
        // toast.
        if (!this.activity.hasSelection
                && order.getOtherDevice()!=null && order.getOtherDevice().length()>0){
          this.activity.hasSelection=true;
        }


        order.setRemark(this.activity.remarkInput.getText().toString());

        if (!this.activity.hasSelection) {
            Toast.makeText(this.activity, "请选择您预约的项目或者填写其他！", Toast.LENGTH_SHORT).show();
            this.activity.hasSelection=false;
        } else {
            this.activity.app.showLoadingDialog();
            OrderRequest request = new OrderRequest(this.activity, order);
            request.checkNetwork();
        }
    }
}
