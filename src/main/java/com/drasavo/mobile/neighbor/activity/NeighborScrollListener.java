/*
 * Hides the neighbor search field's soft keyboard on every scroll state change of the list,
 * including the change back to idle; per-frame scroll callbacks do nothing.
 */
package com.drasavo.mobile.neighbor.activity;

import android.widget.AbsListView;

/**
 * 邻居列表滚动监听，滚动时隐藏软键盘
 */
final class NeighborScrollListener implements AbsListView.OnScrollListener{
	
	private ExpandListNeighborActivity activity;
	
	NeighborScrollListener(ExpandListNeighborActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		//当邻居列表处于滚动状态，隐藏搜索框键盘
		activity.inputMethodManager.hideSoftInputFromWindow(
				activity.searchInput.getWindowToken(), 0);
	}
}
