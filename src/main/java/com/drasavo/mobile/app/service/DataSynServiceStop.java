/*
 * Cancels a data sync in progress by clearing the static state of DataSynService, cancelling its
 * listener's task and broadcasting "error", then stops DataSynService and this service.
 */
package com.drasavo.mobile.app.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 停止数据同步的服务
 * <p>
 * Started (action com.drasavo.mobile.app.service.DataSynServiceStop) by the cancel button of
 * DataSynActivity and on logout. A running sync is abandoned: its parsing task is cancelled, its
 * later results are ignored, DataSynService stops and the broadcast "error" puts the sync screen
 * back to its first state.
 */
public class DataSynServiceStop extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The cancel and the broadcast happen only when a sync is running; with none running the
		// start still stops both services.
		if (DataSynService.running) {
			DataSynService.running = false;
			if (DataSynService.listener != null) {
				DataSynService.listener.cancelTask();
				DataSynService.listener = null;
			}
			sendBroadcast(new Intent("error"));
		}
		stopService(new Intent(this, DataSynService.class));
		// stopSelf(startId) stops only if no newer start has arrived since this one.
		stopSelf(startId);
		return START_NOT_STICKY;
	}
}
