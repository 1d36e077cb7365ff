/*
 * Collects the order form from OrderActivity into an OrderInfo and, when a network is available,
 * hands it to OrderSubmitListener. The loading dialog opens first, and each failure path here
 * closes it and shows the exception message as a toast. A started request leaves it open;
 * OrderActivity.onResult and onError close it for the "FoodOrderListener" key.
 */
package com.drasavo.mobile.food.order.activity;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.drasavo.mobile.app.model.food.OrderInfo;
import com.drasavo.mobile.common.ClickListener;
import com.drasavo.mobile.common.NetworkUtil;
import com.drasavo.mobile.food.request.OrderSubmitListener;

import pub.util.DateUtils;

final class SubmitListener extends ClickListener {
	private OrderActivity activity;

	SubmitListener(OrderActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final void handleClick(View view) {
		activity.app.showLoadingDialog();
		OrderInfo oi = null;
		try {
			oi = new OrderInfo(activity);
			oi.factoryId = activity.factoryId;

			Integer manCount = activity.getManCount();

			// Null or non-positive counts, e.g. an empty box or "0", stop here before anything is
			// sent.
			if (manCount == null || manCount <= 0) {
				throw new RuntimeException("无效人数");
			}
			oi.manCount = manCount;

			oi.seatType = activity.seatType;
			// The service time goes out in this fixed pattern, not the display pattern used on
			// screen.
			oi.serviceTime = DateUtils.format(activity.serviceDate, "yyyy-MM-dd HH:mm:ss");
			oi.remark = activity.remarkInput.getText().toString();

		} catch (Exception e) {
			e.printStackTrace();
			activity.app.dismissLoadingDialog();
			Toast t = Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG);
			t.show();
			return;
		}

		// Without a network the exception is thrown and shown to the user; the loading dialog is
		// closed.
		try {
			if (NetworkUtil.isNetworkAvailable(activity.app)) {
				new OrderSubmitListener(activity, oi).checkNetwork();
			} else {
				Log.i("OrderActivity", "提交订单失败！");

				throw new RuntimeException("提交订单失败！");
			}
		} catch (Exception e) {
			// submission failures close the loading dialog and show the exception message
			e.printStackTrace();
			activity.app.dismissLoadingDialog();
			Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}

}
