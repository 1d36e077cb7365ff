/*
 * Helpers shared by the committee and vote tests, all static so other tests call them directly, as
 * RepliesTest does with BulletinsTest.openBulletins. The way in always starts at the home frame,
 * then builds the main screen from the first tab's intent. next builds each started screen from
 * its intent and records its controller, which returnTo later needs to pause and resume the screen
 * that gets a result. touchRow and find address rows by adapter position, header rows included.
 */
package com.drasavo.mobile.authority;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.drasavo.mobile.AppTestCase;
import com.drasavo.mobile.R;
import com.drasavo.mobile.activity.FrameActivity;
import com.drasavo.mobile.activity.MainActivity;
import com.drasavo.mobile.activity.MenuActivity;
import com.drasavo.mobile.authority.activity.AuthorityListActivity;
import com.drasavo.mobile.authority.activity.AuthorityVoteActivity;
import com.drasavo.mobile.common.TargetSdkContextShadow;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.IdentityHashMap;
import java.util.Map;
import java.util.function.Predicate;

/** What the committee's and the votes' tests share: the way in from the main screen, the screens it starts, a row's tap. */
@Config(shadows = TargetSdkContextShadow.class)
public abstract class CommitteeTestCase extends AppTestCase {
	/**
	 * Keyed by instance identity, so an activity's own equals is never used; only screens built by
	 * next are in it, and being static it is emptied after every test.
	 */
	private static final Map<Activity, ActivityController<?>> controllers = new IdentityHashMap<>();

	@After
	public void forgetScreens() {
		// Without this, controllers from earlier tests would stay reachable and a later returnTo
		// could find a stale one.
		controllers.clear();
	}

	/**
	 * Opens the home frame as the login screen does, then its first tab, the main screen, from the tab's own intent
	 * (Robolectric's TabHost keeps the tabs' intents but starts no tab activity).
	 */
	public static MainActivity openMain() {
		FrameActivity frame = Robolectric.buildActivity(FrameActivity.class).setup().get();
		// The tab tagged "0" is the first one; its content intent is what the frame would start.
		Intent tab = shadowOf(shadowOf((TabHost) frame.findViewById(android.R.id.tabhost)).getSpecByTag("0")).getContentAsIntent();
		return Robolectric.buildActivity(MainActivity.class, tab).setup().get();
	}

	/** The committee's members screen, from the main screen's button. */
	public static AuthorityListActivity openCommittee() {
		MainActivity main = openMain();
		// while the notice panel is open, the first tap only closes it
		main.findViewById(R.id.btnMainMenuRx).performClick();
		// If nothing was started, the first tap only closed the panel, so a second tap opens the
		// committee.
		if (shadowOf(main).peekNextStartedActivity() == null) main.findViewById(R.id.btnMainMenuRx).performClick();
		return next(main, AuthorityListActivity.class);
	}

	/** The committee's votes, from the menu's votes entry. */
	public static AuthorityVoteActivity openVotes() {
		MainActivity main = openMain();
		main.findViewById(R.id.btnMe).performClick();
		MenuActivity menu = next(main, MenuActivity.class);
		menu.findViewById(R.id.btnVote).performClick();
		return next(menu, AuthorityVoteActivity.class);
	}

	/** Builds the screen that the given one has just started, checking that it is the expected one. */
	public static <T extends Activity> T next(Activity from, Class<T> expected) {
		// Takes the next started intent off the queue, so each started screen is built once; if
		// nothing was started the intent is null and the next line throws NullPointerException.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		// setup runs create, start and resume, so the screen is showing and has begun its loads.
		ActivityController<T> c = Robolectric.buildActivity(expected, intent).setup();
		controllers.put(c.get(), c);
		return c.get();
	}

	/** Back from a screen that finished with a result: the screen that started it gets the result and comes to the front. */
	public static void returnTo(Activity parent, Activity child) {
		ActivityController<?> c = controllers.get(parent);
		c.pause();
		// The result arrives between pause and resume, the order in which a returning screen sees
		// onActivityResult before onResume; a parent not built by next has no controller here and
		// c is null.
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
		c.resume();
	}

	/** A row of a list as its adapter makes it (header rows counted), tapped as a finger lifts. */
	public static View touchRow(ListView list, int position) {
		// The row is built afresh and not attached to the list, so the touch reaches only the
		// row's own listener.
		View row = list.getAdapter().getView(position, null, list);
		long t = SystemClock.uptimeMillis();
		// One event at the row's corner with equal down and event times, with no ACTION_DOWN
		// before it.
		row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 0, 0));
		return row;
	}

	/** The place in a list (header rows counted) of the first row whose item passes the test. */
	public static int find(ListView list, Predicate<Object> test) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			// Header and footer positions have null items and are skipped but still counted, so
			// the index fits getView and touchRow.
			if (item != null && test.test(item)) return i;
		}
		throw new AssertionError("no such row");
	}

	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	public static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}
}
