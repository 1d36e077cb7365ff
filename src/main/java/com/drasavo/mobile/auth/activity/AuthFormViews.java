/*
 * Holds the add-authorization form's views; the constructor finds only the save button, so it must
 * run after setContentView, and AuthActivity assigns the other three fields.
 */
package com.drasavo.mobile.auth.activity;

import android.view.View;
import android.widget.TextView;

import com.drasavo.mobile.R;

/**
 * 创建访客授权表单的视图集及相关对象
 */
public final class AuthFormViews {
	public View saveButton;
	public TextView othertimeTitle;
	public TextView startTimeView;//开始时间元素
	public TextView endTimeView;//结束时间元素
	private AuthActivity activity;

	public AuthFormViews(AuthActivity activity) {
		this.activity = activity;	
		this.saveButton = activity.findViewById(R.id.auth_btn_save);
	
	}
}
