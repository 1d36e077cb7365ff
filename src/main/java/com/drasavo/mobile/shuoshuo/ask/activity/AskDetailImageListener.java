package com.drasavo.mobile.shuoshuo.ask.activity;

import android.content.Intent;
import android.view.View;

import com.drasavo.mobile.common.ClickListener;

@SuppressWarnings("unused")
final class AskDetailImageListener extends ClickListener {
	private AskShuoShuoDetailActivity o;
	
	AskDetailImageListener(AskShuoShuoDetailActivity activity) {
		super();
		this.o = activity;
	}
	
	@Override
	protected void handleClick(View v) {
		// Does nothing until the post is loaded or when it has no image id above zero.
		if (o.shuoshuo == null
                || o.shuoshuo.imgId == null
                || o.shuoshuo.imgId <= 0) {
            return;
        }

        Intent detailIntent = new Intent(o, PicDetailActivity.class);
        detailIntent.putExtra("imgId", o.shuoshuo.imgId);
        o.startActivity(detailIntent);
	}
}
