/*
 * Lists notices page by page. loadPage shows the loading indicator and starts a
 * ShuoshuoListListener request. onResult saves the returned notices locally and sets or appends
 * the page, and onError only clears the list's loading flag. onActivityResult for request code 8
 * prepends a newly created notice to the cached page. On open, AuthorityNoticeLoadTask runs
 * alongside the request for page 1.
 */
package com.drasavo.mobile.authority.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.drasavo.mobile.R;
import com.drasavo.mobile.activity.BaseActivity;
import com.drasavo.mobile.activity.FrameActivity;
import com.drasavo.mobile.app.App;
import com.drasavo.mobile.app.badge.paging.PagingParams;
import com.drasavo.mobile.app.http.HttpCallback;
import com.drasavo.mobile.app.http.listener.JsonResponseListener;
import com.drasavo.mobile.app.model.shuoshuo.Shuoshuo;
import com.drasavo.mobile.authority.adapter.GalleryListAdapter;
import com.drasavo.mobile.authority.request.ShuoshuoListListener;
import com.drasavo.mobile.common.PageLoader;
import com.drasavo.mobile.common.view.BottomView;
import com.drasavo.mobile.common.view.PageListView;

import java.util.ArrayList;
import java.util.List;

//信息发布
public class AuthorityNoticeActivity extends BaseActivity implements
		HttpCallback, PageLoader {

	private View returnButton;
	private BottomView bottomView;
	PageListView pageListView;
	private Button refreshButton;
	private View loadingView;
	private GalleryListAdapter adapter;
	/**
	 * Holds the latest page received. onActivityResult prepends new notices to it and redisplays
	 * it.
	 */
	PagingParams listData = null;

	/** 添加一个Notice */
	private ImageView addButton;

	protected static void startFrameActivity() {
		Activity activity = App.getInstance().getCurrentActivity();
		Intent intent = new Intent(activity, FrameActivity.class);
		activity.startActivity(intent);
	}

	// 显示刷新按钮
	private void showContent() {
		refreshButton.setVisibility(Button.VISIBLE);
		loadingView.setVisibility(View.GONE);
	}

	// *********************************** 分页相关 Begin ***********************************//
	@Override
	public JsonResponseListener loadPage(int pageNo) {
		// Unlike the account and vote screens, the indicator is shown before the request starts.
		showLoading();
		ShuoshuoListListener shuoshuolistListener = new ShuoshuoListListener(
				this, pageNo);
		shuoshuolistListener.checkNetwork();
		return shuoshuolistListener;
	}

	// 显示加载中
	public void showLoading() {
		refreshButton.setVisibility(View.GONE);
		loadingView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onResult(String url, Object data) {
		// This local variable shadows the field, and the field is only updated when the url
		// matches.
		PagingParams listData = (PagingParams) data;

		if (pageListView == null) {
			return;
		}

		if ((url.equals("ShuoshuoListListener"))) {
			this.listData = listData;
			if (this.listData.items != null) {
				// A current page of -1 marks a refresh, so this community's stored notices are
				// removed before the fresh page is saved.
				if (pageListView.getCurrentPage() == -1) {
					// 刷新时，清掉社区下所有的shuoshuo
					Shuoshuo.delByCommunityId(app, app.occupier.occupierId,
							app.occupier.communityId, 6, 0);
				}
				for (Shuoshuo shuoshuo : (List<Shuoshuo>) this.listData.items) {
					shuoshuo.save();
				}
			}
			// Page 1 or lower replaces the list, and later pages are appended.
			if (this.listData.page <= 1) {
				pageListView.setPageData(this.listData);
			} else {
				pageListView.appendPageData(this.listData);
			}
			pageListView.loading = false;
		}
		// The content state is restored for every callback, including urls that did not match.
		showContent();

	}

	// *********************************** 分页相关 End ***********************************//

	@Override
	public void onError(String url, String error) {
		if (pageListView == null) {
			return;
		}
		if (url.equals("ShuoshuoListListener")) {
			// On failure only the loading flag is cleared, so the page already shown stays in
			// place.
			pageListView.loading = false;
		}
		showContent();
	}

	@Override
	protected void onActivityResult(int reqCode, int resCode, Intent data) {
		super.onActivityResult(reqCode, resCode, data);
		switch (reqCode) {

		// Only request code 8 is handled. A successful return looks up the created notice by the
		// returned "shuoshuoId" (default -1).
		case 8:
			if (resCode == RESULT_OK) {
				int shuoshuoId = data.getIntExtra("shuoshuoId", -1);
				Shuoshuo shuoshuo = Shuoshuo.getByShuoId(this, shuoshuoId);
				if (shuoshuo != null) {
					// The page and its item list are created when missing, so a notice created
					// before any load still appears.
					if (listData == null) {
						listData = new PagingParams();
					}
					if (listData.items == null) {
						listData.items = new ArrayList();
					}
					listData.items.add(0, shuoshuo);
				}
				// The adapter is cleared and the list rebuilt from listData, so the new notice is
				// shown first.
				adapter.clear();
				pageListView.setPageData(listData);
				adapter.notifyDataSetChanged();
			}
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.authority_notice);
		pageListView = (PageListView) findViewById(R.id.authority_notice_pageListView);
		refreshButton = (Button) findViewById(R.id.btnRefresh);
		loadingView = findViewById(R.id.ird_top_loading);
		addButton = (ImageView) findViewById(R.id.add_notice);
		// Only occupiers with role 0 see the add button and get its click handler.
		if (app.occupier.role == 0) {
			addButton.setVisibility(View.VISIBLE);
			addButton.setOnClickListener(new AuthorityNoticeIssueNewListener(
					this));
		}
		refreshButton.setOnClickListener(new AuthorityNoticeRefreshListener(
				this));
		pageListView.setPageLoader(this);
		adapter = new GalleryListAdapter();
		pageListView.setAdapter(adapter);
		returnButton = findViewById(R.id.btnReturn);
		returnButton.setOnClickListener(new AuthorityNoticeActionListener(this));

		bottomView = (BottomView) findViewById(R.id.authority_bottom);
		bottomView.selectTab(2);

		// The load task and the request for page 1 both start on open.
		AuthorityNoticeLoadTask asyncTask = new AuthorityNoticeLoadTask(this);
		asyncTask.execute();
		loadPage(1);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			startFrameActivity();
		}
		return super.onKeyDown(keyCode, event);
	}

}
