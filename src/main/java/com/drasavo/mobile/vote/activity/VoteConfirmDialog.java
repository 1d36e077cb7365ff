/*
 * Confirmation dialog shown before a vote is cast. When created, it rebuilds the activity's
 * optionsJson from the tags of the selected option views and lists their texts, followed by a red
 * prompt. The OK button submits those ids through a SurveyTask, while the change button only
 * closes the dialog. onCreate must run before OK is pressed, because it fills the array that OK
 * sends.
 */
package com.drasavo.mobile.vote.activity;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.drasavo.mobile.R;
import com.drasavo.mobile.app.App;
import com.drasavo.mobile.vote.survey.SurveyTask;

import java.util.HashMap;

import org.json.JSONArray;

public final class VoteConfirmDialog extends Dialog implements View.OnClickListener{

	 private VoteActivity activity;
	
	public VoteConfirmDialog(VoteActivity activity2) {
		// The context is the app's current activity, and the dialog uses the loadingDialog style.
		super(App.getInstance().getCurrentActivity(), R.style.loadingDialog);
		this.activity=activity2;
		
	}

	@Override
	public final void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_ok:

			this.dismiss();
			activity.app.showLoadingDialog();

			// Sends the topic id, the question's sId, the JSON array of selected option ids as
			// text, and the current occupier id.
			SurveyTask task = new SurveyTask(activity, activity.topicId,
					activity.question.sId, activity.optionsJson.toString(),
					activity.app.occupier.occupierId);

			task.checkNetwork();

			break;
		case R.id.btn_change:
			this.dismiss();
			break;
		default:
			break;
		}

	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.vote_confirm_dialog);
		// Replaced each time the dialog is created, so ids from an earlier dialog do not carry
		// over.
		activity.optionsJson = new JSONArray();
		StringBuilder sb = new StringBuilder("您选择了该投票的(");
		for (int i=0; i<activity.selectedViews.size(); i++) {
			
			// Each selected view's tag must be a map holding an Integer under "sId" and a String
			// under "text"; the ids go into the array as strings.
			@SuppressWarnings("unchecked")
			HashMap<String, Object> holder = 
					(HashMap<String, Object>) 
					((View) activity.selectedViews.get(i)).getTag();
			
			Integer sId = (Integer)holder.get("sId");
			String text = (String)holder.get("text");
			activity.optionsJson.put(""+sId);
			sb.append(text).append(";");
		}
        // 去掉最后一个;
		sb.deleteCharAt(sb.toString().length()-1);
		// For two options A and B the text so far is "(A;B", and this closes the list and appends
		// the prompt; at least one selected view is assumed.
		sb.append(")\n请再次确认您的选项!");
		
		Log.e("BaseActivity", "userIdArray = "+activity.optionsJson.toString());
		Button okbtn = (Button)this.findViewById(R.id.btn_ok);
		Button changebtn = (Button)this.findViewById(R.id.btn_change);
		TextView votetext = (TextView)this.findViewById(R.id.vote_option_text);
			 okbtn.setOnClickListener(this);
		changebtn.setOnClickListener(this);
		
		String mString = sb.toString(); 
		// The prompt is located by search so the red span starts there, and its length includes
		// the trailing "!" so the whole sentence is colored.
		int pos = mString.indexOf("请再次确认您的选项");
		SpannableString span4 = new SpannableString(mString);
		int redColor = Color.parseColor("#ff0000");
		span4.setSpan(new ForegroundColorSpan(redColor), 
				pos, 
				pos+"请再次确认您的选项!".length(),
				0);
		votetext.setText(span4);
	}
	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first back press is consumed, so the back key cannot dismiss the dialog; only
		// repeated key events reach the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) 
				&& event.getRepeatCount() == 0) {
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}
	
}
