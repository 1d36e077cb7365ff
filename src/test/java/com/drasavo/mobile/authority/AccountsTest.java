/*
 * Checks that a member's signed expense shows the same in the row, the local balance, the server's
 * balance and the detail. It also covers the amount checks and a resident's missing add button.
 * openAccounts reaches the screen through the committee list and treats the refresh button turning
 * visible as the end of a load. fill opens the new-entry screen from the add button and types its
 * three fields. The stub server's post list shows what was sent.
 */
package com.drasavo.mobile.authority;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.drasavo.mobile.R;
import com.drasavo.mobile.authority.activity.AcountDetailActivity;
import com.drasavo.mobile.authority.activity.AuthorityAcountActivity;
import com.drasavo.mobile.authority.activity.AuthorityListActivity;
import com.drasavo.mobile.shuoshuo.activity.AccountIssueNewActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stubserver.ShuoshuoArea;

/** The committee's accounts, its balance and signed entries, and an expense a member adds. */
public class AccountsTest extends CommitteeTestCase {

	static AuthorityAcountActivity openAccounts() throws Exception {
		AuthorityListActivity members = openCommittee();
		members.findViewById(R.id.btn_acount).performClick();
		AuthorityAcountActivity accounts = next(members, AuthorityAcountActivity.class);
		// The refresh button becomes visible when a load finishes; the balance reads below rely on
		// this wait.
		waitFor(() -> accounts.findViewById(R.id.btnRefresh).getVisibility() == View.VISIBLE);
		return accounts;
	}

	static double balance(AuthorityAcountActivity accounts) {
		// Parses the shown balance as a double; text that is not a number throws
		// NumberFormatException.
		return Double.parseDouble(text(accounts, R.id.balance_value));
	}

	static AccountIssueNewActivity fill(AuthorityAcountActivity accounts, String title, String content, String amount) {
		accounts.findViewById(R.id.add_notice).performClick();
		AccountIssueNewActivity entry = next(accounts, AccountIssueNewActivity.class);
		((EditText) entry.findViewById(R.id.create_desc)).setText(title);
		((EditText) entry.findViewById(R.id.topic_content)).setText(content);
		((EditText) entry.findViewById(R.id.type_amount)).setText(amount);
		return entry;
	}

	@Test
	public void memberAddsAnExpenseAndTheBalanceFollows() throws Exception {
		login("13800000003", "123456");
		AuthorityAcountActivity accounts = openAccounts();
		double before = balance(accounts);

		AccountIssueNewActivity entry = fill(accounts, "电梯维修", "3号楼电梯更换曳引钢丝绳", "1200.5");
		RadioButton income = (RadioButton) entry.findViewById(R.id.account_income);
		((RadioButton) ((RadioGroup) income.getParent()).getChildAt(1)).setChecked(true);
		// Checking the second button of the income radio's group chooses an expense, which makes
		// the stored amount negative.
		entry.findViewById(R.id.btnSend).performClick();
		waitFor(entry::isFinishing);
		JSONObject stored = ShuoshuoArea.posts.get(ShuoshuoArea.posts.size() - 1);
		// The amount is stored as signed text, 1200.5 becoming -1200.5.
		assertEquals("-1200.5", stored.getString("ACCOUNT"));
		assertEquals("电梯维修", stored.getString("NAME"));

		// the new entry on top, signed and red, and the balance less by it
		returnTo(accounts, entry);
		ListView rows = (ListView) accounts.findViewById(R.id.authority_acount_pageListView);
		// Adapter position 1 holds the newest entry here.
		View top = rows.getAdapter().getView(1, null, rows);
		assertEquals("电梯维修", text(top, R.id.acount_title));
		// The row shows two decimals and keeps the sign: -1200.5 becomes -1200.50.
		assertEquals("-1200.50", text(top, R.id.acount_value));
		// Doubles are compared within 0.001, since before minus 1200.5 need not be exact in
		// binary.
		assertEquals(before - 1200.5, balance(accounts), 0.001);
		// the server's balance is the same sum
		accounts.findViewById(R.id.btnRefresh).performClick();
		waitFor(() -> accounts.findViewById(R.id.btnRefresh).getVisibility() == View.VISIBLE);
		// After a reload from the server the balance must still be lower by the same 1200.5.
		assertEquals(before - 1200.5, balance(accounts), 0.001);

		// the tapped entry's detail: an expense, its amount, no replies yet
		touchRow(rows, 1);
		AcountDetailActivity detail = next(accounts, AcountDetailActivity.class);
		assertEquals("支出金额:", text(detail, R.id.amount_label));
		// The detail shows the amount without a sign; the label gives the kind.
		assertEquals("1200.50", text(detail, R.id.amount_value));
		waitFor(() -> "(0)".equals(text(detail, R.id.vote_result_shuoshuo_count)));
	}

	@Test
	public void amountRulesRefuseAndResidentsMayNotAdd() throws Exception {
		login("13800000003", "123456");
		AuthorityAcountActivity accounts = openAccounts();
		int stored = ShuoshuoArea.posts.size();
		AccountIssueNewActivity entry = fill(accounts, "保洁费", "二季度保洁费", "");
		entry.findViewById(R.id.btnSend).performClick();
		assertEquals("输入金额不能为空!", ShadowToast.getTextOfLatestToast());
		// Each pair is an amount and the toast it must produce: .001 is below the smallest amount
		// accepted, and 10000000, exactly ten million, is refused because the limit excludes it.
		for (String[] refused : new String[][] { { ".001", "对不起，您输入的金额太小" }, { "10000000", "金额不能大于等于一千万!" } }) {
			((EditText) entry.findViewById(R.id.type_amount)).setText(refused[0]);
			entry.findViewById(R.id.btnSend).performClick();
			assertEquals(refused[1], ShadowToast.getTextOfLatestToast());
		}
		// None of the three refusals closes the screen or adds a post.
		assertFalse(entry.isFinishing());
		assertEquals(stored, ShuoshuoArea.posts.size());

		// a plain resident sees the accounts but no add button
		login("13800000001", "123456");
		assertEquals(View.GONE, openAccounts().findViewById(R.id.add_notice).getVisibility());
	}
}
