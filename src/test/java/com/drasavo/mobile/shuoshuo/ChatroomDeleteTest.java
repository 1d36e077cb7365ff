/*
 * Checks deleting by long press in the chatroom list, in two cases. On the resident's own tab,
 * deleting a post also removes its comment from ShuoshuoArea.posts. On the letters tab, deleting a
 * conversation removes every conversation between this owner and that contact. Both cases confirm
 * in an AlertDialog, wait for the row to go and for the loading indicator to hide, and then check
 * the stub server. longPress is shared with the Q&A tests.
 */
package com.drasavo.mobile.shuoshuo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.drasavo.mobile.R;
import com.drasavo.mobile.common.view.PageListView;
import com.drasavo.mobile.shuoshuo.chatroom.activity.ListActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.ShuoshuoArea;

public class ChatroomDeleteTest extends ChatroomTestCase {

	/** Deleting my post on the "mine" tab and a conversation on the letters tab by long press; the list reloads. */
	@Test
	public void deleteMyPostAndConversation() throws Exception {
		login("13800000001", "123456");
		int id = post(1, "要删除的说说", 0);
		post(3, "它的评论", id);
		// A conversation record of owner 1 with contact 3; the dialog title is built from
		// OCCUPIERNAME, and the row shows PCONTENT.
		ShuoshuoArea.conversations.add(new JSONObject().put("OWNER_ID", 1).put("PID", 1).put("PCONTENT", "周末一起打球")
				.put("POCCUPIER_ID", 3).put("OCCUPIERNAME", "业委会王主任").put("CONTACTOCCUPIERID", 3).put("PUPDATE_TIME", "2024-05-01 10:00"));

		ListActivity list = Robolectric.buildActivity(ListActivity.class, new Intent()).setup().get();
		PageListView rows = list.findViewById(R.id.pageListView);
		list.findViewById(R.id.btn_wdss).performClick();
		waitFor(() -> position(rows, "要删除的说说") >= 0);
		longPress(rows, position(rows, "要删除的说说"));
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(list.getString(R.string.del_myshuoshuo), shadowOf(confirm).getTitle().toString());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> position(rows, "要删除的说说") < 0 && !list.findViewById(R.id.ird_top_loading).isShown());
		assertEquals(list.getString(R.string.success), ShadowToast.getTextOfLatestToast());
		assertNull(ShuoshuoArea.find(id));
		// The comment made on the deleted post must be gone too: no stored post still has
		// PARENT_ID equal to the deleted id.
		for (JSONObject p : ShuoshuoArea.posts) assertFalse(p.getInt("PARENT_ID") == id);

		list.findViewById(R.id.btn_wdsx).performClick();
		waitFor(() -> position(rows, "周末一起打球") >= 0);
		longPress(rows, position(rows, "周末一起打球"));
		confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("删除与业委会王主任的私信", shadowOf(confirm).getTitle().toString());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> position(rows, "周末一起打球") < 0 && !list.findViewById(R.id.ird_top_loading).isShown());
		// No conversation may remain with both OWNER_ID 1 and CONTACTOCCUPIERID 3.
		for (JSONObject c : ShuoshuoArea.conversations) assertTrue(c.getInt("OWNER_ID") != 1 || c.getInt("CONTACTOCCUPIERID") != 3);
	}

	/**
	 * Calls the list's long-press listener directly with a row view built by the adapter, so no
	 * touch timing is needed; the same index is given as position and id.
	 */
	static void longPress(PageListView rows, int at) {
		rows.getOnItemLongClickListener().onItemLongClick(rows, rows.getAdapter().getView(at, null, rows), at, at);
	}
}
