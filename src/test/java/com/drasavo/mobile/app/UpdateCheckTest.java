/*
 * Checks the version check reached from MenuActivity. Each test rewrites the version and mandatory
 * fields of the stub server's seed, and @After puts them back. A newer version must show the
 * update dialog, and its OK button must open the download URL. Declining a mandatory update must
 * finish the open FrameActivity, while declining an optional one must leave it open.
 */
package com.drasavo.mobile.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.drasavo.mobile.AppTestCase;
import com.drasavo.mobile.R;
import com.drasavo.mobile.activity.FrameActivity;
import com.drasavo.mobile.activity.MenuActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class UpdateCheckTest extends AppTestCase {
	/**
	 * version is the seed's live object, so changing it changes the server's next reply.
	 */
	private JSONObject version;
	private String savedVersion;

	@Before
	public void logIn() throws Exception {
		login("13800000001", "123456");
		version = server.seed.getJSONObject("version");
		savedVersion = version.getString("version");
	}

	@After
	public void restoreVersion() throws Exception {
		// mandatory is always reset to false, whatever the test set it to.
		version.put("version", savedVersion).put("mandatory", false);
	}

	/** Opens the menu as the main screen's menu button does, taps "check version" and returns the dialog shown. */
	private AlertDialog checkFromMenu(String serverVersion) throws Exception {
		version.put("version", serverVersion);
		MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
		// The previous dialog is kept so the wait can spot a new dialog by identity.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		menu.findViewById(R.id.btnCheckVersion).performClick();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		// Idling the main looper runs the work the button posts before anything is checked.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A newer version shows the update dialog; OK opens server_url + update_url. */
	@Test
	public void newerVersionOffersTheDownload() throws Exception {
		AlertDialog dialog = checkFromMenu("2.0");
		assertEquals("软件更新", shadowOf(dialog).getTitle().toString());
		assertTrue(shadowOf(dialog).getMessage().toString().contains("最新版本：2.0"));
		click(dialog, DialogInterface.BUTTON_POSITIVE);

		Intent view = shadowOf(App.getCurrentActivity()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://127.0.0.1:8080/download/app.apk", view.getDataString());
		// After OK the update dialog is closed as well.
		assertFalse(dialog.isShowing());
	}

	/** Declining a mandatory update closes the main frame; declining an optional one leaves it open. */
	@Test
	public void decliningMandatoryUpdateClosesTheMainFrame() throws Exception {
		// The frame is created before the check, so the dialog has an open frame to close.
		FrameActivity frame = Robolectric.buildActivity(FrameActivity.class).setup().get();
		version.put("mandatory", true);
		click(checkFromMenu("2.0"), DialogInterface.BUTTON_NEGATIVE);
		// With mandatory set, the negative button finishes the frame.
		assertTrue(frame.isFinishing());

		// A fresh frame is needed because the first one is already finishing.
		FrameActivity next = Robolectric.buildActivity(FrameActivity.class).setup().get();
		version.put("mandatory", false);
		click(checkFromMenu("2.0"), DialogInterface.BUTTON_NEGATIVE);
		assertFalse(next.isFinishing());
	}
}
