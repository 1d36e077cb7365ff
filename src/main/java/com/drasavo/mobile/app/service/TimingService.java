/*
 * Runs a repeating tick on a Handler: onStartCommand posts the TickRunnable at once, each onTick
 * sends the notice broadcast when a user is logged in and posts itself again after PERIOD, and
 * onDestroy removes the pending tick so the loop ends with the service.
 */
package com.drasavo.mobile.app.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.drasavo.mobile.app.App;

/**
 * 定时刷新消息的服务
 * <p>
 * MainActivity starts it (action com.drasavo.mobile.app.service.TimingService) while it is in the
 * foreground and stops it on pause. At the start and then every 30 seconds, while a user is
 * logged in, it sends the notice update broadcast, on which MainActivity fetches the notices and
 * the parking information again.
 */
public class TimingService extends Service {

	/**
	 * 30 × 1000 = 30000 ms between ticks.
	 */
	static final long PERIOD = 30 * 1000L;

	private Handler handler = new Handler();
	private Runnable tick = new TickRunnable(this);

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A second start restarts the period instead of adding another timer.
		handler.removeCallbacks(tick);
		// Posted without delay, so the first broadcast goes out right away.
		handler.post(tick);
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		// Without this the posted tick would keep firing after the service is destroyed.
		handler.removeCallbacks(tick);
		super.onDestroy();
	}

	final void onTick() {
		if (App.getInstance().loggedIn) {
			sendBroadcast(new Intent("android.intent.action.NOTICE_UPDATE"));
		}
		// Rescheduled even when nobody is logged in, so broadcasts resume after a login without
		// starting the service again.
		handler.postDelayed(tick, PERIOD);
	}

	static final class TickRunnable implements Runnable {
		private TimingService service;

		TickRunnable(TimingService service) {
			this.service = service;
		}

		@Override
		public void run() {
			service.onTick();
		}
	}
}
