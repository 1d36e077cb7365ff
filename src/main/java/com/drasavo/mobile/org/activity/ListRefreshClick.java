/*
 * Refreshes ListActivity: the paged list is reset before the loading view is shown and page 1 is
 * requested again.
 */
package com.drasavo.mobile.org.activity;

import android.view.View;

import com.drasavo.mobile.common.ClickListener;

final class ListRefreshClick extends ClickListener {
	private ListActivity activity;

	ListRefreshClick(ListActivity activity){this.activity = activity;}
	
	@Override
	protected final void handleClick(View v) {
		activity.pageList.reset();
		activity.showLoading();
		activity.loadPage(1);
	}
}
