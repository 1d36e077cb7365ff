package com.drasavo.mobile.shuoshuo.ask.activity;

import android.content.Intent;
import android.view.View;

import com.drasavo.mobile.common.ClickListener;

@SuppressWarnings("unused")
final class AskDetailEditListener extends ClickListener {
	private AskShuoShuoDetailActivity o;
	
	AskDetailEditListener(AskShuoShuoDetailActivity activity) {
		super();
		this.o = activity;
	}
	
	@Override
	protected void handleClick(View v) {
		Intent updateIntent = new Intent(o, NewCommunityActivity.class);
        updateIntent.putExtra("shuoshuoId", o.shuoshuoId);
        o.startActivityForResult(updateIntent, 0);
	}
}
