/*
 * Tests casting votes from the committee's vote list. openVote finds a seeded vote by topicId and
 * opens it, and the stub server's CommitteeArea.votes records each ballot keyed by voter. One test
 * casts a single-choice vote through the confirm dialog, then follows it to the result and back to
 * the list. The other covers a vote not yet started, an empty multiple-choice submit, the back-key
 * reminder and a two-option ballot.
 */
package com.drasavo.mobile.vote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.drasavo.mobile.R;
import com.drasavo.mobile.app.model.vote.VoteListData;
import com.drasavo.mobile.authority.CommitteeTestCase;
import com.drasavo.mobile.authority.activity.AuthorityVoteActivity;
import com.drasavo.mobile.vote.activity.VoteActivity;
import com.drasavo.mobile.vote.activity.VoteResultActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.CommitteeArea;

/** The vote list routing by status, and a vote cast with its confirm dialog; refusals and the exit reminder. */
public class VoteCastTest extends CommitteeTestCase {

	/**
	 * Set by each openVote call. The single-choice test returns to this list screen after voting.
	 */
	static AuthorityVoteActivity votes;

	/** The votes from the menu, and the seeded vote with this id opened from its row. */
	static VoteActivity openVote(int topicId) throws Exception {
		votes = openVotes();
		ListView rows = (ListView) votes.findViewById(R.id.authority_vote_pageListView);
		// The list must show its refresh button and more than one row before the topic is searched
		// for.
		waitFor(() -> votes.findViewById(R.id.btnRefresh).getVisibility() == View.VISIBLE && rows.getAdapter().getCount() > 1);
		touchRow(rows, find(rows, item -> ((VoteListData) item).topicId == topicId));
		// next takes the screen that the row tap started.
		VoteActivity vote = next(votes, VoteActivity.class);
		waitFor(() -> !text(vote, R.id.vote_title).isEmpty());
		return vote;
	}

	/**
	 * Linear scan of the stub server's votes by ID, returning null when none matches.
	 */
	static JSONObject vote(int id) throws Exception {
		for (JSONObject v : CommitteeArea.votes) if (v.getInt("ID") == id) return v;
		return null;
	}

	static boolean checked(View item) {
		// The option row's CheckBox holds the choice, so its state is read rather than the row's.
		return ((CheckBox) item.findViewById(R.id.vote_rbtn)).isChecked();
	}

	@Test
	public void memberCastsASingleChoiceVote() throws Exception {
		login("13800000003", "123456");
		VoteActivity vote = openVote(501);
		assertEquals("停车场改造方案", text(vote, R.id.vote_title));
		assertEquals("单选", text(vote, R.id.vote_type));
		View first = vote.findViewById(R.id.vote_item_1), second = vote.findViewById(R.id.vote_item_2);
		assertEquals("建设立体车库", text(second, R.id.vote_txt));
		assertEquals(View.GONE, vote.findViewById(R.id.vote_item_4).getVisibility());
		first.performClick();
		// Single choice: picking the second option clears the first.
		second.performClick();
		assertFalse(checked(first));
		assertTrue(checked(second));

		vote.findViewById(R.id.vote_btn_ok).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals("您选择了该投票的(建设立体车库)\n请再次确认您的选项!", text(confirm.findViewById(android.R.id.content), R.id.vote_option_text));
		confirm.findViewById(R.id.btn_ok).performClick();
		waitFor(vote::isFinishing);
		// BALLOTS is keyed by voter id as a string. Resident 3 voted, so key 3 holds one option
		// id, that of the second option.
		JSONArray ballot = vote(501).getJSONObject("BALLOTS").getJSONArray("3");
		assertEquals(1, ballot.length());
		assertEquals(vote(501).getJSONArray("OPTIONS").getJSONObject(1).getInt("id"), ballot.getInt(0));

		// the result opens, and the list shows the vote as voted
		VoteResultActivity result = next(vote, VoteResultActivity.class);
		waitFor(() -> "我的投票选项是:建设立体车库".equals(text(result, R.id.vote_begin_date_result)));
		returnTo(votes, vote);
		ListView rows = (ListView) votes.findViewById(R.id.authority_vote_pageListView);
		View row = rows.getAdapter().getView(find(rows, item -> ((VoteListData) item).topicId == 501), null, rows);
		assertEquals("已投票", text(row, R.id.vote_status));
	}

	@Test
	public void multipleChoiceRefusalsAndTheExitReminder() throws Exception {
		login("13800000001", "123456");
		// a vote not yet started is shown but refused
		VoteActivity later = openVote(503);
		later.findViewById(R.id.vote_item_1).performClick();
		later.findViewById(R.id.vote_btn_ok).performClick();
		assertEquals("投票未开始", ShadowToast.getTextOfLatestToast());

		VoteActivity vote = openVote(502);
		assertEquals("多选", text(vote, R.id.vote_type));
		vote.findViewById(R.id.vote_btn_ok).performClick();
		assertEquals("请选择选项！", ShadowToast.getTextOfLatestToast());

		// leaving an open vote reminds of the days left; closing the reminder stays
		vote.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Dialog reminder = ShadowDialog.getLatestDialog();
		// Only the message's shape is checked, because the number of days left changes from day to
		// day.
		assertTrue(text(reminder.findViewById(android.R.id.content), R.id.vote_label_text).matches("还有\\d+天投票结束，记得参与投票哦!"));
		reminder.findViewById(R.id.btn_close).performClick();
		assertFalse(vote.isFinishing());

		View first = vote.findViewById(R.id.vote_item_1), third = vote.findViewById(R.id.vote_item_3);
		first.performClick();
		third.performClick();
		assertTrue(checked(first) && checked(third));
		vote.findViewById(R.id.vote_btn_ok).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		waitFor(vote::isFinishing);
		// Two checked options give two entries under voter 1.
		assertEquals(2, vote(502).getJSONObject("BALLOTS").getJSONArray("1").length());
	}
}
