/*
 * Rebuilds the detail screen's state when the gallery selection moves to a new card view. The
 * previous card's picture is cleared and deactivated, then the new view, its occupier and that
 * occupier's bizcards are recorded. A card not yet visible is handed to showBizcard; a visible one
 * fills the title, signature and picture from its holder. Ring buttons and edge arrows are updated
 * last.
 */
package com.drasavo.mobile.bizcard.activity;

import android.view.View;
import android.widget.AdapterView;

import com.drasavo.mobile.app.model.Bizcard;
import com.drasavo.mobile.bizcard.adapter.ItemHolder;

import java.util.ArrayList;

final class DetailSpinnerSelectListener implements AdapterView.OnItemSelectedListener {
	private DetailActivity activity;

	DetailSpinnerSelectListener(DetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// Reselecting the same view does nothing, so the state below is only rebuilt when the
		// selection moves; a selection made before the gallery has its views comes with none.
		if (view != null && !view.equals(activity.currentView)) {
			if (activity.currentView != null) {
				ItemHolder previousHolder = (ItemHolder) activity.currentView.getTag();
				previousHolder.picView.clear();
				previousHolder.picView.setActive(false);
			}
			activity.currentView = view;
			ItemHolder holder = (ItemHolder) activity.currentView.getTag();
			activity.currentOccupierId = holder.occupierId;
			// A card with no occupier is looked up by its own id and wrapped in a one-item list,
			// so bizcards is replaced in both branches.
			if (activity.currentOccupierId == null) {
				activity.bizcards = new ArrayList<Bizcard>();
				Bizcard bizcard = Bizcard.getByBizcardId(activity.app, holder.bizcardId);
				activity.bizcards.add(bizcard);
			} else {
				activity.bizcards = Bizcard.getByOccpierId(activity.app, activity.currentOccupierId);
			}
			if (!holder.visible) {
				DetailActivity.showBizcard(activity, activity.currentView, holder.bizcardId);
			} else {
				activity.title.setText(holder.name);
				// A null or empty title hides the signature line but keeps its space, since
				// INVISIBLE views are still laid out.
				if (holder.title != null && !holder.title.equals("")) {
					activity.signatureView.setText(holder.title);
					activity.signatureView.setVisibility(View.VISIBLE);
				} else {
					activity.signatureView.setText("");
					activity.signatureView.setVisibility(View.INVISIBLE);
				}
				activity.refreshCurrentView();
				holder.picView.setActive(true);
				holder.picView.load();
                activity.nickname = holder.name;
                activity.mobile = holder.text;
			}
			activity.updateRingButtons();
			// With 3 items, position 0 hides the left arrow and position 2 hides the right; a
			// single item hides both.
			if(position == 0) {
				activity.leftArrow.setVisibility(View.INVISIBLE);
			} else {
				activity.leftArrow.setVisibility(View.VISIBLE);
			}
			if(position == activity.adapter.getCount() - 1) {
				activity.rightArrow.setVisibility(View.INVISIBLE);
			} else {
				activity.rightArrow.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public final void onNothingSelected(AdapterView<?> parent) {

	}
}
