/*
 * Lists factories page by page for the jzfw tab. onCreateView builds the list, starts
 * FactoryListTask, and requests page 1 through loadPage; results come back through onResult and
 * onError under the "JzfwFractoryListener" tag. A network result sets loaded and replaces or
 * appends rows. onDestroyView releases the list so later callbacks are dropped.
 */
package com.drasavo.mobile.jzfw.factory.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.drasavo.mobile.R;
import com.drasavo.mobile.app.badge.paging.PagingParams;
import com.drasavo.mobile.app.http.HttpCallback;
import com.drasavo.mobile.app.http.listener.JsonResponseListener;
import com.drasavo.mobile.common.PageLoader;
import com.drasavo.mobile.common.view.PageListView;
import com.drasavo.mobile.jzfw.list.FactoryListAdapter;
import com.drasavo.mobile.jzfw.request.FactoryListRequest;

public class JzfwListFragment extends Fragment implements HttpCallback, PageLoader {
	/**
	 * Set in onCreate from the "num" argument: 1 with no arguments, and 0 when the arguments lack
	 * "num".
	 */
	private int pageNum;
	PageListView pageListView;
	private FactoryListAdapter adapter;
	private Button refreshButton;
	private View loadingView;
	/**
	 * Package-visible so other classes in the package can see that a network page has arrived.
	 */
	boolean loaded;

	public JzfwListFragment() {
		super();
		this.loaded = false;
	}

	private void showContent() {
		this.refreshButton.setVisibility(View.VISIBLE);
		this.loadingView.setVisibility(View.GONE);
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.jzfw_factory_list, container, false);
		this.pageListView = (PageListView) view.findViewById(R.id.jzfw_pageListView);
		this.refreshButton = (Button) view.findViewById(R.id.btnRefresh);
		this.loadingView = view.findViewById(R.id.ird_top_loading);
		this.refreshButton.setOnClickListener(new RefreshClickListener(this));
		this.pageListView.setPageLoader(this);
		this.adapter = new FactoryListAdapter();
		this.pageListView.setAdapter(this.adapter);
		// The background task and the page 1 request are started together.
		new FactoryListTask(this).execute(new Void[0]);
		this.loadPage(1);
		return view;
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
	public final void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		this.pageNum = this.getArguments() == null ? 1 : this.getArguments().getInt("num");
	}

	@Override
	public final void onResult(String tag, Object data) {
		PagingParams pageParams = (PagingParams) data;
		// With pageListView present, rows change only for the list tag, but showContent runs for
		// any tag.
		if (this.pageListView != null) {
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
		// A failure keeps the current rows, shows no message, and ends the loading state.
		if (this.pageListView != null && tag.equals("JzfwFractoryListener")) {
			this.pageListView.loading = false;
			this.showContent();
		}
	}

	@Override
	public final void onDestroyView() {
		// Nulling the field makes callbacks arriving after the view is gone skip the list.
		if (this.pageListView != null) {
			this.pageListView.release();
			this.pageListView = null;
		}

		super.onDestroyView();
	}
}
