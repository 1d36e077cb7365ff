/*
 * A ListView whose footer holds one text view that switches between the more and loading texts.
 * setPageData and appendPageData fill the ItemListAdapter captured by setAdapter and copy page and
 * total from PagingParams; showLoading and resetState switch the footer; release cancels loadTask
 * and drops pageLoader. The footer shows only while currentPage is at least 1 and below
 * totalPages.
 */
package com.drasavo.mobile.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.drasavo.mobile.R;
import com.drasavo.mobile.app.badge.paging.PagingParams;
import com.drasavo.mobile.app.http.listener.JsonResponseListener;
import com.drasavo.mobile.common.PageLoader;
import com.drasavo.mobile.common.adapter.ItemListAdapter;

/**
 * 分页列表：列表底部有"更多"，点击后由pageLoader加载下一页。
 * 分页信息来自PagingParams：page为页号（-1表示本地缓存），total为总页数。
 */
public class PageListView extends ListView {

	/** 正在加载 */
	public boolean loading;
	/** 正在加载下一页 */
	public boolean loadingMore;
	public PageLoader pageLoader;
	/** 当前页号，-1表示尚无服务器的页（本地缓存） */
	public int currentPage = -1;
	public int totalPages;
	/** 最近一次加载的请求 */
	public JsonResponseListener loadTask;

	private ItemListAdapter itemAdapter;
	private TextView moreView;

	public PageListView(Context context) {
		this(context, null);
	}

	public PageListView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// 底部的"更多"放在一个容器里，隐藏时容器高度为0
		LinearLayout footer = new LinearLayout(context);
		moreView = new TextView(context);
		moreView.setId(R.id.page_list_more);
		moreView.setGravity(Gravity.CENTER);
		// 12 dp converted to pixels, for example 24 px at density 2.
		int padding = (int) (12 * getResources().getDisplayMetrics().density);
		moreView.setPadding(padding, padding, padding, padding);
		moreView.setText(R.string.page_list_more);
		moreView.setVisibility(View.GONE);
		moreView.setOnClickListener(new PageListLoadMoreListener(this));
		footer.addView(moreView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		// Added as not selectable, so the footer is not a list item target and clicks reach
		// moreView's own listener.
		addFooterView(footer, null, false);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Only an ItemListAdapter is remembered; with any other adapter the page methods leave
		// items alone but still track page numbers.
		if (adapter instanceof ItemListAdapter) {
			itemAdapter = (ItemListAdapter) adapter;
		}
		super.setAdapter(adapter);
	}

	public final void setPageLoader(PageLoader pageLoader) {
		this.pageLoader = pageLoader;
	}

	/**
	 * 显示第一页（或本地缓存，page为-1），替换原有的列表项
	 */
	public final void setPageData(PagingParams data) {
		if (itemAdapter != null) {
			itemAdapter.clear();
		}
		appendPageData(data);
	}

	/**
	 * 追加下一页
	 */
	public final void appendPageData(PagingParams data) {
		// Null data keeps the old items and page numbers but still resets the footer.
		if (data != null) {
			if (itemAdapter != null) {
				itemAdapter.addItems(data.items);
			}
			currentPage = data.page;
			totalPages = data.total;
		}
		resetState();
	}

	/**
	 * 底部显示"加载中"
	 */
	public final void showLoading() {
		loading = true;
		// currentPage of 1 or more means a next page is loading; -1 or 0 means the first load.
		loadingMore = currentPage >= 1;
		moreView.setText(R.string.page_list_loading);
		moreView.setVisibility(View.VISIBLE);
	}

	/**
	 * 加载结束：还有下一页时底部显示"更多"，否则隐藏
	 */
	public final void resetState() {
		loading = false;
		loadingMore = false;
		moreView.setText(R.string.page_list_more);
		// For example, page 2 of 5 shows more, while page 5 of 5 and the cache page -1 hide it.
		moreView.setVisibility(currentPage >= 1 && currentPage < totalPages ? View.VISIBLE : View.GONE);
	}

	/**
	 * 清空列表，回到加载第一页之前的状态
	 */
	public final void reset() {
		if (itemAdapter != null) {
			itemAdapter.clear();
		}
		currentPage = -1;
		totalPages = 0;
		loadTask = null;
		resetState();
	}

	/**
	 * 当前页号，-1表示本地缓存
	 */
	public final int getCurrentPage() {
		return currentPage;
	}

	/**
	 * 页面销毁时调用：取消未完成的请求
	 */
	public final void release() {
		if (loadTask != null) {
			// Cancelled, so a late reply is not applied to a destroyed page.
			loadTask.cancel();
			loadTask = null;
		}
		pageLoader = null;
		loading = false;
		loadingMore = false;
	}
}
