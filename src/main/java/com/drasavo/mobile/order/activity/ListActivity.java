/*
 * Runs the order list screen, which switches between current orders (mode 0) and history (mode 1).
 * On creation it wires the buttons to listener classes, starts LoadOrdersTask to show stored
 * orders and asks the server for page 1 through loadPage. Server replies come back through
 * onResult and onError, keyed by listener name. A page result fills or extends the PageListView,
 * and a cancel result removes the row at cancelIndex. Fields without private access are shared
 * with the listeners and LoadOrdersTask in this package.
 */
package com.drasavo.mobile.order.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.drasavo.mobile.R;
import com.drasavo.mobile.activity.BaseActivity;
import com.drasavo.mobile.app.badge.paging.PagingParams;
import com.drasavo.mobile.app.http.HttpCallback;
import com.drasavo.mobile.app.http.listener.JsonResponseListener;
import com.drasavo.mobile.common.PageLoader;
import com.drasavo.mobile.common.view.PageListView;
import com.drasavo.mobile.order.adapter.OrderListAdapter;
import com.drasavo.mobile.order.task.CancelOrderTask;
import com.drasavo.mobile.order.task.QueryOrderInfoTask;

public class ListActivity extends BaseActivity implements HttpCallback, PageLoader {
    /**
     * 0 shows current orders and 1 shows history. The mode listeners set it, and the adapter, the
     * tasks and the title read it.
     */
    Integer mode = 0;
    OrderListAdapter adapter;
    PageListView listView;
    /**
     * Last page from the server. LoadOrdersTask shows stored orders only while this is still null.
     */
    PagingParams lastResult;
    private TextView emptyView;
    TextView titleView;
    private Button nowButton;
    private Button historyButton;
    private TextView returnButton;
    private TextView refreshButton;
    /**
     * Row position of the order being cancelled, set by cancelOrder and read when the cancel
     * result arrives. Only one pending cancel is tracked at a time.
     */
    private int cancelIndex;
    private View loadingView;
    
    final void loadOrders() {
        final LoadOrdersTask task = new LoadOrdersTask(this);
        task.execute(new Void[0]);
    }

    
    /**
     * Swaps the refresh button for the loading indicator. An invisible button gets no clicks, so
     * refresh cannot be pressed mid-load.
     */
    private void showLoading() {
        this.refreshButton.setVisibility(View.INVISIBLE);
        this.loadingView.setVisibility(View.VISIBLE);
    }
    
    private void hideLoading() {
        this.refreshButton.setVisibility(View.VISIBLE);
        this.loadingView.setVisibility(View.GONE);
    }

    @Override
    public final JsonResponseListener loadPage(int page) {
        // The task is built with the current mode, so a mode switch must update mode before
        // calling this.
        QueryOrderInfoTask orderListTask = new QueryOrderInfoTask(this, this.mode, page);
        orderListTask.checkNetwork();
        showLoading();
        return orderListTask;
    }
    
    public final void cancelOrder(int position, Integer orderId) {
        showLoading();
        this.cancelIndex = position;
        new CancelOrderTask(this, orderId).checkNetwork();
    }

    @Override
    public final void onResult(String key, Object results) {
        // onDestroy sets listView to null, so replies that arrive after the screen closes are
        // dropped.
        if(this.listView == null) {
            return;
        }
        if(key.equals("OrderListListener")) {
            lastResult = (PagingParams) results;
            // Page 1 or lower replaces the list, and later pages append. For example, page 2 adds
            // its rows after those of page 1.
            if(lastResult.page <= 1) {
                listView.setPageData(lastResult);
            } else {
                listView.appendPageData(lastResult);
            }
            listView.loading = false;
        } else {
            if(key.equals("CancelOrderListener") && !Boolean.TRUE.equals(results)) {
                // The server refused the cancel, so the row stays.
                Toast.makeText(this, "撤销操作失败", Toast.LENGTH_LONG).show();
            } else if(key.equals("CancelOrderListener")) {
                // Removes the row by the position stored in cancelOrder. viewCache is cleared
                // because cached rows hold tags with their old positions, which shift after the
                // removal.
                adapter.items.remove(cancelIndex);
                adapter.viewCache.clear();
                adapter.notifyDataSetChanged();
                Toast.makeText(this, "撤销操作成功", Toast.LENGTH_LONG).show();
            }
        }
        // Runs for every key, unknown ones included, so the loading indicator always clears.
        hideLoading();
    }
    
    

    @Override
    public final void onError(String key, String status) {
        if(this.listView == null) {
            return;
         }
        // A failed page load clears the list's loading flag just as a success does.
        if(key.equals("OrderListListener")) {
            listView.loading = false;
            Toast.makeText(this, app.getResourceString(R.string.loading_fail), Toast.LENGTH_LONG).show();
        } else if(key.equals("CancelOrderListener")) {
            Toast.makeText(this, "撤销操作失败", Toast.LENGTH_LONG).show();
        }
        hideLoading();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered as the current activity so the adapter's touch listener can build dialogs on
        // it, and CancelOrderConfirmListener can cast it back to ListActivity.
        app.setCurrentActivity(this);
        this.setContentView(R.layout.order_list);
        this.listView = (PageListView)this.findViewById(R.id.order_pageListView);
        emptyView = (TextView)findViewById(R.id.no_order_data);
        this.listView.setPageLoader(this);
        listView.setVisibility(View.VISIBLE);
        this.adapter = new OrderListAdapter();
        this.listView.setAdapter(this.adapter);
        emptyView.setVisibility(View.GONE);
        
        returnButton = (TextView) findViewById(R.id.btnReturn);
        refreshButton = (TextView) findViewById(R.id.btnRefresh);
        refreshButton.setOnClickListener(new RefreshClickListener(this));
        loadingView = (View) findViewById(R.id.ird_top_loading);
        returnButton.setOnClickListener(new BackClickListener(this));
        titleView = (TextView) findViewById(R.id.lblTitle);
        // mode is still 0 at this point, so the screen opens on current orders.
        titleView.setText(mode == 0 ? R.string.order_now : R.string.order_old);
        nowButton = (Button) findViewById(R.id.btnNowOrder);
        historyButton = (Button) findViewById(R.id.btnHistoryOrder);
        nowButton.setOnClickListener(new NowOrderClickListener(this));
        historyButton.setOnClickListener(new HistoryClickListener(this));
        // loadOrders fills the list from storage, while loadPage asks the server. A server page
        // that arrives first stops the stored orders from being shown.
        this.loadOrders();
        this.loadPage(1);
    }
    
    @Override
    protected void onDestroy() {
        // Releases the list and sets it to null, which also tells pending callbacks to do nothing.
        if(this.listView != null) {
            this.listView.release();
            this.listView = null;
         }
        super.onDestroy();
    }
}
