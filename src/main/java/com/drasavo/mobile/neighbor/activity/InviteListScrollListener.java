/*
 * Hides the soft keyboard of the invite list's search field whenever the list's scroll state
 * changes; per-frame scroll callbacks do nothing.
 */
package com.drasavo.mobile.neighbor.activity;

import android.widget.AbsListView;

/**
 * 名片通讯录滚动事件
 */
final class InviteListScrollListener implements AbsListView.OnScrollListener {

	private InviteListActivity activity;
	
	InviteListScrollListener(InviteListActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	/**
	 * This fires for every state change, including the return to idle, so the keyboard is hidden
	 * at both the start and the end of a scroll.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 滚动时,隐藏软键盘
		activity.inputMethodManager.hideSoftInputFromWindow(activity.searchInput.getWindowToken(), 0);
	}

}
