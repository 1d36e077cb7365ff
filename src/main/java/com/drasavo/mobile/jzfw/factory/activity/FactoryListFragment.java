/*
 * Shows a paged list of service factories split into four service types, with one tab button per
 * type and a title that follows the selected type. The field wxType holds the current type from 1
 * to 4; loadPage sends it with each page request, and a tab click changes it, clears the list and
 * reloads page 1. Results come back through the HttpCallback methods under the tag
 * "WxFractoryListener". A first page replaces the list and later pages are appended. The loading
 * indicator and the refresh button are swapped so that only one of them is visible at a time.
 */
package com.drasavo.mobile.jzfw.factory.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.drasavo.mobile.R;
import com.drasavo.mobile.app.badge.paging.PagingParams;
import com.drasavo.mobile.app.http.HttpCallback;
import com.drasavo.mobile.app.http.listener.JsonResponseListener;
import com.drasavo.mobile.common.PageLoader;
import com.drasavo.mobile.common.view.PageListView;
import com.drasavo.mobile.factory.list.FactoryListAdapter;
import com.drasavo.mobile.factory.task.WxFactoryListListener;

public class FactoryListFragment extends Fragment
        implements View.OnClickListener,HttpCallback, PageLoader
{
    /**
     * Package-private and set to null in onDestroyView; each callback checks it so that a result
     * arriving after the view is gone does nothing.
     */
    PageListView listView;

    private FactoryListAdapter adapter;

    private View loadingView;
    private Button refreshButton;

    private int pageIndex;
    private TextView titleView;
    private Button jdwxButton;
    private Button dnwxButton;
    private Button mqwxButton;
    private Button sdwxButton;

    /**
     * Selected service type, from 1 to 4; it indexes titles as wxType-1 and is passed to every
     * page request.
     */
    int wxType=1;

    /**
     * Set to true when a page result with the expected tag arrives; nothing in this class sets it
     * back to false.
     */
    boolean loaded = false;

    /**
     * Indexed by wxType-1, in the same order as the jd, dn, mq and sd tab buttons.
     */
    private Integer[] titles={
            R.string.menu_wx_jdwx,
            R.string.menu_wx_dnwx,
            R.string.menu_wx_mqwx,
            R.string.menu_wx_sgwx
    };

    /**
     * The title comes from the 1-based field, while the highlight comes from the 0-based argument,
     * so callers pass wxType-1: for wxType 3, the title is titles[2] and updateTabs(2) highlights
     * the mq button. An argument outside 0 to 3 leaves the button colours unchanged.
     */
    private void updateTabs(int wxType){
        titleView.setText(titles[this.wxType-1]);

        switch (wxType){
            case 0:
                this.jdwxButton.setTextColor(Color.parseColor("#498112"));
                this.dnwxButton.setTextColor(Color.GRAY);
                this.mqwxButton.setTextColor(Color.GRAY);
                this.sdwxButton.setTextColor(Color.GRAY);
                this.jdwxButton.setBackgroundResource(R.drawable.ird_fee_btn_tab_horver);
                this.dnwxButton.setBackgroundResource(R.drawable.ird_fee_btn_tab_normal);
                this.mqwxButton.setBackgroundResource(R.drawable.ird_fee_btn_tab_normal);
                this.sdwxButton.setBackgroundResource(R.drawable.ird_fee_btn_tab_normal);
                break;
            case 1:
                this.jdwxButton.setTextColor(Color.GRAY);
                this.dnwxButton.setTextColor(Color.parseColor("#498112"));
                this.mqwxButton.setTextColor(Color.GRAY);
                this.sdwxButton.setTextColor(Color.GRAY);
                this.jdwxButton.setBackgroundResource(R.drawable.ird_fee_btn_tab_normal);
                this.dnwxButton.setBackgroundResource(R.drawable.ird_fee_btn_tab_horver);
                this.mqwxButton.setBackgroundResource(R.drawable.ird_fee_btn_tab_normal);
                this.sdwxButton.setBackgroundResource(R.drawable.ird_fee_btn_tab_normal);
                break;
            case 2:
                this.jdwxButton.setTextColor(Color.GRAY);
                this.dnwxButton.setTextColor(Color.GRAY);
                this.mqwxButton.setTextColor(Color.parseColor("#498112"));
                this.sdwxButton.setTextColor(Color.GRAY);
                this.jdwxButton.setBackgroundResource(R.drawable.ird_fee_btn_tab_normal);
                this.dnwxButton.setBackgroundResource(R.drawable.ird_fee_btn_tab_normal);
                this.mqwxButton.setBackgroundResource(R.drawable.ird_fee_btn_tab_horver);
                this.sdwxButton.setBackgroundResource(R.drawable.ird_fee_btn_tab_normal);
                break;
            case 3:
                this.jdwxButton.setTextColor(Color.GRAY);
                this.dnwxButton.setTextColor(Color.GRAY);
                this.mqwxButton.setTextColor(Color.GRAY);
                this.sdwxButton.setTextColor(Color.parseColor("#498112"));
                this.jdwxButton.setBackgroundResource(R.drawable.ird_fee_btn_tab_normal);
                this.dnwxButton.setBackgroundResource(R.drawable.ird_fee_btn_tab_normal);
                this.mqwxButton.setBackgroundResource(R.drawable.ird_fee_btn_tab_normal);
                this.sdwxButton.setBackgroundResource(R.drawable.ird_fee_btn_tab_horver);
                break;
        }
    }

    /**
     * The list is reset first so that rows of the previous type are cleared; both loads read
     * wxType, so it must already hold the new type.
     */
    private void reloadList() {
        listView.reset();
        loadFactories();
        loadPage(1);
    }

    private void loadFactories() {
        WxListLoadTask loadTask = new WxListLoadTask(this);
        loadTask.execute();
    }


    /**
     * Opposite of showLoading: hides the loading indicator and shows the refresh button.
     */
    private void showRefreshButton() {
        this.refreshButton.setVisibility(View.VISIBLE);
        this.loadingView.setVisibility(View.GONE);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.wx_factory_list, parent, false);

        this.titleView = (TextView)view.findViewById(R.id.lblTitle);

        this.listView = (PageListView)view.findViewById(R.id.wx_pageListView);
        this.refreshButton = (Button)view.findViewById(R.id.btnRefresh);
        this.loadingView = view.findViewById(R.id.ird_top_loading);

        this.refreshButton.setOnClickListener(new WxRefreshListener(this));

        // Every newly created view starts again on the first type, even if another tab was
        // selected before the view was recreated.
        this.wxType=1;
        this.titleView.setText(titles[this.wxType-1]);

        this.jdwxButton = (Button) view.findViewById(R.id.jdwxBtn);
        this.dnwxButton = (Button) view.findViewById(R.id.dnwxBtn);
        this.mqwxButton = (Button) view.findViewById(R.id.mqwxBtn);
        this.sdwxButton = (Button) view.findViewById(R.id.sdwxBtn);

        jdwxButton.setOnClickListener(this);
        dnwxButton.setOnClickListener(this);
        mqwxButton.setOnClickListener(this);
        sdwxButton.setOnClickListener(this);

        // Registering the fragment as the page loader lets the list request further pages through
        // loadPage.
        this.listView.setPageLoader(this);

        this.adapter = new FactoryListAdapter();
        this.listView.setAdapter(this.adapter);
        this.loadFactories();
        this.loadPage(1);
        // Must run after the four buttons are looked up, because it changes their colours and
        // backgrounds.
        updateTabs(0);
        return view;
    }


    @Override
    public final JsonResponseListener loadPage(int page) {
        this.showLoading();
        WxFactoryListListener listener = new WxFactoryListListener(this,this.wxType,page);
        listener.checkNetwork();
        return listener;
    }

    public final void showLoading() {
        this.refreshButton.setVisibility(View.GONE);
        this.loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Reads the "num" argument, or uses 1 when the fragment has no arguments bundle.
        this.pageIndex = this.getArguments() != null ? this.getArguments().getInt("num") : 1;
    }

    @Override
    public final void onResult(String tag, Object data) {
        PagingParams paging = (PagingParams)data;
        if(this.listView != null) {
            if (tag.equals("WxFractoryListener")) {
                this.loaded = true;
                if (paging.page <= 1) {
                    this.listView.setPageData(paging);
                } else {
                    this.listView.appendPageData(paging);
                }

                this.listView.loading = false;
            }
            this.showRefreshButton();
        }
    }

    @Override
    public final void onError(String tag, String msg) {
        if(this.listView != null) {
            if (tag.equals("WxFractoryListener")) {
                this.listView.loading = false;
                this.showRefreshButton();
            }

        }
    }

    @Override
    public final void onDestroyView() {
        if(this.listView != null) {
            this.listView.release();
            this.listView = null;
        }

        super.onDestroyView();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.jdwxBtn:
                if (wxType!=1) {
                    wxType=1;
                    reloadList();
                    updateTabs(0);
                }

                break;
            case R.id.dnwxBtn:
                if (wxType!=2){
                    wxType=2;
                    reloadList();
                    updateTabs(1);
                }

                break;
            case R.id.mqwxBtn:
                if (wxType!=3){
                    wxType=3;
                    reloadList();
                    updateTabs(2);
                }

                break;
            case R.id.sdwxBtn:
                if (wxType!=4){
                    wxType=4;
                    reloadList();
                    updateTabs(3);
                }

                break;
        }
    }
}
