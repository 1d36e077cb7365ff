/*
 * Drives the call-show feature with the broadcasts the phone sends. Phone-state and outgoing-call
 * intents are broadcast, the InCallScreenGuardService they start is built and started by hand, and
 * the overlay it adds is found among the window manager's views. The tests cover incoming and
 * outgoing calls; answering, declining and hanging up through the overlay; naming a number from
 * the phone's contacts; and the queue of card lookups made while offline and retried when the
 * network returns. CallState and WallpaperPicker.enabled are static, so noCall resets them around
 * every test.
 */
package com.drasavo.mobile.callshow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drasavo.mobile.R;
import com.drasavo.mobile.app.App;
import com.drasavo.mobile.app.model.Bizcard;
import com.drasavo.mobile.app.model.BizcardInfo;
import com.drasavo.mobile.app.model.SubmitInfo;
import com.drasavo.mobile.bizcard.MyCardTest;
import com.drasavo.mobile.bizcard.activity.ShowActivity;
import com.drasavo.mobile.callshow.receiver.CallState;
import com.drasavo.mobile.callshow.service.InCallScreenGuardService;
import com.drasavo.mobile.callshow.wallpaper.WallpaperPicker;
import com.drasavo.mobile.factory.ServiceTestCase;
import com.drasavo.mobile.jdwx.factory.activity.DetailActivity;
import com.drasavo.mobile.jzfw.factory.activity.FragmentTabs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

import stubphone.PhoneContacts;
import stubserver.CallshowArea;

public class CallShowTest extends ServiceTestCase {
	/**
	 * app, the service controller and the start count last for one test: the service is created on
	 * its first start and reused afterwards, so later phone states reach the same instance.
	 */
	private App app;
	private ServiceController<InCallScreenGuardService> service;
	/**
	 * The startId passed to each startCommand, counting up from 1.
	 */
	private int starts;

	/**
	 * Resetting after each test as well as before keeps a failed test's call state out of the
	 * next.
	 */
	@Before
	@After
	public void noCall() {
		CallState.reset();
		WallpaperPicker.enabled = false;
	}

	/** Resident 1 turns the call-show switch of his card on and saves it, as the user does. */
	private void turnCallShowOn() throws Exception {
		// This sets the app field that broadcast and overlay read, so it must run before any phone
		// state is sent.
		app = App.getInstance();
		ShowActivity card = MyCardTest.openMyCard(app);
		card.findViewById(R.id.bizcard_phoneSetting_yes).performClick();
		card.findViewById(R.id.btnSave).performClick();
		// The same save confirmation as on the card screen; the switch is stored only once the
		// card screen finishes.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(card::isFinishing);
	}

	private void loginWithCallShow() throws Exception {
		login("13800000001", "123456");
		turnCallShowOn();
	}

	/** Sends the phone's broadcast; the service that it asks for is started as the system would start it. */
	private void broadcast(Intent intent) throws Exception {
		app.sendBroadcast(intent);
		// The receiver runs on the main looper, so the looper is idled before the services the
		// receiver asked for are read.
		shadowOf(Looper.getMainLooper()).idle();
		for (Intent start; (start = shadowOf(app).getNextStartedService()) != null; ) {
			// Other started services are skipped; only the guard service is driven.
			if (start.getComponent() == null || !start.getComponent().getClassName().equals(InCallScreenGuardService.class.getName())) continue;
			// The service is created only on the first start; every later intent is another
			// onStartCommand on that instance.
			if (service == null) service = Robolectric.buildService(InCallScreenGuardService.class, start).create();
			service.withIntent(start).startCommand(0, ++starts);
		}
		// 100 ms of main-looper time lets tasks delayed up to that long run before the caller
		// looks at the overlay.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	private void phoneState(String state, String number) throws Exception {
		Intent intent = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, state);
		broadcast(number == null ? intent : intent.putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number));
	}

	/** The call-show window on the screen, or null. */
	private View overlay() {
		// The overlay is a window added to the window manager, not part of an activity, so it is
		// recognised by the view holding call_name.
		List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
		for (View v : views) if (v.findViewById(R.id.call_name) != null) return v;
		return null;
	}

	private static String text(View overlay, int id) {
		return ((TextView) overlay.findViewById(id)).getText().toString();
	}

	private static void touch(View v, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Down time and event time are both now, and meta state is 0; the event is recycled after
		// dispatch because obtain hands out pooled objects.
		MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}

	/** Drags the slider's left (answer) or right (decline) handle across. */
	private static void slide(View overlay, boolean answer) {
		ViewGroup slider = overlay.findViewById(R.id.incomingCallWidget);
		// Children 1 and 4 are the answer and decline handles. The drag starts at the handle's
		// centre and moves to 90% or 10% of the slider's width, and no ACTION_UP is sent.
		View handle = slider.getChildAt(answer ? 1 : 4);
		float y = (handle.getTop() + handle.getBottom()) / 2f;
		touch(slider, MotionEvent.ACTION_DOWN, (handle.getLeft() + handle.getRight()) / 2f, y);
		touch(slider, MotionEvent.ACTION_MOVE, slider.getWidth() * (answer ? 0.9f : 0.1f), y);
	}

	/** A resident's call shows his card, my card on the second page, and the slider answers. */
	@Test
	public void incomingCallShowsCardsAndAnswers() throws Exception {
		loginWithCallShow();
		// The ringing number is resident 3's, so the overlay names him from his card.
		phoneState(TelephonyManager.EXTRA_STATE_RINGING, "13800000003");
		View call = overlay();
		assertNotNull(call);
		waitFor(() -> "业委会王主任".equals(text(call, R.id.call_name)));
		assertEquals("13800000003", text(call, R.id.call_num));
		assertEquals("为业主服务", text(call, R.id.call_signature));
		// While the phone rings, the slider is shown and the hang-up button is hidden.
		assertEquals(View.VISIBLE, call.findViewById(R.id.inCallTouchUi).getVisibility());
		assertEquals(View.GONE, call.findViewById(R.id.call_hangup).getVisibility());

		// the second page: my own card
		View pages = call.findViewById(R.id.root);
		// A right-to-left drag from 80% to 20% of the width turns to the second page.
		touch(pages, MotionEvent.ACTION_DOWN, pages.getWidth() * 0.8f, 100);
		touch(pages, MotionEvent.ACTION_MOVE, pages.getWidth() * 0.5f, 100);
		touch(pages, MotionEvent.ACTION_MOVE, pages.getWidth() * 0.2f, 100);
		touch(pages, MotionEvent.ACTION_UP, pages.getWidth() * 0.2f, 100);
		assertEquals("老张", text(call, R.id.call_name));
		assertEquals("13800000001", text(call, R.id.call_num));

		slide(call, true);
		// Answering replaces the slider with the hang-up and speaker buttons, and the overlay
		// stays up for the call.
		assertEquals(View.GONE, call.findViewById(R.id.inCallTouchUi).getVisibility());
		assertEquals(View.VISIBLE, call.findViewById(R.id.call_hangup).getVisibility());
		assertEquals(View.VISIBLE, call.findViewById(R.id.mianti).getVisibility());
		assertNotNull(overlay());
	}

	/** The slider declines: the overlay goes and the service stops. */
	@Test
	public void incomingCallDeclined() throws Exception {
		loginWithCallShow();
		phoneState(TelephonyManager.EXTRA_STATE_RINGING, "13800000003");
		slide(overlay(), false);
		assertNull(overlay());
		// The ringing broadcast created service, so it is not null here.
		assertTrue(shadowOf(service.get()).isStoppedBySelf());
	}

	/** A number with no card is named from the phone's contacts. */
	@Test
	public void unknownNumberNamedFromContacts() throws Exception {
		// The contact is registered before login and before the ring; the number has no card, and
		// asked records that the server was queried for it.
		PhoneContacts.register().add("快递王师傅", "13912345678");
		loginWithCallShow();
		phoneState(TelephonyManager.EXTRA_STATE_RINGING, "13912345678");
		View call = overlay();
		waitFor(() -> CallshowArea.asked.contains("13912345678"));
		waitFor(() -> true);
		assertEquals("快递王师傅", text(call, R.id.call_name));
		assertEquals("13912345678", text(call, R.id.call_num));
		// With no card, there is no signature and the field stays empty.
		assertEquals("", text(call, R.id.call_signature));
	}

	/** A call to a provider placed from its detail screen (App.showCallConfirm): his card, hang-up, keypad and speaker. */
	@Test
	public void outgoingCallFromAProvidersDetail() throws Exception {
		// This test starts from the provider hub instead of loginWithCallShow, and turnCallShowOn
		// takes the app from App.getInstance.
		FragmentTabs hub = openHub();
		turnCallShowOn();
		hub.findViewById(R.id.btnWx).performClick();
		tap(row(loaded(hub, R.id.wx_pageListView), 0));
		DetailActivity detail = next(DetailActivity.class);
		waitFor(() -> detail.findViewById(R.id.ird_top_loading).getVisibility() != View.VISIBLE);
		detail.findViewById(R.id.imageViewCall).performClick();
		// Confirming the call leads to a dial intent. Nothing in this test dials, so the
		// outgoing-call broadcast is sent by hand with the same number.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> true);
		Intent dial = shadowOf(app).getNextStartedActivity();
		assertEquals("tel:01062005005", dial.getDataString());

		broadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, "01062005005"));
		View call = overlay();
		waitFor(() -> "家电医生刘师傅".equals(text(call, R.id.call_name)));
		// An outgoing call shows the keypad, not the slider.
		assertEquals(View.GONE, call.findViewById(R.id.inCallTouchUi).getVisibility());
		assertEquals(View.VISIBLE, call.findViewById(R.id.keyboard).getVisibility());
		// OFFHOOK puts the call in progress before the speaker is tried.
		phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK, null);

		AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		// Volume 5 is set first so the test can check that turning the speaker off brings the
		// voice-call volume back to it.
		audio.setStreamVolume(AudioManager.STREAM_VOICE_CALL, 5, 0);
		call.findViewById(R.id.mianti).performClick();
		assertTrue(audio.isSpeakerphoneOn());
		// the speaker turned off again, the call is heard at its earlier volume
		call.findViewById(R.id.mianti).performClick();
		assertEquals(false, audio.isSpeakerphoneOn());
		assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_VOICE_CALL));
		// Hang-up both removes the overlay and stops the service.
		call.findViewById(R.id.call_hangup).performClick();
		assertNull(overlay());
		assertTrue(shadowOf(service.get()).isStoppedBySelf());
	}

	/** The call ends (idle): the overlay goes and the service stops. */
	@Test
	public void callEndsOverlayGoes() throws Exception {
		loginWithCallShow();
		phoneState(TelephonyManager.EXTRA_STATE_RINGING, "13800000003");
		phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK, null);
		assertEquals(View.VISIBLE, overlay().findViewById(R.id.call_hangup).getVisibility());
		phoneState(TelephonyManager.EXTRA_STATE_IDLE, null);
		assertNull(overlay());
		assertTrue(shadowOf(service.get()).isStoppedBySelf());
		// CallState.state follows the broadcasts and ends at IDLE.
		assertEquals(CallState.IDLE, CallState.state);
	}

	/** The cards asked for while offline are queued, and sent when the network comes back. */
	@Test
	public void offlineLookupQueuedAndSentLater() throws Exception {
		loginWithCallShow();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = cm.getActiveNetworkInfo();
		// With no active network, the lookup cannot be sent. After the call, two lookups are
		// queued, the caller's and resident 1's own, with one submit record for occupier 1 and no
		// stored card for the caller.
		shadowOf(cm).setActiveNetworkInfo(null);
		phoneState(TelephonyManager.EXTRA_STATE_RINGING, "13800000003");
		phoneState(TelephonyManager.EXTRA_STATE_IDLE, null);
		assertEquals(2, BizcardInfo.queryBizcards(app).size());
		assertEquals(1, SubmitInfo.getByOccupierId(app, 1, 1).size());
		assertNull(Bizcard.getByMobile(app, "13800000003"));

		// Setting the network back sends nothing by itself; the CONNECTIVITY_ACTION broadcast
		// starts sending the queue, which is empty once every lookup is answered.
		shadowOf(cm).setActiveNetworkInfo(online);
		int before = CallshowArea.asked.size();
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		waitFor(() -> BizcardInfo.queryBizcards(app).isEmpty());
		// Only requests made after reconnecting are checked, by slicing asked from the size noted
		// before.
		List<String> sent = CallshowArea.asked.subList(before, CallshowArea.asked.size());
		assertTrue(sent.contains("13800000003") && sent.contains("13800000001"));
		assertEquals("业委会王主任", Bizcard.getByMobile(app, "13800000003").nickname);
	}

	/** A queued number that the server cannot answer is tried three times, then dropped with its record. */
	@Test
	public void queuedNumberTriedThreeTimes() throws Exception {
		loginWithCallShow();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		phoneState(TelephonyManager.EXTRA_STATE_RINGING, "13987654321");
		phoneState(TelephonyManager.EXTRA_STATE_IDLE, null);
		shadowOf(cm).setActiveNetworkInfo(online);
		// Each reconnect broadcast makes one more try, so asked counts 1, 2 and 3. The fourth
		// finds the number already dropped, so min(4, 3) keeps the expected count at 3.
		for (int i = 1; i <= 4; i++) {
			int tries = Math.min(i, 3);
			app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
			waitFor(() -> Collections.frequency(CallshowArea.asked, "13987654321") == tries);
		}
		waitFor(() -> BizcardInfo.queryBizcards(app).isEmpty());
		assertEquals(3, Collections.frequency(CallshowArea.asked, "13987654321"));
		// Dropping the number also deletes its submit record.
		assertTrue(SubmitInfo.getByOccupierId(app, 1, 1).isEmpty());
	}

	/** The call-show switch off (as it starts): nothing is shown. */
	@Test
	public void switchOffShowsNothing() throws Exception {
		app = login("13800000001", "123456");
		phoneState(TelephonyManager.EXTRA_STATE_RINGING, "13800000003");
		// With the switch off, no guard service is started, so service stays null.
		assertNull(service);
		assertNull(overlay());
	}
}
