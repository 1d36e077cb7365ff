/*
 * Opens the new account-entry screen for a result with request code 3, which
 * AuthorityAcountActivity.onActivityResult matches to insert the created entry and update the
 * balance.
 */
package com.drasavo.mobile.authority.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.drasavo.mobile.common.ClickListener;
import com.drasavo.mobile.shuoshuo.activity.AccountIssueNewActivity;

final class AddAccountClickListener extends ClickListener {
	private AuthorityAcountActivity activity;
	AddAccountClickListener(AuthorityAcountActivity activity) {
		this.activity = activity;
	}
	
	@Override
	protected final void handleClick(View v) {
		Log.d("BaseActivity", "add_acount OnClick");
		Intent intent=new Intent(this.activity,AccountIssueNewActivity.class);
		this.activity.startActivityForResult(intent, 3);
	}
}
