/*
 * Shows a paged list of NoticeCounts rows from KfListListener in an OccupierListAdapter. onCreate
 * shows the loading dialog and requests page 1, and each reply is appended to both the page list
 * and the adapter's items3. If the request fails before any page has loaded, a single page is
 * built from locally stored BlockBizcardRel rows instead. onDestroy releases the list and adapter
 * and nulls them, so later callbacks skip their work.
 */
package com.drasavo.mobile.org.activity;

import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.drasavo.mobile.R;
import com.drasavo.mobile.activity.BaseActivity;
import com.drasavo.mobile.app.badge.NoticeCounts;
import com.drasavo.mobile.app.badge.paging.PagingParams;
import com.drasavo.mobile.app.http.HttpCallback;
import com.drasavo.mobile.app.http.listener.JsonResponseListener;
import com.drasavo.mobile.app.model.neighbor.BlockBizcardRel;
import com.drasavo.mobile.common.PageLoader;
import com.drasavo.mobile.common.view.PageListView;
import com.drasavo.mobile.org.adapter.OccupierListAdapter;
import com.drasavo.mobile.org.listeners.KfListListener;

import java.util.ArrayList;
import java.util.List;

public class KfListActivity extends BaseActivity implements HttpCallback, PageLoader {

    private PageListView pageList;
    private OccupierListAdapter kfAdapter;

    /**
     * Keeps items3 in step with the data the page list holds; result.items must hold NoticeCounts.
     */
    private void appendResults(PagingParams result) {
        List<NoticeCounts> holderes = (List<NoticeCounts>)result.items;
        kfAdapter.items3.addAll(holderes);
    }

    @Override
    public final JsonResponseListener loadPage(int page) {
        KfListListener listener = new KfListListener(this, page);
        listener.checkNetwork();
        return listener;
    }

    /**
     * Every reply is appended, page 1 included. The cast runs before the action check, so each
     * result here must be a PagingParams.
     */
    @Override
    public final void onResult(String action, Object result) {
        PagingParams kfResult = (PagingParams) result;

        app.dismissLoadingDialog();
        if (pageList != null) {
            if (action.equals("KfListListener")) {
                appendResults(kfResult);
                pageList.appendPageData(kfResult);
                pageList.loading = false;
            }
        }
    }

    @Override
    public final void onError(String action, String message) {
        app.dismissLoadingDialog();
        if (pageList != null) {
            // Only the exact action "KfListListener" gets the local fallback and loading reset.
            if (action.equals("KfListListener")) {
                this.pageList.loading = false;
                if (this.pageList.getCurrentPage() == -1) {
                    // 只有第一次加载才需要显示本地数据
                    PagingParams result = new PagingParams();
                    List<NoticeCounts> items = new ArrayList<NoticeCounts>();
                    // Loads relations for block id 0 in the occupier's community and maps each
                    // into the NoticeCounts fields that OccupierListAdapter reads: bizcardId to
                    // noticeCount, occupierId to messageCount, role to promoCount, with orderCount
                    // 0.
                    List<BlockBizcardRel> rels = BlockBizcardRel.getByBlockId(app, 0, app.occupier.occupierId, app.occupier.communityId);
                    NoticeCounts holder;
                    for (BlockBizcardRel rel : rels) {
                        holder = new NoticeCounts();
                        holder.noticeCount = rel.bizcardId;
                        holder.orderCount = 0;
                        holder.messageCount = rel.occupierId;
                        holder.promoCount = rel.role;
                        items.add(holder);
                    }
                    result.items = items;
                    // Describes one complete page. With 4 local rows this gives total 1, page 1,
                    // pageSize 4 and offset 4; with none it gives an empty page of size 0.
                    result.total = 1;
                    result.page = 1;
                    result.pageSize = items.size();
                    result.offset = items.size();

                    // Here the page list gets the data before items3, the reverse of the order in
                    // onResult.
                    pageList.appendPageData(result);

                    appendResults(result);
                } else {
                    Toast.makeText(this, app.getString(R.string.loading_fail), Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.org_kf_list);

        pageList = (PageListView)findViewById(R.id.pageListView);
        kfAdapter = new OccupierListAdapter();
        this.pageList.setPageLoader(this);
        this.pageList.setAdapter(kfAdapter);

        // onResult or onError closes this dialog, whichever the listener calls.
        app.showLoadingDialog();
        this.loadPage(1);
    }

    @Override
    protected void onDestroy() {
        Log.i("KfListActivity", "onDestroy!");
        // Nulling the fields makes the pageList guards in onResult and onError ignore replies that
        // arrive after destruction.
        if (pageList != null) {
            pageList.release();
            pageList = null;
        }
        if (kfAdapter != null) {
            kfAdapter.clear();
            kfAdapter = null;
        }
        super.onDestroy();
    }

}
