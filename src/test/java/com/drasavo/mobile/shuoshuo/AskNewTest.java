/*
 * Asks a question through the Q&A list's new-topic screen, then answers it from the question's
 * page. A send with no content is refused first. A picture is then chosen through the
 * local-gallery option, which starts an ACTION_GET_CONTENT pick, and the pick's result is a PNG
 * file written to external storage. After the send, the stored post is checked in ShuoshuoArea and
 * its uploaded image in server.files. The list is refreshed to find the question's page, and the
 * answer screen's result makes that page show the new answer.
 */
package com.drasavo.mobile.shuoshuo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.drasavo.mobile.R;
import com.drasavo.mobile.common.view.PageListView;
import com.drasavo.mobile.shuoshuo.ask.activity.AskShuoShuoDetailActivity;
import com.drasavo.mobile.shuoshuo.ask.activity.ListActivity;
import com.drasavo.mobile.shuoshuo.ask.activity.NewCommunityActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.ShuoshuoArea;

public class AskNewTest extends ResidentTestCase {

	/** Asking a question with a gallery picture from the list's button (an empty one refused), then answering it from its page. */
	@Test
	public void askWithPictureThenAnswer() throws Exception {
		login("13800000001", "123456");
		ListActivity list = fromMain(R.id.btnMainMenuZd, ListActivity.class);
		list.findViewById(R.id.btnNewShuoshuo).performClick();
		Intent compose = shadowOf(list).getNextStartedActivity();
		assertEquals(NewCommunityActivity.class.getName(), compose.getComponent().getClassName());
		ActivityController<NewCommunityActivity> c = Robolectric.buildActivity(NewCommunityActivity.class, compose).setup();
		NewCommunityActivity form = c.get();
		assertEquals("发表新话题", ((TextView) form.findViewById(R.id.lblTitle)).getText().toString());
		form.findViewById(R.id.btnSend).performClick();
		// Sending with an empty text box gives a toast and does not leave the screen.
		assertEquals("内容不能为空!", ShadowToast.getTextOfLatestToast());

		form.findViewById(R.id.btnSelectPic).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.getby_local).performClick();
		Intent pick = shadowOf(form).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		// The file has to exist before the result is delivered, since the form loads the picture
		// from the returned file Uri.
		File picture = new File(Environment.getExternalStorageDirectory(), "DCIM/ladder.png");
		picture.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(picture)) {
			out.write(png(30, 20));
		}
		// The form is paused before the result arrives and resumed after it, as when the picker
		// covered it.
		c.pause();
		shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		c.resume();
		assertEquals(View.VISIBLE, form.findViewById(R.id.img).getVisibility());
		((EditText) form.findViewById(R.id.topic_content)).setText("周末谁家有梯子可以借用？");
		form.findViewById(R.id.btnSend).performClick();
		waitFor(form::isFinishing);
		assertEquals(form.getString(R.string.success), ShadowToast.getTextOfLatestToast());
		JSONObject q = ShuoshuoArea.posts.get(ShuoshuoArea.posts.size() - 1);
		assertEquals("周末谁家有梯子可以借用？", q.getString("CONTENT"));
		// The new post is stored with ShuoshuoArea.QUESTION as its TYPE.
		assertEquals(ShuoshuoArea.QUESTION, q.getInt("TYPE"));
		// The upload is kept in server.files under the post's IMGID as a string, with the bytes in
		// element 0; its length must equal the file's.
		assertEquals(picture.length(), ((byte[]) server.files.get(String.valueOf(q.getInt("IMGID")))[0]).length);

		// back on the list, refreshed: the question's page, and an answer written there
		PageListView rows = list.findViewById(R.id.pageListView);
		// The list does not show the new question until it is refreshed, so the test waits until
		// the question's text is found in a row.
		list.findViewById(R.id.btnRefresh).performClick();
		waitFor(() -> position(rows, "周末谁家有梯子可以借用？") >= 0);
		AskShuoShuoDetailActivity detail = AskDetailTest.open(list, rows, "周末谁家有梯子可以借用？");
		waitFor(() -> detail.findViewById(R.id.add_comment).getVisibility() == View.VISIBLE);
		detail.findViewById(R.id.add_comment).performClick();
		Intent reply = shadowOf(detail).getNextStartedActivity();
		NewCommunityActivity answer = Robolectric.buildActivity(NewCommunityActivity.class, reply).setup().get();
		assertEquals("回复", ((TextView) answer.findViewById(R.id.lblTitle)).getText().toString());
		// On the answer screen the title reads "回复" and the picture button is hidden.
		assertEquals(View.GONE, answer.findViewById(R.id.btnSelectPic).getVisibility());
		((EditText) answer.findViewById(R.id.topic_content)).setText("已经借到了，谢谢");
		answer.findViewById(R.id.btnSend).performClick();
		waitFor(answer::isFinishing);
		// Delivering RESULT_OK to the page is what makes it reload its answers and show the new
		// one.
		shadowOf(detail).receiveResult(reply, Activity.RESULT_OK, null);
		PageListView answers = detail.findViewById(R.id.shuoshuo_comment_pageListView);
		waitFor(() -> contents(answers).contains("已经借到了，谢谢"));
		// The answer is the last stored post, and its PARENT_ID is the question's ID.
		assertEquals(q.getInt("ID"), ShuoshuoArea.posts.get(ShuoshuoArea.posts.size() - 1).getInt("PARENT_ID"));
	}
}
