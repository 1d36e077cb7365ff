/*
 * Toggles the organization's favorite state: it sends the opposite of DetailActivity.isFavorite
 * through FavoriteListener, then shows the app's loading dialog.
 */
package com.drasavo.mobile.org.activity;

import android.view.View;

import com.drasavo.mobile.common.ClickListener;
import com.drasavo.mobile.org.listeners.FavoriteListener;

final class DetailSubmitClick extends ClickListener {
	private DetailActivity activity;

	DetailSubmitClick(DetailActivity activity){this.activity = activity;}
	
	@Override
	protected final void handleClick(View v) {
		FavoriteListener flistener = new FavoriteListener(activity, activity.orgId, !activity.isFavorite, 0);
		flistener.checkNetwork();
		activity.app.showLoadingDialog();
	}
}
