/*
 * Opens AuthDetailActivity for a touched log row when the finger lifts. The row's nid comes from
 * the AuthLogViewHolder stored as the view's tag and is passed as the nid extra.
 */
package com.drasavo.mobile.auth.adapter;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.drasavo.mobile.auth.activity.AuthDetailActivity;
import com.drasavo.mobile.common.BaseTouchListener;

final class AuthItemTouchListener extends BaseTouchListener{
	private AuthLogAdapter adapter;
	AuthItemTouchListener(AuthLogAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	protected final boolean handleTouch(View v, MotionEvent event) {
		boolean handled = false;
		// Returns true only for ACTION_UP; any failure, such as a view without a holder tag, goes
		// to reportError.
		if (event.getAction() == MotionEvent.ACTION_UP){
			handled = true;
			try {
				AuthLogViewHolder holder = (AuthLogViewHolder) v.getTag();
				Intent intent = new Intent(this.adapter.app.getCurrentActivity(),AuthDetailActivity.class);
				intent.putExtra("nid", holder.nid);
				this.adapter.app.getCurrentActivity().startActivity(intent);
			} catch (Exception e) {
				this.adapter.app.reportError(e);
			}
		}
		return handled;
	}

}
