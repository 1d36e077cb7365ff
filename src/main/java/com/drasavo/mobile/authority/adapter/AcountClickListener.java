/*
 * Opens the account detail screen when a row built by AcountListAdapter is released. It reads the
 * row's AcountViewHolder from the view tag and passes that holder's id and formatted amount as
 * extras.
 */
package com.drasavo.mobile.authority.adapter;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.drasavo.mobile.authority.activity.AcountDetailActivity;
import com.drasavo.mobile.common.BaseTouchListener;

final class AcountClickListener extends BaseTouchListener {

	private AcountListAdapter adapter;

	AcountClickListener(AcountListAdapter listAdapter) {
		this.adapter = listAdapter;
	}

	@Override
	protected final boolean handleTouch(View view, MotionEvent event) {
		// Only ACTION_UP leads to navigation and a true return; down, move and every other action
		// return false.
		boolean b = event.getAction() == MotionEvent.ACTION_UP;
		if (b) {
			AcountViewHolder acountItem = (AcountViewHolder) view.getTag();
			Integer shuoshuoId = acountItem.shuoshuoId;
			String amount = acountItem.amount;
			Intent intentAcount = new Intent(adapter.app2.getCurrentActivity(),
					AcountDetailActivity.class);
			intentAcount.putExtra("shuoshuoId", shuoshuoId);
			// The amount is the displayed string with its sign, for example "+3.00", not the raw
			// number.
			intentAcount.putExtra("amount", amount);
			adapter.app2.getCurrentActivity().startActivity(intentAcount);
		}
		return b;
	}

}
