/*
 * Activity form of the paged jzfw factory list. onCreate builds the list, starts ListLoadTask for
 * local rows, and requests page 1 through loadPage. Results come back under the
 * "JzfwFractoryListener" tag. A network result sets loaded so that ListLoadTask does not overwrite
 * it, and a failure shows a toast. onDestroy releases the list so callbacks arriving afterwards
 * are dropped.
 */
package com.drasavo.mobile.jzfw.factory.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.drasavo.mobile.R;
import com.drasavo.mobile.activity.BaseActivity;
import com.drasavo.mobile.app.badge.paging.PagingParams;
import com.drasavo.mobile.app.http.HttpCallback;
import com.drasavo.mobile.app.http.listener.JsonResponseListener;
import com.drasavo.mobile.common.PageLoader;
import com.drasavo.mobile.common.view.PageListView;
import com.drasavo.mobile.jzfw.list.FactoryListAdapter;
import com.drasavo.mobile.jzfw.request.FactoryListRequest;

public class ListActivity extends BaseActivity implements HttpCallback, PageLoader {
	/**
	 * Set once a network page is shown; ListLoadTask reads it to decide whether to apply local
	 * rows.
	 */
	boolean loaded;
	PageListView pageListView;
	private FactoryListAdapter adapter;
	private Button refreshButton;
	private View loadingView;

	private void showContent() {
		this.refreshButton.setVisibility(View.VISIBLE);
		this.loadingView.setVisibility(View.GONE);
	}

	@Override
	public final JsonResponseListener loadPage(int pageIndex) {
		this.showLoading();
		FactoryListRequest req = new FactoryListRequest(this, pageIndex);
		req.checkNetwork();
		return req;
	}

	public final void showLoading() {
		this.refreshButton.setVisibility(View.GONE);
		this.loadingView.setVisibility(View.VISIBLE);
	}

	@Override
	public final void onResult(String tag, Object data) {
		PagingParams pageParams = (PagingParams) data;
		if (this.pageListView != null) {
			// Rows change only for the list tag, but showContent runs for any tag while the list
			// exists.
			if (tag.equals("JzfwFractoryListener")) {
				this.loaded = true;
				// Page 1 or lower replaces the rows; page 2 onward is appended after them.
				if (pageParams.page <= 1) {
					this.pageListView.setPageData(pageParams);
				} else {
					this.pageListView.appendPageData(pageParams);
				}

				this.pageListView.loading = false;
			}

			this.showContent();
		}
	}

	@Override
	public final void onError(String tag, String responseText) {
		// Unlike the fragments, a failure here also shows the loading_fail message, while the
		// current rows stay.
		if (this.pageListView != null && tag.equals("JzfwFractoryListener")) {
			this.pageListView.loading = false;
			Toast.makeText(this, this.app.getResourceString(R.string.loading_fail), Toast.LENGTH_LONG).show();
			this.showContent();
		}
	}

	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		this.setContentView(R.layout.jzfw_factory_list);
		this.pageListView = (PageListView) this.findViewById(R.id.jzfw_pageListView);
		this.refreshButton = (Button) this.findViewById(R.id.btnRefresh);
		this.loadingView = this.findViewById(R.id.ird_top_loading);
		this.refreshButton.setOnClickListener(new ListRefreshListener(this));
		this.pageListView.setPageLoader(this);
		this.adapter = new FactoryListAdapter();
		this.pageListView.setAdapter(this.adapter);
		// The local load and the page 1 request start together; the loaded flag keeps network rows
		// from being replaced by the local ones.
		new ListLoadTask(this).execute(new Void[0]);
		this.loadPage(1);
	}

	protected void onDestroy() {
		Log.i("com.drasavo.mobile.jdwx.factory.activity.ListActivity", "onDestroy!");
		// Nulling the field makes a pending ListLoadTask result and late callbacks skip the list.
		if (this.pageListView != null) {
			this.pageListView.release();
			this.pageListView = null;
		}

		super.onDestroy();
	}
}
