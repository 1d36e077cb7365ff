/*
 * Opens the modify screen for the tapped profile row, or shows a toast to guests. The row's view
 * id maps to a field number sent as the "type" extra, and the result returns to the show screen
 * under request code 15.
 */
package com.drasavo.mobile.bizcard.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.drasavo.mobile.R;
import com.drasavo.mobile.common.ClickListener;

final class ShowEditClickListener extends ClickListener {
	private ShowActivity activity;

	ShowEditClickListener(ShowActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final void handleClick(View v) {
		if (activity.app.guest) {
			Toast.makeText(activity, R.string.show_toast_text, 1000).show();
		} else {
			// Unlisted ids leave the field number at 0; the checks are separate ifs, but a view
			// has one id, so at most one matches.
			int fieldId = 0;
			if (v.getId() == R.id.layout_name) {
				fieldId = 2;
			}

			if (v.getId() == R.id.layout_nickname) {
				fieldId = 3;
			}

			if (v.getId() == R.id.layout_mail) {
				fieldId = 5;
			}

			if (v.getId() == R.id.layout_sex) {
				fieldId = 6;
			}

			if (v.getId() == R.id.layout_birthday) {
				fieldId = 7;
			}

			if (v.getId() == R.id.layout_signature) {
				fieldId = 8;
			}

			Intent intent = new Intent(activity, ModifyActivity.class);
			intent.putExtra("type", fieldId);
			activity.startActivityForResult(intent, 15);
		}
	}
}
