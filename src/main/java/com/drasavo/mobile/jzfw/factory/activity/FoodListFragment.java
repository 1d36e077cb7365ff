/*
 * Lists food factories in a paged list. onCreateView builds the list and adapter, starts
 * FoodLoadTask to fill the list from local data, and requests page 1 through loadPage; the
 * fragment is registered as the list's page loader. Network pages come back through onResult,
 * which replaces or appends rows and sets loaded so that a late FoodLoadTask result cannot
 * overwrite them. showLoading and showContent switch between the spinner and the refresh button.
 * onDestroyView releases the list so that callbacks arriving afterwards are dropped.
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
import com.drasavo.mobile.food.factory.FactoryListAdapter;
import com.drasavo.mobile.food.request.FactoryListListener;

public class FoodListFragment extends Fragment implements HttpCallback, PageLoader {
	/**
	 * Set in onCreate from the "num" argument: 1 with no arguments, and 0 when the arguments lack
	 * "num".
	 */
	private int pageNum;
	PageListView pageListView;
	private FactoryListAdapter adapter;
	private Button refreshButton;
	private View loadingView;
	private View returnButton;
	private Button homeButton;
	/**
	 * Holds the listener from the most recent loadPage call.
	 */
	private FactoryListListener loader;
	/**
	 * Package-visible so FoodLoadTask can tell that a network page has already been shown.
	 */
	boolean loaded;

	public FoodListFragment() {
		super();
		this.loaded = false;
	}

	private void showContent() {
		this.refreshButton.setVisibility(View.VISIBLE);
		this.loadingView.setVisibility(View.GONE);
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.food_factory_list, container, false);
		this.pageListView = (PageListView) view.findViewById(R.id.food_pageListView);
		this.adapter = new FactoryListAdapter();
		this.pageListView.setPageLoader(this);
		this.pageListView.setAdapter(this.adapter);
		this.returnButton = view.findViewById(R.id.btnReturn);
		this.homeButton = (Button) view.findViewById(R.id.btnHome);
		this.refreshButton = (Button) view.findViewById(R.id.btnRefresh);
		this.loadingView = view.findViewById(R.id.ird_top_loading);
		this.refreshButton.setOnClickListener(new FoodRefreshListener(this));
		// The local load and the network request for page 1 run together. If the network answers
		// first, loaded makes the task skip; if the task answers first, the page 1 result replaces
		// its rows.
		new FoodLoadTask(this).execute(new Void[0]);
		this.loadPage(1);
		return view;
	}

	@Override
	public final JsonResponseListener loadPage(int pageIndex) {
		this.showLoading();
		this.loader = new FactoryListListener(this, pageIndex);
		this.loader.checkNetwork();
		return this.loader;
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
		// Callbacks that arrive after onDestroyView find pageListView null and are dropped, as are
		// other tags.
		if (!(this.pageListView == null) && tag.equals("FoodFractoryListener")) {
			this.loaded = true;
			// Page 1 or lower replaces the list, as after a refresh; page 2 onward is appended to
			// the rows already shown.
			if (pageParams.page <= 1) {
				this.pageListView.setPageData(pageParams);
			} else {
				this.pageListView.appendPageData(pageParams);
			}

			this.pageListView.loading = false;
			this.showContent();
		}
	}

	@Override
	public final void onError(String tag, String responseText) {
		// A failed request keeps the current rows and shows no message; it just ends the loading
		// state.
		if (this.pageListView != null && tag.equals("FoodFractoryListener")) {
			this.pageListView.loading = false;
			this.showContent();
		}
	}

	@Override
	public final void onDestroyView() {
		if (this.returnButton != null) {
			this.returnButton.setOnClickListener(null);
		}

		if (this.homeButton != null) {
			this.homeButton.setOnClickListener(null);
		}

		// Nulling the field also makes a pending FoodLoadTask result and late network callbacks
		// skip the list.
		if (this.pageListView != null) {
			this.pageListView.release();
			this.pageListView = null;
		}

		if (this.adapter != null) {
			this.adapter.clear();
			this.adapter = null;
		}

		super.onDestroyView();
	}
}
