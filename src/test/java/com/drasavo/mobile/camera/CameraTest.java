/*
 * Drives the camera screens end to end as a logged-in resident. The scan screen loads the
 * community's cameras, shows the chosen camera's latest snapshot and refreshes it. Its camera
 * button opens the history search, whose day and hour choices start the picture browser with the
 * matching file ids, and the browser saves the picture on show. The second test checks that the
 * search refuses days after today or before the earliest picture held. The helpers at the end pick
 * a day through the date dialog, tell a fetched picture from the placeholder, and map picture ids
 * to file ids through SecurityArea.pictureFiles.
 */
package com.drasavo.mobile.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.drasavo.mobile.R;
import com.drasavo.mobile.app.App;
import com.drasavo.mobile.camera.activity.CameraActivity;
import com.drasavo.mobile.camera.activity.ScanActivity;
import com.drasavo.mobile.camera.activity.ScanPicActivity;
import com.drasavo.mobile.security.SecurityTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import stubserver.SecurityArea;

public class CameraTest extends SecurityTestCase {

	@Test
	public void snapshotRefreshedThenAnHourOfPicturesBrowsedAndOneSaved() throws Exception {
		// The resident logs in and the menu entry opens the scan screen; every later step runs on
		// this instance.
		ScanActivity scan = openFromMenu("13800000001", "视频监控", ScanActivity.class);
		// the title opens the community's cameras once they are in; the first is picked
		TextView title = (TextView) scan.findViewById(R.id.lblTitle);
		// The camera list arrives asynchronously, so the title is clicked again on each poll until
		// a popup is actually showing.
		waitFor(() -> {
			title.performClick();
			PopupWindow p = shadowOf(App.getInstance()).getLatestPopupWindow();
			return p != null && p.isShowing();
		});
		// The popup is read again from the application shadow, because the lambda's local variable
		// does not survive the wait.
		ListView cameras = (ListView) shadowOf(App.getInstance()).getLatestPopupWindow().getContentView().findViewById(R.id.type_listview);
		assertEquals(2, cameras.getAdapter().getCount());
		// Item 0 is the first camera; the title then shows that camera's name, which later tests
		// compare against.
		cameras.performItemClick(cameras.getAdapter().getView(0, null, cameras), 0, 0);
		assertEquals("小区东门", title.getText().toString());
		// its latest snapshot is shown, and a refresh asks again
		ImageView snap = (ImageView) scan.findViewById(R.id.snapImage);
		waitFor(() -> picture(snap));
		// The shown snapshot's file id must have a local path recorded by serviceController, so
		// the picture was stored as well as displayed.
		assertNotNull(App.getInstance().serviceController.getSysFilePath(Integer.valueOf(SecurityArea.pictureFiles.get(3105))));
		// Refresh shows the top loading view at once, and the refresh button becomes visible again
		// only after the new snapshot request ends.
		scan.findViewById(R.id.btnRefresh).performClick();
		assertEquals(android.view.View.VISIBLE, scan.findViewById(R.id.ird_top_loading).getVisibility());
		waitFor(() -> scan.findViewById(R.id.btnRefresh).getVisibility() == android.view.View.VISIBLE);

		// the history search: 2024-05-01, 10:00 to 11:00, of the first camera
		scan.findViewById(R.id.cameraBtn).performClick();
		// The search screen is built from the intent the scan screen queued, so it sees exactly
		// the extras the app sent.
		CameraActivity search = Robolectric.buildActivity(CameraActivity.class, shadowOf(scan).getNextStartedActivity()).setup().get();
		waitFor(() -> "小区东门".equals(((TextView) search.findViewById(R.id.select_layout)).getText().toString()));
		pickDay(search, 2024, 4, 1);
		search.findViewById(R.id.select_time).performClick();
		ListView hours = (ListView) search.findViewById(R.id.time_listview);
		// Row index 10 is the 10:00 hour; the end time is one hour later, so 10 gives 11:00.
		hours.performItemClick(hours.getAdapter().getView(10, null, hours), 10, 10);
		assertEquals("11:00", ((TextView) search.findViewById(R.id.end_time)).getText().toString());
		search.findViewById(R.id.confirm_btn).performClick();
		// A one-element array lets the lambda keep the intent it polled, since
		// getNextStartedActivity removes it from the queue.
		Intent[] found = new Intent[1];
		waitFor(() -> (found[0] = shadowOf(search).getNextStartedActivity()) != null);
		ArrayList<Integer> ids = found[0].getIntegerArrayListExtra("imgPaths");
		// Only pictures inside the chosen hour come back, in order: ids 3101, 3102 and 3103 mapped
		// to their file ids.
		assertEquals(Arrays.asList(file(3101), file(3102), file(3103)), ids);

		// browsed, and the one shown saved
		ScanPicActivity pics = Robolectric.buildActivity(ScanPicActivity.class, found[0]).setup().get();
		// The count label reflects the three file ids passed in the intent.
		assertEquals("3张", ((TextView) pics.findViewById(R.id.picSum)).getText().toString());
		Gallery gallery = (Gallery) pics.findViewById(R.id.gallery);
		// The gallery loads its first image asynchronously; polling stops once the selected view
		// holds a fetched picture and not the placeholder.
		waitFor(() -> gallery.getSelectedView() != null && picture((ImageView) gallery.getSelectedView().findViewById(R.id.image)));
		// Saving needs external storage to report as mounted, so the state is set before the save
		// button is tapped.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		pics.findViewById(R.id.btnRefresh).performClick();
		String toast = ShadowToast.getTextOfLatestToast();
		assertTrue(toast, toast.startsWith("保存成功，图片已保存至"));
		// The toast text after its fixed prefix is the saved file's path, and that file must be
		// non-empty.
		assertTrue(new File(toast.substring("保存成功，图片已保存至".length())).length() > 0);
	}

	@Test
	public void searchInTheFutureOrBeforeTheEarliestPictureIsRefused() throws Exception {
		ScanActivity scan = openFromMenu("13800000001", "视频监控", ScanActivity.class);
		scan.findViewById(R.id.cameraBtn).performClick();
		CameraActivity search = Robolectric.buildActivity(CameraActivity.class, shadowOf(scan).getNextStartedActivity()).setup().get();
		waitFor(() -> "小区东门".equals(((TextView) search.findViewById(R.id.select_layout)).getText().toString()));
		// Tomorrow is computed from the real clock, so this case stays in the future whenever the
		// test runs.
		Calendar tomorrow = Calendar.getInstance();
		tomorrow.add(Calendar.DAY_OF_MONTH, 1);
		pickDay(search, tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
		search.findViewById(R.id.confirm_btn).performClick();
		assertEquals("您查看的时间超出当前时间.", ShadowToast.getTextOfLatestToast());
		// the earliest picture held is of 2024-05-01 10:05 (the login reply's cameraSnap)
		pickDay(search, 2024, 3, 30);
		search.findViewById(R.id.confirm_btn).performClick();
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("您查看的时间不能早于2024-05-01"));
		// The assertion below checks that the refused search never queued the picture browser.
		waitFor(() -> true);
		assertNull(shadowOf(search).getNextStartedActivity());
	}

	/**
	 * Opens the date dialog from the day label, sets the date and confirms, then waits until the
	 * label shows it.
	 */
	private static void pickDay(CameraActivity search, int year, int month, int day) throws Exception {
		TextView dayView = (TextView) search.findViewById(R.id.select_day);
		dayView.performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(year, month, day);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Calendar months are zero-based and the label is not zero-padded, so month 4 and day 1
		// must appear as 5 and 1.
		waitFor(() -> (year + "-" + (month + 1) + "-" + day).equals(dayView.getText().toString()));
	}

	/** Whether the view shows a camera picture (the stand-in's are 64x16), not the placeholder. */
	private static boolean picture(ImageView v) {
		return v.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) v.getDrawable()).getBitmap().getHeight() == 16;
	}

	/**
	 * Picture ids and file ids differ; SecurityArea.pictureFiles maps one to the other, as the
	 * intent carries file ids.
	 */
	private static Integer file(int pictureId) {
		return Integer.valueOf(SecurityArea.pictureFiles.get(pictureId));
	}
}
