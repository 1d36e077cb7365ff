/*
 * Lists votes page by page. loadPage starts a VoteListListener request and shows the loading
 * indicator, and onResult sets or appends the returned page. After a child screen returns
 * RESULT_OK for request code 7 or 9, onActivityResult reloads the votes from the local store and
 * redisplays them in place of the last page's items. Both Back and the return button open
 * FrameActivity.
 */
package com.drasavo.mobile.authority.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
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
import com.drasavo.mobile.app.model.vote.VoteListData;
import com.drasavo.mobile.authority.adapter.VoteListAdapter;
import com.drasavo.mobile.authority.request.VoteListListener;
import com.drasavo.mobile.common.PageLoader;
import com.drasavo.mobile.common.view.BottomView;
import com.drasavo.mobile.common.view.PageListView;

import java.util.List;

public class AuthorityVoteActivity extends BaseActivity implements
	HttpCallback, PageLoader {
	
    private View returnButton;
    private BottomView bottomView;
    PageListView pageListView;
	private Button refreshButton;
	private View loadingView;
	private VoteListAdapter voteAdapter;
	/**
	 * The last page received from the server. onActivityResult reuses it as the container for
	 * votes re-queried from the local store.
	 */
	PagingParams voteListData;
	
	/** 添加按钮 */
	private ImageView addButton;
	
	protected static void startFrameActivity() {
		Activity activity = App.getInstance().getCurrentActivity();
		Intent intent = new Intent(activity, FrameActivity.class);
		activity.startActivity(intent);
	}
	
	// 显示刷新按钮
		private void showRefreshButton() {
			refreshButton.setVisibility(Button.VISIBLE);
			loadingView.setVisibility(View.GONE);
		}

	@Override
	public JsonResponseListener loadPage(int pageNo) {
		VoteListListener votelistListener = new VoteListListener(this, pageNo);
		votelistListener.checkNetwork();

		// INVISIBLE hides the refresh button but keeps its layout space while loading.
		refreshButton.setVisibility(Button.INVISIBLE);
		loadingView.setVisibility(View.VISIBLE);
		return votelistListener;
	}

	@Override
	public void onResult(String url, Object data) {
		PagingParams applyListData = (PagingParams) data;

		// The indicator is reset before the null check, so it is cleared even when the list view
		// is gone.
		showRefreshButton();
		if (pageListView == null) {
			return;
		}

		if (url.equals("VoteListListener")) {
			voteListData = applyListData;
			// Page 1 or lower replaces the list, and later pages are appended.
			if (voteListData.page <= 1) {
				pageListView.setPageData(voteListData);
			} else {
				pageListView.appendPageData(voteListData);
			}
			pageListView.loading = false;
		}
	}

	@Override
	public void onError(String url, String error) {
		showRefreshButton();
		if (pageListView == null) {
			return;
		}
	}

	@Override
	protected void onActivityResult(int reqCode, int resCode, Intent data) {
		super.onActivityResult(reqCode, resCode, data);
		switch (reqCode) {

		// Codes 7 and 9 handle the same way: the current community's votes are re-read from the
		// local store, ordered by detail and then vid, both descending.
		case 7:
			Log.d("BaseActivity", "onActivityResult CREATE_VOTE_REQUEST");
			if (resCode == RESULT_OK) {
				List<VoteListData> items = VoteListData.queryOrderDescLimit(
						app, "detail desc , vid desc", null,
						app.occupier.communityId);
				// Without a loaded page there is nothing to update, so the re-queried votes are
				// dropped until the next load.
				if(voteListData!=null){
					voteListData.items=items;
					pageListView.setPageData(voteListData);
				}
			}
			break;
		case 9:
			Log.d("BaseActivity", "onActivityResult VOTE_REQUEST");
			if (resCode == RESULT_OK) {
				List<VoteListData> items = VoteListData.queryOrderDescLimit(
						app, "detail desc , vid desc", null,
						app.occupier.communityId);
				if(voteListData!=null){
					voteListData.items=items;
					pageListView.setPageData(voteListData);
				}
			}
			break;
		}
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.authority_vote);
        
        pageListView = (PageListView) findViewById(R.id.authority_vote_pageListView);
        addButton = (ImageView) findViewById(R.id.add_notice);
 		if (app.occupier.role == 0) {
 			// Only role 0 gets the add button, as on the notice and account tabs.
 			addButton.setVisibility(View.VISIBLE);
 			addButton.setOnClickListener(new AuthorityVoteAddListener(this));
 		}
        voteAdapter = new VoteListAdapter();
		pageListView.setPageLoader(this);
		pageListView.setAdapter(voteAdapter);
        returnButton = findViewById(R.id.btnReturn);
    	refreshButton = (Button)findViewById(R.id.btnRefresh);
		refreshButton.setOnClickListener(new AuthorityVoteRefreshListener(this));
    	loadingView = findViewById(R.id.ird_top_loading);
    	returnButton.setOnClickListener(new AuthorityVoteActionListener(this));
    	
    	bottomView = (BottomView) findViewById(R.id.authority_bottom);
        bottomView.selectTab(4);
        
        // The refresh button is shown here, but loadPage(1) hides it again right after.
        showRefreshButton();
		AuthorityVoteLoadTask asyncTask = new AuthorityVoteLoadTask(this);
		asyncTask.execute();
		loadPage(1);
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens FrameActivity and still passes the key on to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) { 
        	startFrameActivity();
        }
        return super.onKeyDown(keyCode, event);
    }
}
