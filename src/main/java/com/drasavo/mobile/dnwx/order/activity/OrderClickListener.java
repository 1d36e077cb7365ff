/*
 * Click handler that builds an OrderInfo from OrderActivity's views and submits it. The order gets
 * the factoryId extra, the labels of the checked boxes, the other-device text and the remark. The
 * activity's hasSelection flag then decides between a toast and starting an OrderSubmitTask.
 */
package com.drasavo.mobile.dnwx.order.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import com.drasavo.mobile.app.model.dnwx.OrderInfo;
import com.drasavo.mobile.common.ClickListener;
import com.drasavo.mobile.dnwx.order.OrderSubmitTask;

import pub.android.util.ListUtils;

import java.util.ArrayList;
import java.util.List;

final class OrderClickListener extends ClickListener {

	private OrderActivity activity;

	OrderClickListener(OrderActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final void handleClick(View v) {
		OrderInfo order = new OrderInfo(activity.app);
		Bundle bundle = activity.getIntent().getExtras();
		// getExtras() must not return null here; a missing factoryId key gives 0.
		order.setFactoryId(bundle.getInt("factoryId"));

		List<String> devices = new ArrayList<String>();
		activity.hasSelection = false;
		// Every direct child of the container is cast to CheckBox, so the container must hold only
		// checkboxes.
		for (CheckBox chk : (List<CheckBox>) ListUtils.getChildViews(activity.checkboxContainer)) {
			if (chk.isChecked()) {
				devices.add(chk.getText().toString());
				// hasSelection is cleared at the start of every click, so each submit is checked anew.
				activity.hasSelection = true;
			}
		}

		order.setDevices(devices);
		order.setOtherDevice(activity.otherDeviceInput.getText().toString());
		// Non-empty other-device text counts as a selection even when no box is checked: zero
		// boxes plus any typed text still submits.
		if (!activity.hasSelection && order.getOtherDevice() != null
				&& order.getOtherDevice().length() > 0) {
			activity.hasSelection = true;
		}
		order.setRemark(activity.remarkInput.getText().toString());

		if (!activity.hasSelection) {
			Toast.makeText(
					activity,
					"\u8bf7\u9009\u62e9\u60a8\u9884\u7ea6\u7684\u9879\u76ee\u6216\u8005\u586b\u5199\u5176\u4ed6\uff01",
					Toast.LENGTH_SHORT).show();
		} else {
			activity.app.showLoadingDialog();
			new OrderSubmitTask(activity, order).checkNetwork();
		}
	}
}
