/*
 * Validates every phone row of ModifyNameActivity and, when all pass, submits them as one
 * underscore-joined string through ChangeNameAndMobileRequest. Rows are checked in order and
 * collected in the activity's pendingList. The first empty, invalid or repeated number shows its
 * toast, empties pendingList and stops, so a rejected attempt never leaves a partial list behind.
 */
package com.drasavo.mobile.bizcard.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.drasavo.mobile.R;
import com.drasavo.mobile.bizcard.request.ChangeNameAndMobileRequest;
import com.drasavo.mobile.common.ClickListener;
import com.drasavo.mobile.neighbor.util.PhoneValidator;

final class SavePhonesClickListener extends ClickListener {
	
	private ModifyNameActivity activity;
	
	SavePhonesClickListener(final ModifyNameActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	protected final void handleClick(final View view) {
		 for (int i = 0; i < activity.telViews.size(); i++) {
	            View v = activity.telViews.get(i);
	            ViewHolder holder = (ViewHolder) v.getTag();

	            String temp = holder.input.getText().toString().trim();

	            if (TextUtils.isEmpty(temp)) {
	                Toast.makeText(activity, activity.app.getResourceString(R.string.setting_modify_tel_re), 300).show();
	                activity.pendingList.clear();
	                return;
	            }
	            if (!PhoneValidator.isValid(temp)) {
	                Toast.makeText(activity, activity.app.getResourceString(R.string.setting_modify_tel_wrong), 300).show();
	                activity.pendingList.clear();
	                return;
	            }

	            // Duplicates are checked against numbers already accepted, so of two equal rows
	            // the later one is rejected.
	            if (activity.pendingList.contains(temp)) {
	                Toast.makeText(activity, activity.app.getResourceString(R.string.setting_bodify_tel_two), 300).show();
	                activity.pendingList.clear();
	                return;
	            }
	            activity.pendingList.add(temp);
	        }

	        // For numbers 111 and 222 the loop builds 111_222_, and deleteCharAt drops the
	        // trailing underscore, giving 111_222.
	        StringBuilder b = new StringBuilder();

	        for (String m : activity.pendingList) {
	            b.append(m).append("_");
	        }
	        b.deleteCharAt(b.length() - 1);
	        activity.app.showLoadingDialog();
	        new ChangeNameAndMobileRequest(activity, b.toString()).checkNetwork();
	}

}
