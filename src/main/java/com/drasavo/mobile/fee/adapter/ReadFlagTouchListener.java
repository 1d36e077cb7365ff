/*
 * Touch handler for a fee row's read button. On finger up it parses the "feeId,index" tag, hides
 * the button, refreshes the adapter and reports read flag 1 through the adapter's FeeCallback.
 */
package com.drasavo.mobile.fee.adapter;

import android.view.MotionEvent;
import android.view.View;

import com.drasavo.mobile.common.BaseTouchListener;

final class ReadFlagTouchListener extends BaseTouchListener {

	private FeeAdapter adapter;
	private FeeViewHolder holder;

	ReadFlagTouchListener(FeeAdapter adapter, FeeViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	protected final boolean handleTouch(View v, MotionEvent event) {
		boolean flag = false;

		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			// tag holds "feeId,index"
			String[] parts = ((String) v.getTag()).split(",");

			Integer feeId = Integer.parseInt(parts[0]);
			Integer index = Integer.parseInt(parts[1]);

			holder.readFlagButton.setVisibility(View.GONE);
			adapter.notifyDataSetChanged();
			adapter.callback.onResult(feeId, 1, index);

			flag = true;
			break;
		}

		// Returns true only for ACTION_UP; every other action gives false.
		return flag;
	}

}
