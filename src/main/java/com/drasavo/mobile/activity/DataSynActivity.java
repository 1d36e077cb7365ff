/*
 * Shows a screen where the user picks what to sync, hands that choice to a background sync
 * service, and mirrors the service's progress in the UI. The list has a fixed layout: position 0
 * is "全选", positions 1–4 are the four fixed options, and later positions are blocks from the
 * network request. Option choices live as bits in blockAdapter.checkedFlags, and block choices
 * live in blockAdapter.checkedBlocks. startSync turns both into intent extras. SyncStatusReceiver
 * listens for the service's broadcasts and calls setSyncingState, setProgressState and resetState.
 * syncRunning decides whether the refresh button starts a sync or cancels one.
 */
package com.drasavo.mobile.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.drasavo.mobile.R;
import com.drasavo.mobile.activity.adapter.BlockItemHolder;
import com.drasavo.mobile.activity.adapter.DataSyncAdapter;
import com.drasavo.mobile.app.http.HttpCallback;
import com.drasavo.mobile.app.model.block.BlockInfo;
import com.drasavo.mobile.common.NetworkUtil;
import com.drasavo.mobile.neighbor.contact.BlockInfoRequest;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;

/**
 * 数据同步
 * 
 */
public class DataSynActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, HttpCallback {

	/** 存储用户选中的flag */
	int savedFlag;

	/** ListView中显示的信息 */
	private ListView listView;

	/** listadapter */
	DataSyncAdapter blockAdapter;

	/** 同步标识,标识是否有个同步正在进行 */
	boolean syncRunning;

	/** progressBar */
	ProgressBar progressBar;

	/** 返回按钮 */
	private TextView returnText;

	private Button refreshButton;

	private View loadingView;

	/** 进度条布局 */
	private View progressLayout;

	/** 文件状态描述 */
	TextView statusText;

	/** 固定的同步选项名称 */
	String[] blockNames = { "我的家人", "业委会成员", "服务处", "手机通讯录" };

	/** 各同步选项对应的flag位 */
	int[] flagBits = { 0x0001, 0x0002, 0x0004, 0x0008, 0x00010 };

	/** loading blocks */
	List blockList;

	/** 选择某小区进行同步 */
	HashMap selectedBlocks;

	/**
	 * Registered in onCreate for the service's broadcast actions and unregistered in onDestroy, so
	 * the two calls must stay paired.
	 */
	private BroadcastReceiver syncReceiver = new SyncStatusReceiver(this);

	int syncMode;

	JSONArray selectedUserIds;

	int retryCount;

	/**
	 * Returns every phone number stored under one contact id. The list is empty when the contact
	 * has no phone rows and is never null.
	 */
	final List getPhoneNumbers(String contractId) {
		List numbers = new ArrayList();
		// Builds a selection of phone rows whose CONTACT_ID equals the given id. The cursor is
		// walked by position and closed before returning.
		Cursor cursor = app.getContentResolver().query(
				ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
				ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = "
						+ contractId, null, null);
		for (int i = 0; i < cursor.getCount(); i++) {
			cursor.moveToPosition(i);
			String pphone = cursor
					.getString(cursor
							.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
			numbers.add(pphone);
		}
		cursor.close();

		return numbers;
	}

	/** 读取手机通讯录中所有联系人的电话号码 */
	final List getAllPhoneNumbers() {
		// Walks every contact row and collects that contact's numbers through getPhoneNumbers. The
		// result keeps contact order and, within a contact, number order.
		Cursor cursor = getContentResolver().query(
				ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
		List allNumbers = new ArrayList();
		cursor.moveToFirst();
		for (int i = 0; i < cursor.getCount(); i++) {
			List numbers = getPhoneNumbers(cursor.getString(cursor
					.getColumnIndex(ContactsContract.Contacts._ID)));
			if (numbers != null) {
				// Both branches append every number; a single number and several numbers end up
				// added the same way.
				if (numbers.size() == 1) {
					allNumbers.add(numbers.get(0));
				} else {
					for (int j = 0; j < numbers.size(); j++) {
						allNumbers.add(numbers.get(j));
					}
				}
			}
			cursor.moveToNext();
		}
		cursor.close();
		return allNumbers;
	}

	/**
	 * refreshButton doubles as the cancel button. These three helpers swap its background and
	 * toggle the loading indicator in the title bar.
	 */
	private void showLoading() {
		refreshButton.setVisibility(View.INVISIBLE);
		loadingView.setVisibility(View.VISIBLE);
	}

	private void showRefreshButton() {
		refreshButton.setVisibility(View.VISIBLE);
		refreshButton.setBackgroundResource(R.drawable.ird_btn_tb);
		loadingView.setVisibility(View.GONE);
	}

	private void showCancelButton() {
		refreshButton.setVisibility(View.VISIBLE);
		refreshButton.setBackgroundResource(R.drawable.btn_syn_cancel);
		loadingView.setVisibility(View.GONE);
	}

	/**
	 * 
	 * 开始同步数据的方法; 把选中的flag和用户id交给后台服务进行数据的同步;
	 * 
	 * */
	@SuppressWarnings("boxing")
	final void startSync() {
		// Clears both listeners so the selection cannot change, and the button cannot fire again,
		// while the request is handed to the service.
		listView.setOnItemClickListener(null);
		refreshButton.setOnClickListener(null);
		showLoading();
		progressLayout.setVisibility(View.VISIBLE);
		statusText.setText("正在数据同步");
		progressBar.setVisibility(View.GONE);
		Intent startSyncintent = new Intent(
				"com.drasavo.mobile.app.service.DataSynService");
		// Sends the combined option bits, for example 0x0001|0x0004|0x0010 = 21 for family,
		// service office and blocks.
		startSyncintent.putExtra("flag", blockAdapter.checkedFlags);

		// 增加数据部分的同步
		if (selectedUserIds != null) {
			Log.e("DataSynActivity", selectedUserIds.toString());
			// The block ids are sent as a JSON array string, for example ["12","15"]; the extra is
			// omitted when selectedUserIds is null.
			startSyncintent.putExtra("userIdArray", selectedUserIds.toString());
		}

		startService(startSyncintent);
	}

	/**
	 * 判断当前网络状态是否是wifi
	 * 
	 * @return true--当前网络状态是wifi;false--当前网络状态不是wifi
	 */
	private boolean isWifiConnected() {
		// Scans every network the system reports and looks only at those in CONNECTED state.
		ConnectivityManager cmanager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		final NetworkInfo[] networks = cmanager.getAllNetworkInfo();
		boolean morebooleanTrue = false;
		// The result is decided by the last connected WIFI or MOBILE entry in the array's order: a
		// WIFI entry sets true and a MOBILE entry sets false.
		for (int i = 0; i < networks.length; i++) {
			if (networks[i].getState() == NetworkInfo.State.CONNECTED) {
				if (networks[i].getType() == ConnectivityManager.TYPE_MOBILE) {
					morebooleanTrue = false;
				}
				if (networks[i].getType() == ConnectivityManager.TYPE_WIFI) {
					morebooleanTrue = true;
				}
			}
		}
		return morebooleanTrue;
	}

	/** updata List data */
	protected final void refreshAdapter() {
		// Points the adapter at selectedBlocks before redrawing, so the adapter's checked map is
		// replaced rather than merged.
		blockAdapter.checkedBlocks = selectedBlocks;
		blockAdapter.notifyDataSetChanged();
	}

	/** 网络请求回调方法 */
	@SuppressWarnings({ "boxing", "unchecked" })
	@Override
	public final void onResult(String key, Object data) {
		// Runs for every callback key, so the loading indicator is cleared whether the result is a
		// size estimate or a block list.
		showRefreshButton();

		if (key.equals("CalculateListener")) {
			// 同步大小换算：KB->MB 1024KB=1M两位小数
			float sizeData = (Integer) data / 1024f;
			DecimalFormat df = new DecimalFormat("#0.00");
			String stringSize = df.format(sizeData);
			Log.e("DataSynActivity", "" + stringSize);
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("同步操作").setCancelable(false)
					.setMessage("此次同步预计需要消耗" + stringSize + "M流量,您确定要同步吗？")
					.setPositiveButton("同步", new ConfirmSyncDialogListener(this))
					.setNegativeButton("取消", new CancelDialogListener(this)).show();
		} else if (key.equals("ExpandListListener")) {
			// The received list is changed in place and kept in blockList, which onItemClick later
			// reads for "全选" and for redrawing.
			blockList = (List) data;

			// add all Block info
			blockAdapter.clear();
			// Each entry is inserted at index 0 from the last name to the first, so the four names
			// end up at indices 0–3 in blockNames order. "全选" is then pushed in front of them.
			for (int i = 3; i >= 0; i--) {
				BlockInfo yz = new BlockInfo(app);
				yz.name = blockNames[i];
				blockList.add(0, yz);
			}
			BlockInfo allBlock = new BlockInfo(app);
			allBlock.name = "全选";
			blockList.add(0, allBlock);
			// add all block info OVER

			blockAdapter.addItems(blockList);
		}
	}

	@Override
	public final void onError(String errorMessage, String key) {
		// Only restores the refresh button; the error text is not shown.
		showRefreshButton();
	}

	/**
	 * load blocks Info
	 * 
	 * */
	public final void loadBlocks() {
		// The request gets this activity, and onResult and onError both call showRefreshButton, so
		// the loading state set here is cleared on either outcome.
		new BlockInfoRequest(this).checkNetwork();
		showLoading();
	}

	/** 同步时设置 */
	protected final void setSyncingState() {
		// Enters the running state. The list stays locked, and the refresh button is re-armed and
		// shown as the cancel button, so a click now reaches the cancel branch of onClick.
		syncRunning = true;
		listView.setOnItemClickListener(null);
		refreshButton.setOnClickListener(this);
		showCancelButton();
		progressLayout.setVisibility(View.VISIBLE);
		statusText.setText("正在数据同步");
		progressBar.setVisibility(View.GONE);
	}

	/**
	 * 
	 * 显示同步进度条
	 * 
	 * */
	protected final void setProgressState() {
		progressBar.setVisibility(View.VISIBLE);
		progressBar.setMax(100);
		// Starts the bar at 10 of 100 when the progress view first appears.
		progressBar.setProgress(10);
		refreshButton.setOnClickListener(this);
		showCancelButton();
	}

	/** 重置状态的方法 */
	protected final void resetState() {
		// Leaves the running state and re-attaches both listeners that startSync cleared.
		showRefreshButton();
		refreshButton.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		// Blocks the calling thread for 500 ms before the progress layout is hidden.
		SystemClock.sleep(500);
		progressLayout.setVisibility(View.GONE);
		syncRunning = false;
	}

	/** 控件点击事件 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnRefresh:
			if (!syncRunning) {
				// 判断联系人是否有选择同步;
				if (blockAdapter.checkedBlocks.size() == 0) {
					selectedUserIds = null;
					blockAdapter.checkedFlags = blockAdapter.checkedFlags
							& ~(flagBits[4]);
				} else {
					// 选择了联系人同步,在作为同步数据之前必介设置这个标志位
					blockAdapter.checkedFlags = blockAdapter.checkedFlags
							| (flagBits[4]);
				}

				// 拼接联系人Id的json数组
				selectedUserIds = new JSONArray();
				Set<Map.Entry<Integer, Integer>> set = blockAdapter.checkedBlocks
						.entrySet();
				for (Map.Entry<Integer, Integer> e : set) {
					Integer key = e.getValue();
					selectedUserIds.put(key + "");
				}
				Log.e("DataSynActivity", blockAdapter.checkedFlags + "");
				savedFlag = blockAdapter.checkedFlags;

				// Zero means neither an option nor a block is checked, so nothing is sent to the
				// service.
				if (blockAdapter.checkedFlags == 0) {
					Toast.makeText(DataSynActivity.this, "请选择要同步的数据",
							300).show();
					return;
				} else {
					// 无网络
					if (!NetworkUtil.isNetworkAvailable(app)) {
						Toast.makeText(DataSynActivity.this,
								R.string.exception_network_detail,
								300).show();
						return;
					} else {
						// On WIFI the sync starts at once. On other networks LoadSyncDataTask runs
						// first, and the "CalculateListener" result in onResult shows the
						// size-confirmation dialog.
						if (isWifiConnected()) {
							startSync();
							syncRunning = true;
						} else {
							Log.e("TAG", "非WIFI模式");
							showLoading();
							new LoadSyncDataTask(this).execute();
						}
					}
				}
			} else {
				// Cancel path: the stop request is sent as a separate service action.
				syncRunning = false;
				startService(new Intent(
						"com.drasavo.mobile.app.service.DataSynServiceStop"));
				Toast.makeText(DataSynActivity.this, "同步取消.", 300)
						.show();
			}
			break;

		default:
			break;
		}
	}

	/** Activity生命周期的方法 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.data_syn);
		listView = (ListView) findViewById(R.id.all_user_pageListView);
		// 创建list adapter
		blockAdapter = new DataSyncAdapter();
		listView.setAdapter(blockAdapter);

		listView.setOnItemClickListener(this);
		returnText = (TextView) findViewById(R.id.btnReturn);
		refreshButton = (Button) findViewById(R.id.btnRefresh);
		refreshButton.setOnClickListener(this);
		loadingView = findViewById(R.id.ird_top_loading);

		returnText.setOnClickListener(new FinishClickListener(DataSynActivity.this));
		progressBar = (ProgressBar) findViewById(R.id.downloadbar);
		statusText = (TextView) findViewById(R.id.download_text);
		progressLayout = findViewById(R.id.progress_layout);
		progressLayout.setVisibility(View.GONE);
		// 开启服务
		startService(new Intent("com.drasavo.mobile.app.service.DataSynService2"));
		// 注册广播接收者--此广播是同步开始由后台Service发送过来的;
		IntentFilter filter = new IntentFilter();
		filter.addAction("updata");
		filter.addAction("cancel");
		filter.addAction("total");
		filter.addAction("state");
		filter.addAction("error");
		filter.addAction("no_pic");
		filter.addAction("sendRequest");
		// Registering here, before the block list loads, means that service broadcasts sent while
		// the screen is open are received.
		registerReceiver(syncReceiver, filter);
		// Fills the list. Until it finishes, blockList is null, which onItemClick depends on for
		// "全选" and for redrawing.
		new LoadBlockInfoTask(this).execute();
	}

	/** Activity生命周期的OnDestroy方法 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(this.syncReceiver);
	}

	@SuppressWarnings("boxing")
	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int location,
			long arg3) {
		// The row's holder supplies the checkbox and, for block rows, the blockId used as both key
		// and value in checkedBlocks.
		BlockItemHolder holder = (BlockItemHolder) view.getTag();
		// 判断是否是全选
		if (location == 0) {
			// "全选" toggles: turning it off clears every option bit and every checked block, and
			// turning it on sets all five bits and adds every block that has a blockId.
			if (blockAdapter.selectAll) {
				blockAdapter.selectAll = false;
				blockAdapter.checkedFlags = 0;
				// 清空同步小区
				blockAdapter.checkedBlocks.clear();
				holder.checkBox.setChecked(false);
				view.setBackgroundResource(R.color.list_bg_white);
			} else {
				for (int i = 0; i < flagBits.length; i++) {
					blockAdapter.checkedFlags = blockAdapter.checkedFlags
							| flagBits[i];
				}

				Log.e("DataSynActivity", "listAdapter.flag=="
						+ blockAdapter.checkedFlags);
				for (Object object : blockList) {
					BlockInfo blockInfo = (BlockInfo) object;
					// Entries without a blockId, such as the four fixed options and "全选" itself,
					// are skipped.
					if (blockInfo.blockId != null) {
						blockAdapter.checkedBlocks.put(blockInfo.blockId, blockInfo.blockId);
					}
				}
				Log.e("DataSynActivity", "listAdapter.hashMap=="
						+ blockAdapter.checkedBlocks);
				Log.e("DataSynActivity", "listAdapter.hashMap=="
						+ blockAdapter.checkedBlocks.size());
				holder.checkBox.setChecked(true);
				view.setBackgroundResource(R.color.list_bg_selected);
				blockAdapter.selectAll = true;
			}
		} else {
			// 如果原来选中中，则取消选择
			int itemInt = location - 1;
			if (itemInt < 4) {
				// 获取flag值
				if ((blockAdapter.checkedFlags & flagBits[itemInt]) > 0) {
					blockAdapter.checkedFlags = blockAdapter.checkedFlags
							& (~flagBits[itemInt]);
					holder.checkBox.setChecked(false);
					view.setBackgroundResource(R.color.list_bg_white);
				} else {
					blockAdapter.checkedFlags = blockAdapter.checkedFlags
							| flagBits[itemInt];
					holder.checkBox.setChecked(true);
					view.setBackgroundResource(R.color.list_bg_selected);
				}
			} else {
				// 联系人同步
				if (blockAdapter.checkedBlocks.containsKey(holder.blockId)) {
					blockAdapter.checkedBlocks.remove(holder.blockId);
					holder.checkBox.setChecked(false);
					view.setBackgroundResource(R.color.list_bg_white);
				} else {
					blockAdapter.checkedBlocks.put(holder.blockId, holder.blockId);
					holder.checkBox.setChecked(true);
					view.setBackgroundResource(R.color.list_bg_selected);
				}
			}
		}
		blockAdapter.notifyDataSetChanged();
		// Clears and reloads the adapter from blockList so every row redraws from the updated
		// flags and map.
		blockAdapter.clear();
		blockAdapter.addItems(blockList);
	}
}
