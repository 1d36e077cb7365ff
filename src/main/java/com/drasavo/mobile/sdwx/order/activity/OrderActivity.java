/*
 * A form for booking a repair with one factory. onCreate wires the submit button to
 * SubmitClickListener, which reads the device checkboxes and text fields held here and starts
 * OrderSubmitTask. The reply comes back under "SdwxOrderListener" to onResult or onError.
 */
package com.drasavo.mobile.sdwx.order.activity;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.drasavo.mobile.R;
import com.drasavo.mobile.activity.BaseActivity;
import com.drasavo.mobile.app.http.HttpCallback;
import com.drasavo.mobile.common.occupier.OccupierInfoBinder;

public class OrderActivity extends BaseActivity implements HttpCallback {

	private Button submitButton;
	/**
	 * Package-visible so SubmitClickListener can set it; it is cleared at the start of every
	 * submit.
	 */
	boolean hasSelection = false;
	ViewGroup deviceContainer;
	EditText otherDeviceInput, remarkInput;
	
	@Override
	public final void onResult(String taskName, Object resultSet) {
		// The loading dialog shown by SubmitClickListener is dismissed for every task result,
		// before the task name is checked.
		this.app.dismissLoadingDialog();
		
		if (taskName.equals("SdwxOrderListener")) {
			this.app.openXdcgActivity();
			this.finish();
		}
	}

	@Override
	public final void onError(String taskName, String message) {
		this.app.dismissLoadingDialog();
		
		if (taskName.equals("SdwxOrderListener")) {
			this.app.showToast(message);
			// Unlike the success path, this activity is not finished, so the form stays
			// underneath.
			this.app.openXdsbActivity();
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        this.setContentView(R.layout.sdwx_order);
        
        OccupierInfoBinder.bindOccupier(this);
        
        this.submitButton = (Button) this.findViewById(R.id.btnOrder);
        // The views below are looked up after the listener is set; this works because they are
        // only read when a click happens.
        this.submitButton.setOnClickListener(new SubmitClickListener(this));
        
        this.deviceContainer = (ViewGroup) this.findViewById(R.id.checkboxContainer);
        this.otherDeviceInput = (EditText) this.findViewById(R.id.txtOtherDevice);
        this.remarkInput = (EditText) this.findViewById(R.id.txtRemark);
	}

}
