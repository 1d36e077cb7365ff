/*
 * Lowers the party size shown in OrderActivity by one, never below 1.
 */
package com.drasavo.mobile.food.order.activity;

import android.view.View;

import com.drasavo.mobile.common.ClickListener;

final class ManCountMinusListener extends ClickListener {
	private OrderActivity activity;

	ManCountMinusListener(OrderActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final void handleClick(View view) {
		Integer value = activity.getManCount();

		// Unparsable text resets to 1; otherwise e.g. 4 becomes 3, and 1 becomes 0, which is
		// raised back to 1.
		if (value == null)
			value = 1;
		else {
			value += -1;
			if (value <= 0)
				value = 1;
		}
		activity.manCountInput.setText(String.valueOf(value));
		activity.dummyFocus.requestFocus();
	}
}
