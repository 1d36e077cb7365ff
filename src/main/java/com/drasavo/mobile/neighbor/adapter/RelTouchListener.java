/*
 * Touch handler that MemberListAdapter sets on each row that has a card. On finger-up it stores
 * the row's holder in the adapter and opens DetailActivity in single mode for the relation given
 * to the constructor, passing that relation's occupier and bizcard ids and logging both. It
 * returns true only for finger-up, leaving other events unconsumed.
 */
package com.drasavo.mobile.neighbor.adapter;

import android.content.Intent;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.drasavo.mobile.app.model.neighbor.BlockBizcardRel;
import com.drasavo.mobile.bizcard.activity.DetailActivity;
import com.drasavo.mobile.common.BaseTouchListener;

final class RelTouchListener extends BaseTouchListener {
	private MemberListAdapter adapter;

	private BlockBizcardRel rel;

	RelTouchListener(MemberListAdapter adapter, BlockBizcardRel rel) {
		this.adapter = adapter;
		this.rel = rel;
	}

	@Override
	protected final boolean handleTouch(View v, MotionEvent event) {
		boolean lock = false;
		if (event.getAction() == MotionEvent.ACTION_UP) {
			adapter.holder = (OccupierViewHolder) v.getTag();

			Intent intent = new Intent(adapter.app.getCurrentActivity(),
					DetailActivity.class);
			intent.putExtra("showSingle", true);
			intent.putExtra("occupierId", rel.occupierId);
			intent.putExtra("bizcardId", rel.bizcardId);
			Log.e("SearchListAdapter", " rel.occupierId==" + rel.occupierId);
			Log.e("SearchListAdapter", " rel.bizcardId==" + rel.bizcardId);
			adapter.app.getCurrentActivity().startActivity(intent);

			lock = true;
		}

		return lock;
	}
}
