/*
 * Sends two letters from resident 1 to resident 3, starting at resident 3's card. For each letter
 * it checks the pending row, the server record and the finished row. The picture letter goes
 * through the whole picker path in order. That path is the picture dialog, then a gallery
 * GET_CONTENT intent answered with a file Uri, then ImgCutActivity and its result. The
 * ActivityController pauses the conversation before the results come back and resumes it after
 * them.
 */
package com.drasavo.mobile.shuoshuo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.drasavo.mobile.R;
import com.drasavo.mobile.app.App;
import com.drasavo.mobile.app.model.shuoshuo.Shuoshuo;
import com.drasavo.mobile.bizcard.activity.DetailActivity;
import com.drasavo.mobile.common.view.PageListView;
import com.drasavo.mobile.imgcut.activity.ImgCutActivity;
import com.drasavo.mobile.shuoshuo.letter.activity.OneToOneActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.LetterArea;

public class LetterSendTest extends ResidentTestCase {

	/** From another resident's card, a letter with text, then one with a gallery picture cut to size; each shows at once as pending, then as the server keeps it. */
	@Test
	public void sendTextThenPicture() throws Exception {
		App app = login("13800000001", "123456");
		DetailActivity card = Robolectric.buildActivity(DetailActivity.class, new Intent(app, DetailActivity.class)
				.putExtra("showSingle", true).putExtra("occupierId", 3).putExtra("bizcardId", 103)).setup().get();
		// The card's letter button is clickable only once the card has loaded.
		waitFor(() -> card.findViewById(R.id.btn_shuoshuo).isClickable());
		card.findViewById(R.id.btn_shuoshuo).performClick();
		Intent open = shadowOf(card).getNextStartedActivity();
		assertEquals(OneToOneActivity.class.getName(), open.getComponent().getClassName());
		ActivityController<OneToOneActivity> c = Robolectric.buildActivity(OneToOneActivity.class, open).setup();
		OneToOneActivity talk = c.get();
		// looked up before any bubble (which has views of the same ids) is shown
		EditText text = talk.findViewById(R.id.lblContent);
		ImageView preview = talk.findViewById(R.id.img);
		PageListView rows = talk.findViewById(R.id.shuoshuo_pageListView);

		text.setText("王主任，明天的会几点开？");
		talk.findViewById(R.id.btnSend).performClick();
		// The letter shows at once as row 0 with saveStatus 1, before the server answers, and the
		// input is already cleared.
		Shuoshuo pending = (Shuoshuo) rows.getAdapter().getItem(0);
		assertEquals("王主任，明天的会几点开？", pending.content);
		assertEquals(1, pending.saveStatus.intValue());
		assertEquals("", text.getText().toString());
		// The row gets its shuoshuoId only after the server has kept the letter.
		waitFor(() -> LetterArea.letters.size() == 1 && ((Shuoshuo) rows.getAdapter().getItem(0)).shuoshuoId != null);
		JSONObject sent = LetterArea.letters.get(0);
		assertEquals(1, sent.getInt("OCCUPIER_ID"));
		assertEquals(3, sent.getInt("CONTACT_ID"));
		assertEquals("王主任，明天的会几点开？", sent.getString("CONTENT"));

		// a large picture from the gallery goes through the cutter; the text typed before picking is kept
		text.setText("会议室的照片");
		talk.findViewById(R.id.btnSelectPic).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.getby_local).performClick();
		Intent pick = shadowOf(talk).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		// The picked picture is a real 200 by 150 PNG written to external storage and returned to
		// the screen as a file Uri.
		File picture = new File(Environment.getExternalStorageDirectory(), "DCIM/meeting.png");
		picture.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(picture)) {
			out.write(png(200, 150));
		}
		// The conversation is paused as if hidden behind the picker. It is resumed only after both
		// results have been delivered.
		c.pause();
		shadowOf(talk).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		Intent cut = shadowOf(talk).getNextStartedActivity();
		assertEquals(ImgCutActivity.class.getName(), cut.getComponent().getClassName());
		ImgCutActivity cutter = Robolectric.buildActivity(ImgCutActivity.class, cut).setup().get();
		// An always-true condition, used only so waitFor runs pending work once before cut_ok is
		// pressed.
		waitFor(() -> true);
		cutter.findViewById(R.id.cut_ok).performClick();
		// The cutter's result intent is delivered as the answer to the cut request.
		shadowOf(talk).receiveResult(cut, Activity.RESULT_OK, shadowOf(cutter).getResultIntent());
		c.resume();
		// The preview shows the cut picture, decoded through FileUriImageViewShadow, and the text
		// typed before picking is still there.
		assertEquals(View.VISIBLE, preview.getVisibility());
		assertEquals("会议室的照片", text.getText().toString());
		talk.findViewById(R.id.btnSend).performClick();
		assertEquals("会议室的照片", ((Shuoshuo) rows.getAdapter().getItem(1)).content);
		// Sending hides the preview at once.
		assertEquals(View.GONE, preview.getVisibility());
		waitFor(() -> LetterArea.letters.size() == 2 && contents(rows).size() == 2
				&& ((Shuoshuo) rows.getAdapter().getItem(1)).imgId != null);
		assertEquals("会议室的照片", LetterArea.letters.get(1).getString("CONTENT"));
		File cutFile = new File(Environment.getExternalStorageDirectory(), "ird/afterCutTemp.jpg");
		// The file the server stored under the letter's IMGID has the cutter output's length. This
		// shows that the cut file was uploaded, not the gallery file.
		assertEquals(cutFile.length(), ((byte[]) server.files.get(String.valueOf(LetterArea.letters.get(1).getInt("IMGID")))[0]).length);
		ImageView shown = rows.getAdapter().getView(1, null, rows).findViewById(R.id.img);
		waitFor(() -> shown.getDrawable() != null);
		assertNotNull(shown.getDrawable());
	}
}
