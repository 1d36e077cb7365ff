/*
 * Shows the occupier's blocks as an expandable list whose children are loaded over the network
 * when needed, with the loading view and the refresh button swapped around each request. Groups
 * arrive through the HttpCallback onResult with a tag containing ExpandListListener, which
 * replaces the list and appends a fixed group with blockId -10. Children for group 1 come from the
 * phone's recent numbers, and children for other groups come from an occupier list request whose
 * tag carries the group position. The static helpers and listener objects work on the activity's
 * package-visible fields. onDestroy nulls expandList so that callbacks arriving later return
 * early.
 */
package com.drasavo.mobile.neighbor.activity;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drasavo.mobile.R;
import com.drasavo.mobile.activity.BaseActivity;
import com.drasavo.mobile.app.http.HttpCallback;
import com.drasavo.mobile.app.model.block.BlockInfo;
import com.drasavo.mobile.neighbor.adapter.NeighborListAdapter;
import com.drasavo.mobile.neighbor.contact.ApplyFriendRequest;
import com.drasavo.mobile.neighbor.contact.BlockInfoRequest;
import com.drasavo.mobile.neighbor.contact.CallLogListTask;
import com.drasavo.mobile.neighbor.contact.OccupierListRequest;
import com.drasavo.mobile.neighbor.contact.SelectionCallback;

import java.util.ArrayList;
import java.util.List;

import pub.phone.PhoneUtils;

/**
 * 使用居住小区可展开列表方式定位小区进行查询邻居的功能
 */
public class ExpandListFamilyActivity extends BaseActivity implements
        HttpCallback, SelectionCallback {

    /**
     * Stays null until initListView runs and is nulled again in onDestroy; onResult and onError do
     * nothing while it is null.
     */
    ExpandableListView expandList;

    LinearLayout footerLayout;

    /**
     * Raw list of BlockInfo that each block reply replaces wholesale; the adapter is handed the
     * new list each time.
     */
    List groups;
    NeighborListAdapter adapter;
    LayoutInflater inflater;
    List callLogList;
    View refreshButton;
    View loadingView;
    /**
     * Position of the currently expanded group, -1 for none; getHeaderTop compares row groups
     * against it.
     */
    int expandedGroup = -1;
    /** 取得列表滚动时的位置 */
    int scrollY;

    /** 判断是否已经滚动 */
    boolean scrolling = false;


    /** 主界面是否是在另外一个界面，并切换到主界面 */
    boolean isFrame = false;

    boolean alive = true;

    /**
     * Registered in onCreate for the refreshExpandListFamily action and unregistered in onDestroy.
     */
    private BroadcastReceiver refreshReceiver = new FamilyRefreshReceiver(this);

    /** 加载社区列表 */
    final void loadGroups() {
        new FamilyBlockInfoLoadTask(this).execute();
    }

    /** 加载分组的子项数据 */
    static void loadChildData(ExpandListFamilyActivity activity, int groupPosition, Integer blockId) {
        Log.d("ExpandListFamilyActivity", "loadChildData start");
        new FamilyBizcardLoadTask(activity, groupPosition).execute(new Integer[] { blockId });
    }

    /** 生成分组标题的视图 */
    static View getGroupView(ExpandListFamilyActivity activity, int groupPosition) {
        BlockInfo group = (BlockInfo) activity.groups.get(groupPosition);
        View view = activity.inflater.inflate(R.layout.neighbor_group_list_item, null);
        ImageView arrowImage = (ImageView) view.findViewById(R.id.ioc_img);
        TextView nameText = (TextView) view.findViewById(R.id.block_name);
        TextView countText = (TextView) view.findViewById(R.id.block_total_count);
        arrowImage.setBackgroundResource(R.drawable.ird_sqq_arrow_up);
        // Group 1 shows the name alone, while other groups split name and count across two views,
        // so name A with count 12 renders as A( and 12); a null name still lets the count show.
        if (groupPosition == 1) {
            nameText.setText(group.name == null ? "" : group.name);
        } else {
            nameText.setText(group.name == null ? "" : group.name + "(");
            countText.setText(group.totalCount == null ? "" : group.totalCount.toString() + ")");
        }
        // Inflating without a parent can leave the params null, so they are created here, and in
        // both cases the width is forced to fill the row.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        view.setLayoutParams(layoutParams);
        return view;
    }

    /**
     * 在分组列表末尾添加blockId为-10的固定分组
     */
    final void addZlysGroup() {
        // Requires groups to be non-null; the fixed group goes last with blockId -10 and the
        // current occupier's id, and it must be appended again after each reload because the reply
        // replaces the list.
        BlockInfo group = new BlockInfo(app);
        group.blockId = -10;
        group.name = app.getResourceString(R.string.neighbor_zlys_title);
        group.occupierId = app.occupier.occupierId;
        groups.add(group);
    }

    /** 初始化可展开列表并请求社区列表 */
    static void initListView(ExpandListFamilyActivity activity, List list) {
        if (list == null) {
            new ArrayList();
        }
        // The fixed group is appended to whatever groups already holds before the adapter is built
        // on that list.
        activity.addZlysGroup();
        activity.footerLayout = (LinearLayout) activity.findViewById(R.id.fu_layout);
        activity.expandList = (ExpandableListView) activity.findViewById(R.id.expandList);
        activity.expandList.setGroupIndicator(null);
        activity.adapter = new NeighborListAdapter(activity.groups, activity, activity.isFrame);
        activity.expandList.setAdapter(activity.adapter);
        activity.expandList.setOnGroupClickListener(new FamilyGroupClickListener(activity));
        activity.expandList.setOnGroupExpandListener(new FamilyGroupExpandListener(activity));
        activity.expandList.setOnGroupCollapseListener(new FamilyGroupCollapseListener(activity));
        activity.footerLayout.setOnClickListener(new FamilyCollapseClick(activity));
        activity.expandList.setOnScrollListener(new FamilyScrollListener(activity));
        // The loading view replaces the refresh button until onResult or onError swaps them back.
        activity.refreshButton.setVisibility(View.GONE);
        activity.loadingView.setVisibility(View.VISIBLE);
        new BlockInfoRequest(activity).loadFamilyBlocks();
    }

    /** 通过网络加载分组下的住户，第1组为常用联系人 */
    static void loadOccupiers(ExpandListFamilyActivity activity, int groupPosition) {
        Log.d("ExpandListFamilyActivity", "loadOccupier by http start");
        // Group 1 is fed from the recent numbers on the phone; when there are none the request is
        // skipped and an empty child list is set, so the group opens with nothing.
        if (groupPosition == 1) {
            String numbers = PhoneUtils.getRecentNumbers(activity);
            if (!TextUtils.isEmpty(numbers)) {
                activity.refreshButton.setVisibility(View.GONE);
                activity.loadingView.setVisibility(View.VISIBLE);
                new CallLogListTask(activity, numbers, "CallLogListListener").checkNetwork();
            } else {
                Toast.makeText(activity, "常用联系人列表为空", 300).show();
                ArrayList children = new ArrayList();
                activity.adapter.setChildren(1, children);
            }
        } else {
            activity.refreshButton.setVisibility(View.GONE);
            activity.loadingView.setVisibility(View.VISIBLE);
            // The group position is prefixed to the tag, so a reply tagged 3_OccupierListListener
            // can be routed back to group 3.
            new OccupierListRequest(activity,
                    String.valueOf(((BlockInfo) activity.groups.get(groupPosition)).blockId),
                    groupPosition + "_OccupierListListener").checkNetwork();
        }
    }

    /** 计算悬浮分组标题的顶部位置 */
    static int getHeaderTop(ExpandListFamilyActivity activity) {
        int top = activity.scrollY;
        // pointToPosition gives the flat list position under x 0 and y scrollY, or -1 when no row
        // is there.
        int position = activity.expandList.pointToPosition(0, activity.scrollY);
        if (position != -1
                && ExpandableListView.getPackedPositionGroup(activity.expandList.getExpandableListPosition(position))
                != activity.expandedGroup) {
            // When that row belongs to a group other than the expanded one, its view's top is
            // used; the flat position minus the first visible position gives its index among the
            // visible children.
            return activity.expandList.getChildAt(position - activity.expandList.getFirstVisiblePosition()).getTop();
        }
        return top;
    }

    /**
     * SelectionCallback方法
     */
    @Override
    public final void onResult(Integer communityId, Integer destId, String tag) {
        // The loading dialog is dismissed once a reply whose tag contains ApplyListener reaches
        // onResult or onError.
        app.showLoadingDialog();
        new ApplyFriendRequest(this, communityId, destId).sendApply(tag);
    }

    /**
     * HttpCallback方法
     */
    @Override
    public final void onResult(String tag, Object result) {
        if (expandList == null) {
            return;
        }

        // Tags are matched by substring, so tags that embed a group position still match their
        // branch.
        if (tag.contains("ExpandListListener")) {// 获取社区列表
            // The reply replaces the group list, so the fixed group has to be appended again
            // before the adapter sees it.
            groups = (List) result;
            addZlysGroup();
            adapter.setGroups(groups);
            loadingView.setVisibility(View.GONE);
            refreshButton.setVisibility(View.VISIBLE);
        } else if (tag.contains("ApplyListener")) {// 申请好友列表
            Toast.makeText(this,
                    "您的好友申请发送成功", Toast.LENGTH_SHORT).show();
            app.dismissLoadingDialog();
        } else if (tag.contains("OccupierListListener")) {
            List children = (List) result;
            String[] tagArray = tag.split("_");
            // Reads the position from the tag prefix; 3_OccupierListListener gives 3.
            int groupPosition = Integer.valueOf(tagArray[0]);
            adapter.setChildren(groupPosition, children);
            loadingView.setVisibility(View.GONE);
            refreshButton.setVisibility(View.VISIBLE);
        } else if (tag.contains("CallLogListListener")) {
            loadingView.setVisibility(View.GONE);
            refreshButton.setVisibility(View.VISIBLE);
            // An empty list still reaches the adapter after the toast, so group 1 is cleared.
            callLogList = (List) result;
            if (callLogList.size() == 0) {
                Toast.makeText(ExpandListFamilyActivity.this, "常用联系人列表为空",
                        300).show();
            }

            adapter.setChildren(1, callLogList);// 常用联系人
        }
    }

    /**
     * HttpCallback方法
     */
    @Override
    public final void onError(String tag, String errorText) {
        if (expandList == null) {
            return;
        }

        if (tag.contains("ExpandListListener")) {// 获取社区列表
            loadingView.setVisibility(View.GONE);
            refreshButton.setVisibility(View.VISIBLE);
        } else if (tag.contains("ApplyListener")) {// 申请好友列表
            Toast.makeText(this,
                    "您的好友申请发送失败,请重新尝试", Toast.LENGTH_SHORT).show();
            app.dismissLoadingDialog();
        } else if (tag.contains("OccupierListListener")) {
            loadingView.setVisibility(View.GONE);
            refreshButton.setVisibility(View.VISIBLE);
        } else if (tag.contains("CallLogListListener")) {
            loadingView.setVisibility(View.GONE);
            refreshButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * onCreate
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Tells whether the activity is shown inside another screen; it decides the back key
        // behaviour and is passed to the adapter.
        isFrame = getIntent().getBooleanExtra("isframe", false);

        setContentView(R.layout.neighbor_family_expandlist);

        inflater = LayoutInflater.from(this);

        View btnReturn = findViewById(R.id.btnReturn);
        View btnHome = findViewById(R.id.btnHome);
        refreshButton = findViewById(R.id.btnRefresh);
        loadingView = findViewById(R.id.ird_top_loading);

        btnReturn.setOnClickListener(new FamilyBackClick(ExpandListFamilyActivity.this));

        //添加回主页面的切换
        btnHome.setOnClickListener(new FamilyBackListener(this));

        refreshButton.setOnClickListener(new FamilyLoadListClick(ExpandListFamilyActivity.this));

        loadGroups();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("refreshExpandListFamily");
        registerReceiver(refreshReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (groups != null && groups.size() > 0) {
            groups.clear();
        }

        if (expandList != null) {
            // With the list nulled, any reply that arrives after destruction returns early in
            // onResult and onError.
            expandList = null;
        }
        unregisterReceiver(refreshReceiver);
        alive = false;
    }

    /**
     * 按后退键直接退出
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When embedded, back is reported as unhandled and the base class is skipped, so this
        // activity does not process the key itself.
        if (keyCode == KeyEvent.KEYCODE_BACK && isFrame) {
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
