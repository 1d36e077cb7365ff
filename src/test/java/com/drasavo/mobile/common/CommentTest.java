/*
 * Tests writing and listing comments on a service provider. openEditor builds the comment editor
 * with the provider and spec ids it needs, and stored searches CommonArea.comments for the one
 * entry a resident left on that provider. The tests check a rated comment being sent and then
 * listed first. They also check that an empty comment is refused before sending, that a second
 * comment from the same resident on the same provider is turned away and the first is kept, and
 * that a rating with no text is sent with the rating's label as its content.
 */
package com.drasavo.mobile.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;

import com.drasavo.mobile.AppTestCase;
import com.drasavo.mobile.R;
import com.drasavo.mobile.app.model.common.comment.CommentInfo;
import com.drasavo.mobile.common.comment.activity.ListActivity;
import com.drasavo.mobile.common.comment.activity.ShowActivity;
import com.drasavo.mobile.common.view.PageListView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stubserver.CommonArea;

public class CommentTest extends AppTestCase {
	/**
	 * The editor needs factoryId and specId to know what is commented on; factoryName is only a
	 * display extra.
	 */
	private static ShowActivity openEditor(int factoryId, int specId) {
		Intent intent = new Intent().putExtra("factoryId", factoryId).putExtra("specId", specId).putExtra("factoryName", "好帮手家政");
		return Robolectric.buildActivity(ShowActivity.class, intent).setup().get();
	}

	/**
	 * Returns the single comment matching resident, provider and spec, or null if there is none. A
	 * missing occupierId reads as -1, so such entries never match. A second match fails the test.
	 */
	private static JSONObject stored(int occupierId, int factoryId, int specId) throws Exception {
		JSONObject found = null;
		for (JSONObject c : CommonArea.comments) {
			if (c.optInt("occupierId", -1) == occupierId && c.getInt("factoryId") == factoryId && c.getInt("specId") == specId) {
				assertTrue("stored twice", found == null);
				found = c;
			}
		}
		return found;
	}

	@Test
	public void newCommentWithRatingIsSentThenListed() throws Exception {
		login("13800000001", "123456");
		ShowActivity editor = openEditor(2, 55);
		((RadioButton) editor.findViewById(R.id.verygood)).setChecked(true);
		((EditText) editor.findViewById(R.id.txtContent)).setText("打扫得很干净");
		editor.findViewById(R.id.btnSend).performClick();
		// The editor finishes itself only after the server replies, so waiting for isFinishing
		// waits for the send.
		waitFor(editor::isFinishing);
		assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
		// Result code 1 is what the editor reports back when a new comment was accepted.
		assertEquals(1, shadowOf(editor).getResultCode());
		JSONObject c = stored(1, 2, 55);
		// The top rating is stored as score 5.
		assertEquals(5, c.getInt("score"));

		Intent intent = new Intent().putExtra("factoryId", 2).putExtra("specId", 55);
		ListActivity list = Robolectric.buildActivity(ListActivity.class, intent).setup().get();
		PageListView listView = (PageListView) list.findViewById(R.id.comment_listView);
		waitFor(() -> listView.getCurrentPage() == 1 && !listView.loading);
		// The new comment comes first, ahead of the comment already seeded for this provider.
		CommentInfo first = (CommentInfo) listView.getItemAtPosition(0);
		assertEquals("张伟", first.getCommenter());
		assertEquals("打扫得很干净", first.getContent());
		assertEquals("林芳", ((CommentInfo) listView.getItemAtPosition(1)).getCommenter());
	}

	@Test
	public void emptyCommentIsRefusedWithItsMessage() throws Exception {
		login("13800000001", "123456");
		// The count is taken before opening the editor, so any comment added by the tap would show
		// as a size change.
		int before = CommonArea.comments.size();
		ShowActivity editor = openEditor(2, 55);
		// No text and no rating: validation refuses locally, the editor stays open and nothing
		// reaches the server.
		editor.findViewById(R.id.btnSend).performClick();
		assertEquals("请填写评论内容", ShadowToast.getTextOfLatestToast());
		assertFalse(editor.isFinishing());
		assertEquals(before, CommonArea.comments.size());
	}

	@Test
	public void secondCommentOnTheSameProviderIsAnsweredAsAlreadyCommented() throws Exception {
		// A different resident is used so comments left by other tests' resident cannot affect
		// this one.
		login("13800000003", "123456");
		ShowActivity first = openEditor(3, 14);
		((EditText) first.findViewById(R.id.txtContent)).setText("送餐快");
		first.findViewById(R.id.btnSend).performClick();
		waitFor(first::isFinishing);

		ShowActivity second = openEditor(3, 14);
		((EditText) second.findViewById(R.id.txtContent)).setText("又点了一次");
		second.findViewById(R.id.btnSend).performClick();
		// The editor still finishes when the server turns the comment away, but with result code 0
		// instead of 1.
		waitFor(second::isFinishing);
		assertEquals("您已经评论过了", ShadowToast.getTextOfLatestToast());
		assertEquals(0, shadowOf(second).getResultCode());
		// The first comment's text is kept; stored also fails if the rejected one had been added
		// as a second entry.
		assertEquals("送餐快", stored(3, 3, 14).getString("content"));
	}

	@Test
	public void emptyTextWithARatingIsSentAsTheRatingsLabel() throws Exception {
		login("13800000001", "123456");
		ShowActivity editor = openEditor(4, 54);
		((RadioButton) editor.findViewById(R.id.bad)).setChecked(true);
		// With only the lowest rating chosen, the send is not refused, unlike the empty case
		// above.
		editor.findViewById(R.id.btnSend).performClick();
		waitFor(editor::isFinishing);
		JSONObject c = stored(1, 4, 54);
		// The rating's label takes the place of the missing text, and the lowest rating is score
		// 1.
		assertEquals("差评", c.getString("content"));
		assertEquals(1, c.getInt("score"));
	}
}
