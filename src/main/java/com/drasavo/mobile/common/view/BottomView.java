/*
 * Bottom tab bar with four image buttons, each opening one authority screen. selectTab highlights
 * one button with its hover image and resets the other three to their normal images. A click
 * starts the matching screen from the app's current activity, unless that activity already is that
 * screen.
 */
package com.drasavo.mobile.common.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.drasavo.mobile.R;
import com.drasavo.mobile.app.App;
import com.drasavo.mobile.authority.activity.AuthorityAcountActivity;
import com.drasavo.mobile.authority.activity.AuthorityListActivity;
import com.drasavo.mobile.authority.activity.AuthorityNoticeActivity;
import com.drasavo.mobile.authority.activity.AuthorityVoteActivity;

public class BottomView extends LinearLayout implements View.OnClickListener {
	private ImageView authorityButton;
	private ImageView noticeButton;
	private ImageView acountButton;
	private ImageView voteButton;
	
	public BottomView(Context context, AttributeSet attrs) {
		// Built on the App instance; the passed context is ignored.
		super(App.getInstance(), attrs);
		App app = App.getInstance();

		LayoutInflater layoutInflater = (LayoutInflater) app.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layoutInflater.inflate(R.layout.bottom, this);
		
		authorityButton = (ImageView) findViewById(R.id.btn_authority);
		noticeButton = (ImageView) findViewById(R.id.btn_notice);
		acountButton = (ImageView) findViewById(R.id.btn_acount);
		voteButton = (ImageView) findViewById(R.id.btn_vote);
		
		// All four buttons share this view's onClick, which tells them apart by view id.
		authorityButton.setOnClickListener(this);
		noticeButton.setOnClickListener(this);
		acountButton.setOnClickListener(this);
		voteButton.setOnClickListener(this);
	}

	/**
	 * Tab 1 is authority, 2 is notice, 3 is account and 4 is vote; any other value leaves the
	 * images unchanged. For example, selectTab(2) shows notice as hover and the other three as
	 * normal.
	 */
	public final void selectTab(int id) {
		switch (id) {
			case 1: {
				authorityButton.setImageResource(R.drawable.ird_botbtn_ywh_hover);
				noticeButton.setImageResource(R.drawable.ird_botbtn_gg_normal);
				acountButton.setImageResource(R.drawable.ird_botbtn_cwgs_normal);
				voteButton.setImageResource(R.drawable.ird_btn_vote_normal);
				break;
			}
			case 2: {
				authorityButton.setImageResource(R.drawable.ird_botbtn_ywh_normal);
				noticeButton.setImageResource(R.drawable.ird_botbtn_gg_hover);
				acountButton.setImageResource(R.drawable.ird_botbtn_cwgs_normal);
				voteButton.setImageResource(R.drawable.ird_btn_vote_normal);
				break;
			}
			case 3: {
				authorityButton.setImageResource(R.drawable.ird_botbtn_ywh_normal);
				noticeButton.setImageResource(R.drawable.ird_botbtn_gg_normal);
				acountButton.setImageResource(R.drawable.ird_botbtn_cwgs_hover);
				voteButton.setImageResource(R.drawable.ird_btn_vote_normal);
				break;
			}
			case 4: {
				authorityButton.setImageResource(R.drawable.ird_botbtn_ywh_normal);
				noticeButton.setImageResource(R.drawable.ird_botbtn_gg_normal);
				acountButton.setImageResource(R.drawable.ird_botbtn_cwgs_normal);
				voteButton.setImageResource(R.drawable.ird_btn_vote_hover);
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		// The new screen is started from the app's current activity, so that activity must have
		// been set, as ListActivity does in onCreate.
		Activity activity = App.getInstance().getCurrentActivity();
		Intent intent = null;
		// A view id other than the four buttons leaves intent null, so nothing happens.
		switch (v.getId()) {
			case R.id.btn_authority: {
				// Clicking the tab of the screen already shown also leaves intent null, so no
				// duplicate screen is stacked.
				if (!(activity instanceof AuthorityListActivity))
					intent = new Intent(activity, AuthorityListActivity.class);
				break;
			}
			case R.id.btn_notice: {
				if (!(activity instanceof AuthorityNoticeActivity))
					intent = new Intent(activity, AuthorityNoticeActivity.class);
				break;
			}
			case R.id.btn_acount: {
				if(!(activity instanceof AuthorityAcountActivity))
					intent = new Intent(activity, AuthorityAcountActivity.class);
				break;
			}
			case R.id.btn_vote: {
				if (!(activity instanceof AuthorityVoteActivity))
					intent = new Intent(activity, AuthorityVoteActivity.class);
				break;
			}
		}
		if (intent != null) {
			activity.startActivity(intent);
			activity.overridePendingTransition(-1, -1);
		}
	}
}
