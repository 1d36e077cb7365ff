/*
 * Opens a provider's detail screen from the repair tab of the service hub and checks what it shows
 * and does. It checks the contact details and the business card stored locally under its id. It
 * checks the call confirmation and the call intent that follows it. It then writes a rated comment
 * in the editor the detail screen opens, hands the editor's result back, and checks that the
 * comment count and list update.
 */
package com.drasavo.mobile.factory;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.drasavo.mobile.R;
import com.drasavo.mobile.app.App;
import com.drasavo.mobile.app.model.Bizcard;
import com.drasavo.mobile.common.comment.activity.ShowActivity;
import com.drasavo.mobile.common.view.PageListView;
import com.drasavo.mobile.jdwx.factory.activity.DetailActivity;
import com.drasavo.mobile.jzfw.factory.activity.FragmentTabs;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** A provider's detail from its row: contact, a call after the confirmation, its card stored, its comments listed and one written with a rating. */
public class DetailTest extends ServiceTestCase {
	/**
	 * Reads a label's text on the detail screen by view id.
	 */
	private static String text(DetailActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void detailShowsContactCallsStoresTheCardAndTakesAComment() throws Exception {
		FragmentTabs hub = openHub();
		hub.findViewById(R.id.btnWx).performClick();
		PageListView wx = loaded(hub, R.id.wx_pageListView);
		// The repair rows act on a lifted finger, so tap sends an ACTION_UP rather than calling
		// performClick.
		tap(row(wx, 0));
		DetailActivity detail = next(DetailActivity.class);
		// The top loading view stays up until the detail request finishes; the fields below are
		// read only after it hides.
		waitFor(() -> detail.findViewById(R.id.ird_top_loading).getVisibility() != View.VISIBLE);
		assertEquals("家电医生", text(detail, R.id.lblName));
		assertEquals("阳光花园商业街3号", text(detail, R.id.lblAddr));
		assertEquals("01062005005", text(detail, R.id.lblTel));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.btnOrder).getVisibility());
		// Loading the detail also stores the provider's business card, which is read back by id
		// 955.
		Bizcard card = Bizcard.getByBizcardId(App.getInstance(), 955);
		assertEquals("家电医生刘师傅", card.nickname);
		assertEquals("01062005005", card.mobile);

		detail.findViewById(R.id.imageViewCall).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确认要拔打该商家电话么？", shadowOf(confirm).getTitle().toString());
		// The call is only placed after the positive button of the confirmation dialog is pressed.
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The dialog's click handler queues work on the main looper, which must run before the
		// call intent exists.
		shadowOf(Looper.getMainLooper()).idle();
		// The call intent is read from the application, where its started activities are queued.
		Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:01062005005", call.getDataString());

		// The comment count is loaded separately, so it is awaited before commenting to have a
		// known starting value.
		waitFor(() -> text(detail, R.id.lblCommentCount).equals("(共0条)"));
		detail.findViewById(R.id.btnAddComment).performClick();
		ShowActivity editor = next(ShowActivity.class);
		((RadioButton) editor.findViewById(R.id.verygood)).setChecked(true);
		((EditText) editor.findViewById(R.id.txtContent)).setText("冰箱修好了");
		editor.findViewById(R.id.btnSend).performClick();
		waitFor(editor::isFinishing);
		// The editor was built as its own activity, so its result code and intent are handed to
		// the detail screen by hand, as the platform would on return.
		shadowOf(detail).receiveResult(editor.getIntent(), shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
		// The detail screen reloads its comments on that result, so the count goes from 0 to 1.
		waitFor(() -> text(detail, R.id.lblCommentCount).equals("(共1条)"));
		assertEquals("冰箱修好了", ((TextView) detail.findViewById(R.id.vgCommentList).findViewById(R.id.lblContent)).getText().toString());
	}
}
