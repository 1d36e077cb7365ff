/*
 * Shows the community's votes as a paged list: PageListView asks this activity for pages through
 * loadPage, and each request is a VoteListListener whose reply comes back to onResult or onError.
 * Page 1 replaces the list contents, while later pages are added to the end. The retry button and
 * the progress bar swap visibility while a request runs. onDestroy releases the list view and
 * clears the adapter, and the null checks in the callbacks keep late replies from touching them
 * afterwards.
 */
package com.drasavo.mobile.vote.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.drasavo.mobile.R;
import com.drasavo.mobile.activity.BaseActivity;
import com.drasavo.mobile.app.badge.paging.PagingParams;
import com.drasavo.mobile.app.http.HttpCallback;
import com.drasavo.mobile.app.http.listener.JsonResponseListener;
import com.drasavo.mobile.common.PageLoader;
import com.drasavo.mobile.common.view.PageListView;
import com.drasavo.mobile.vote.list.VoteListAdapter;
import com.drasavo.mobile.vote.survey.VoteListListener;

public class VoteListActivity extends BaseActivity implements HttpCallback, PageLoader
{
    /**
     * 重试按钮
     **/
    private Button          refreshButton;

    private ProgressBar     loadingBar;

    PageListView            listView     = null;

    private VoteListAdapter adapter      = null;

    PagingParams            pageData;

    @Override
    public final JsonResponseListener loadPage (int pageNumber)
    {
        VoteListListener voteListListener;
        // The request covers the current occupier's community and occupier id; checkNetwork starts
        // it before the listener is returned to the caller.
        voteListListener = new VoteListListener(this, this.app.occupier.communityId,
                this.app.occupier.occupierId, pageNumber);
        voteListListener.checkNetwork();
        // The retry button is hidden while the progress bar shows; onResult and onError both
        // reverse this.
        loadingBar.setVisibility(View.VISIBLE);
        refreshButton.setVisibility(View.INVISIBLE);
        return voteListListener;
    }

    @Override
    public final void onResult (String name, Object object)
    {
        PagingParams pagingParams = (PagingParams) object;
        if (this.listView != null && name.equals("VoteListListener"))
        {
            this.pageData = pagingParams;

            // A page number of 1 or less replaces the shown data; any higher page is appended to
            // what is already listed.
            if (this.pageData.page <= 1)
                this.listView.setPageData(this.pageData);
            else
                this.listView.appendPageData(this.pageData);
            // The list's loading flag is cleared here and in onError alike, so it is reset whether
            // the request succeeds or fails.
            this.listView.loading = false;
            loadingBar.setVisibility(View.INVISIBLE);
            refreshButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onError (String name, String error)
    {
        if (this.listView != null && name.equals("VoteListListener"))
        {
            this.listView.loading = false;
            Toast.makeText(this, this.app.getResourceString(R.string.loading_fail), Toast.LENGTH_LONG).show();
            loadingBar.setVisibility(View.INVISIBLE);
            refreshButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onCreate (Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vote_list);
        refreshButton = (Button) findViewById(R.id.btnRefresh);
        refreshButton.setOnClickListener(new VoteListRetryClickListener(this));
        loadingBar = (ProgressBar) findViewById(R.id.ird_top_loading);
        listView = (PageListView) findViewById(R.id.vote_listView);
        adapter = new VoteListAdapter();
        listView.setPageLoader(this);
        listView.setAdapter(adapter);
        Log.e("VoteListActivity", "showLocalData");
        // VoteListLoadTask runs with no parameters before the first network page is requested
        // through loadPage(1).
        new VoteListLoadTask(this).execute(new Void[0]);
        this.loadPage(1);
    }

    @Override
    protected void onDestroy ()
    {
        if (this.listView != null)
        {
            this.listView.release();
            // listView becomes null so that replies arriving later skip it through the null checks
            // in onResult and onError.
            this.listView = null;
        }
        if (this.adapter != null)
        {
            this.adapter.clear();
            this.adapter = null;
        }
        super.onDestroy();
    }
}
