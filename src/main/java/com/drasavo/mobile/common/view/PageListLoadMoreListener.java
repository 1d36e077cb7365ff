/*
 * Load-more click handler that asks the PageListView's page loader for the next page, reading and
 * updating the list's paging and loading fields directly.
 */
package com.drasavo.mobile.common.view;

import android.util.Log;
import android.view.View;

/**
 * 加载更多监听
 * 
 */
final class PageListLoadMoreListener implements View.OnClickListener {

	private PageListView pageListView;

	PageListLoadMoreListener(PageListView pageListView) {
		this.pageListView = pageListView;
	}

	@Override
	public final void onClick(View v) {

		// Past the last page or while a load is pending nothing is requested; e.g. currentPage 3
		// of totalPages 3 does nothing.
		if (pageListView.currentPage < pageListView.totalPages) {
			if (pageListView.pageLoader != null && !pageListView.loading) {
				pageListView.showLoading();
				pageListView.loading = true;
				pageListView.loadTask = pageListView.pageLoader.loadPage(pageListView.currentPage + 1);
			}
		}
		Log.e("PageListView", "加载更多...");

	}

}
