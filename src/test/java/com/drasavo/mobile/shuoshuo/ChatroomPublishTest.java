/*
 * Walks through the compose screen opened from the list. An empty post is refused, the counter
 * shows how many characters are left, and a gallery picture passes through ImgCutActivity before
 * the post is sent. Each screen is built from the intent the previous one started, and each result
 * is passed back by hand. At the end the stored post and the uploaded file are checked against the
 * cut picture written under ird.
 */
package com.drasavo.mobile.shuoshuo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.drasavo.mobile.R;
import com.drasavo.mobile.imgcut.activity.ImgCutActivity;
import com.drasavo.mobile.shuoshuo.chatroom.activity.ListActivity;
import com.drasavo.mobile.shuoshuo.chatroom.activity.NewCommunityActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.ShuoshuoArea;
import stubserver.StubServer;

@Config(shadows = FileUriImageViewShadow.class)
public class ChatroomPublishTest extends ChatroomTestCase {

	/** A post with text and a gallery picture cut by ImgCutActivity, sent as multipart; the counter; an empty post refused. */
	@Test
	public void publishPostWithCutPicture() throws Exception {
		login("13800000001", "123456");
		ListActivity list = Robolectric.buildActivity(ListActivity.class, new Intent()).setup().get();
		list.findViewById(R.id.btnNewShuoshuo).performClick();
		Intent compose = shadowOf(list).getNextStartedActivity();
		ActivityController<NewCommunityActivity> c = Robolectric.buildActivity(NewCommunityActivity.class, compose).setup();
		NewCommunityActivity form = c.get();
		EditText text = form.findViewById(R.id.topic_content);

		int before = ShuoshuoArea.posts.size();
		// Spaces and a newline count as empty, so nothing is stored.
		text.setText("  \n ");
		form.findViewById(R.id.btnSend).performClick();
		assertEquals("内容不能为空!", ShadowToast.getTextOfLatestToast());
		assertEquals(before, ShuoshuoArea.posts.size());

		text.setText("今晚小区放电影");
		// The counter shows what is left of 120: the text has 7 characters, and 120 − 7 = 113.
		assertEquals("113", ((TextView) form.findViewById(R.id.lblPrompt)).getText().toString());

		// the picker dialog's gallery row, then a large picture goes to the cutter
		form.findViewById(R.id.btnSelectPic).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.getby_local).performClick();
		Intent pick = shadowOf(form).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		File picture = new File(Environment.getExternalStorageDirectory(), "DCIM/movie.png");
		picture.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(picture)) {
			out.write(png(200, 150));
		}
		// The picture must be over 50 × 1000 bytes for the cutter to be expected; the noise that
		// png adds keeps a 200×150 picture above that size.
		assertTrue(picture.length() > 50 * 1000);
		shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		Intent cut = shadowOf(form).getNextStartedActivity();
		assertEquals(ImgCutActivity.class.getName(), cut.getComponent().getClassName());
		// The cutter receives the file's path, not its URI.
		assertEquals(picture.getAbsolutePath(), cut.getStringExtra("PATH"));

		ImgCutActivity cutter = Robolectric.buildActivity(ImgCutActivity.class, cut).setup().get();
		waitFor(() -> true);
		cutter.findViewById(R.id.cut_ok).performClick();
		assertTrue(cutter.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(cutter).getResultCode());
		// Pausing before the result and resuming after it follows the order an activity gets when
		// it returns to the front.
		c.pause();
		shadowOf(form).receiveResult(cut, Activity.RESULT_OK, shadowOf(cutter).getResultIntent());
		c.resume();
		assertEquals(View.VISIBLE, form.findViewById(R.id.img).getVisibility());

		form.findViewById(R.id.btnSend).performClick();
		waitFor(form::isFinishing);
		// The toast is compared with the app's own string resource, so the check holds in any
		// locale.
		assertEquals(form.getString(R.string.success), ShadowToast.getTextOfLatestToast());
		JSONObject saved = ShuoshuoArea.posts.get(ShuoshuoArea.posts.size() - 1);
		assertEquals("今晚小区放电影", saved.getString("CONTENT"));
		assertEquals(1, saved.getInt("OCCUPIER_ID"));
		// The server keeps uploaded files under their image id; entry 0 of the stored array is the
		// file's bytes.
		byte[] photo = (byte[]) StubServer.start().files.get(String.valueOf(saved.getInt("IMGID")))[0];
		// The sent bytes are the cut JPEG, not the original PNG: their length matches
		// afterCutTemp.jpg, and the first byte is 0xFF, the first byte of every JPEG.
		assertEquals(new File(Environment.getExternalStorageDirectory(), "ird/afterCutTemp.jpg").length(), photo.length);
		assertEquals((byte) 0xFF, photo[0]);
	}
}
