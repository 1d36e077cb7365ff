/*
 * Background load of the occupier's units, applied on the main thread in onPostExecute. It fills
 * unitList, the unit adapter, unitId and the title only while unitList is still null, so a list
 * already set by the UnitListener reply is kept. The title click handler is attached in either
 * case.
 */
package com.drasavo.mobile.fee.activity;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

import com.drasavo.mobile.R;
import com.drasavo.mobile.app.model.UnitInfo;

import java.util.List;

final class UnitLoadTask extends AsyncTask {

	/**
	 * Package-visible so that TitleClickListener can reach the activity through this task.
	 */
	final ListActivity activity;

	UnitLoadTask(ListActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		return UnitInfo.getByOccupierId(activity.app, activity.app.occupier.occupierId, activity.app.occupier.communityId);
	}

	@Override
	protected final void onPostExecute(Object result) {
		List userList = (List) result;
		if (activity.unitList == null && userList != null) {
			activity.unitList = userList;
			activity.unitAdapter.addItems(userList);

			if (userList.size() > 0) {
				activity.unitId = ((UnitInfo) userList.get(0)).unitId;
				activity.titleView.setText(((UnitInfo) userList.get(0)).name);

				if (userList.size() <= 1) {
					activity.titleView.setCompoundDrawables(null, null, null, null);
				} else {
					Drawable arrow = activity.getResources().getDrawable(R.drawable.ird_symbol_arrow);
					arrow.setBounds(0, 0, arrow.getMinimumWidth(), arrow.getMinimumHeight());
					activity.titleView.setCompoundDrawables(null, null, arrow, null);
				}

			}
		}

		activity.titleView.setOnClickListener(new TitleClickListener(this));
	}
}
