/*
 * Checks that JSON requests reach an HttpCallback: a reply is parsed and handed to onResult under
 * the listener's name, a failed reply or a missing network goes to onError with a message, and two
 * posts to one address each get their own reply. Each test logs in with AppTestCase.login and then
 * idles the main looper with waitFor. The shared outcome array records the callback's name, result
 * and message, so one wait covers success and failure alike.
 */
package com.drasavo.mobile.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.drasavo.mobile.AppTestCase;
import com.drasavo.mobile.R;
import com.drasavo.mobile.app.badge.paging.PagingParams;
import com.drasavo.mobile.app.http.HttpCallback;
import com.drasavo.mobile.app.http.HttpHelper;
import com.drasavo.mobile.app.model.UnitInfo;
import com.drasavo.mobile.app.model.shuoshuo.Shuoshuo;
import com.drasavo.mobile.common.request.UnitListRequest;
import com.drasavo.mobile.shuoshuo.letter.callback.OneToOneSaveListener;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import stubserver.LetterArea;

public class JsonRequestTest extends AppTestCase {
	/**
	 * Slot 0 holds the callback's name, slot 1 the result and slot 2 the error message; JUnit
	 * builds a new instance for each test, so every test starts with all three null.
	 */
	private final Object[] outcome = new Object[3];

	private final HttpCallback callback = new HttpCallback() {
		@Override
		public void onResult(String name, Object result) {
			outcome[0] = name;
			outcome[1] = result;
		}

		@Override
		public void onError(String name, String message) {
			outcome[0] = name;
			outcome[2] = message;
		}
	};

	/** The units reply (common/unit.json, as fee/ListActivity asks) is parsed (rows saved) and reaches onResult by name. */
	@Test
	public void replyReachesParseAndOnResult() throws Exception {
		App app = login("13800000001", "123456");
		UnitListRequest request = new UnitListRequest(callback);
		request.requestJson(HttpHelper.buildMobileUrl("/common/unit.json"), request);
		// Slot 0 is set by either callback, so this wait ends on success or error alike.
		waitFor(() -> outcome[0] != null);

		assertEquals("UnitListener", outcome[0]);
		// The result arrives as Object, so it is cast to a raw List of UnitInfo rows.
		List units = (List) outcome[1];
		assertEquals(1, units.size());
		assertEquals("A-1-101", ((UnitInfo) units.get(0)).name);
		// Reading the stored rows back, and not only the callback's list, shows that parsing saved
		// them.
		List saved = UnitInfo.getByOccupierId(app, 1, 1);
		assertEquals(Integer.valueOf(11), ((UnitInfo) saved.get(0)).unitId);
		assertNull(outcome[2]);
	}

	/** A {success:false} reply (an unknown occupier) reaches onError with the server's message, and nothing is parsed. */
	@Test
	public void errorReplyReachesOnError() throws Exception {
		App app = login("13800000001", "123456");
		UnitListRequest request = new UnitListRequest(callback);
		// The extra occupierId of 99 is not seeded, so the stub answers with success false and a
		// message.
		request.requestJson(HttpHelper.buildMobileUrl("/common/unit.json", "occupierId", 99), request);
		waitFor(() -> outcome[0] != null);

		assertEquals("USER_NOT_FOUND", outcome[2]);
		assertNull(outcome[1]);
		// No stored rows means the error path skipped parsing and saving.
		assertEquals(0, UnitInfo.getByOccupierId(app, 1, 1).size());
	}

	/** Two letters posted to one address, the second before the first is answered: each is sent and each listener gets its own reply. */
	@Test
	public void twoPostsToOneAddressAreEachSent() throws Exception {
		login("13800000001", "123456");
		// Vector is synchronized, so replies added from the callbacks are not lost.
		List<Object> replies = new Vector<>();
		HttpCallback each = new HttpCallback() {
			@Override
			public void onResult(String name, Object result) {
				// Each reply is paged; the first item's shuoshuoId identifies the letter that was
				// saved.
				replies.add(((Shuoshuo) ((PagingParams) result).items.get(0)).shuoshuoId);
			}

			@Override
			public void onError(String name, String message) {
				replies.add(message);
			}
		};
		// Both letters are sent before any waitFor idles the looper, so the second goes out before
		// the first is answered.
		new OneToOneSaveListener(each, 3, "第一条", 1).sendMessage("");
		new OneToOneSaveListener(each, 3, "第二条", 1).sendMessage("");
		waitFor(() -> replies.size() == 2);

		// the two workers may deliver them in either order
		assertEquals(2, LetterArea.letters.size());
		Set<String> sent = new HashSet<>();
		for (JSONObject letter : LetterArea.letters) {
			sent.add(letter.getString("CONTENT"));
			// Each stored letter's ID must appear among the replies, so each listener got its own
			// answer.
			assertEquals(true, replies.contains(letter.getInt("ID")));
		}
		// Set equality ignores the order in which the letters arrived.
		assertEquals(new HashSet<>(Arrays.asList("第一条", "第二条")), sent);
	}

	/** Without a network nothing is sent: a toast says so and onError gets ERROR_NO_NETWORK. */
	@Test
	public void noNetworkIsToldWithoutSending() throws Exception {
		App app = login("13800000001", "123456");
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the app's check fails before anything is sent.
		shadowOf(cm).setActiveNetworkInfo(null);
		UnitListRequest request = new UnitListRequest(callback);
		request.requestJson(HttpHelper.buildMobileUrl("/common/unit.json"), request);
		waitFor(() -> outcome[0] != null);

		assertEquals("ERROR_NO_NETWORK", outcome[2]);
		assertEquals(app.getString(R.string.exception_network_detail), ShadowToast.getTextOfLatestToast());
	}
}
