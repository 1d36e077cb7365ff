package com.drasavo.mobile.bizcard;

import com.drasavo.mobile.AppTestCase;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;

import java.util.Iterator;

import stubserver.NoticeArea;

/** Puts the stand-in's residents (cards, numbers, passwords) and friend requests back as they were after each test. */
public abstract class BizcardTestCase extends AppTestCase {
	private String residents;
	private int friendRequests;

	@Before
	public void keepResidents() {
		residents = server.seedArray("residents").toString();
		friendRequests = NoticeArea.friendRequests.size();
	}

	@After
	public void restoreResidents() throws Exception {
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
