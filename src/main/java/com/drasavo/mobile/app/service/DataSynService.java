/*
 * Runs one sync at a time and shares its progress through static fields. onStartCommand gathers
 * the options and starts DataSyncListener. That listener calls back onResult or onError, and
 * onResult queues one download per missing picture. Every finished step, whether the data or a
 * picture, goes through step(), which broadcasts the count and ends the service when the count
 * reaches max.
 */
package com.drasavo.mobile.app.service;

import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.os.IBinder;
import android.provider.ContactsContract;
import android.util.Log;

import com.drasavo.mobile.activity.login.DataSyncListener;
import com.drasavo.mobile.app.App;
import com.drasavo.mobile.app.http.HttpCallback;
import com.drasavo.mobile.app.http.HttpHelper;
import com.drasavo.mobile.app.http.listener.ResponseListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

import pub.phone.PhoneUtils;

/**
 * 数据同步服务
 * <p>
 * DataSynActivity starts it (action com.drasavo.mobile.app.service.DataSynService) with the
 * extras "flag" (the chosen kinds: 0x1 family, 0x2 committee, 0x4 service office, 0x8 phone
 * contacts, 0x10 buildings) and "userIdArray" (the chosen building ids as a JSON array string).
 * DataSyncListener downloads the data, with the phone's numbers when 0x8 is chosen, and stores
 * it; then the card pictures not yet on the device are fetched. Progress goes out as broadcasts:
 * "total" (max = pictures + 1) once the data is stored, then "updata" (value = steps done) for the
 * data and each picture, until value reaches max; "error" on a failure and "no_pic" when nothing
 * was chosen. Only one sync runs at a time; its state stays in the static fields for
 * DataSynService2 and DataSynServiceStop.
 */
public class DataSynService extends Service implements HttpCallback {

	/**
	 * Static so that DataSynService2 can report the sync in progress to a screen that is opened
	 * again.
	 */
	static boolean running = false;
	static int value;
	static int max;
	static int flag;
	static String userIdArray;
	static DataSyncListener listener;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A start while a sync runs is ignored rather than queued, and so is a null intent.
		if (running || intent == null) {
			return START_NOT_STICKY;
		}
		flag = intent.getIntExtra("flag", 0);
		userIdArray = intent.getStringExtra("userIdArray");
		if (flag == 0) {
			sendBroadcast(new Intent("no_pic"));
			stopSelf();
			return START_NOT_STICKY;
		}
		running = true;
		value = 0;
		max = 0;
		JSONArray tels = null;
		// Phone numbers are read and normalised only when contacts were chosen; otherwise tels
		// stays null.
		if ((flag & 0x08) != 0) {
			tels = new JSONArray();
			List numbers = PhoneUtils.normalizeNumbers(getPhoneNumbers());
			for (int i = 0; numbers != null && i < numbers.size(); i++) {
				tels.put(numbers.get(i));
			}
		}
		String filePath = App.getInstance().cacheDir + "/datasyn/data.json";
		listener = new DataSyncListener(this, flag, tels, filePath);
		listener.requestFunctions(userIdArray);
		return START_NOT_STICKY;
	}

	/** 读取手机通讯录中所有的电话号码 */
	private List getPhoneNumbers() {
		List numbers = new ArrayList();
		Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				new String[] { ContactsContract.CommonDataKinds.Phone.NUMBER }, null, null, null);
		// Without a cursor the list is returned empty.
		if (cursor != null) {
			while (cursor.moveToNext()) {
				numbers.add(cursor.getString(0));
			}
			cursor.close();
		}
		return numbers;
	}

	/**
	 * The data is stored; result is the list of picture ids met in the cards.
	 */
	@Override
	public void onResult(String tag, Object result) {
		if (!running) {
			return;
		}
		List imageIds = (List) result;
		App app = App.getInstance();
		// Each picture is fetched once, and only when the device does not have it yet.
		List missing = new ArrayList();
		for (int i = 0; imageIds != null && i < imageIds.size(); i++) {
			Integer id = (Integer) imageIds.get(i);
			// Example: ids 7, 7 and 9, with 9 already stored, give missing = [7], so max = 2.
			if (!missing.contains(id) && app.serviceController.getSysFilePath(id) == null) {
				missing.add(id);
			}
		}
		max = missing.size() + 1;
		Intent total = new Intent("total");
		total.putExtra("max", max);
		sendBroadcast(total);
		// This step counts the stored data; with no missing pictures max is 1, so it ends the sync
		// at once.
		step();
		for (int i = 0; i < missing.size(); i++) {
			Integer id = (Integer) missing.get(i);
			Map headers = new HashMap();
			headers.put("Accept-Encoding", "");
			app.deviceLogger.enqueue(HttpHelper.buildMobileUrl("/common/file/get.do?id=" + id), null, headers, 1,
					new PictureListener(this, id), null);
		}
	}

	@Override
	public void onError(String tag, String message) {
		if (!running) {
			return;
		}
		Log.e("DataSynService", "sync failed: " + message);
		// finishSync runs before the broadcast, so a screen reacting to "error" already sees
		// running as false.
		finishSync();
		sendBroadcast(new Intent("error"));
	}

	/**
	 * One more step is done; the last one ends the sync.
	 */
	final synchronized void step() {
		// Callbacks that arrive after the sync ended are dropped, so nothing is counted twice; the
		// method is synchronized so the increment and the end check stay together across picture
		// responses.
		if (!running) {
			return;
		}
		value++;
		Intent intent = new Intent("updata");
		intent.putExtra("value", value);
		sendBroadcast(intent);
		if (value >= max) {
			finishSync();
		}
	}

	private void finishSync() {
		running = false;
		// value and max keep their last numbers; DataSynService2 ignores them once running is
		// false.
		listener = null;
		stopSelf();
	}

	/**
	 * Stores one fetched picture where the image loaders look for it; a failed picture still
	 * counts as a step, so the sync always ends.
	 */
	static final class PictureListener implements ResponseListener {
		private DataSynService service;
		private Integer id;

		PictureListener(DataSynService service, Integer id) {
			this.service = service;
			this.id = id;
		}

		@Override
		public void onResponse(String targetUrl, byte[] data, String mime, String error) {
			// Only a response with no error text and a non-empty body is saved.
			if ((error == null || error.equals("")) && data != null && data.length > 0) {
				App.getInstance().serviceController.saveSysFile(id, data, mime);
			}
			service.step();
		}
	}
}
