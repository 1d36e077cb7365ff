/*
 * Lists ask posts of one list type in a paged list, optionally filtered by a search keyword.
 * listType comes from the "type" intent extra (default 1) and picks the title and the selected
 * bottom tab; the keyword starts empty. loadPage sends an AskListListener request for the current
 * keyword, type and page. onResult stores a "ListListener" reply in searchPage or listPage,
 * depending on whether a keyword is set, and either replaces or appends list rows. Both delete
 * listeners reload page 1 on success. After onDestroy, listView is null and all late callbacks are
 * ignored.
 */
package com.drasavo.mobile.shuoshuo.ask.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.drasavo.mobile.R;
import com.drasavo.mobile.activity.BaseActivity;
import com.drasavo.mobile.app.badge.paging.PagingParams;
import com.drasavo.mobile.app.http.HttpCallback;
import com.drasavo.mobile.app.http.listener.JsonResponseListener;
import com.drasavo.mobile.common.PageLoader;
import com.drasavo.mobile.common.view.PageListView;
import com.drasavo.mobile.shuoshuo.ask.adapter.ChatRoomAdapter;
import com.drasavo.mobile.shuoshuo.ask.adapter.ChatRoomHolder;
import com.drasavo.mobile.shuoshuo.ask.request.AskListListener;
import com.drasavo.mobile.shuoshuo.ask.view.BottomView;
import pub.util.StringUtils;

/**
 * 社区论坛列表
 */
public class ListActivity extends BaseActivity implements HttpCallback, PageLoader {
	PageListView listView;
    private View refreshButton;
    private View newShuoshuoButton;
    private View loadingView;
    private View returnButton;
    private ChatRoomAdapter adapter;

    /**
     * Set by loadFirstPage and cleared when a "ListListener" result arrives.
     */
    boolean loading;

    /**
     * Request in flight for the list. It is cleared on a list result or a list error, and by
     * clearListLoader.
     */
    AskListListener listLoader;
    PagingParams listPage;
    
    /** 当前业务类型 */
    int listType = 1;

    private TextView titleText;
    
	/** 当前关键词 */
	String keyword;
	private PagingParams searchPage;
	AlertDialog dialog;
	ChatRoomHolder searchAdapter;
	EditText keywordInput;

	/**
	 * 更新标题
	 */
	final void updateTitle() {
	    // Looks the title view up again on every call. Type 1 shows ask_wyd, any other type shows
	    // ask_wdwd, and any compound drawables are removed.
	    titleText = (TextView) findViewById(R.id.lblTitle);
		this.titleText.setText(listType == 1 ? 
					getResources().getString(R.string.ask_wyd) : getResources().getString(R.string.ask_wdwd));
		this.titleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
	}
	
	/**
	 * 清除搜索条件
	 */
	final void clearSearch() {
		// Sets keyword to an empty string, not null, so StringUtils.isNotEmpty treats the next
		// load as a plain list. Type 1 selects the btn_xqss tab and any other type selects
		// btn_hyss.
		this.keywordInput.setText("");
		this.keyword = "";
		((BottomView) findViewById(R.id.footer)).selectTab(this.listType == 1 ? R.id.btn_xqss : R.id.btn_hyss);
	}

	final void loadFirstPage() {
		this.loading = true;
		new ListLoadTask(this).execute();
	}

	/**
	 * Static helper that drops the activity's pending list request and returns null.
	 */
	static AskListListener clearListLoader(ListActivity activity) {
		activity.listLoader = null;
		return null;
	}

	@Override
	public final JsonResponseListener loadPage(final int pageNo) {
		this.refreshButton.setVisibility(View.GONE);
		this.loadingView.setVisibility(View.VISIBLE);
		// The keyword is read when each page is requested, so later pages follow the current
		// search text.
		listLoader = new AskListListener(this, ListActivity.this.keyword, listType, pageNo);
		listLoader.checkNetwork();
		return listLoader;
	}

	@Override
	public final void onResult(final String listenerName, final Object result) {
		// listView is null only after onDestroy, so replies that arrive after the activity is gone
		// are dropped.
		if (this.listView == null) {
			return;
		}
		if (listenerName.equals("ListListener")) {
			this.loading = false;
			this.listLoader = null;
			this.adapter.listType = listType;

			// A non-empty keyword routes the page to searchPage, otherwise to listPage. Page 1 or
			// lower replaces the rows and later pages are appended.
			if (StringUtils.isNotEmpty(this.keyword)) {
				this.searchPage = (PagingParams) result;
				if (this.searchPage.page <= 1) {
					this.listView.setPageData(this.searchPage);
				} else
					this.listView.appendPageData(this.searchPage);
			} else {
				this.listPage = (PagingParams) result;
				if (this.listPage.page <= 1) {
					this.listView.setPageData(this.listPage);
				} else
					this.listView.appendPageData(this.listPage);
			}
			this.listView.loading = false;

			this.loadingView.setVisibility(View.GONE);
			this.refreshButton.setVisibility(View.VISIBLE);
	}
		// The two delete listener names are handled the same way: close the loading dialog, show
		// the success toast and reload page 1 with the current keyword and type.
		if (listenerName.equals("DeleteListener")) {
			app.dismissLoadingDialog();
		    Toast.makeText(app.getCurrentActivity(), getResources().getString(R.string.success), Toast.LENGTH_LONG).show();
		    this.loadPage(1);
		}
		if (listenerName.equals("DeleteListener_myshuoshuo")) {
			app.dismissLoadingDialog();
		    Toast.makeText(app.getCurrentActivity(), getResources().getString(R.string.success), Toast.LENGTH_LONG).show();
		    this.loadPage(1);
		}
	}

	/**
	 * Only a list error clears listLoader, and only the delete listeners show the fail toast.
	 * Every error restores the refresh button.
	 */
	@Override
	public final void onError(final String listenerName, final String reason) {
		if (this.listView == null) {
			return;
		}
		if (listenerName.equals("ListListener")) {
			this.listLoader = null;
		}else if (listenerName.equals("DeleteListener")) {
		    Toast.makeText(app.getCurrentActivity(), getResources().getString(R.string.fail), Toast.LENGTH_LONG).show();
			app.dismissLoadingDialog();
		}else if (listenerName.equals("DeleteListener_myshuoshuo")) {
		    Toast.makeText(app.getCurrentActivity(), getResources().getString(R.string.fail), Toast.LENGTH_LONG).show();
			app.dismissLoadingDialog();
		}
		
		this.loadingView.setVisibility(View.GONE);
		this.refreshButton.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(ListActivity.class.getSimpleName(), "onCreate");
		listType = getIntent().getIntExtra("type", 1);

		this.setContentView(R.layout.shuoshuo_ask_list);

		final Button searchButton = (Button) findViewById(R.id.ask_search);
		keywordInput = (EditText)findViewById(R.id.ask_key_word);

		this.updateTitle();
		// clearSearch runs before ListSearchTextWatcher is attached, so emptying the input here
		// does not reach the watcher.
		this.clearSearch();

		this.findViewById(R.id.btn_xqss).setOnClickListener(new ListModeAllListener(this));
		this.findViewById(R.id.btn_hyss).setOnClickListener(new ListModeMineListener(this));
		keywordInput.addTextChangedListener(new ListSearchTextWatcher(this));
		searchButton.setOnClickListener(new ListSearchClickListener(this));

		this.listView = (PageListView) this.findViewById(R.id.pageListView);
		this.listView.setOnItemClickListener(new ListItemClickListener(this));
	    this.listView.setOnItemLongClickListener(new ListItemLongClickListener(this));
		this.refreshButton = this.findViewById(R.id.btnRefresh);

		this.returnButton = findViewById(R.id.btnReturn);
		this.returnButton.setOnClickListener(new ListCloseListener(this));
		this.loadingView = this.findViewById(R.id.ird_top_loading);
		this.newShuoshuoButton = this.findViewById(R.id.btnNewShuoshuo);

		// Starts in the loading state until the first list reply or error arrives.
		this.refreshButton.setVisibility(View.GONE);
		this.loadingView.setVisibility(View.VISIBLE);

		this.adapter = new ChatRoomAdapter();
		this.listView.setPageLoader(this);
		this.listView.setAdapter(this.adapter);

		this.refreshButton.setOnClickListener(new ListReloadListener(this));
		this.newShuoshuoButton.setOnClickListener(new ListCreateListener(this));

		// Runs ListLoadTask and then requests page 1 directly through loadPage.
		this.loadFirstPage();
		loadPage(1);
	}

	@Override
	protected void onDestroy() {
		// Releases the list and nulls it so the early-return checks in onResult and onError skip
		// late replies.
		if (this.listView != null) {
			this.listView.release();
			this.listView = null;
		}
		super.onDestroy();
	}
}
