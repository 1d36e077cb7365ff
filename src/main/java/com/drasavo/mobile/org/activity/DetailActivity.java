/*
 * Shows one organization's detail page: a header with logo, name and remark, a favorite toggle,
 * and three paged lists (notices, members, shuoshuo) that tabs switch between. onCreate reads the
 * "orgid" extra, loads the cached Org, makes this activity the PageLoader of each PageListView,
 * and starts on the member tab. tabIndex is the shared state: loadCurrentTab and loadPage both
 * dispatch on it, so a tab switch must set it before loading. Network replies come back through
 * onResult and onError. These route by the action string to the matching list, or treat other
 * "ListListener" actions as the reply to a favorite toggle.
 */
package com.drasavo.mobile.org.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.drasavo.mobile.R;
import com.drasavo.mobile.activity.BaseActivity;
import com.drasavo.mobile.app.badge.NoticeCounts;
import com.drasavo.mobile.app.badge.paging.PagingParams;
import com.drasavo.mobile.app.http.HttpCallback;
import com.drasavo.mobile.app.http.listener.JsonResponseListener;
import com.drasavo.mobile.app.http.listener.ImageLoader;
import com.drasavo.mobile.app.model.org.Notice;
import com.drasavo.mobile.app.model.org.Org;
import com.drasavo.mobile.app.model.org.OrgBizcardRel;
import com.drasavo.mobile.common.PageLoader;
import com.drasavo.mobile.common.view.PageListView;
import com.drasavo.mobile.org.adapter.BizcardListAdapter;
import com.drasavo.mobile.org.adapter.NoticeListAdapter;
import com.drasavo.mobile.org.adapter.ShuoshuoListAdapter;
import com.drasavo.mobile.org.listeners.MemberListListener;
import com.drasavo.mobile.org.listeners.NoticeListListener;
import com.drasavo.mobile.org.listeners.ShuoshuoListListener;

import java.util.List;

public class DetailActivity extends BaseActivity implements HttpCallback, PageLoader {

    /**
     * Read from the "orgid" intent extra in onCreate, and 0 when the extra is absent; passed to
     * Org.get and to every list listener.
     */
    Integer orgId;

    /**
     * Current favorite state; onResult flips it on each successful favorite reply and swaps the
     * star icon to match.
     */
    boolean isFavorite;

    /**
     * Each flag is set true once the first result for its tab arrives in onResult.
     */
    boolean noticeLoaded = false;
    boolean memberLoaded = false;
    boolean shuoshuoLoaded = false;

    View noticeLayout;
    View memberLayout;
    View shuoshuoLayout;

    PageListView noticePageList;
    PageListView memberPageList;
    PageListView shuoshuoPageList;

    private Org org;
    private ImageView logoImg;
    private TextView nameText;
    private TextView addressText;
    private View addShuoshuoBtn;

    /**
     * The last paging result received for each list, kept after it is handed to the page list.
     */
    private PagingParams noticeResult;
    private PagingParams memberResult;
    private PagingParams shuoshuoResult;

    private NoticeListAdapter noticeAdapter;
    private BizcardListAdapter memberAdapter;
    private ShuoshuoListAdapter shuoshuoAdapter;

    private Button noticeTabBtn;
    private Button memberTabBtn;
    private Button shuoTabBtn;
    private ImageView favoriteBtn;

    View refreshBtn;
    View loadingView;

    /**
     * tabIndex selects the loader in loadCurrentTab and loadPage; it starts at 2, so the
     * member tab loads first.
     */
    int tabIndex = 2; // 保存当前的标签：1 公告，2 成员，其他为说说

    /**
     * Hides the refresh button and shows the spinner, then starts the background task for the
     * current tab; onResult and onError swap the two back. refreshBtn and loadingView must already
     * be assigned.
     */
    final void loadCurrentTab() {
        refreshBtn.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);

        if (this.tabIndex == 1) {
            new NoticeListLoadTask(this).execute();
        } else if (this.tabIndex == 2) {
            new DetailBizcardLoadTask(this).execute();
        } else {
            new DetailShuoshuoLoadTask(this).execute();
        }
    }

    /**
     * Mirrors each member page into memberAdapter.items2 as NoticeCounts, storing bizcardId in
     * noticeCount and occupierId in messageCount. Example: page 1 with 3 relations empties items2
     * and adds 3 holders; page 2 with 2 more appends them, giving 5. result.items must hold
     * OrgBizcardRel objects or the loop's cast throws.
     */
    void fillMemberAdapter(PagingParams result) {
        // Cleared on the first page (or the local fill), so items2 stays in step with the rows.
        if (result.page <= 1) memberAdapter.items2.clear();
        for (OrgBizcardRel rel : (List<OrgBizcardRel>)result.items) {
            NoticeCounts holder = new NoticeCounts();
            holder.noticeCount = rel.bizcardId;
            holder.messageCount = rel.occupierId;
            memberAdapter.items2.add(holder);
        }
    }

    /**
     * Highlights one tab: the chosen button gets green text and the hover background, and the
     * other two get gray text and the normal background. The indices here are 0 notice, 1 member,
     * 2 shuoshuo, one less than tabIndex's 1 and 2; any other value changes nothing.
     */
    final void selectTab(int tab) {
        switch (tab) {
            case 0:
                noticeTabBtn.setTextColor(Color.parseColor("#498112"));
                memberTabBtn.setTextColor(Color.GRAY);
                shuoTabBtn.setTextColor(Color.GRAY);
                noticeTabBtn.setBackgroundResource(R.drawable.ird_fee_btn_tab_horver);
                memberTabBtn.setBackgroundResource(R.drawable.ird_fee_btn_tab_normal);
                shuoTabBtn.setBackgroundResource(R.drawable.ird_fee_btn_tab_normal);

                break;
            case 1:
                noticeTabBtn.setTextColor(Color.GRAY);
                memberTabBtn.setTextColor(Color.parseColor("#498112"));
                shuoTabBtn.setTextColor(Color.GRAY);

                noticeTabBtn.setBackgroundResource(R.drawable.ird_fee_btn_tab_normal);
                memberTabBtn.setBackgroundResource(R.drawable.ird_fee_btn_tab_horver);
                shuoTabBtn.setBackgroundResource(R.drawable.ird_fee_btn_tab_normal);
                break;
            case 2:
                noticeTabBtn.setTextColor(Color.GRAY);
                memberTabBtn.setTextColor(Color.GRAY);
                shuoTabBtn.setTextColor(Color.parseColor("#498112"));

                noticeTabBtn.setBackgroundResource(R.drawable.ird_fee_btn_tab_normal);
                memberTabBtn.setBackgroundResource(R.drawable.ird_fee_btn_tab_normal);
                shuoTabBtn.setBackgroundResource(R.drawable.ird_fee_btn_tab_horver);
                break;
        }
    }

    /**
     * Builds the request listener for the current tab at the given page, starts it with
     * checkNetwork and returns it to the calling list. The shuoshuo listener takes page before
     * orgId, the reverse of the other two.
     */
    @Override
    public final JsonResponseListener loadPage(int page) {
        if (this.tabIndex == 1) {
            NoticeListListener listener = new NoticeListListener(this, this.orgId, page);
            listener.checkNetwork();
            return listener;
        } else if (this.tabIndex == 2) {
            MemberListListener listener = new MemberListListener(this, this.orgId, page);
            listener.checkNetwork();
            return listener;
        } else {
            ShuoshuoListListener listener = new ShuoshuoListListener(this, page, this.orgId);
            listener.checkNetwork();
            return listener;
        }
    }

    /**
     * Routes a reply by a substring of action. The generic "ListListener" test comes last because
     * the notice and member action names also contain it, so placed earlier it would capture them.
     * A page of 1 or lower replaces a list's data and later pages append; loading is then cleared
     * so the list can ask for its next page.
     */
    @Override
    public final void onResult(String action, Object result) {
        // Reset before the null guard, so the spinner is hidden even when the reply is dropped.
        loadingView.setVisibility(View.GONE);
        refreshBtn.setVisibility(View.VISIBLE);

        if (memberPageList == null || noticePageList == null) {
            return;
        }

        if (action.contains("NoticeListListener")) {
            this.noticeResult = (PagingParams)result;
            if (this.noticeResult.page <= 1) {
                noticePageList.setPageData(this.noticeResult);
            } else {
                noticePageList.appendPageData(this.noticeResult);
            }
            noticePageList.loading = false;
            this.noticeLoaded = true;
        } else if (action.contains("MemberListListener")) {
            this.memberLoaded = true;
            this.memberResult = (PagingParams)result;
            // items2 is updated before the list receives this page.
            fillMemberAdapter(this.memberResult);
            if (this.memberResult.page <= 1) {
                memberPageList.setPageData(this.memberResult);
            } else {
                memberPageList.appendPageData(this.memberResult);
            }
            memberPageList.loading = false;
        }
        else if (action.contains("ShuoshuoListener")) {
            this.shuoshuoResult = (PagingParams)result;
            if (this.shuoshuoResult.page <= 1) {
                shuoshuoPageList.setPageData(this.shuoshuoResult);
            } else {
                shuoshuoPageList.appendPageData(this.shuoshuoResult);
            }
            shuoshuoPageList.loading = false;
            this.shuoshuoLoaded = true;
        }
        else if(action.contains("ListListener")){
            //操作收藏成功
            app.dismissLoadingDialog();
            // isFavorite still holds the value from before the reply here. True leads to the
            // removal message and the normal icon; false leads to the added message and the hover
            // icon.
            if (isFavorite) {
                Toast.makeText(app, "取消收藏成功", Toast.LENGTH_SHORT).show();
                isFavorite = false;
                favoriteBtn.setBackgroundResource(R.drawable.ird_tb_shoucan_normal);
            } else {
                isFavorite = true;
                Toast.makeText(app, "收藏成功", Toast.LENGTH_SHORT).show();
                favoriteBtn.setBackgroundResource(R.drawable.ird_tb_shoucan_hover);
            }

        }
    }

    /**
     * Only the exact action "ListListener" counts as a failed favorite toggle; it closes the
     * dialog, shows a failure toast and leaves isFavorite unchanged. Any other action just
     * restores the refresh button.
     */
    @Override
    public final void onError(String action, String message) {
        if(action.equals("ListListener")){
            app.dismissLoadingDialog();
            Toast.makeText(app, "操作失败,请稍后再试!", Toast.LENGTH_SHORT).show();
        } else {
            loadingView.setVisibility(View.GONE);
            refreshBtn.setVisibility(View.VISIBLE);

            if (memberPageList != null && noticePageList == null) {
            }
        }

    }

    /**
     * Request code 8 is matched whatever resultCode is. loadPage picks its listener from tabIndex,
     * so the page-1 request goes to the current tab, and the listener it returns is not kept here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 8) {
            // 发布说说返回后，重新加载说说列表第一页，新说说显示在最前
            refreshBtn.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);
            loadPage(1);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.org_detail_list);

        orgId = this.getIntent().getIntExtra("orgid", 0);

        org = Org.get(this.app, orgId, app.occupier.occupierId);
        // True only when the cached org exists and its isFavorite equals 1; a null org or a null
        // flag counts as not favorite.
        isFavorite = org != null && org.isFavorite != null && org.isFavorite == 1;

        noticeTabBtn = (Button)findViewById(R.id.noticeBtn);
        memberTabBtn = (Button)findViewById(R.id.memberBtn);
        favoriteBtn = (ImageView)findViewById(R.id.favoritebtn);
        // The icon is normal when the org or its flag is missing or the flag is 0, and hover
        // otherwise.
        favoriteBtn.setBackgroundResource(org == null || org.isFavorite == null || org.isFavorite == 0 ? R.drawable.ird_tb_shoucan_normal : R.drawable.ird_tb_shoucan_hover);
        favoriteBtn.setOnClickListener(new DetailSubmitClick(this));
        shuoTabBtn = (Button)findViewById(R.id.shuoBtn);
        // selectTab(1) at the end of onCreate overwrites this color.
        noticeTabBtn.setTextColor(Color.parseColor("#498112"));

        logoImg = (ImageView)findViewById(R.id.logo_img);
        nameText = (TextView)findViewById(R.id.name);
        addressText = (TextView)findViewById(R.id.address);
        if (org != null) {
            // The logo is fetched only for a positive fileId; otherwise logoImg stays as inflated.
            if (org.fileId != null && org.fileId > 0) {
                new ImageLoader(logoImg, org.fileId, (byte) 0).load();
            }
            nameText.setText(org.name);
            addressText.setText("介绍:" + org.remark);
        }

        noticeLayout = findViewById(R.id.notice_layout);
        memberLayout = findViewById(R.id.member_layout);
        shuoshuoLayout = findViewById(R.id.shuoshuo_layout);

        noticePageList = (PageListView)findViewById(R.id.notice_pageListView);
        addShuoshuoBtn = findViewById(R.id.add_shuoshuo);

        noticeAdapter = new NoticeListAdapter();
        // All three lists use this activity as PageLoader, so they share one loadPage, which loads
        // whichever tab tabIndex names.
        this.noticePageList.setPageLoader(this);
        this.noticePageList.setAdapter(noticeAdapter);

        memberPageList = (PageListView)findViewById(R.id.member_pageListView);
        memberAdapter = new BizcardListAdapter();
        this.memberPageList.setPageLoader(this);
        this.memberPageList.setAdapter(memberAdapter);

        shuoshuoPageList = (PageListView)findViewById(R.id.shuoshuo_pageListView);
        shuoshuoAdapter = new ShuoshuoListAdapter();
        this.shuoshuoPageList.setPageLoader(this);
        this.shuoshuoPageList.setAdapter(shuoshuoAdapter);

        noticeTabBtn.setOnClickListener(new DetailTabOneClick(this));
        memberTabBtn.setOnClickListener(new DetailTabTwoClick(this));
        shuoTabBtn.setOnClickListener(new DetailTabThreeClick(this));

        // Assigned before loadCurrentTab runs at the end of onCreate, which touches both views.
        refreshBtn = findViewById(R.id.btnRefresh);
        loadingView = findViewById(R.id.ird_top_loading);
        refreshBtn.setOnClickListener(new DetailTabViewClick(this));

        shuoshuoPageList.setOnItemClickListener(new DetailItemClickListener(this));

        addShuoshuoBtn.setOnClickListener(new DetailAddClick(this));

        // With tabIndex at 2 this starts the member load; selectTab(1) and the visibility calls
        // that follow show the member layout to match.
        loadCurrentTab();
        selectTab(1);
        noticeLayout.setVisibility(View.GONE);
        memberLayout.setVisibility(View.VISIBLE);
        shuoshuoLayout.setVisibility(View.GONE);
    }

}
