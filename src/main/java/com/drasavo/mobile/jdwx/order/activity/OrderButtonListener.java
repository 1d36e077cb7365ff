/*
 * Validates and packages the booking form when its button is clicked. It collects the checked
 * checkbox labels, the free-text other device and the remark into an OrderInfo tagged with the
 * factoryId intent extra. It then either shows a toast when nothing is chosen, or shows the
 * loading dialog and starts an OrderSubmitRequest.
 */
package com.drasavo.mobile.jdwx.order.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import com.drasavo.mobile.app.model.jdwx.OrderInfo;
import com.drasavo.mobile.common.ClickListener;
import com.drasavo.mobile.jdwx.order.OrderSubmitRequest;

import java.util.ArrayList;
import java.util.List;

import pub.android.util.ListUtils;

/**
 * 预约维修点击确定电器库暂时用户选择的类容
 * OrderButtonListener继承ClickListener点击监听父类
 */
final class OrderButtonListener extends ClickListener {
    private OrderActivity activity;

    OrderButtonListener(OrderActivity activity) {
        this.activity = activity;
    }

    /**
     * 点击确定事件
     */
    @Override
    protected final void handleClick(View view) {
        //每次点击重新判断是否有选择
        activity.hasSelection = false;
        //获取订单
        OrderInfo orderInfo = new OrderInfo(activity);
        // Requires the launching intent to carry extras; getInt yields 0 when the factoryId key is
        // missing.
        orderInfo.setFactoryId(activity.getIntent().getExtras().getInt("factoryId"));

        //取得选中的设备
        List<String> devices = new ArrayList<String>();
        List<CheckBox> checkboxList = ListUtils.findCheckBoxes(activity.checkboxContainer);
        for (CheckBox checkbox : checkboxList) {
            if (checkbox.isChecked()) {
                devices.add(checkbox.getText().toString());
                activity.hasSelection = true;
            }
        }
        orderInfo.setDevices(devices);
        //取得其它设备
        orderInfo.setOtherDevice(activity.otherDeviceInput.getText().toString());
        //取得备注
        orderInfo.setRemark(activity.remarkInput.getText().toString());

        // A non-empty other-device text counts as a selection even with no box checked. For
        // example, no boxes with "fridge" typed passes, while no boxes with an empty field shows
        // the toast.
        if (!activity.hasSelection && orderInfo.getOtherDevice() != null && orderInfo.getOtherDevice().length() > 0) {
            activity.hasSelection = true;
        }

        if (!activity.hasSelection) {
            Toast.makeText(activity, "请选择您预约的项目或者填写其他电器！", Toast.LENGTH_SHORT).show();
        } else {
            // The dialog is shown before the request starts, so the activity's onResult or onError
            // can dismiss it.
            activity.app.showLoadingDialog();
            (new OrderSubmitRequest(activity, orderInfo)).checkNetwork();
        }
    }
}
