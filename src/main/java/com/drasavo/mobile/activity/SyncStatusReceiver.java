/*
 * Updates DataSynActivity's screen from sync broadcasts, branching on the intent action. "total"
 * sets the expected count in retryCount and the bar's maximum. "updata" advances syncMode, the bar
 * and the percentage and resets the screen at the maximum. "state" restores a running sync's
 * counters, flags and selected users. "cancel" calls setSyncingState, "error" and "no_pic" call
 * resetState, and "sendRequest" reloads the blocks.
 */
package com.drasavo.mobile.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

final class SyncStatusReceiver extends BroadcastReceiver {

	private DataSynActivity activity;

	SyncStatusReceiver(DataSynActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("updata".equals(action)) {
			// 进度更新
			int value = intent.getIntExtra("value", 0);
			// syncMode and the bar take the raw count of items done, not a percentage.
			activity.syncMode = value;
			activity.progressBar.setProgress(value);
			if (activity.retryCount != 0) {
				// Integer percentage against the total from "total"; for example, 7 of 20 gives
				// 35%. While retryCount is 0, no percentage is shown and completion cannot be
				// reached.
				activity.statusText.setText(((value * 100) / activity.retryCount) + "%");
				// Completion holds once the count meets or passes the total; a toast shows and the
				// screen resets.
				if (activity.retryCount != 0 && activity.syncMode >= activity.retryCount) {
					Toast toast = Toast.makeText(activity, "同步完成", 300);
					toast.show();
					activity.resetState();
				}
			}

			// 同步个数
		} else if ("total".equals(action)) {
			activity.setProgressState();
			// A missing "max" extra gives 0, which turns off the percentage and completion checks
			// in "updata".
			int max = intent.getIntExtra("max", 0);
			activity.retryCount = max;
			activity.progressBar.setMax(activity.retryCount);
			// 取消同步
		} else if ("cancel".equals(action)) {
			// 恢复初始界面
			activity.setSyncingState();
			// 同步出错
		} else if ("error".equals(action)) {
			// 恢复初始界面
			activity.resetState();
			// 没有要同步配置
		} else if ("no_pic".equals(action)) {
			// 恢复初始界面
			Toast toast = Toast.makeText(activity, "没有名片需要同步", 300);
			toast.show();
			activity.resetState();
		} else if ("sendRequest".equals(action)) {
			activity.loadBlocks();
			// 同步未完成时切换界面
		} else if ("state".equals(action)) {
			activity.setSyncingState();
			activity.setProgressState();
			int value = intent.getIntExtra("value", 0);
			activity.syncMode = value;
			int max = intent.getIntExtra("max", 0);
			activity.retryCount = max;
			int flag2 = intent.getIntExtra("flag", 0);
			// The "flag" extra becomes the adapter's checked bitmask as is; a missing extra gives
			// 0.
			activity.blockAdapter.checkedFlags = flag2;
			String userIds = intent.getStringExtra("userIdArray");

			Log.i("DataSynActivity", "userIdArray=" + userIds);
			Log.i("DataSynActivity", "flag2=" + activity.blockAdapter.checkedFlags);
			activity.progressBar.setMax(activity.retryCount);
			try {
				// The selection map is replaced, not merged. Each array element must be a string
				// holding an integer, stored as both key and value. A malformed array throws
				// JSONException, leaving the map empty or partly filled, and the adapter is
				// refreshed either way.
				activity.selectedBlocks = new HashMap<Integer, Integer>();
				JSONArray set = new JSONArray(userIds);

				for (int i = 0; i < set.length(); i++) {
					int userId = Integer.parseInt((String) set.get(i));
					activity.selectedBlocks.put(userId, userId);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// 更新界面上用户选中状态
			activity.refreshAdapter();
		}
	}

}
