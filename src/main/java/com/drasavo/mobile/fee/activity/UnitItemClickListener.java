/*
 * Handles a pick in the unit popup by reading the UnitViewHolder that UnitAdapter set as the row's
 * tag.
 */
package com.drasavo.mobile.fee.activity;

import android.view.View;
import android.widget.AdapterView;

import com.drasavo.mobile.fee.adapter.UnitViewHolder;

final class UnitItemClickListener implements AdapterView.OnItemClickListener {

	private ListActivity activity;

	UnitItemClickListener(ListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView parent, View itemView, int itemId, long itemToken) {
		UnitViewHolder vh = (UnitViewHolder) itemView.getTag();

		activity.titleView.setText(vh.unitName);

		// A reload happens only when a unit was already chosen and the pick differs from it;
		// picking the current unit just closes the popup.
		if (activity.unitId != null && activity.unitId.intValue() != vh.unitId.intValue()) {
			activity.unitId = vh.unitId;
			activity.titleView.setText(vh.unitName);

			activity.loadPage(1);
		}

		activity.unitPopup.dismiss();
	}
}
