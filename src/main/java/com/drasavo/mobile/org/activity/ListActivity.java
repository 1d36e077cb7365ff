/*
 * Shows a paged list of organizations in an OrgListAdapter with two tabs. The chosen tab is held
 * in isFirstTab and passed to OrgListListener on every page request. loadPage shows the spinner
 * and starts the request, and onResult or onError hides it again. onCreate starts a ListLoadTask
 * and onResume requests page 1, so both run when the screen first opens, and page 1 reloads on
 * every return.
 */
package com.drasavo.mobile.org.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.drasavo.mobile.R;
import com.drasavo.mobile.activity.BaseActivity;
import com.drasavo.mobile.app.badge.paging.PagingParams;
import com.drasavo.mobile.app.http.HttpCallback;
import com.drasavo.mobile.app.http.listener.JsonResponseListener;
import com.drasavo.mobile.common.PageLoader;
import com.drasavo.mobile.common.view.PageListView;
import com.drasavo.mobile.org.adapter.OrgListAdapter;
import com.drasavo.mobile.org.listeners.OrgListListener;

public class ListActivity extends BaseActivity implements HttpCallback, PageLoader {

    PageListView pageList;
    OrgListAdapter listAdapter;

    Button followTabBtn;
    Button otherTabBtn;
    PagingParams listResult;
    private View homeBtn;
    private Button refreshBtn;
    private View loadingView;

    /**
     * Starts true, matching the follow tab that onCreate selects; loadPage reads it when building
     * each request.
     */
    boolean isFirstTab = true;

    private void showContent() {
        this.refreshBtn.setVisibility(View.VISIBLE);
        this.loadingView.setVisibility(View.GONE);
    }

    /**
     * Called by the page list for later pages and by onResume for page 1; each call first hides
     * the refresh button.
     */
    @Override
    public final JsonResponseListener loadPage(int page) {
        showLoading();
        OrgListListener listener = new OrgListListener(this, isFirstTab, page);
        listener.checkNetwork();
        return listener;
    }

    public final void showLoading() {
        this.refreshBtn.setVisibility(View.GONE);
        this.loadingView.setVisibility(View.VISIBLE);
    }

    /**
     * Any reply restores the refresh button while the list exists, but only "ListListener" data is
     * shown: a page of 1 or lower replaces the list and later pages append.
     */
    @Override
    public final void onResult(String action, Object result) {
        if (pageList != null) {
            if (action.equals("ListListener")) {
                this.listResult = (PagingParams)result;
                if (this.listResult.page <= 1) {
                    this.pageList.setPageData(this.listResult);
                } else {
                    this.pageList.appendPageData(this.listResult);
                }
                pageList.loading = false;
            }
            showContent();
        }
    }

    /**
     * Unlike onResult, errors for other actions leave the spinner showing.
     */
    @Override
    public final void onError(String action, String message) {
        if (pageList != null) {
            if (action.equals("ListListener")) {
                this.pageList.loading = false;
                showContent();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.org_list);
        pageList = (PageListView)findViewById(R.id.pageListView);
        listAdapter = new OrgListAdapter();

        this.pageList.setPageLoader(this);
        this.pageList.setAdapter(listAdapter);

        refreshBtn = (Button)findViewById(R.id.btnRefresh);
        loadingView = findViewById(R.id.ird_top_loading);
        refreshBtn.setOnClickListener(new ListRefreshClick(this));

        homeBtn = findViewById(R.id.btnHome);
        followTabBtn = (Button)findViewById(R.id.btnWdgz);
        otherTabBtn = (Button)findViewById(R.id.btnQtjg);
        followTabBtn.setSelected(true);

        homeBtn.setOnClickListener(new ListOpenFrameClick(this));
        followTabBtn.setOnClickListener(new ListFirstTabClick(this));
        otherTabBtn.setOnClickListener(new ListSecondTabClick(this));

        new ListLoadTask(this).execute();
    }

    @Override
    protected void onDestroy() {
        Log.i("ListActivity", "onDestroy!");
        // The fields are nulled so that replies arriving after destruction hit the pageList guards
        // and are ignored.
        if (pageList != null) {
            pageList.release();
            pageList = null;
        }
        if (listAdapter != null) {
            listAdapter.clear();
            listAdapter = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // This also runs right after onCreate, so the first open sends this page-1 request
        // alongside the ListLoadTask.
        super.onResume();
        this.loadPage(1);
    }

}
