/*
 * Shows the replies under one parent post, given by the "parentId" intent extra, in a paging list.
 * onCreate starts ToManyLocalLoadTask to show up to ten stored replies and then requests page 1
 * over the network. Results in onResult replace or extend the list, and once shuoshuoData is set
 * the local result is no longer shown. On error the list falls back to stored replies when its
 * current page is -1, otherwise a toast appears. A reply posted through IssueActivity returns in
 * onActivityResult and is put at the top.
 */
package com.drasavo.mobile.shuoshuo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import com.drasavo.mobile.R;
import com.drasavo.mobile.activity.BaseActivity;
import com.drasavo.mobile.app.badge.paging.PagingParams;
import com.drasavo.mobile.app.http.HttpCallback;
import com.drasavo.mobile.app.http.listener.JsonResponseListener;
import com.drasavo.mobile.app.model.shuoshuo.Shuoshuo;
import com.drasavo.mobile.common.PageLoader;
import com.drasavo.mobile.common.view.PageListView;
import com.drasavo.mobile.shuoshuo.adapter.ShuoShuoAdapter;
import com.drasavo.mobile.shuoshuo.request.ShuoshuoListTask;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看回复[子评论]
 */
public class ToManyListActivity extends BaseActivity implements HttpCallback, PageLoader {
	/**
	 * Set to null in onDestroy; onResult, onError and ToManyLocalLoadTask check it before touching
	 * the list.
	 */
	PageListView pageListView;	
	/**
	 * Latest page received or built here; while it is null, ToManyLocalLoadTask may fill the list
	 * from stored data.
	 */
	PagingParams shuoshuoData;
	/**
	 * Parent post id from the intent, -1 when absent; read by the list task, the local load task
	 * and ToManySayListener.
	 */
	Integer parentId;
	private ImageButton sayIconButton;
	private Button refreshButton;
	private View loadingView;
	private View backButton;
	private ShuoShuoAdapter adapter;

	/**
	 * 展示内容
	 */
	private void showContent() {
		// Reverses the loading state set in loadPage: refresh button shown, loading indicator
		// gone.
		refreshButton.setVisibility(View.VISIBLE);
		loadingView.setVisibility(View.GONE);
	}

	/**
	 * 加载说说列表
	 */
	@Override
	public final JsonResponseListener loadPage(int page) {
		// The task gets this activity as its callback target and the parent id; it is returned to
		// the caller, while onCreate and ToManyRefreshListener ignore the return value.
		ShuoshuoListTask listener = new ShuoshuoListTask(this,parentId, page);
		listener.checkNetwork();
		
		// 展示刷新界面
		refreshButton.setVisibility(View.INVISIBLE);
		loadingView.setVisibility(View.VISIBLE);
		return listener;
	}

	/**
	 * 说说列表加载
	 */
	@Override
	public final void onResult(String taskName, Object result) {
		// Cast without a check, so the task must deliver a PagingParams.
		PagingParams shuoshuoData = (PagingParams)result;
		// pageListView is null after onDestroy, so results arriving late are dropped.
		if(pageListView!=null){
            if(taskName.equals("ManyListLintener")){
            	// Storing the page first records that network data exists, which keeps
            	// ToManyLocalLoadTask from replacing the list.
            	this.shuoshuoData = shuoshuoData;
        		showContent();
					
            	// Page 1 or lower replaces the list, so a refresh drops earlier pages; any later
            	// page is appended.
            	if (this.shuoshuoData.page<=1) {
            		pageListView.setPageData(this.shuoshuoData);
				} else {
					pageListView.appendPageData(this.shuoshuoData);
				}
				
				pageListView.loading = false; // 取消加载中标记
            }
		}
		
	}

	/**
	 * 说说列表加载错误
	 */
	@Override
	public final void onError(String taskName, String error) {
		if(pageListView!=null){
			if(taskName.equals("ManyListLintener")){
				pageListView.loading = false; // 取消加载中标记
				if (pageListView.getCurrentPage() == -1) { // 离线数据加载 
					// Stored replies of parentId are shown as one complete page; e.g. 7 stored
					// replies give page 1, total 1, pageSize 7 and offset 7.
					PagingParams shuoshuoData = new PagingParams();
					List<Shuoshuo> lShuoshuo = Shuoshuo.getByParentShuoshuoId(app,this.parentId);
					
					shuoshuoData.items = lShuoshuo;
					shuoshuoData.total = 1; // 只有一页
					shuoshuoData.page = 1; // 第一页
					shuoshuoData.pageSize = lShuoshuo.size();
					shuoshuoData.offset = lShuoshuo.size();
					
					pageListView.appendPageData(shuoshuoData);
				} else { // 出错啦
					Toast.makeText(this, app.getResourceString(R.string.loading_fail), Toast.LENGTH_LONG).show();
				}
			}
			// Runs for any task name while the list exists, so the loading indicator is cleared
			// after every error.
			showContent();
		}
	}

	/**
	 * 返回时
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful result is handled and requestCode is not checked; ToManySayListener
		// starts IssueActivity with code 0.
		if (resultCode == RESULT_OK) {
			// The new post is read back from the local store by id, with -1 used when the extra is
			// missing.
			int shuoshuoId = data.getIntExtra("shuoshuoId", -1);
			Shuoshuo shuoshuo = Shuoshuo.getByShuoId(this, shuoshuoId);
			if (shuoshuo != null) {
				// If no page has arrived yet, an empty one is made so the new reply can still be
				// shown.
				if (this.shuoshuoData == null) {
					Log.e("BaseActivity", "shuoshuoData==null");
					this.shuoshuoData = new PagingParams();
					this.shuoshuoData.items = new ArrayList();
				}
				if (this.shuoshuoData.items != null) {
					// Index 0 puts the newest reply first.
					this.shuoshuoData.items.add(0, shuoshuo);
				}
			}
			// The adapter is cleared and the whole stored page set again, so the list shows
			// exactly shuoshuoData, even when the lookup found nothing.
			adapter.clear();
			this.pageListView.setPageData(this.shuoshuoData);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Create 加载页面
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Must be read before the local task and loadPage run, since both use it.
		parentId = getIntent().getIntExtra("parentId", -1);
		
		app.setCurrentActivity(this);
		
		setContentView(R.layout.shuoshuo_tomany_list);
		this.pageListView = (PageListView) findViewById(R.id.shuoshuo_pageListView);
		adapter = new ShuoShuoAdapter();
		this.pageListView.setPageLoader(this);
		this.pageListView.setAdapter(adapter);			
		this.sayIconButton = (ImageButton)findViewById(R.id.say_ico_img);
		this.sayIconButton.setOnClickListener(new ToManySayListener(this));
		this.backButton = (View)findViewById(R.id.btnReturn);
		this.refreshButton = (Button) findViewById(R.id.btnRefresh);
		this.refreshButton.setOnClickListener(new ToManyRefreshListener(this));
		this.loadingView = findViewById(R.id.ird_top_loading);
		
		backButton.setOnClickListener(new ToManyReturnListener(this));
		
		// The local read starts before the network request; its result is shown only if
		// shuoshuoData is still null when it finishes.
		new ToManyLocalLoadTask(this).execute();
		
		// First network page; its result replaces any locally shown list.
		loadPage(1);
	}


	@Override
	protected void onDestroy() {
		// Releasing and nulling the list makes callbacks that arrive later skip their work.
		if (pageListView != null) {
			pageListView.release();
			pageListView = null;
		}
		if (adapter != null) {
			adapter.clear();
			adapter = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
