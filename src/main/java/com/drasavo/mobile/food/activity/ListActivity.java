/*
 * Lists food factories page by page in a PageListView, acting both as its page loader and as the
 * HTTP callback for FactoryListListener. onCreate wires the buttons, starts FactoryLoadTask to
 * show stored factories, and requests page 1; the list requests further pages through loadPage.
 * Replies are accepted only with the "FoodFractoryListener" tag and while pageList is non-null.
 * The loaded flag tells the background task that server data has already arrived.
 */
package com.drasavo.mobile.food.activity;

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
import com.drasavo.mobile.food.factory.FactoryListAdapter;
import com.drasavo.mobile.food.request.FactoryListListener;

public class ListActivity extends BaseActivity implements HttpCallback, PageLoader {
    /**
     * Package-visible so FactoryLoadTask and ListRefreshListener can reach it; it is nulled in
     * onDestroy, and late callbacks check for that.
     */
    PageListView pageList;

    private FactoryListAdapter adapter;

    private Button backButton;

    private Button homeButton;

    private FactoryListListener factoryRequest;

    private Button refreshButton;

    private View loadingView;

    /**
     * Set on the first server result, after which FactoryLoadTask leaves the list alone.
     */
    boolean loaded = false;

    private void showRefreshButton() {
        this.refreshButton.setVisibility(View.VISIBLE);
        this.loadingView.setVisibility(View.GONE);
    }

    /**
     * Each call creates a new request and keeps only the latest one in factoryRequest; the page
     * number becomes the request's page parameter, and page 1 also clears the stored factories.
     */
    @Override
    public final JsonResponseListener loadPage(int page) {
        showLoading();
        this.factoryRequest = new FactoryListListener(this, page);
        this.factoryRequest.checkNetwork();
        return this.factoryRequest;
    }

    public final void showLoading() {
        this.refreshButton.setVisibility(View.GONE);
        this.loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onResult(String tag, Object result) {
        PagingParams params = (PagingParams) result;
        if ((this.pageList != null) && (tag.equals("FoodFractoryListener"))) {
            this.loaded = true;
            // Page 1, or 0 when pageNo is missing, replaces the list; page 2, for example, appends
            // below the existing rows.
            if (params.page <= 1) {
                this.pageList.setPageData(params);
            } else {
                this.pageList.appendPageData(params);
            }
            // Resets the list's loading flag after a success, as onError does after a failure.
            this.pageList.loading = false;
            showRefreshButton();
        }
    }

    @Override
    public final void onError(String tag, String message) {
        if ((this.pageList != null) && (tag.equals("FoodFractoryListener"))) {
            this.pageList.loading = false;
            Toast.makeText(this, this.app.getResourceString(R.string.loading_fail), Toast.LENGTH_LONG).show();
            showRefreshButton();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.food_factory_list);
        this.pageList = ((PageListView) findViewById(R.id.food_pageListView));
        this.adapter = new FactoryListAdapter();
        this.pageList.setPageLoader(this);
        this.pageList.setAdapter(this.adapter);
        this.backButton = ((Button) findViewById(R.id.btnReturn));
        this.homeButton = ((Button) findViewById(R.id.btnHome));
        this.refreshButton = ((Button) findViewById(R.id.btnRefresh));
        this.loadingView = findViewById(R.id.ird_top_loading);
        this.refreshButton.setOnClickListener(new ListRefreshListener(this));
        this.backButton.setOnClickListener(new ListBackListener(this));
        this.homeButton.setOnClickListener(new ListHomeListener(this));
        // The cached list is shown only if it arrives before the page-1 reply, because the task
        // checks loaded.
        FactoryLoadTask loadTask = new FactoryLoadTask(this);
        loadTask.execute(new Void[0]);
        loadPage(1);
    }

    @Override
    protected void onDestroy() {
        Log.i("ListActivity", "onDestroy!");
        if (this.backButton != null) {
            this.backButton.setOnClickListener(null);
        }
        if (this.homeButton != null) {
            this.homeButton.setOnClickListener(null);
        }
        // Listeners are detached and the list and adapter released before the base class finishes
        // destruction.
        if (this.pageList != null) {
            this.pageList.release();
            this.pageList = null;
        }
        if (this.adapter != null) {
            this.adapter.clear();
            this.adapter = null;
        }
        super.onDestroy();
    }
}
