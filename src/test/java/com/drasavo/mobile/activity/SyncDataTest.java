/*
 * Drives a data sync the way a user would and checks the result in the app's tables. openSync
 * opens DataSynActivity through the main menu and ContactsSynActivity, and runs DataSynService2 so
 * the pick list fills. The test picks entries, confirms the size prompt shown off Wi-Fi, and runs
 * the DataSynService intent the screen started. It then checks the flag, the id array, the
 * progress text and the stored rows. A second test covers an empty pick, the immediate start on
 * Wi-Fi, and a server that has dropped the session. Every service is run from the intent the app
 * queued, so its extras are the app's own.
 */
package com.drasavo.mobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ListView;
import android.widget.TextView;

import com.drasavo.mobile.AppTestCase;
import com.drasavo.mobile.R;
import com.drasavo.mobile.app.App;
import com.drasavo.mobile.app.model.block.BlockInfo;
import com.drasavo.mobile.app.service.DataSynService;
import com.drasavo.mobile.app.service.DataSynService2;
import com.drasavo.mobile.common.TargetSdkContextShadow;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import stubphone.PhoneContacts;

/** Data sync from DataSynActivity through DataSynService and DataSyncListener into the phone's tables. */
@Config(shadows = TargetSdkContextShadow.class)
public class SyncDataTest extends AppTestCase {

	/** The next service that the app started with the action, run as the platform would. */
	static Intent started(App app, String name) {
		Intent i;
		// Queued services that started earlier with other actions are discarded. If none matches,
		// the queue runs out, getNextStartedService returns null and getAction throws.
		do i = shadowOf(app).getNextStartedService(); while (!("com.drasavo.mobile.app.service." + name).equals(i.getAction()));
		return i;
	}

	/** Opens the sync screen as the app does: main screen menu 我的通讯录, then its data sync button. */
	static DataSynActivity openSync(App app) throws Exception {
		MainActivity main = NoticePanelTest.openMain();
		shadowOf(main).clickMenuItem(2);
		ContactsSynActivity contacts = Robolectric.buildActivity(ContactsSynActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		contacts.findViewById(R.id.data_syn).performClick();
		DataSynActivity syn = Robolectric.buildActivity(DataSynActivity.class, shadowOf(contacts).getNextStartedActivity()).setup().get();
		// DataSynService2 is started by the screen, and running it is what fills the pick list.
		Robolectric.buildService(DataSynService2.class, started(app, "DataSynService2")).create().startCommand(0, 1);
		return syn;
	}

	static void pick(ListView list, String name) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Rows are matched by the BlockInfo's name.
			if (name.equals(((BlockInfo) list.getAdapter().getItem(i)).name)) {
				// The click passes a row view made by the adapter, with the position as both the
				// position and the id.
				list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
				return;
			}
		}
		// Throwing with the name makes a failure say which entry was missing.
		throw new AssertionError(name);
	}

	/**
	 * count reads the single value of an aggregate query, which always returns one row.
	 */
	static int count(SQLiteDatabase db, String sql) {
		Cursor c = db.rawQuery(sql, null);
		c.moveToFirst();
		int n = c.getInt(0);
		c.close();
		return n;
	}

	@Test
	public void pickedDataSizedDownloadedAndStored() throws Exception {
		App app = login("13800000001", "123456");
		PhoneContacts.register().add("赵敏", "+86 138-0000-0004");
		DataSynActivity syn = openSync(app);
		ListView list = (ListView) syn.findViewById(R.id.all_user_pageListView);
		// The test waits until the list is loaded before looking up the five names.
		waitFor(() -> list.getAdapter().getCount() > 5);
		for (String name : new String[] { "我的家人", "业委会成员", "服务处", "手机通讯录", "2号楼" }) pick(list, name);
		syn.findViewById(R.id.btnRefresh).performClick();

		// not on Wi-Fi, so the size is asked first
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		// The size is given in megabytes with exactly two decimals, for example "1.25M".
		assertTrue(shadowOf(ask).getMessage().toString().matches("此次同步预计需要消耗\\d+\\.\\d\\dM流量,您确定要同步吗？"));
		NoticeActionTest.confirm();

		Intent start = started(app, "DataSynService");
		// 0x1f sets the five low bits, one for each entry picked above.
		assertEquals(0x1f, start.getIntExtra("flag", 0));
		// The id array travels as a JSON string, here an array holding the single string "2".
		assertEquals(new JSONArray().put("2").toString(), start.getStringExtra("userIdArray"));
		Robolectric.buildService(DataSynService.class, start).create().startCommand(0, 1);
		waitFor(() -> "同步完成".equals(ShadowToast.getTextOfLatestToast()));
		// The progress text ends at 100% once the toast reports completion.
		assertEquals("100%", ((TextView) syn.findViewById(R.id.download_text)).getText().toString());

		SQLiteDatabase db = app.getDbHelper().getDatabase();
		assertEquals(1, count(db, "select count(*) from BlockInfo where blockId = -1 and occupierId = 1"));
		assertEquals(1, count(db, "select count(*) from t_block_bizcard_rel where blockId = -1 and occupierId = 3 and friend = 1"));
		assertEquals(1, count(db, "select count(*) from t_block_bizcard_rel where blockId = 2 and occupierId = 2"));
		assertEquals(1, count(db, "select count(*) from t_authority_bizcard_rel where occupierId = 3 and loginoccupierId = 1"));
		assertEquals(1, count(db, "select count(*) from t_org_bizcard_rel where orgId = 1 and occupierId = 9000"));
		assertEquals(1, count(db, "select count(*) from t_org_bizcard_rel where orgId = 2 and occupierId = 2"));
		// the cards of all of them, the phone contact's (resident 4) and the property office's among them
		assertEquals(1, count(db, "select count(*) from t_bizcard where occupierId = 4 and mobile = '13800000004'"));
		assertEquals(1, count(db, "select count(*) from t_bizcard where occupierId = 9000"));
	}

	/** Nothing picked is refused; on Wi-Fi the sync starts at once, and a sync the server refuses puts the screen back. */
	@Test
	public void nothingPickedRefusedAndFailedSyncReset() throws Exception {
		App app = login("13800000001", "123456");
		PhoneContacts.register();
		DataSynActivity syn = openSync(app);
		ListView list = (ListView) syn.findViewById(R.id.all_user_pageListView);
		waitFor(() -> list.getAdapter().getCount() > 5);
		syn.findViewById(R.id.btnRefresh).performClick();
		// With nothing picked the button only shows a toast and starts no sync.
		assertEquals("请选择要同步的数据", ShadowToast.getTextOfLatestToast());

		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A connected Wi-Fi network lets the sync start without the size prompt.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		pick(list, "我的家人");
		syn.findViewById(R.id.btnRefresh).performClick();
		// The progress layout shows at once, with no dialog in between.
		assertEquals(View.VISIBLE, syn.findViewById(R.id.progress_layout).getVisibility());
		// the server has forgotten the session meanwhile
		server.sessions.values().removeIf(id -> id == 1);
		Robolectric.buildService(DataSynService.class, started(app, "DataSynService")).create().startCommand(0, 1);
		waitFor(() -> !syn.syncRunning);
		// A refused sync clears syncRunning and hides the progress again, so the screen can be
		// used for another try.
		assertEquals(View.GONE, syn.findViewById(R.id.progress_layout).getVisibility());
	}

	@After
	public void closeContacts() {
		PhoneContacts.close();
	}
}
