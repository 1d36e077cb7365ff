/*
 * Drives vote creation on a committee member's votes list against the stub server. openCreate taps
 * the list's add button, and option reaches an option row's text field by its position. One test
 * fills the whole form and checks what CommitteeArea and ShuoshuoArea stored and the new list row.
 * The other walks the empty-field checks, the option cap, a server refusal and an account without
 * the add button.
 */
package com.drasavo.mobile.vote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;

import com.drasavo.mobile.R;
import com.drasavo.mobile.app.model.vote.VoteListData;
import com.drasavo.mobile.authority.CommitteeTestCase;
import com.drasavo.mobile.authority.activity.AuthorityVoteActivity;
import com.drasavo.mobile.vote.activity.VoteCreateActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.CommitteeArea;
import stubserver.ShuoshuoArea;

/** A committee member creates a vote from the votes' add button: title, options, remark, dates, voter type. */
public class VoteCreateTest extends CommitteeTestCase {

	/**
	 * Kept static so that openCreate's wait condition and the later returnTo reach the same list
	 * activity; each openCreate call replaces it.
	 */
	static AuthorityVoteActivity votes;

	static VoteCreateActivity openCreate() throws Exception {
		votes = openVotes();
		waitFor(() -> votes.findViewById(R.id.btnRefresh).getVisibility() == View.VISIBLE);
		votes.findViewById(R.id.add_notice).performClick();
		return next(votes, VoteCreateActivity.class);
	}

	/**
	 * Option rows are the option list's children in screen order, counted from 0; an index past
	 * the last row gives null from getChildAt and so a NullPointerException here.
	 */
	static EditText option(VoteCreateActivity create, int i) {
		LinearLayout options = (LinearLayout) create.findViewById(R.id.vote_create_option_list);
		return (EditText) options.getChildAt(i).findViewById(R.id.vote_create_item_option_desc);
	}

	@Test
	public void memberCreatesAVoteCountedByArea() throws Exception {
		login("13800000003", "123456");
		VoteCreateActivity create = openCreate();
		((EditText) create.findViewById(R.id.vote_create_edit_title)).setText("增设智能快递柜");
		((EditText) create.findViewById(R.id.vote_create_desc)).setText("在南门和北门各增设一组快递柜，费用由公共收益支出。");
		String[] texts = { "同意", "不同意", "弃权", "再议" };
		// Four rows are filled after a single tap on add, so the form is expected to open with
		// three option rows.
		create.findViewById(R.id.vote_create_item_add).performClick();
		for (int i = 0; i < 4; i++) option(create, i).setText(texts[i]);
		// the fourth option removed again
		LinearLayout options = (LinearLayout) create.findViewById(R.id.vote_create_option_list);
		// Removing row 3 leaves 同意, 不同意 and 弃权, which is why three options are stored below, with
		// 弃权 at index 2.
		options.getChildAt(3).findViewById(R.id.vote_create_item_reduce).performClick();
		assertEquals(3, options.getChildCount());
		((RadioButton) create.findViewById(R.id.voteArea)).setChecked(true);
		create.findViewById(R.id.vote_create_time).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months count from zero, so 2 is March: the field shows the unpadded 2099-3-5,
		// while the stored END, in epoch milliseconds, formats back as 2099-03-05.
		picker.updateDate(2099, 2, 5);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> "2099-3-5".equals(text(create, R.id.vote_create_time)));

		create.findViewById(R.id.vote_create_item_create_btn).performClick();
		waitFor(create::isFinishing);
		JSONObject stored = CommitteeArea.votes.get(CommitteeArea.votes.size() - 1);
		assertEquals("增设智能快递柜", stored.getString("NAME"));
		assertEquals(3, stored.getJSONArray("OPTIONS").length());
		assertEquals("弃权", stored.getJSONArray("OPTIONS").getJSONObject(2).getString("text"));
		assertEquals(1, stored.getInt("VOTER_TYPE"));
		assertEquals("2099-03-05", new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(stored.getLong("END"))));
		// its notice is a bulletin that carries the replies
		assertEquals("增设智能快递柜", ShuoshuoArea.find(stored.getInt("SHUOSHUO_ID")).getString("NAME"));

		// back on the list, the new vote is there, open to vote
		returnTo(votes, create);
		ListView rows = (ListView) votes.findViewById(R.id.authority_vote_pageListView);
		// Takes the list position whose VoteListData has the stored ID as topicId and builds that
		// row's view fresh, with no view to recycle.
		View row = rows.getAdapter().getView(find(rows, item -> ((VoteListData) item).topicId == stored.optInt("ID")), null, rows);
		assertEquals("增设智能快递柜", text(row, R.id.vote_title));
		assertEquals("未投票", text(row, R.id.vote_status));
	}

	@Test
	public void aVoteNeedsATitleAndThreeFilledOptionsAndOnlyMembersCreate() throws Exception {
		login("13800000003", "123456");
		VoteCreateActivity create = openCreate();
		// Counted before any attempt, so the last assertion can prove that nothing was stored.
		int stored = CommitteeArea.votes.size();
		create.findViewById(R.id.vote_create_item_create_btn).performClick();
		// The toast is read without waiting, so it must come from the click itself, before any
		// request is made.
		assertEquals("标题不能为空，请输入投票标题！", ShadowToast.getTextOfLatestToast());
		((EditText) create.findViewById(R.id.vote_create_edit_title)).setText("绿化带改造");
		option(create, 0).setText("改为停车位");
		create.findViewById(R.id.vote_create_item_create_btn).performClick();
		assertEquals("选项不能为空，请输入投票选项！", ShadowToast.getTextOfLatestToast());
		// at most twelve options
		for (int i = 0; i < 12; i++) create.findViewById(R.id.vote_create_item_add).performClick();
		LinearLayout options = (LinearLayout) create.findViewById(R.id.vote_create_option_list);
		assertEquals(12, options.getChildCount());
		// fewer than three: the server refuses
		while (options.getChildCount() > 2) options.getChildAt(2).findViewById(R.id.vote_create_item_reduce).performClick();
		option(create, 1).setText("保持绿化");
		create.findViewById(R.id.vote_create_item_create_btn).performClick();
		waitFor(() -> "选项须为3到12个".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(create.isFinishing());
		assertEquals(stored, CommitteeArea.votes.size());

		login("13800000001", "123456");
		AuthorityVoteActivity residents = openVotes();
		assertEquals(View.GONE, residents.findViewById(R.id.add_notice).getVisibility());
	}
}
