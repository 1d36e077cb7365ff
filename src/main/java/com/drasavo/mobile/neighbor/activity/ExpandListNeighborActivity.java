/*
 * Shows the logged-in occupier's neighbours as an expandable list of blocks and their members,
 * with a search box over locally stored business cards. Block groups and member lists arrive
 * through onResult, which picks a branch by a substring of the request key and feeds
 * neighborAdapter. Each text change runs an SQLite query and shows the matches in a separate list;
 * cloud search results go through the same showSearchResults path. After onDestroy nulls
 * expandList, every HttpCallback reply is ignored. The SelectionCallback overload starts a friend
 * application, and Back first closes an open search before the default handling runs.
 */
package com.drasavo.mobile.neighbor.activity;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.drasavo.mobile.R;
import com.drasavo.mobile.activity.BaseActivity;
import com.drasavo.mobile.app.http.HttpCallback;
import com.drasavo.mobile.app.model.block.BlockInfo;
import com.drasavo.mobile.app.model.neighbor.BlockBizcardRel;
import com.drasavo.mobile.neighbor.adapter.MemberListAdapter;
import com.drasavo.mobile.neighbor.adapter.NeighborListAdapter;
import com.drasavo.mobile.neighbor.contact.ApplyFriendRequest;
import com.drasavo.mobile.neighbor.contact.BlockInfoRequest;
import com.drasavo.mobile.neighbor.contact.OccupierListRequest;
import com.drasavo.mobile.neighbor.contact.SelectionCallback;

import java.util.ArrayList;
import java.util.List;

public class ExpandListNeighborActivity extends BaseActivity implements TextWatcher,
        HttpCallback, SelectionCallback {

    LinearLayout fuLayout;

    LayoutInflater   inflater;

    ExpandableListView expandList;

    List             blockList;

    NeighborListAdapter neighborAdapter;

    View loadingView;

    View refreshButton;

    EditText  searchInput;

    /**
     * Holds a vertical coordinate, despite its name: getHeaderTop passes it as the y argument of
     * pointToPosition and returns it as a top value.
     */
    int touchX;

    Button searchCancelButton;

    View searchTypeLayout;

    private View noFoundView;

    private ListView       searchListView;

    private MemberListAdapter searchAdapter;

    /**
     * Group index that getHeaderTop treats as no group; -1 matches no real group position.
     */
    int noGroupIndex = -1;

    InputMethodManager inputMethodManager;

    private View dummyFocusView;

    View searchFocusLayout;

    boolean searchActive = false;

    TextView selectTypeText;

    View cloudText;

    View localText;

    /**
     * Compared with the neighbor_search_cloud and neighbor_search_local strings; onCreate starts
     * it in local mode with localText selected.
     */
    String searchMode = "";

    boolean isFrame = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        isFrame = this.getIntent().getBooleanExtra("isframe", false);

        setContentView(R.layout.neighbor_expandlist);

        inflater = LayoutInflater.from(this);

        refreshButton = this.findViewById(R.id.btnRefresh);

        loadingView = findViewById(R.id.ird_top_loading);

        dummyFocusView = findViewById(R.id.dummyFocus);

        // Gives the initial focus to the dummy view rather than to the search input.
        dummyFocusView.requestFocus();

        NeighborScrollListener scrollListener = new NeighborScrollListener(this);

        TextView title = (TextView)findViewById(R.id.lblTitle);
        title.setText(getResources().getString(R.string.neighbor_zlys_title));
        findViewById(R.id.btnHome).setOnClickListener(new NeighborBackClick(this));

        // 邻居搜索框-------------------------------------------------
        // 搜索输入框
        searchInput = (EditText)findViewById(R.id.neighbor_invite_search_input);
        searchInput.addTextChangedListener(this);
        searchInput.setOnFocusChangeListener(new SearchFocusListener(this));

        // 取消按钮
        searchCancelButton = (Button)findViewById(R.id.neighbor_invite_btn_search_cancel);

        // 展示列表
        searchListView = (ListView)findViewById(R.id.search_listView);

        // 无结果展示
        noFoundView = this.findViewById(R.id.showNoFound);

        // 键盘辅助组件
        inputMethodManager = (InputMethodManager)this
                .getSystemService(Context.INPUT_METHOD_SERVICE);

        // The search result list shares one scroll listener instance.
        searchListView.setOnScrollListener(scrollListener);

        // 设置取消按钮
        searchCancelButton.setOnClickListener(new SearchButtonListener(this));

        // 置刷新按钮---------------------------------------------
        refreshButton.setOnClickListener(new NeighborLoadClick(this));// 刷新按钮

        // 异步加载块列表
        NeighborBlockInfoLoadTask blockInfoTask = new NeighborBlockInfoLoadTask(this);
        // onCreate starts the block loading task only after the refresh button and loading view
        // are looked up.
        blockInfoTask.execute();
        searchFocusLayout = findViewById(R.id.search_edittext_focus_layout);
        searchFocusLayout.setOnClickListener(new NeighborClearFocusClick(this));
        selectTypeText = (TextView)findViewById(R.id.select_type);
        selectTypeText.setOnClickListener(new NeighborToggleSearchClick(this));
        searchTypeLayout = findViewById(R.id.search_type_layout);
        searchTypeLayout.setOnClickListener(new NeighborHideSearchClick(this));

        localText = findViewById(R.id.local_text);
        localText.setOnClickListener(new NeighborSearchLocalClick(this));
        localText.setSelected(true);
        searchMode = getResources().getString(R.string.neighbor_search_local);
        cloudText = findViewById(R.id.cloud_text);
        cloudText.setOnClickListener(new NeighborSearchCloudClick(this));

    }

    //@formatter:off
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
    //@formatter:on

    @Override
    public void afterTextChanged(Editable s) {

        // The text is read from searchInput rather than from s. Empty text clears the adapter but
        // leaves it attached, so a later search reuses it.
        String str = searchInput.getText().toString();

        if (str == null || str.length() == 0) {

            if (searchAdapter != null) searchAdapter.clear();

        } else {

            // 搜索出的bizcardIds
            List<BlockBizcardRel> changedBizcardIds = new ArrayList<BlockBizcardRel>();

            // sqlite 查询
            String querySql = "select distinct rel.bizcardId ,rel.occupierId,rel.friend,rel.role from t_bizcard b,t_block_bizcard_rel rel where b.bizcardId=rel.bizcardId "
                    + " and rel.loginoccupierId =? and rel.communityId =? and (b.nickname like ? or b.mobile like ?)";
            SQLiteDatabase db = this.app.getDbHelper().getDatabase();
            Cursor cursor = db.rawQuery(querySql, new String[] {
                    this.app.occupier.occupierId.toString(),
                    this.app.occupier.communityId.toString(), "%" + str + "%", "%" + str + "%" });

            while (cursor.moveToNext()) {

                // Each row becomes a relation owned by the current occupier. communityId is filled
                // from the session, not from the cursor.
                BlockBizcardRel rel = new BlockBizcardRel(app, app.occupier.occupierId);
                rel.occupierId = cursor.getInt(cursor.getColumnIndex("occupierId"));
                rel.bizcardId = cursor.getInt(cursor.getColumnIndex("bizcardId"));
                rel.friend = cursor.getInt(cursor.getColumnIndex("friend"));
                rel.role = cursor.getInt(cursor.getColumnIndex("role"));
                rel.communityId = this.app.occupier.communityId;
                Log.i("ExpandListNeighborActivity", "occupierId=" + rel.occupierId + " bizcardId="
                        + rel.bizcardId + " friend=" + rel.friend + " role=" + rel.role);
                changedBizcardIds.add(rel);
            }
            cursor.close();
            showSearchResults(changedBizcardIds);
        }

        // Empty text hides the cancel button, the result list and the no-result view together.
        // Otherwise the cancel button's background shows whether cloud or local mode is active.
        if (str.length() == 0) {
            searchCancelButton.setVisibility(View.GONE);
            searchListView.setVisibility(View.GONE);
            noFoundView.setVisibility(View.GONE);
        } else {
            searchCancelButton.setVisibility(View.VISIBLE);
            String localMode = getResources().getString(R.string.neighbor_search_local);
            if (getResources().getString(R.string.neighbor_search_cloud).equals(searchMode)) {
                searchCancelButton.setBackgroundResource(R.drawable.btn_serach_determine);
            } else if (localMode.equals(searchMode)) {
                searchCancelButton.setBackgroundResource(R.drawable.ird_invite_search_btn_cancle);
            }
        }

    }

    /**
     *
     * 显示搜索列表
     */
    private void showSearchResults(List changedBizcardIds) {

        // Null or empty results show the no-result view instead of the list. The adapter is made
        // on the first non-empty result and later refilled by clear plus addItems.
        if (changedBizcardIds != null && changedBizcardIds.size() > 0) {

            if (this.searchAdapter == null) {

                searchAdapter = new MemberListAdapter(this, this);
                searchAdapter.addItems(changedBizcardIds);
                // 设置适配器给列表
                searchListView.setAdapter(searchAdapter);

            } else {

                searchAdapter.clear();
                searchAdapter.addItems(changedBizcardIds);

            }

            noFoundView.setVisibility(View.GONE);
            searchListView.setVisibility(View.VISIBLE);

        } else {

            searchListView.setVisibility(View.GONE);
            noFoundView.setVisibility(View.VISIBLE);

        }

    }

    void startGroupTask(int groupPosition, Integer param) {
        // The task gets the group position it loads for, plus one Integer argument.
        new BlockMembersLoadTask(this, groupPosition).execute(new Integer[] { param });
    }

    /** 创建小组标题视图 */
    View createGroupView(int groupPosition) {
        // The name and count go into separate views: name "A" with totalCount 12 reads "A(" and
        // "12)", so the header shows "A(12)".
        BlockInfo info = (BlockInfo) blockList.get(groupPosition);
        View view = inflater.inflate(R.layout.neighbor_group_list_item, null);
        ImageView arrowImage = (ImageView) view.findViewById(R.id.ioc_img);
        TextView nameText = (TextView) view.findViewById(R.id.block_name);
        TextView countText = (TextView) view.findViewById(R.id.block_total_count);
        arrowImage.setBackgroundResource(R.drawable.ird_sqq_arrow_up);
        nameText.setText(info.name == null ? "" : info.name + "(");
        countText.setText(info.totalCount == null ? "" : info.totalCount.toString() + ")");
        // A view inflated with a null parent usually has no layout params. Then new ones are made,
        // full width by wrap content; otherwise only the width is forced to match the parent.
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

    /** 加载小组成员列表 */
    void loadOccupierList(int groupPosition) {
        refreshButton.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        // The group position is put in front of the listener key, for example
        // "3_OccupierListListener". onResult splits that key on "_" to find which group the
        // members belong to.
        new OccupierListRequest(this, String.valueOf(((BlockInfo) blockList.get(groupPosition)).blockId),
                groupPosition + "_OccupierListListener").checkNetwork();
    }

    /** 初始化邻居列表 */
    void initExpandList() {
        // blockList must be non-null before the adapter is built on it. Loading and refresh views
        // switch before the request, and onResult or onError switch them back.
        if (blockList == null) {
            blockList = new ArrayList();
        }
        fuLayout = (LinearLayout) findViewById(R.id.fu_layout);
        expandList = (ExpandableListView) findViewById(R.id.expandList);
        expandList.setGroupIndicator(null);
        neighborAdapter = new NeighborListAdapter(blockList, this, isFrame);
        expandList.setAdapter(neighborAdapter);
        expandList.setOnGroupClickListener(new NeighborGroupClickListener(this));
        expandList.setOnGroupExpandListener(new NeighborGroupExpandListener(this));
        expandList.setOnGroupCollapseListener(new NeighborCollapseListener(this));
        fuLayout.setOnClickListener(new GroupCollapseListener(this));
        expandList.setOnScrollListener(new ListScrollListener(this));
        refreshButton.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        new BlockInfoRequest(this).checkNetwork();
    }

    int getHeaderTop() {
        int top = touchX;
        // pointToPosition returns -1 when no row is at that point. getChildAt counts only visible
        // rows, so the flat position is offset by getFirstVisiblePosition: position 12 with first
        // visible 10 gives child 2.
        int position = expandList.pointToPosition(0, touchX);
        if (position != -1
                && ExpandableListView.getPackedPositionGroup(expandList.getExpandableListPosition(position))
                != noGroupIndex) {
            return expandList.getChildAt(position - expandList.getFirstVisiblePosition()).getTop();
        }
        return top;
    }

    /**
     * Starts true and is set to false in onDestroy.
     */
    boolean alive = true;

    @Override
    protected void onDestroy() {

        super.onDestroy();

        if (this.blockList != null && this.blockList.size() > 0) {
            this.blockList.clear();
        }
        // Nulling expandList makes onResult and onError return at once for replies that arrive
        // after destruction.
        if (this.expandList != null) this.expandList = null;
        alive = false;
    }

    @Override
    public void onResult(String paraName, Object result) {
        if (expandList == null) return;

        // Branches use contains rather than equals so prefixed keys such as
        // "3_OccupierListListener" still match. An ExpandListListener reply replaces blockList
        // entirely.
        if (paraName.contains("ExpandListListener")) {
            blockList = (List)result;
            neighborAdapter.setGroups(blockList);
            loadingView.setVisibility(View.GONE);
            refreshButton.setVisibility(View.VISIBLE);

        } else if (paraName.contains("ApplyListener")) {

            Toast.makeText(this, "您的好友申请发送成功", Toast.LENGTH_SHORT).show();
            app.dismissLoadingDialog();
        } else if (paraName.contains("OccupierListListener")) {

            List resultList = (List)result;
            String[] params =  paraName.split("_");
            // params[0] is the group index that loadOccupierList put in front of the key.
            neighborAdapter.setChildren(Integer.valueOf(params[0]), resultList);
            loadingView.setVisibility(View.GONE);
            refreshButton.setVisibility(View.VISIBLE);
        }
        //查询结果
        else if(paraName.contains("CloudSearchListener")){
            app.dismissLoadingDialog();
            List occupierList = (List)result;
            showSearchResults(occupierList);
        }
    }

    @Override
    public void onError(String paraName, String exceptionMsg) {
        if (expandList == null) return;

        if (paraName.contains("ExpandListListener")) {
            loadingView.setVisibility(View.GONE);
            refreshButton.setVisibility(View.VISIBLE);
        } else if (paraName.contains("ApplyListener")) {
            Toast.makeText(this, "您的好友申请发送失败,请重新尝试", Toast.LENGTH_SHORT).show();
            app.dismissLoadingDialog();
        } else  if (paraName.contains("OccupierListListener")) {
            loadingView.setVisibility(View.GONE);
            refreshButton.setVisibility(View.VISIBLE);
        } else if (paraName.contains("CloudSearchListener")) {
            app.dismissLoadingDialog();
        }

    }


    /** 发送好友申请 */
    //@formatter:off
    @Override  public void onResult(Integer paraNameInt, Integer paraObjectInt, String msg) {
        // The loading dialog shown here is dismissed by the ApplyListener branches of onResult and
        // onError.
        app.showLoadingDialog();
        ApplyFriendRequest request = new ApplyFriendRequest(this, paraNameInt, paraObjectInt);
        request.sendApply(msg);
    }
    //@formatter:on
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {

            // When hosted inside the frame's tabs, Back is left to the frame; started on its own
            // (isframe only marks where it was opened from), Back works as usual.
            if(isFrame && getParent() != null){
              //Fragment不处理此事件
               return false;
            }

            // An open result list or no-result view takes the Back press. Clearing the text runs
            // afterTextChanged, which hides the search views. Returning without calling super
            // keeps this press from closing the activity.
            if (searchListView.isShown() || noFoundView.isShown()) {

                // 编辑框置空
                searchInput.setText("");
                // 关闭列表
                searchListView.setVisibility(View.GONE);

                // 关闭键盘
                InputMethodManager imm = (InputMethodManager)this
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(searchCancelButton.getWindowToken(), 0);

                return false;

            }

        }
        return super.onKeyDown(keyCode, event);
    }
}
