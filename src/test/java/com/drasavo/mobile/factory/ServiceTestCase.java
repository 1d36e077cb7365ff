/*
 * Shared setup for the service screen tests, with TargetSdkContextShadow applied so the main
 * screen can start its service by action. openMain logs resident 1 in and builds the main screen
 * from the frame's first tab intent, and openHub taps through to the service hub. The later
 * screens are built from the app's queue of started intents: next takes the first matching intent
 * and drops those before it, and started drains the whole queue. The list helpers wait for a
 * server page, count entries without header and footer rows, build single rows, and tap views as
 * the rows expect.
 */
package com.drasavo.mobile.factory;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TabHost;

import com.drasavo.mobile.AppTestCase;
import com.drasavo.mobile.R;
import com.drasavo.mobile.activity.FrameActivity;
import com.drasavo.mobile.activity.MainActivity;
import com.drasavo.mobile.common.TargetSdkContextShadow;
import com.drasavo.mobile.common.view.PageListView;
import com.drasavo.mobile.jzfw.factory.activity.FragmentTabs;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.NoticeArea;

/** Opens the service screens as the app does: from the main screen of resident 1 (community 1). */
@Config(shadows = TargetSdkContextShadow.class)
public abstract class ServiceTestCase extends AppTestCase {
	/** Logs resident 1 in and opens the main screen as the frame's first tab holds it. */
	protected static MainActivity openMain() throws Exception {
		login("13800000001", "123456");
		FrameActivity frame = Robolectric.buildActivity(FrameActivity.class).setup().get();
		// The frame's tab "0" holds the main screen's intent; building from it gives MainActivity
		// the extras the frame passes.
		Intent tab = shadowOf(shadowOf((TabHost) frame.findViewById(android.R.id.tabhost)).getSpecByTag("0")).getContentAsIntent();
		return Robolectric.buildActivity(MainActivity.class, tab).setup().get();
	}

	/** The service hub, through the main screen's button. */
	protected static FragmentTabs openHub() throws Exception {
		MainActivity main = openMain();
		main.findViewById(R.id.btnMainMenuHy).performClick();
		// The hub intent is queued on the application, and next finds it there.
		return next(FragmentTabs.class);
	}

	/** Builds the screen of that class that the app last asked to start (skipping earlier ones). */
	protected static <T extends Activity> T next(Class<T> cls) {
		Intent intent;
		// Each poll removes the intent from the queue, so non-matching screens started earlier are
		// lost to later calls.
		while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
			if (intent.getComponent() != null && intent.getComponent().getClassName().equals(cls.getName())) {
				return Robolectric.buildActivity(cls, intent).setup().get();
			}
		}
		throw new AssertionError(cls.getSimpleName() + " was not started");
	}

	/** Whether a screen of that class was asked to start (the queue is emptied). */
	protected static boolean started(Class<?> cls) {
		Intent intent;
		boolean found = false;
		while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
			// The loop continues after a match so the queue ends up empty.
			found |= intent.getComponent() != null && intent.getComponent().getClassName().equals(cls.getName());
		}
		return found;
	}

	/** Waits until the list shows a page from the server and is idle. */
	protected static PageListView loaded(Activity activity, int id) throws Exception {
		PageListView list = (PageListView) activity.findViewById(id);
		// A page of at least 1 means a server reply; a list filled from storage reports -1 and
		// would not satisfy this.
		waitFor(() -> list.getCurrentPage() >= 1 && !list.loading);
		return list;
	}

	protected static int items(ListView list) {
		// The wrapped adapter leaves out the rows the list view adds for its header and footer.
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
	}

	/** Row i as the list builds it for the screen. */
	protected static View row(ListView list, int i) {
		// Passing no recycled view makes the adapter build a fresh row each call.
		return list.getAdapter().getView(i, null, list);
	}

	/** A finger lifted on the view (the rows and their buttons act on ACTION_UP). */
	protected static void tap(View v) {
		// Only the up event is sent, at time 0 and point (0, 0).
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
	}

	/** The newest order the server holds. */
	protected static JSONObject lastOrder() {
		// The last element of NoticeArea.orders is the newest; an empty list makes this throw.
		return NoticeArea.orders.get(NoticeArea.orders.size() - 1);
	}
}
