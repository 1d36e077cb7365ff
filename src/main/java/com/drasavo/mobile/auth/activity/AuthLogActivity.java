/*
 * Lists the occupier's visitor authorizations page by page. onCreate starts two loads at once:
 * AuthLogLoadTask reads stored records in the background, and loadPage(1) requests page 1 through
 * AuthLogLoader. The stored list is shown only if no server page has arrived, as the task checks
 * pageResult. As PageLoader the activity also serves later pages to the PageListView; onResult
 * replaces the list for page 1 or below and appends later pages.
 */
package com.drasavo.mobile.auth.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.drasavo.mobile.R;
import com.drasavo.mobile.activity.BaseActivity;
import com.drasavo.mobile.app.badge.paging.PagingParams;
import com.drasavo.mobile.app.http.HttpCallback;
import com.drasavo.mobile.app.http.listener.JsonResponseListener;
import com.drasavo.mobile.app.model.auth.VisitorAuthorization;
import com.drasavo.mobile.auth.adapter.AuthLogAdapter;
import com.drasavo.mobile.auth.request.AuthLogLoader;
import com.drasavo.mobile.common.PageLoader;
import com.drasavo.mobile.common.view.PageListView;

import java.util.List;

public class AuthLogActivity extends BaseActivity implements HttpCallback,PageLoader {
	PageListView listView;
	private VisitorAuthorization authorization;
//访客授权
	private AuthLogAdapter adapter;
	View refreshButton;
	View loadingView;
	/**
	 * Last server page received; null until the first onResult, which tells AuthLogLoadTask
	 * whether its stored list may still be shown.
	 */
	PagingParams pageResult;

	/**
	 * Returns the started loader as the JsonResponseListener that PageLoader asks for.
	 */
	@Override
	public final JsonResponseListener loadPage(int page) {
		refreshButton.setVisibility(View.GONE);
		loadingView.setVisibility(View.VISIBLE);
		AuthLogLoader bean = new AuthLogLoader(
				this, page);

		bean.load();

		return bean;
	}

	@Override
	public final void onResult(String tag, Object result) {

		PagingParams pageResult = (PagingParams) result;

		// listView is null after onDestroy, so a response that arrives later is dropped.
		if (this.listView != null) {
			if (tag.equals("VisitorAuthListener")) {
				this.pageResult = pageResult;
				// A page with null items changes no data but still ends the loading state below.
				if (this.pageResult.items != null) {
					if (this.pageResult.page <= 1) {
						// 清空
						this.adapter.clear();
					}
					// 添加数据并保存
					List<VisitorAuthorization> items = (List<VisitorAuthorization>) this.pageResult.items;
					for (VisitorAuthorization item : items) {
						item.save();
					}

					// 设置结果
					if (this.pageResult.page <= 1)
						this.listView.setPageData(this.pageResult);
					else {
						this.listView.appendPageData(this.pageResult);
					}
				}
				
				// 标记加载完成
				this.listView.loading = false;
				this.loadingView.setVisibility(View.GONE);
				this.refreshButton.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public final void onError(String tag, String message) {

		if (this.listView != null) {
			if (tag.equals("VisitorAuthListener")) {
				// 标记加载完成
				this.loadingView.setVisibility(View.GONE);
				this.refreshButton.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.authlog);

		listView = ((PageListView) findViewById(R.id.auth_pageListView));
		Button back = (Button) findViewById(R.id.btnHome);
		Button add = (Button) findViewById(R.id.btnAdd);
		Button log = (Button) findViewById(R.id.btnHistory);
		log.setBackgroundResource(R.drawable.ico_history_authorization_on);
		this.refreshButton = findViewById(R.id.btnRefresh);
		this.loadingView = findViewById(R.id.ird_top_loading);

		this.adapter = new AuthLogAdapter();
		listView.setPageLoader(this);
		listView.setAdapter(this.adapter);
		
		back.setOnClickListener(new AuthLogHomeClickListener(this));
		add.setOnClickListener(new AddAuthClickListener(this));
		this.refreshButton.setOnClickListener(new RefreshClickListener(this));
		this.refreshButton.setVisibility(View.GONE);
		this.loadingView.setVisibility(View.VISIBLE);
		// Both loads run together; the pageResult check in AuthLogLoadTask decides whether the
		// stored list is shown.
		new AuthLogLoadTask(this).execute(new Void[0]);
		loadPage(1);
	}

	@Override
	protected void onDestroy() {
		if (this.listView != null) {
			this.listView.release();
			this.listView = null;
		}
		if (this.authorization != null) {
			this.authorization = null;
		}
		super.onDestroy();
	}
}
