/*
 * Holds the text views of one visitor authorization detail screen as public fields, bound at
 * construction to the AuthDetailActivity that owns them.
 */
package com.drasavo.mobile.auth.activity;

import android.widget.TextView;

/**
 * 
 * 访客授权详情视图
 *
 */
public final class AuthDetailViews {
	
	public AuthDetailViews(AuthDetailActivity activity) {
		this.activity = activity;
	}

	private AuthDetailActivity activity;
	
	public TextView nameView;		//姓名
	public TextView telView;		//手机
	public TextView plateView;		//车牌号码
	public TextView dateBeginView;	//授权开始日期
	public TextView dateEndView;	//授权结束日期
	public TextView statusView;		//状态
	
}
