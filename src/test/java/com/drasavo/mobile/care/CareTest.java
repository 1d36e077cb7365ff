/*
 * Exercises the care screen, opened through SecurityTestCase's menu helpers. It shows household
 * members in a gallery, each with gate checkboxes, and a paged list of recent gate records. Ticks
 * are saved when the screen is destroyed: online to the stub's SecurityArea.cares, offline to
 * CareSumbitInfo rows on the phone. An ActivityController is kept wherever a test must drive the
 * screen through pause, stop and destroy. The box helper turns a checkbox into "label checked" so
 * a whole card can be compared at once.
 */
package com.drasavo.mobile.care;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Gallery;
import android.widget.TextView;

import com.drasavo.mobile.R;
import com.drasavo.mobile.app.model.care.CareSumbitInfo;
import com.drasavo.mobile.care.activity.CareActivity;
import com.drasavo.mobile.common.view.PageListView;
import com.drasavo.mobile.security.SecurityTestCase;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import stubserver.SecurityArea;

public class CareTest extends SecurityTestCase {

	@Test
	public void membersWithTheirGatesTickedChangesSavedOnLeavingAndLastWeeksRecordsPaged() throws Exception {
		ActivityController<CareActivity> controller = startFromMenu("13800000001", "安全协议", CareActivity.class);
		CareActivity care = controller.get();
		Gallery gallery = (Gallery) care.findViewById(R.id.gallery);
		// Waits for both seeded members and for at least one card to be laid out, since getChildAt
		// is read next.
		waitFor(() -> gallery.getAdapter().getCount() == 2 && gallery.getChildCount() > 0);
		// 张小明 is copied at the main gate only
		View first = gallery.getChildAt(0);
		assertEquals("张小明", ((TextView) first.findViewById(R.id.careName)).getText().toString());
		assertArrayEquals(new String[] { "小区大门 true", "单元门 false", "地下车库 false" },
				new String[] { box(first, R.id.checkBox_care_type_1), box(first, R.id.checkBox_care_type_2), box(first, R.id.checkBox_care_type_3) });
		// Only three gate types are shown on a card; the fourth box stays hidden.
		assertEquals(View.GONE, first.findViewById(R.id.checkBox_care_type_4).getVisibility());

		// the last week's entries of the household, newest first, ten a page
		PageListView records = (PageListView) care.findViewById(R.id.care_pageListView);
		waitFor(() -> records.getVisibility() == View.VISIBLE && records.getCurrentPage() == 1);
		// The adapter counts one entry more than the records, so a count of 11 means ten records
		// on the first page.
		assertEquals(10, records.getAdapter().getCount() - 1);
		View row = records.getAdapter().getView(0, null, records);
		assertEquals("张小明", ((TextView) row.findViewById(R.id.lblName)).getText().toString());
		assertEquals("(E1101)", ((TextView) row.findViewById(R.id.lblCard)).getText().toString());
		String time = ((TextView) row.findViewById(R.id.lblTime)).getText().toString();
		// The date varies from run to run, so only its shape is checked; the time and gate are
		// fixed by the seed.
		assertEquals(true, time.matches("于\\d{4}-\\d{2}-\\d{2} 07:10:00通过小区大门"));
		records.findViewById(R.id.page_list_more).performClick();
		waitFor(() -> records.getCurrentPage() == 2 && !records.loading);
		// After "more" is clicked, 11 records means the second page added one.
		assertEquals(11, records.getAdapter().getCount() - 1);

		// the unit gate ticked too; leaving the screen saves it
		((CheckBox) first.findViewById(R.id.checkBox_care_type_2)).setChecked(true);
		// Destroying the screen triggers the save; the stub then holds gates 1 and 2 for member
		// 201 under outer key 1.
		controller.pause().stop().destroy();
		waitFor(() -> Arrays.asList(1, 2).equals(SecurityArea.cares.get(1).get(201)));
	}

	/** With more members than the gallery shows, a tick on the last is saved when the screen is left at the first. */
	@Test
	public void aTickOnAMemberScrolledOffIsSaved() throws Exception {
		JSONArray household = server.seed.getJSONArray("household");
		// Members 204 and 205 are added to the seed before the screen opens, giving the four
		// members awaited below.
		for (int id = 204; id <= 205; id++) {
			household.put(new JSONObject().put("id", id).put("unitId", 11).put("name", "成员" + id).put("tel", "").put("cardCode", "E" + id)
					.put("bizcard", new JSONObject().put("id", id + 10).put("sex", 0).put("nickname", "成员").put("signature", "")));
		}
		ActivityController<CareActivity> controller = startFromMenu("13800000001", "安全协议", CareActivity.class);
		Gallery gallery = (Gallery) controller.get().findViewById(R.id.gallery);
		waitFor(() -> gallery.getAdapter().getCount() == 4 && gallery.getChildCount() > 0);
		// Selecting position 3 lays out the last card so its checkbox can be reached.
		gallery.setSelection(3);
		waitFor(() -> gallery.getLastVisiblePosition() == 3);
		((CheckBox) gallery.getChildAt(3 - gallery.getFirstVisiblePosition()).findViewById(R.id.checkBox_care_type_2)).setChecked(true);
		gallery.setSelection(0);
		// Scrolling back until position 3 is no longer visible tests that a tick on a card that is
		// off screen is still saved.
		waitFor(() -> gallery.getLastVisiblePosition() < 3);
		controller.pause().stop().destroy();
		waitFor(() -> Arrays.asList(2).equals(SecurityArea.cares.get(1).get(205)));
	}

	@Test
	public void offlineTheStoredMembersTicksAndRecordsAreShown() throws Exception {
		CareActivity online = openFromMenu("13800000001", "安全协议", CareActivity.class);
		Gallery gallery = (Gallery) online.findViewById(R.id.gallery);
		PageListView records = (PageListView) online.findViewById(R.id.care_pageListView);
		waitFor(() -> gallery.getChildCount() > 0 && records.getCurrentPage() == 1);
		// The ticks shown online are recorded here so the offline screen can be compared against
		// them.
		String[] ticks = { box(gallery.getChildAt(0), R.id.checkBox_care_type_1), box(gallery.getChildAt(0), R.id.checkBox_care_type_3) };

		ConnectivityManager cm = (ConnectivityManager) online.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		// A new screen is built after the network is cut, so it must fill itself from what the
		// online visit stored.
		ActivityController<CareActivity> controller = Robolectric.buildActivity(CareActivity.class).setup();
		CareActivity offline = controller.get();
		Gallery stored = (Gallery) offline.findViewById(R.id.gallery);
		PageListView storedRecords = (PageListView) offline.findViewById(R.id.care_pageListView);
		waitFor(() -> stored.getChildCount() > 0 && storedRecords.getVisibility() == View.VISIBLE);
		assertEquals(2, stored.getAdapter().getCount());
		assertEquals("张小明", ((TextView) stored.getChildAt(0).findViewById(R.id.careName)).getText().toString());
		assertArrayEquals(ticks, new String[] { box(stored.getChildAt(0), R.id.checkBox_care_type_1), box(stored.getChildAt(0), R.id.checkBox_care_type_3) });
		// The ten stored records appear, with the same one-entry offset as online.
		assertEquals(10, storedRecords.getAdapter().getCount() - 1);

		// a tick changed offline is kept on the phone when the screen is left
		((CheckBox) stored.getChildAt(0).findViewById(R.id.checkBox_care_type_2)).setChecked(true);
		controller.pause().stop().destroy();
		// Offline, the tick is written as a CareSumbitInfo row for member 201, with the gate ids
		// joined as "1,2".
		waitFor(() -> CareSumbitInfo.query(offline, CareSumbitInfo.class, null, "careOccupierId = 201").size() == 1);
		assertEquals("1,2", ((CareSumbitInfo) CareSumbitInfo.query(offline, CareSumbitInfo.class, null, "careOccupierId = 201").get(0)).gateTypeIdList);
	}

	/**
	 * Formats a card's checkbox as its label, a space, then true or false.
	 */
	private static String box(View card, int id) {
		CheckBox box = (CheckBox) card.findViewById(id);
		return box.getText() + " " + box.isChecked();
	}
}
