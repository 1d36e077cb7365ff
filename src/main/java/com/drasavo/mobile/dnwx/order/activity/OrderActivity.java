/*
 * Screen for placing an order. onCreate shows the order layout, binds occupier info and gives the
 * order button an OrderClickListener, which reads the checkbox container and the two text inputs
 * kept in the package-visible fields. The submit outcome comes back through the two HttpCallback
 * methods. Each closes the loading dialog for any listener name, but acts further only for
 * DnwxOrderListener.
 */
package com.drasavo.mobile.dnwx.order.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.view.ViewGroup;

import com.drasavo.mobile.R;
import com.drasavo.mobile.activity.BaseActivity;
import com.drasavo.mobile.app.http.HttpCallback;
import com.drasavo.mobile.common.occupier.OccupierInfoBinder;

public class OrderActivity extends BaseActivity implements HttpCallback {

	private Button orderButton;
	EditText otherDeviceInput;
	EditText remarkInput;

	ViewGroup checkboxContainer;
	boolean hasSelection = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dnwx_order);
		OccupierInfoBinder.bindOccupier(this);

		orderButton = (Button) findViewById(R.id.btnOrder);
		orderButton.setOnClickListener(new OrderClickListener(this));

		checkboxContainer = (ViewGroup) findViewById(R.id.checkboxContainer);
		otherDeviceInput = (EditText) findViewById(R.id.txtOtherDevice);
		remarkInput = (EditText) findViewById(R.id.txtRemark);
	}

	@Override
	public final void onResult(String listenerName, Object data) {
		app.dismissLoadingDialog();

		// On success the next activity opens and this one finishes, so going back does not return
		// to the filled form.
		if (listenerName.equals("DnwxOrderListener")) {
			app.openXdcgActivity();
			finish();
		}
	}

	@Override
	public final void onError(String listenerName, String message) {
		app.dismissLoadingDialog();

		if (listenerName.equals("DnwxOrderListener")) {
			app.showToast(message);
			app.openXdsbActivity();
		}
	}

}
