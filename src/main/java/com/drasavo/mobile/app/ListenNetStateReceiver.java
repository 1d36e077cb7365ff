/*
 * Retries pending submissions when connectivity changes and the network is available. For the
 * logged-in occupier it loads SubmitInfo rows by occupier and community. Rows of business type
 * 来电名片 share a single call to retryPendingBizcards per broadcast and are deleted only when that
 * call reports every pending bizcard gone. Rows of other types are left in place.
 */
package com.drasavo.mobile.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.util.Log;

import com.drasavo.mobile.app.model.BizcardInfo;
import com.drasavo.mobile.app.model.SubmitInfo;
import com.drasavo.mobile.callshow.bizcard.BizcardListener;
import com.drasavo.mobile.common.NetworkUtil;

import java.util.List;

public class ListenNetStateReceiver extends BroadcastReceiver {
	private App app;
	private Integer occupierId;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
			Log.d("ListenNetStateReceiver", "网络状态已经改变");
			this.app = App.getInstance();
			if (NetworkUtil.isNetworkAvailable(this.app)) {
				Log.d("ListenNetStateReceiver", "网络状态可用");
				if (this.app == null || this.app.occupier == null) {
					return;
				}
				occupierId = this.app.occupier.occupierId;
				if (occupierId == null || this.app.occupier == null) {
					return;
				}
				List submitInfos = SubmitInfo.getByOccupierId(this.app,occupierId,this.app.occupier.communityId);
				Log.e("ListenNetStateReceiver", "SubmitInfo list size: " + submitInfos.size());
				// Null means the bizcard retry has not yet run in this broadcast, so it runs at
				// most once however many matching rows exist.
				Boolean bizcardRetryResult = null;
				for (int i = 0; i < submitInfos.size(); i++) {
					SubmitInfo submitInfo  = (SubmitInfo) submitInfos.get(i);
					boolean success = false;
					if (submitInfo.businessType.equals("来电名片")) {
						if (bizcardRetryResult == null) {
							bizcardRetryResult = this.retryPendingBizcards();
						}
						success = bizcardRetryResult;
					}
					if (success) {
						submitInfo.delete();
					}
				}
			}
			else {
				Log.d("ListenNetStateReceiver", "网络不可用");
			}
		}
	}
	
	/**
	 * Deletes bizcards already tried three or more times and re-triggers the rest, incrementing
	 * their count. Returns true only when the list is null or every entry was deleted. For
	 * example, entries at 3 and 1: the first is deleted and the second becomes 2, so the call
	 * returns false; the second goes to 3 on the next call and is deleted on the call after that,
	 * which returns true.
	 */
	private boolean retryPendingBizcards() {
		List foodBizcardInfos = BizcardInfo.queryBizcards(this.app);
		boolean allSucceed = true;
		if (foodBizcardInfos == null) {
			return allSucceed;
		}
		
		Log.i("ListenNetStateReceiver", "food bizcardInfos list size: " + foodBizcardInfos.size());
		for (int i = 0; i < foodBizcardInfos.size(); i++) {
			BizcardInfo foodBizcardInfo = ((BizcardInfo) foodBizcardInfos.get(i));
			if (foodBizcardInfo.maxTry >= 3) {
				foodBizcardInfo.delete();
				continue;
			}
			BizcardListener listener = new BizcardListener(foodBizcardInfo.phoneNumber);
			listener.checkNetwork();
			foodBizcardInfo.maxTry = foodBizcardInfo.maxTry + 1;
			foodBizcardInfo.save();
			allSucceed = false;
		}
		
		return allSucceed;
	}
}
