package com.drasavo.mobile.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.drasavo.mobile.R;
import com.drasavo.mobile.app.model.OccupierUnit;
import com.drasavo.mobile.common.ClickListener;

final class OpenUnitsListClickListener extends ClickListener {
	private MenuActivity activity;

	OpenUnitsListClickListener(MenuActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	protected final void handleClick(View v) {
		// Until the units are stored (at login), a long toast is shown instead of the selection page.
		if (!OccupierUnit.list(activity.app).isEmpty()) {
			Intent intent = new Intent(this.activity, SelectUnitsListActivity.class);
			activity.startActivity(intent);
		} else {
			Toast.makeText(activity, R.string.menu_toast_text, Toast.LENGTH_LONG).show();
		}
	}
}
