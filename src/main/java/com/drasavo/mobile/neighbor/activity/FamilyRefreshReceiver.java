/*
 * Reloads the family groups when a broadcast with the action refreshExpandListFamily arrives;
 * broadcasts with any other action are ignored.
 */
package com.drasavo.mobile.neighbor.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 刷新广播接收器
 */
final class FamilyRefreshReceiver extends BroadcastReceiver {
	private ExpandListFamilyActivity activity;
	
	FamilyRefreshReceiver(ExpandListFamilyActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// Putting the constant first means an intent with a null action simply fails the test
		// instead of throwing.
		if("refreshExpandListFamily".equals(intent.getAction())){
			activity.loadGroups();
		}
	}

}
