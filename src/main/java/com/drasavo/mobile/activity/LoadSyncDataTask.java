/*
 * Collects normalized phone numbers in the background when the sync flags ask for them. It then
 * passes them to CalculateRequest for a file-size request, together with the saved flags and a
 * title taken from the user ids selected before the task started.
 */
package com.drasavo.mobile.activity;

import android.os.AsyncTask;
import android.util.Log;

import java.util.List;

import org.json.JSONArray;

import com.drasavo.mobile.activity.login.CalculateRequest;
import pub.phone.PhoneUtils;

final class LoadSyncDataTask extends AsyncTask {

	private DataSynActivity activity;

	LoadSyncDataTask(DataSynActivity activity) {
		this.activity = activity;
	}

	private String title = "";

	@Override
	protected final Object doInBackground(Object[] objects) {
		// The OR equals savedFlag only if flagBits[3]'s bits are already set in it; for example,
		// with flagBits[3] 8 and savedFlag 10, 10|8 is 10, so numbers are gathered. Otherwise
		// array stays null.
		int sync = activity.savedFlag | activity.flagBits[3];
		JSONArray array = null;
		if (sync == activity.savedFlag) {
			Log.e("DataSynActivity", "doInBackground~~~~~~~");
			List<String> ids = PhoneUtils.normalizeNumbers(activity.getAllPhoneNumbers());
			// A null result from normalizeNumbers leaves array null, and CalculateRequest receives
			// that null.
			if (null != ids) {
				array = new JSONArray();
				for (int i = 0; i < ids.size(); i++) {
					array.put(ids.get(i));
				}
				Log.e("DataSynActivity", array.toString());
			}
		}
		return array;
	}

	@Override
	protected final void onPostExecute(Object o) {
		JSONArray array = (JSONArray) o;
		CalculateRequest request = new CalculateRequest(activity, activity.savedFlag, array);
		request.requestFileSize(title);
	}

	@Override
	protected final void onPreExecute() {
		// Runs on the UI thread before doInBackground, so the title reflects the selection at the
		// moment the task started.
		title = activity.selectedUserIds.toString();
	}

}
