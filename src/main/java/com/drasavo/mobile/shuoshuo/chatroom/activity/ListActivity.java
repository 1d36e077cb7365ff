/*
 * Shows a paged list of posts in one of four types chosen from the footer tabs, and can narrow it
 * to a block picked from a popup under the title. Page requests go out through loadPage, which
 * PageListView calls as the PageLoader and the activity also calls directly. Replies come back to
 * onResult and onError keyed by an action string, and these fill the list, refill the block
 * adapter or finish a delete. The fields type and currentBlockId are written by the tab and item
 * listeners in this package and shape every request. Reply and letter badges come from app
 * counters and are refreshed by a broadcast receiver that lives from onCreate to onDestroy.
 */
package com.drasavo.mobile.shuoshuo.chatroom.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.drasavo.mobile.R;
import com.drasavo.mobile.activity.BaseActivity;
import com.drasavo.mobile.app.badge.paging.PagingParams;
import com.drasavo.mobile.app.http.HttpCallback;
import com.drasavo.mobile.app.http.listener.JsonResponseListener;
import com.drasavo.mobile.app.model.block.BlockInfo;
import com.drasavo.mobile.app.model.shuoshuo.Shuoshuo;
import com.drasavo.mobile.common.PageLoader;
import com.drasavo.mobile.common.view.PageListView;
import com.drasavo.mobile.neighbor.contact.BlockInfoRequest;
import com.drasavo.mobile.shuoshuo.chatroom.adapter.BlockListAdapter;
import com.drasavo.mobile.shuoshuo.chatroom.adapter.ShuoshuoListAdapter;
import com.drasavo.mobile.shuoshuo.chatroom.adapter.ShuoshuoViewHolder;
import com.drasavo.mobile.shuoshuo.chatroom.listener.ShuoShuoListListener;
import com.drasavo.mobile.shuoshuo.chatroom.view.BottomView;

import java.util.List;

public class ListActivity extends BaseActivity implements HttpCallback,
		PageLoader {

	/**
	 * List type selected by the tabs. Values 1, 2 and 3 map to their own title and tab, and any
	 * other value falls to the fourth title and tab. Missing from the intent, it is 1.
	 */
	int type = 1;
	TextView titleView;
	PageListView pageListView;
	private View returnButton;
	private View refreshButton;
	private View loadingView;
	private View newShuoshuoButton;

	TextView replyCountView;
	TextView letterCountView;

	/**
	 * Block list from the ExpandListListener result, with an extra all-community entry inserted at
	 * index 0.
	 */
	List blocks;

	/**
	 * The page request now in flight, kept so a tab switch can cancel it. It is cleared when a
	 * ListListener result or error arrives.
	 */
	ShuoShuoListListener listAdapter;

	private PagingParams pageData;
	private LayoutInflater inflater;
	BlockListAdapter blockAdapter;
	private ListView typeListView;
	AlertDialog dialog;
	PopupWindow popupWindow;
	private float density;
	private Integer pendingId = -1;
	/**
	 * Block filter passed to every page request. -1 is the id of the extra entry put at the head
	 * of the block list.
	 */
	Integer currentBlockId = -1;
	private ShuoshuoListAdapter shuoshuoAdapter;
	ShuoshuoViewHolder chatHelper;
	/**
	 * Registered in onCreate for replyCountRefresh and letterCountRefresh, and unregistered in
	 * onDestroy.
	 */
	private BroadcastReceiver replyReceiver = new CountRefreshReceiver(this);
	
	/**
	 * Badge for app.retryCount. Counts above 9 become a red "new" with no badge background, while
	 * lower counts show the number on the badge drawable. For example, 12 shows "new" and 3 shows
	 * "3".
	 */
	final void updateReplyCount() {
		replyCountView.setVisibility(View.VISIBLE);
		if (app.retryCount > 9) {
			replyCountView.setText("new");
			replyCountView.setTextColor(Color.RED);
			replyCountView.setBackgroundResource(0);
		} else {
			replyCountView.setText(""+app.retryCount);
			replyCountView.setBackgroundResource(R.drawable.ird_ywh_count_bg);
			replyCountView.setTextColor(Color.WHITE);
		}
	}
	
	/**
	 * Same badge rule as updateReplyCount, driven by app.errorCount.
	 */
	final void updateLetterCount() {
		letterCountView.setVisibility(View.VISIBLE);
		if (app.errorCount > 9) {
			letterCountView.setText("new");
			letterCountView.setTextColor(Color.RED);
			letterCountView.setBackgroundResource(0);
		} else {
			letterCountView.setBackgroundResource(R.drawable.ird_ywh_count_bg);
			letterCountView.setTextColor(Color.WHITE);
			letterCountView.setText(""+app.errorCount);
		}
	}

	/**
	 * Re-finds the title view on each call and picks its text from type. Only type 1 keeps the
	 * arrow that goes with the block popup.
	 */
	final void updateTitle() {
		titleView = (TextView) findViewById(R.id.lblTitle);
		titleView.setText(type == 1 ? getResources().getString(
				R.string.chatroom_xqgc) : type == 2 ? getResources().getString(
				R.string.chatroom_hyss) : type == 3 ? getResources().getString(
				R.string.chatroom_wdss) : getResources().getString(
				R.string.chatroom_sx));
		if(type !=1){
			titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}else{
			titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ird_symbol_arrow, 0);
		}
		
	}
	/**
	 * Marks the tab for type and hides the new-post button for type 4. The null check matters
	 * because onCreate calls this before newShuoshuoButton is looked up.
	 */
	final void updateBottomView() {
		BottomView v = (BottomView) findViewById(R.id.footer);
		v.select(type == 1 ? R.id.btn_xqss : type == 2 ? R.id.btn_hyss
				: type == 3 ? R.id.btn_wdss : R.id.btn_wdsx);
		if (newShuoshuoButton != null) {
			if (type == 4) {					
				newShuoshuoButton.setVisibility(View.GONE);
			}else {
				newShuoshuoButton.setVisibility(View.VISIBLE);
			}
		}
		
	}
	/**
	 * Sets loading and starts a LoadShuoshuoTask2 for this activity.
	 */
	final void refreshList() {
		loading = true;
		LoadShuoshuoTask2 listTask = new LoadShuoshuoTask2(this);
		listTask.execute();
	}

	/**
	 * Swaps the refresh button for the spinner, then builds a ShuoShuoListListener for the current
	 * type, page and block. It keeps that listener in listAdapter so it can be cancelled, and
	 * returns it to the caller as the response listener.
	 */
	@Override
	public final JsonResponseListener loadPage(int page) {
		refreshButton.setVisibility(View.GONE);
		loadingView.setVisibility(View.VISIBLE);
		listAdapter = new ShuoShuoListListener(this, type, page, currentBlockId);
		listAdapter.checkNetwork();
		return listAdapter;
	}
	/**
	 * Set by refreshList and cleared by a ListListener result.
	 */
	boolean loading;

	/**
	 * 显示或关闭小区选择弹窗
	 */
	protected final void togglePopup() {
		// The popup and its list are built on first use and then kept, so later calls only show or
		// dismiss the same window. Focusable, outside-touchable and given a transparent
		// background, it closes when the user taps outside it.
		if (popupWindow == null) {
			View v = inflater.inflate(R.layout.head_view_float, null);
			typeListView = (ListView) v.findViewById(R.id.type_listview);
			typeListView.setAdapter(blockAdapter);
			typeListView.setOnItemClickListener(new BlockSelectListener(this));
			// 初始化PopupWindow对象
			popupWindow = new PopupWindow(v, LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(true);

			// 设置透明背景
			ColorDrawable dw = new ColorDrawable(0);
			popupWindow.setBackgroundDrawable(dw);

		}

		// 已显示则关闭
		if (popupWindow.isShowing()) {
			popupWindow.dismiss();
		} else {
			// 计算坐标的偏移量
			int xPos = (int) (10 * density + 0.5f);
			int yPos = (int) (60 * density + 0.5f);
			popupWindow.update();
			popupWindow.showAtLocation(titleView, Gravity.TOP
					| Gravity.CENTER_HORIZONTAL, xPos, yPos);

			
		}

		
	}

	@Override
	public final void onResult(String action, Object data) {
		Log.d("ListActivity", "dataLoadSuccess" + action);
		if(pageListView==null){// 页面已销毁，不再处理
			return;
		}
		// Page 1 or lower replaces the list contents and later pages are appended. Either way the
		// spinner gives way to the refresh button.
		if (action.equals("ListListener")) {
			loading = false;
			listAdapter = null;
			shuoshuoAdapter.listType = type;
			pageData = (PagingParams) data;
			if (pageData.page <= 1) {
				pageListView.setPageData(pageData);
			} else {
				pageListView.appendPageData((PagingParams) data);
			}
			pageListView.loadingMore = false;
			loadingView.setVisibility(View.GONE);
			refreshButton.setVisibility(View.VISIBLE);

			Log.d("ListActivity", "pageListView setNextPageData");
		}

		if (action.equals("ExpandListListener")) {
			blocks = (List) data;
			// Puts an entry with blockId -1 and the type-1 title at the head of the list. Because
			// index 0 is then selected, currentBlockId goes back to -1 after every block load.
			// When that entry is the only one, the title arrow is removed.
			BlockInfo bi = new BlockInfo(app);
			bi.blockId = -1;
			bi.name = getResources().getString(R.string.chatroom_xqgc);
			bi.communityId = app.occupier.communityId;
			blocks.add(0,bi);
			if (blocks != null && blocks.size() > 0) {
				currentBlockId = ((BlockInfo) blocks.get(0)).blockId;
				titleView.setText(((BlockInfo) blocks.get(0)).name);
				if(blocks.size()<=1){
					titleView.setCompoundDrawables(null, null, null, null);
				}else{
					Drawable img = getResources().getDrawable(R.drawable.ird_symbol_arrow);
					img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
					titleView.setCompoundDrawables(null, null, img, null);
				}
			}
			// The same adapter instance is refilled rather than replaced, so a popup list already
			// built in togglePopup shows the new blocks.
			blockAdapter.clear();
			blockAdapter.addItems(blocks);
		}
		// Both delete actions close the loading dialog, show the success text and reload page 1.
		if (action.equals("DeleteListener")) {
			app.dismissLoadingDialog();
			Toast.makeText(app.getCurrentActivity(),
					getResources().getString(R.string.success), Toast.LENGTH_LONG).show();
			loadPage(1);
		}
		if (action.equals("DeleteListener_myshuoshuo")) {
			app.dismissLoadingDialog();
			Toast.makeText(app.getCurrentActivity(),
					getResources().getString(R.string.success), Toast.LENGTH_LONG).show();
			loadPage(1);
		}
	}

	@Override
	public final void onError(String action, String msg) {
		if(pageListView==null){// 页面已销毁，不再处理
			return;
		}
		if (action.equals("ListListener")) {
			listAdapter = null;
		}
		if (action.equals("DeleteListener")) {
			Toast.makeText(app.getCurrentActivity(),
					getResources().getString(R.string.fail), Toast.LENGTH_LONG).show();
			app.dismissLoadingDialog();
		}
		if (action.equals("DeleteListener_myshuoshuo")) {
			Toast.makeText(app.getCurrentActivity(),
					getResources().getString(R.string.fail), Toast.LENGTH_LONG).show();
			app.dismissLoadingDialog();
		}
		// Whatever action failed, the spinner is hidden and refresh is offered again.
		loadingView.setVisibility(View.GONE);
		refreshButton.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// Request 1 returns the id of a reply. The reply is read locally, and its parent is
			// searched for in the loaded items by shuoshuoId equal to the reply's parentId. The
			// reply's fields whose names start with h, plus its id, are then copied onto that
			// parent. If the parent is not on a loaded page, nothing changes.
			case (1): {
				if (data != null && pageData != null) {
					List items = pageData.items;
					Integer shuoshuoId = data.getIntExtra("shuoshuoId", -1);
					if (shuoshuoId != -1) {
						Shuoshuo replyShuoshuo = Shuoshuo.getByShuoId(this,
								shuoshuoId);
						if (replyShuoshuo != null) {
							int selected = -1;// 被回复的说说在列表中的下标
							// 回复 定位到父说说的位置
							for (int i = 0; i < items.size(); i++) {
								// 找到被评论的说说
								if (((Shuoshuo) items.get(i)).shuoshuoId
										.intValue() == replyShuoshuo.parentId
										.intValue()) {
									selected = i;
									break;
								}
							}
							if (selected != -1) {
								Shuoshuo shuoshuo = ((Shuoshuo) items
										.get(selected));
								shuoshuo.hname = replyShuoshuo.hname;

								shuoshuo.hupdateTime = replyShuoshuo.hupdateTime;
								shuoshuo.hcontent = replyShuoshuo.hcontent;
								shuoshuo.hoccupierImageId = replyShuoshuo.hoccupierImageId;
								shuoshuo.hshuoshuoId = replyShuoshuo.shuoshuoId;
								pageData.items = items;
								// Clearing the adapter before setPageData rebinds the whole list,
								// including the edited parent.
								shuoshuoAdapter.clear();
								pageListView.setPageData(pageData);
								shuoshuoAdapter.notifyDataSetChanged();
							}

						}
					}
				}
			}
			}
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Intent i = getIntent();
		type = i.getIntExtra("type", 1);
		setContentView(R.layout.shuoshuo_chatroom_list);

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Kept for the dp-to-pixel popup offsets in togglePopup.
		density = metrics.density;
		updateTitle();
		updateBottomView();

		replyCountView = (TextView) findViewById(R.id.replyCount);
		letterCountView = (TextView) findViewById(R.id.letterCount);

		findViewById(R.id.btn_xqss).setOnClickListener(
				new FirstTabClickListener(this));
		findViewById(R.id.btn_hyss).setOnClickListener(
				new ListTypeTabListener(this));
		findViewById(R.id.btn_wdss).setOnClickListener(
				new ReplyTabClickListener(this));
		findViewById(R.id.btn_wdsx).setOnClickListener(
				new LetterTabClickListener(this));

		pageListView = (PageListView) findViewById(R.id.pageListView);
		inflater = LayoutInflater.from(this);
		pageListView.setOnItemClickListener(new ChatItemClickListener(this));
		pageListView.setOnItemLongClickListener(new ChatItemLongClickListener(this));

		refreshButton = findViewById(R.id.btnRefresh);
		returnButton = findViewById(R.id.btnReturn);
		returnButton.setOnClickListener(new BackClickListener(this));
		loadingView = findViewById(R.id.ird_top_loading);
		newShuoshuoButton = findViewById(R.id.btnNewShuoshuo);
		refreshButton.setVisibility(View.GONE);
		loadingView.setVisibility(View.VISIBLE);
		
		// Created before setAdapter, and before any ListListener result writes its listType.
		shuoshuoAdapter = new ShuoshuoListAdapter();
		
		pageListView.setPageLoader(this);
		pageListView.setAdapter(shuoshuoAdapter);
		refreshButton.setOnClickListener(new ListRefreshClickListener(this));
		newShuoshuoButton
				.setOnClickListener(new PublishNavClickListener(this));

		// Badges are only updated here for counts above zero.
		if (app.retryCount > 0) {
			updateReplyCount();
		}if (app.errorCount > 0) {
			updateLetterCount();
		}

		IntentFilter replyFilter = new IntentFilter();  
        replyFilter.addAction("replyCountRefresh");  
        replyFilter.addAction("letterCountRefresh");  
        registerReceiver(replyReceiver, replyFilter);
		// Created before the block load starts, because the ExpandListListener branch of onResult
		// clears and fills it.
		blockAdapter = new BlockListAdapter();
		LoadBlocksTask expandListTask = new LoadBlocksTask(this);
		expandListTask.execute();

		refreshList();

		new BlockInfoRequest(this).loadMyUnitBlocks();
		loadPage(1);
	}

	@Override
	protected void onDestroy() {
		// A null pageListView is what onResult and onError check to drop callbacks that arrive
		// after destruction.
		if(pageListView!=null){
			pageListView.release();// 释放pagelistview内部资源
			pageListView = null;// 释放对外的引用
		}
		unregisterReceiver(replyReceiver); 
		super.onDestroy();
	}


}
