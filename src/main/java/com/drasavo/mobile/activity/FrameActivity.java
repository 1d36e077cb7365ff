/*
 * Hosts the main screen as a two-tab TabActivity: MainActivity in tab "0" and
 * ExpandListFamilyActivity in tab "1". Horizontal flings move between tabs, wrapping at both ends,
 * and landing on tab 1 broadcasts a refresh. onCreate registers this frame with App and posts an
 * ongoing notification that opens LoginActivity. onDestroy removes the notification and, if the
 * app is exiting and no relogin is under way, shuts the whole process down.
 */
package com.drasavo.mobile.activity;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.TabHost;

import com.drasavo.mobile.R;
import com.drasavo.mobile.activity.view.CustomTabHost;
import com.drasavo.mobile.app.App;
import com.drasavo.mobile.neighbor.activity.ExpandListFamilyActivity;

/**
 * 主页的activity类
 *
 */
public class FrameActivity extends TabActivity implements GestureDetector.OnGestureListener,
		TabHost.OnTabChangeListener {

	private App app;

	private FrameLayout tabContent;

	private CustomTabHost tabHost;

	GestureDetector gestureDetector;

	/**
	 * Tracks the selected tab; onFling and resetToFirstTab update it before calling switchTab.
	 */
	private int currentIndex = 0;

	private String[] tabIds = new String[] { "0", "1" };

	/**
	 * 向标签里添加activity
	 * 
	 */
	private void addTab(String tabName, Intent intent) {
		TabHost.TabSpec tabspec = tabHost.newTabSpec(tabName);
		tabspec.setIndicator(tabName);
		tabspec.setContent(intent);
		tabHost.addTab(tabspec);
	}

	@Override
	public void onTabChanged(String tabId) {
	}

	public final void resetToFirstTab() {
		currentIndex = 0;
		tabHost.switchTab(currentIndex, 1);
	}

	/** 先交给手势识别处理,识别为手势时取消该触摸事件 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent motionevent) {
		// Touches reach the gesture detector first. When it reports a gesture, the event is turned
		// into ACTION_CANCEL so child views drop the touch instead of also acting on it.
		if (gestureDetector != null && gestureDetector.onTouchEvent(motionevent)) {
			motionevent.setAction(MotionEvent.ACTION_CANCEL);
		}
		return super.dispatchTouchEvent(motionevent);
	}

	@Override
	public boolean onDown(MotionEvent arg0) {
		return false;
	}

	/** 滑动切换标签页 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// Tab swiping can be turned off through app.flingDisabled.
		if (!app.flingDisabled) {
			// 向右滑动
			if (e1.getX() - e2.getX() <= -120) {
				if (currentIndex == 0) {
					currentIndex = tabHost.getTabCount() - 1;
				} else {
					currentIndex = tabHost.getCurrentTab() - 1;
				}
				if (currentIndex == 1) {
					// Tells the family list to reload each time a swipe lands on its tab.
					sendBroadcast(new Intent("refreshExpandListFamily"));
				}
				tabHost.switchTab(currentIndex, 1);
				return true;
			}

			// 向左滑动
			if (e1.getX() - e2.getX() >= 120) {
				// A leftward fling moves forward, wrapping from the last tab back to 0.
				if (currentIndex == tabHost.getTabCount() - 1) {
					currentIndex = 0;
				} else {
					currentIndex = tabHost.getCurrentTab() + 1;
				}
				if (currentIndex == 1) {
					sendBroadcast(new Intent("refreshExpandListFamily"));
				}
				tabHost.switchTab(currentIndex, 2);
				return true;
			}
		}
		return false;
	}

	@Override
	public void onLongPress(MotionEvent motionevent) {
	}

	@Override
	protected void onResume() {
		Log.d("FrameActivity", "onResume this = " + this);
		super.onResume();
	}

	@Override
	public boolean onScroll(MotionEvent motionevent, MotionEvent motionevent1,
							float f, float f1) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent motionevent) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent motionevent) {
		return false;
	}

	/** 监听keydown按键事件处理 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		// Back is always consumed. Off the first tab it returns to tab 0; on tab 0 it does
		// nothing, so this frame is never closed by back.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Log.d("FrameActivity", "KeyEvent.KEYCODE_BACK");
			if (currentIndex != 0) {
				resetToFirstTab();
			}
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d("FrameActivity", "onCreate this = " + this);
		app = App.getInstance();
		app.mainFrame = this;
		// Marks that no relogin is running, which onDestroy reads when deciding whether to quit.
		app.isReloginStarted = false;
		// A flag left by the previous frame's MainActivity must not make this frame quit the app.
		app.exiting = false;
		setContentView(R.layout.frame_main);

		tabHost = (CustomTabHost) findViewById(android.R.id.tabhost);
		tabHost.setOnTabChangedListener(this);

		// This activity is the detector's listener, so detected flings reach onFling.
		gestureDetector = new GestureDetector(this);
		new FrameTouchListener(this);
		tabContent = tabHost.getTabContentView();

		// 向主页添加view,activity
		"小区云".equals(app.getResourceString(R.string.app_name));

		Intent intent0 = new Intent(this, MainActivity.class);
		addTab(tabIds[0], intent0);

		// The family tab is told it runs inside the frame through the "isframe" extra.
		addTab(tabIds[1], new Intent(this, ExpandListFamilyActivity.class).putExtra("isframe", true));

		NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

		long when = System.currentTimeMillis();
		CharSequence contentTitle = this.getString(R.string.app_name);

		Notification notification = new Notification(R.drawable.icon_ird,
				contentTitle, when);

		/*
		 * 这个标志位，设置为FLAG_ONGOING_EVENT, 代表当前notification是一个正在运行的事件，
		 * 用户无法手动清除，默认为用户手动可清除
		 */
		notification.flags = Notification.FLAG_ONGOING_EVENT;

		Intent notificationIntent = new Intent(this, LoginActivity.class);
		PendingIntent contentIntent = PendingIntent.getActivity(this, -1,
				notificationIntent, 0);
		notification.setLatestEventInfo(this, contentTitle, null, contentIntent);
		// onDestroy cancels with the same id, and that id is the only link between the two calls.
		nm.notify(19172439, notification);
	}

	/** destroy method */
	@Override
	protected void onDestroy() {
		Log.d("FrameActivity", "onDestroy this = " + this
				+ "app.exiting = " + app.exiting + "app.isReloginStarted = "
				+ app.isReloginStarted);

		NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		nm.cancel(19172439);

		// Both branches call super.onDestroy. Only when app.exiting is set and no relogin has
		// started does the method also call quitApp and end the process with System.exit(0).
		if (app.isReloginStarted || !app.exiting) {
			super.onDestroy();
		} else {
			super.onDestroy();
			app.quitApp();
			System.exit(0);
		}

	}
}
