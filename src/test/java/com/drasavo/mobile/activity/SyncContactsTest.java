/*
 * Fills the phone's cards by running DataSynService, then opens ContactsSynActivity from
 * main-screen menu item 2. Its save button must write every contact on the screen into the
 * PhoneContacts store, as members of a group titled with the community name. A long press, once
 * confirmed, must remove that group's members again. The store is registered in each test and
 * closed in @After.
 */
package com.drasavo.mobile.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;

import com.drasavo.mobile.AppTestCase;
import com.drasavo.mobile.R;
import com.drasavo.mobile.app.App;
import com.drasavo.mobile.app.model.Bizcard;
import com.drasavo.mobile.app.service.DataSynService;
import com.drasavo.mobile.common.TargetSdkContextShadow;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubphone.PhoneContacts;

/** The synced cards saved to the phone's contacts in a group named after the community, and that group's contacts deleted. */
@Config(shadows = TargetSdkContextShadow.class)
public class SyncContactsTest extends AppTestCase {

	/**
	 * members joins group_membership rows to groups by data1 and counts distinct raw contacts, so
	 * a contact with two membership rows counts once.
	 */
	static int members(PhoneContacts phone, String group) {
		Cursor c = phone.db.rawQuery("select count(distinct d.raw_contact_id) from data d join groups g on d.data1 = g._id"
				+ " where d.mimetype = 'vnd.android.cursor.item/group_membership' and g.title = ?", new String[] { group });
		// A COUNT query always returns exactly one row, so moveToFirst succeeds even when the
		// group is empty.
		c.moveToFirst();
		int n = c.getInt(0);
		c.close();
		return n;
	}

	@Test
	public void syncedCardsSavedToTheCommunityGroupThenDeleted() throws Exception {
		App app = login("13800000001", "123456");
		PhoneContacts phone = PhoneContacts.register();
		// the family and the committee synced, as DataSynActivity starts it
		Intent sync = new Intent("com.drasavo.mobile.app.service.DataSynService").putExtra("flag", 0x3);
		DataSynService service = Robolectric.buildService(DataSynService.class, sync).create().startCommand(0, 1).get();
		// The service stops itself when it has finished, so its stored cards can be read only
		// after this wait.
		waitFor(() -> shadowOf(service).isStoppedBySelf());
		assertEquals(true, Bizcard.getByChatModePhone(app, 1).size() >= 2);

		MainActivity main = NoticePanelTest.openMain();
		shadowOf(main).clickMenuItem(2);
		ContactsSynActivity screen = Robolectric.buildActivity(ContactsSynActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		int cards = screen.contacts.size();
		screen.findViewById(R.id.save2contacts).performClick();
		// The test waits for the syncHelper dialog before reading the phone store.
		waitFor(() -> screen.syncHelper.isShowing());
		// Every contact listed on the screen must now be a member of the community group.
		assertEquals(cards, members(phone, "阳光花园"));
		// Exactly one phone row for this number shows that it was written once, with no duplicate.
		Cursor c = phone.db.rawQuery("select count(*) from data where mimetype = 'vnd.android.cursor.item/phone_v2' and data1 = '13800000003'", null);
		c.moveToFirst();
		assertEquals(1, c.getInt(0));
		c.close();

		// a long press asks, and the group's contacts go
		screen.findViewById(R.id.save2contacts).performLongClick();
		NoticeActionTest.confirm();
		waitFor(() -> "删除成功.".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, members(phone, "阳光花园"));
	}

	@After
	public void closeContacts() {
		// @After runs even when the test fails, so the store registered in the test is always
		// closed.
		PhoneContacts.close();
	}
}
