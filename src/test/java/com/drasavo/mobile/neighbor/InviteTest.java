/*
 * Covers inviting phone contacts by SMS. Contacts registered with PhoneContacts fill the invite
 * list, and a search box filters it by name while the picked set persists. The OK button shows a
 * fee warning before the server is asked. The server's answers for each number come back as one
 * toast, and the SMS sent carries the message the server returned. closeContacts runs after every
 * test so registered contacts do not carry over.
 */
package com.drasavo.mobile.neighbor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.telephony.SmsManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.drasavo.mobile.R;
import com.drasavo.mobile.neighbor.activity.InviteListActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import stubphone.PhoneContacts;
import stubserver.NeighborArea;

public class InviteTest extends NeighborTestCase {

	@After
	public void closeContacts() {
		PhoneContacts.close();
	}

	/** A tap on the contact's row. */
	private static void pick(ListView list, String name) {
		// Every row with that name is clicked, so two contacts of one name would both be toggled.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (text(row(list, i), R.id.invitefriend_txt_name).equals(name)) list.performItemClick(row(list, i), i, i);
		}
	}

	/** Phone contacts searched by name, only mobiles taken, the fee warning, and each returned message texted. */
	@Test
	public void inviteContactsBySms() throws Exception {
		login("13800000001", "123456");
		PhoneContacts phone = PhoneContacts.register();
		// Three numbers: a formatted mobile, a landline and a plain mobile with spaces.
		phone.add("李四", "+86 138-0000-9999");
		phone.add("王五", "010-88886666");
		phone.add("娜娜", "138 0000 0002");
		// the main screen's button btnYqpy opens the list
		InviteListActivity screen = Robolectric.buildActivity(InviteListActivity.class).setup().get();
		ListView list = screen.findViewById(R.id.invite_listView);
		// All three contacts are listed, the landline included; it is refused only when picked.
		assertEquals(3, list.getAdapter().getCount());

		// a landline is refused; a search by name keeps what was picked
		pick(list, "王五");
		assertEquals("你所邀请的号码必须为手机号", ShadowToast.getTextOfLatestToast());
		((EditText) screen.findViewById(R.id.neighbor_invite_search_input)).setText("李");
		// The search "李" keeps one row, whose number is shown without the country code and dashes.
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("(手机：13800009999)", text(row(list, 0), R.id.invitefriend_txt_tel));
		pick(list, "李四");
		((EditText) screen.findViewById(R.id.neighbor_invite_search_input)).setText("");
		pick(list, "娜娜");
		// Two are picked, the one chosen under the filter included; the landline was never added.
		assertEquals("邀请(2)", ((Button) screen.findViewById(R.id.invite_btn_ok)).getText().toString());

		// the fee warning, then the invitations: the resident's number is refused, the other texted
		screen.findViewById(R.id.invite_btn_ok).performClick();
		AlertDialog fee = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(screen.getString(R.string.neighbor_invite_msg_fee_txt), shadowOf(fee).getMessage().toString());
		fee.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(screen::isFinishing);
		// One line per number, in the order picked; the resident's own number fails.
		assertEquals("13800009999邀请成功!\n13800000002邀请失败!\n", ShadowToast.getTextOfLatestToast());
		// The second-last invitation stored by the stub, whose message must match the text sent.
		JSONObject sent = NeighborArea.invitations.get(NeighborArea.invitations.size() - 2);
		ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals("13800009999", sms.getDestinationAddress());
		// The SMS text is the message the server returned.
		assertEquals(sent.getString("msg"), sms.getText());
		assertTrue(sms.getText().startsWith("李四您好，张伟邀请您加入阳光花园"));
	}

	/** Nothing picked: no request, a prompt. */
	@Test
	public void nothingPickedIsRefused() throws Exception {
		login("13800000001", "123456");
		PhoneContacts.register().add("李四", "13800009999");
		InviteListActivity screen = Robolectric.buildActivity(InviteListActivity.class).setup().get();
		// An unchanged count shows that no request went out.
		int before = NeighborArea.invitations.size();
		screen.findViewById(R.id.invite_btn_ok).performClick();
		assertEquals("请选择邀请的好友!", ShadowToast.getTextOfLatestToast());
		assertEquals(before, NeighborArea.invitations.size());
	}
}
