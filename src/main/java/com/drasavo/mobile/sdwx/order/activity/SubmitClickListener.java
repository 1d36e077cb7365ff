/*
 * Validates and sends the booking form: collects the labels of the checked boxes plus the
 * free-text device, requires at least one of them, then shows the loading dialog and starts
 * OrderSubmitTask, whose reply dismisses the dialog in OrderActivity.
 */
package com.drasavo.mobile.sdwx.order.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import com.drasavo.mobile.app.model.sdwx.OrderInfo;
import com.drasavo.mobile.common.ClickListener;
import com.drasavo.mobile.sdwx.request.OrderSubmitTask;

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
        OrderInfo orderInfo = new OrderInfo(this.activity);
        orderInfo.setFactoryId(this.activity.getIntent().getExtras().getInt("factoryId"));
        List<String> items = new ArrayList<String>();
        this.activity.hasSelection = false;
        // Every child of deviceContainer is cast to CheckBox, so the container must hold only
        // checkboxes.
        for (CheckBox checkBox : (List<CheckBox>) ListUtils.getChildViews(this.activity.deviceContainer)) {
			if (checkBox.isChecked()) {
				items.add(checkBox.getText().toString());
				this.activity.hasSelection = true;
			}
		}
        orderInfo.setDevices(items);
        orderInfo.setOtherDevice(this.activity.otherDeviceInput.getText().toString());
        // Non-empty other-device text is enough on its own: with no boxes checked but "oven"
        // typed, the form still counts as having a selection.
        if (!this.activity.hasSelection && orderInfo.getOtherDevice() != null && orderInfo.getOtherDevice().length() > 0) {
        	this.activity.hasSelection = true;
        }
        orderInfo.setRemark(this.activity.remarkInput.getText().toString());
        // With nothing selected, only a toast appears and no request is sent.
        if (!this.activity.hasSelection) {
        	Toast.makeText(this.activity, "请选择您预约的项目或者填写其他电器！", Toast.LENGTH_SHORT).show();
        } else {
        	this.activity.app.showLoadingDialog();
        	new OrderSubmitTask(this.activity, orderInfo).checkNetwork();
        }
	}

}
