/*
 * Snapshots the server's seeded residents array and the friend-request count before each test,
 * then puts both back after it, so card edits, added numbers, password changes and friend requests
 * made by one bizcard test never reach the next. Subclasses inherit this and the Back-key helper.
 */
package com.drasavo.mobile.bizcard;

import android.app.Activity;
import android.view.KeyEvent;

import com.drasavo.mobile.AppTestCase;
import com.drasavo.mobile.common.TargetSdkContextShadow;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.annotation.Config;

import java.util.Iterator;

import stubserver.NoticeArea;

/** Puts the stand-in's residents (cards, numbers, passwords) and friend requests back as they were after each test. */
@Config(shadows = TargetSdkContextShadow.class)
public abstract class BizcardTestCase extends AppTestCase {
	private String residents;
	private int friendRequests;

	/** Presses and lets go of Back, as the phone sends it. */
	static void pressBack(Activity activity) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	@Before
	public void keepResidents() {
		residents = server.seedArray("residents").toString();
		// Only the count is kept: restoreResidents later drops entries appended past it and leaves
		// the earlier ones in place.
		friendRequests = NoticeArea.friendRequests.size();
	}

	@After
	public void restoreResidents() throws Exception {
		// The live objects are emptied and refilled in place, by index, rather than replaced. Keys
		// a test added, such as extraCards, disappear because every name is removed before the
		// saved keys are copied back.
		JSONArray now = server.seedArray("residents"), was = new JSONArray(residents);
		for (int i = 0; i < was.length(); i++) {
			JSONObject o = now.getJSONObject(i);
			JSONArray names = o.names();
			for (int j = 0; names != null && j < names.length(); j++) o.remove(names.getString(j));
			JSONObject w = was.getJSONObject(i);
			for (Iterator<String> k = w.keys(); k.hasNext(); ) {
				String key = k.next();
				o.put(key, w.get(key));
			}
		}
		while (NoticeArea.friendRequests.size() > friendRequests) NoticeArea.friendRequests.remove(friendRequests);
	}
}
