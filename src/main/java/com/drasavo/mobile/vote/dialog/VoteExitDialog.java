/*
 * Shows a reminder of how many days are left before a vote ends and lets the user either leave the
 * vote screen or stay. The dialog is attached to the activity App reports as current. In onCreate,
 * endDate is parsed as yyyy-MM-dd, the day count is computed with DateUtils.daysBetween from now,
 * and the number is shown in red. The "i_know" button finishes the current activity, the close
 * icon only dismisses the dialog, and a first Back press is swallowed.
 */
package com.drasavo.mobile.vote.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.drasavo.mobile.R;
import com.drasavo.mobile.app.App;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import pub.util.DateUtils;

public final class VoteExitDialog extends Dialog implements
		View.OnClickListener {

	private String endDate;

	public VoteExitDialog(String endDate) {
		super(App.getInstance().getCurrentActivity(), R.style.loadingDialog);
		this.endDate = endDate;
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.i_know:
			// This finishes the activity App reports as current, not just the dialog.
			App.getInstance().getCurrentActivity().finish();
			break;
		case R.id.btn_close:
			this.dismiss();
			break;
		}
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.vote_exit_dialog);
		try {
			Button i_know = (Button) this.findViewById(R.id.i_know);
			ImageView btn_close = (ImageView) this.findViewById(R.id.btn_close);
			TextView vote_label_text = (TextView) this
					.findViewById(R.id.vote_label_text);
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			Date ConverDate = (Date) sdf.parse(endDate);
			String day = "" + DateUtils.daysBetween(new Date(), ConverDate);
			i_know.setOnClickListener(this);
			btn_close.setOnClickListener(this);
			String day_text = "还有" + day + "天投票结束，记得参与投票哦!";
			SpannableStringBuilder style = new SpannableStringBuilder(day_text);
			// 2 is the length of "还有". Example: day "5" colours only index 2, and a two-digit "12"
			// colours indices 2 and 3.
			style.setSpan(new ForegroundColorSpan(Color.parseColor("#ff0000")),
					2, 2 + day.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			vote_label_text.setText(style);
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first Back press is consumed, so the dialog closes only through its buttons.
		// Repeated key events still reach the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
