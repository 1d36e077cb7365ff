/*
 * Shows a paged list of comments for one factory and spec, taken from the intent extras. On create
 * it starts a background read of stored comments and also requests page 1. Replies arrive through
 * onResult or onError and are told apart by listener name. The list view calls loadPage for
 * further pages, and the refresh button asks for page 1 again. commentData holds the latest page
 * reply, and LoadCommentsTask reads it to decide whether stored comments may still be shown.
 */
package com.drasavo.mobile.common.comment.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.drasavo.mobile.R;
import com.drasavo.mobile.activity.BaseActivity;
import com.drasavo.mobile.app.badge.paging.PagingParams;
import com.drasavo.mobile.app.http.HttpCallback;
import com.drasavo.mobile.app.http.listener.JsonResponseListener;
import com.drasavo.mobile.common.PageLoader;
import com.drasavo.mobile.common.comment.adapter.CommentAdapter;
import com.drasavo.mobile.common.request.CommentListRequest;
import com.drasavo.mobile.common.view.PageListView;

public class ListActivity extends BaseActivity implements HttpCallback, PageLoader {
	PageListView listView;
    private Button refreshButton;
    private View loadingView;
    private CommentAdapter adapter;

    /**
     * Package-visible so LoadCommentsTask can read them; each is -1 when its extra is missing.
     */
    Integer factoryId, specId;
    PagingParams commentData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registers this screen as the app's current activity, which BottomView and CommentView
        // use to start other screens.
        app.setCurrentActivity(this);

        factoryId = this.getIntent().getIntExtra("factoryId",-1);
        specId = this.getIntent().getIntExtra("specId",-1);

        setContentView(R.layout.comment_list);
        listView = (PageListView)findViewById(R.id.comment_listView);
        refreshButton = (Button)findViewById(R.id.btnRefresh);
        loadingView = findViewById(R.id.ird_top_loading);

        refreshButton.setOnClickListener(new RefreshClickListener(this));

        adapter = new CommentAdapter();
        listView.setAdapter(adapter);
        listView.setPageLoader(this);

        // The stored-comment read and the page 1 request run side by side. The stored list is
        // shown only if the page reply has not set commentData yet.
        new LoadCommentsTask(this).execute();
        loadPage(1);
    }

    @Override
    protected void onDestroy() {
        if (listView != null) {
            listView.release();
            listView = null;
        }
        if (adapter != null) {
            adapter.clear();
            adapter = null;
        }

        super.onDestroy();
    }

    @Override
    public final JsonResponseListener loadPage(int page) {
        // Builds a request for the given page with this activity as its callback, calls
        // checkNetwork on it, and returns it to the caller.
        CommentListRequest reqListener = new CommentListRequest(this, factoryId, specId, true, page);
        reqListener.checkNetwork();
		return reqListener;
    }

    @Override
    public final void onResult(String listenerName, Object result) {
        PagingParams pd = (PagingParams) result;

        // listView is nulled in onDestroy, so replies that arrive after the screen is gone are
        // dropped.
        if (listView != null) {
            if (listenerName.equals("CommentListListener")) {
                commentData = pd;
                // A page of 1 or less replaces the whole list, for example page 1 after a refresh;
                // later pages such as 2 or 3 are appended.
                if (commentData.page <= 1) {
                    listView.setPageData(commentData);
                }
                else {
                    listView.appendPageData(commentData);
                }
                listView.loading = false;
            }
            showRetry();
        }
    }

    @Override
    public final void onError(String listenerName, String error) {
        if (listView != null) {
            if (listenerName.equals("CommentListListener")) {
                listView.loading = false;
                Toast.makeText(this, app.getResourceString(R.string.loading_fail), Toast.LENGTH_LONG).show();
                showRetry();
            }
        }
    }

    /**
     * Public so RefreshClickListener can swap the refresh button for the spinner; showRetry swaps
     * them back after every reply.
     */
    public final void showLoading() {
        refreshButton.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
    }

    private void showRetry() {
        refreshButton.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
    }
}
