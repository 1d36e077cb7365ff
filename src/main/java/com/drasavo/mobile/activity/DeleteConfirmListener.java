/*
 * On confirmation, deletes MainActivity's parking message if one is loaded, reloads the car info,
 * hides the car label and layout and empties the detail text. With no parking message the click
 * does nothing.
 */
package com.drasavo.mobile.activity;

import android.content.DialogInterface;
import android.view.View;

import com.drasavo.mobile.common.BaseDialogListener;

final class DeleteConfirmListener extends BaseDialogListener {

	private DeleteParkingInfoClickListener activity;

	DeleteConfirmListener(DeleteParkingInfoClickListener activity) {
		this.activity = activity;
	}

	@Override
	protected final void onDialogClick(DialogInterface dialog) {
		if (activity.mainActivity.parkingMsg != null) {
			activity.mainActivity.parkingMsg.delete();
			activity.mainActivity.loadCarInfo();
			activity.mainActivity.carLabel.setVisibility(View.GONE);
			activity.mainActivity.carLayout.setVisibility(View.GONE);
			activity.mainActivity.carMsgDetail.setText("");
		}

	}

}
