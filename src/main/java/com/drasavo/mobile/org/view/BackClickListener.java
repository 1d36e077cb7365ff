/*
 * Finishes the activity hosting a HeaderView when its return button is clicked; the view's context
 * must be an Activity for the cast to work.
 */
package com.drasavo.mobile.org.view;

import android.app.Activity;
import android.view.View;

import com.drasavo.mobile.common.ClickListener;

final class BackClickListener extends ClickListener {
	
	private HeaderView header;
	
	BackClickListener(HeaderView header) {
		this.header = header;
	}

	@Override
	protected final void handleClick(View view) {
		Activity activity = (Activity) header.getContext();
		activity.finish();
	}

}
