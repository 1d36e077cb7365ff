package com.drasavo.mobile.shuoshuo.ask.activity;

import android.content.Intent;
import android.view.View;

import com.drasavo.mobile.bizcard.activity.DetailActivity;
import com.drasavo.mobile.bizcard.activity.ShowActivity;
import com.drasavo.mobile.common.ClickListener;

@SuppressWarnings("unused")
final class AskDetailProfileListener extends ClickListener {
	private AskShuoShuoDetailActivity o;
	
	AskDetailProfileListener(AskShuoShuoDetailActivity activity) {
		super();
		this.o = activity;
	}
	
	@Override
	protected void handleClick(View v) {
		if (o.shuoshuo == null) {
			return;
		}
		// intValue avoids comparing Integer objects by reference; both ids must be non-null.
		if (o.shuoshuo.occupierId.intValue() == o.app.occupier.occupierId.intValue()) {
            Intent intent = new Intent(o.app.getCurrentActivity(), ShowActivity.class);
            o.startActivity(intent);
        } else {
            Intent intent = new Intent(o.app.getCurrentActivity(), DetailActivity.class);
            intent.putExtra("showSingle", true);
            intent.putExtra("occupierId", o.shuoshuo.occupierId);
            intent.putExtra("bizcardId", o.shuoshuo.bizcardId);
            o.startActivity(intent);
        }
	}
}
