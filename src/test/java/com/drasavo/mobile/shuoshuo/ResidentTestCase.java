/*
 * Base for the resident-side tests. It installs the two shadows and resets the stub server's
 * questions, letters and conversations and the app's front screen around each test. Its helpers
 * post to the stub server's shuoshuo endpoints the way another resident's app would. They go
 * through the inherited send and read the new record's id from the data object of the response.
 */
package com.drasavo.mobile.shuoshuo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.drasavo.mobile.activity.MainActivity;
import com.drasavo.mobile.app.App;
import com.drasavo.mobile.authority.CommitteeTestCase;
import com.drasavo.mobile.common.TargetSdkContextShadow;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import stubserver.LetterArea;
import stubserver.ShuoshuoArea;

/** What the questions', notice search's and letters' tests share: what other residents send, as their apps send it. */
@Config(shadows = { TargetSdkContextShadow.class, FileUriImageViewShadow.class })
public abstract class ResidentTestCase extends ChatroomTestCase {

	/** No questions, letters or conversations left from another test, and no screen of another test in front. */
	@Before
	public void clearQuestionsAndLetters() {
		App.getInstance().setCurrentActivity(null);
		// Only question posts are removed, so posts of other types stay.
		ShuoshuoArea.posts.removeIf(p -> p.optInt("TYPE") == ShuoshuoArea.QUESTION);
		LetterArea.letters.clear();
		ShuoshuoArea.conversations.clear();
	}

	/** The screen in front (App keeps it in a static field) is not left to the next test. */
	@After
	public void forgetScreenInFront() {
		App.getInstance().setCurrentActivity(null);
	}

	/** The screen that a button of the main screen opens (while the notice panel is open, the first tap only closes it). */
	static <T extends Activity> T fromMain(int button, Class<T> screen) {
		MainActivity main = CommitteeTestCase.openMain();
		main.findViewById(button).performClick();
		// The second tap is made only when the first started nothing.
		if (shadowOf(main).peekNextStartedActivity() == null) main.findViewById(button).performClick();
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals(screen.getName(), open.getComponent().getClassName());
		return Robolectric.buildActivity(screen, open).setup().get();
	}

	/** A question (or, with parentId, an answer) asked as the resident's app asks it; returns its id. */
	static int ask(int occupierId, String content, int parentId, byte[] photo) throws Exception {
		return send("shuoshuo/operate.do?op=save_question", photo, "occupierId", "" + occupierId, "communityId", "1",
				"parentId", "" + parentId, "content", content).getJSONObject("data").getInt("id");
	}

	/** A letter written by one resident to another; returns its id. */
	static int letter(int from, int to, String content, byte[] photo) throws Exception {
		// type 1 goes with every letter, and contactOccupierId names the recipient.
		return send("shuoshuo/operate.do?op=saveOneToOne", photo, "occupierId", "" + from, "communityId", "1",
				"contactOccupierId", "" + to, "content", content, "type", "1").getJSONObject("data").getInt("id");
	}

	/** An organisation's notice written by its member; returns its id. */
	static int notice(int occupierId, int orgId, String title, String content) throws Exception {
		// The expiry time is fixed here, and SearchListTest reads it back on the notice detail
		// screen.
		return send("shuoshuo/operate.do?op=saveorg", null, "occupierId", "" + occupierId, "parentId", "0", "orgId", "" + orgId,
				"name", title, "time", "2030-01-31", "content", content).getJSONObject("data").getInt("id");
	}
}
