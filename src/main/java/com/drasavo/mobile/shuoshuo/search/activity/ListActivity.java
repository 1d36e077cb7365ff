/*
 * Shows a searchable, paged list of notices. onCreate wires the views and listeners, starts
 * NoticeLoadTask to show notices already stored for the community, and then requests page 1 from
 * the server through loadPage. loadPage swaps the refresh button for the loading indicator and
 * starts a NoticeListListener. Responses come back through onResult and onError, which replace or
 * extend the list and bring the button back. The loading flag is shared with NoticeLoadTask, so
 * stored notices are shown only if the server result has not yet arrived.
 */
package com.drasavo.mobile.shuoshuo.search.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.drasavo.mobile.R;
import com.drasavo.mobile.activity.BaseActivity;
import com.drasavo.mobile.app.badge.paging.PagingParams;
import com.drasavo.mobile.app.http.HttpCallback;
import com.drasavo.mobile.app.http.listener.JsonResponseListener;
import com.drasavo.mobile.common.PageLoader;
import com.drasavo.mobile.common.view.PageListView;
import com.drasavo.mobile.shuoshuo.search.adapter.NoticeListAdapter;
import com.drasavo.mobile.shuoshuo.search.notice.NoticeListListener;

/**
 * @about 公司通告列表。
 */
public class ListActivity extends BaseActivity implements HttpCallback, PageLoader {

    PageListView listView;                  // 公司通告列表视图
    EditText keyWordEdit;
    private View refreshButton;             // 刷新按钮
    private View loadingView;               // 正在加载视图
    private View returnButton;              // 返回按钮
    /**
     * Null until the first search, so the initial load and any refresh before a search send a null
     * keyword.
     */
    String keyWord;
    
    // 下拉刷新框 start
    private PagingParams result;            // 查询结果
    private NoticeListAdapter adapter;      // 公司通告列表视图适配器
    private NoticeListListener listLoader;
    /**
     * Set in onCreate and cleared on the first server result; NoticeLoadTask reads it to avoid
     * overwriting server data.
     */
    boolean loading;
    // 下拉刷新框 end
    
    /**
     * 下拉框异步加载数据方法(获取服务器数据之前)
     */
    @Override
    public final JsonResponseListener loadPage(int page) {        
        refreshButton.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        // A new listener is created on every call, and only the latest one is kept in listLoader.
        listLoader = new NoticeListListener(this, keyWord, page);
        listLoader.checkNetwork();
        return listLoader;
    }

    @Override
    public final void onResult(String sign, Object obj) {
        // listView is null after onDestroy, so responses that arrive late are ignored; the sign
        // check filters out other listeners.
        if (listView != null && sign.equals("NoticeListListener")) { 
            loading = false;
            listLoader = null;                        
            result = (PagingParams) obj;            
            // Page 1, and page 0 from a response without pageNo, replace the list; page 2 onwards
            // is appended.
            if (result.page <= 1) {
                listView.setPageData(result);
            } else {
                listView.appendPageData(result);
            }
            listView.loading = false;
            loadingView.setVisibility(View.GONE);
            refreshButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onError(String sign, String error) {
        if (listView != null) {
            // Only this listener's reference is cleared, but the loading indicator is hidden for
            // an error from any sign.
            if (sign.equals("NoticeListListener"))
                listLoader = null;
            loadingView.setVisibility(View.GONE);
            refreshButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shuoshuo_search_list);
        Button searchBtn = (Button) findViewById(R.id.ask_search);

        keyWordEdit = (EditText) findViewById(R.id.ask_key_word);

        searchBtn.setOnClickListener(new SearchClickListener(this));

        listView = (PageListView) findViewById(R.id.pageListView);
        listView.setOnItemClickListener(new ItemClickListener(this));

        refreshButton = findViewById(R.id.btnRefresh);

        returnButton = findViewById(R.id.btnReturn);
        returnButton.setOnClickListener(new BackClickListener(this));

        loadingView = findViewById(R.id.ird_top_loading);
        refreshButton.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        
        adapter = new NoticeListAdapter();
        listView.setPageLoader(this);
        listView.setAdapter(adapter);

        refreshButton.setOnClickListener(new RefreshClickListener(this));

        // Must be set before the task starts so the task's onPostExecute sees it as true.
        loading = true;
        new NoticeLoadTask(this).execute();

        // The server request starts right after the local load is queued; whichever finishes later
        // decides what is shown.
        loadPage(1);
    }

    @Override
    protected void onDestroy() {
        if (listView != null) {
            // Nulling listView after release is what makes onResult, onError and NoticeLoadTask
            // skip late results.
            listView.release();
            listView = null;
        }
        super.onDestroy();
    }

}
