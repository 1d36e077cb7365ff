/*
 * Answers a screen's status query with one broadcast, chosen from DataSynService's static fields,
 * and stops straight away; it keeps no state of its own.
 */
package com.drasavo.mobile.app.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 查询数据同步状态的服务
 * <p>
 * DataSynActivity starts it (action com.drasavo.mobile.app.service.DataSynService2) when it
 * opens. While a sync runs, it answers with the broadcast "state" (value, max, flag and
 * userIdArray of that sync), so the screen shows it; otherwise with "sendRequest", on which the
 * screen loads the building list from the server.
 */
public class DataSynService2 extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (DataSynService.running) {
			Intent state = new Intent("state");
			state.putExtra("value", DataSynService.value);
			state.putExtra("max", DataSynService.max);
			state.putExtra("flag", DataSynService.flag);
			// A null building list is sent as [] so the receiver always gets JSON array text.
			state.putExtra("userIdArray", DataSynService.userIdArray == null ? "[]" : DataSynService.userIdArray);
			sendBroadcast(state);
		} else {
			sendBroadcast(new Intent("sendRequest"));
		}
		// stopSelf(startId) stops the service only if no newer start has arrived in the meantime.
		stopSelf(startId);
		return START_NOT_STICKY;
	}
}
