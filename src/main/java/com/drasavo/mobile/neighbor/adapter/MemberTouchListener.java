/*
 * Touch handler for member rows of NeighborListAdapter that acts on the finger-up event using the
 * row's MemberViewHolder, which it also stores in the adapter. A positive occupierId opens
 * DetailActivity with a friend check when imageFileId is 1, and otherwise shows an add dialog.
 * Zero opens it with the iskf flag. A negative id opens it plainly, unless friend equals the
 * current occupier's id. Before any detail screen starts, the adapter's child list for the
 * holder's role goes into the app's pendingList, and the holder's position is passed as index.
 */
package com.drasavo.mobile.neighbor.adapter;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.drasavo.mobile.R;
import com.drasavo.mobile.bizcard.activity.DetailActivity;
import com.drasavo.mobile.common.BaseTouchListener;

import java.util.List;

final class MemberTouchListener extends BaseTouchListener {
	final NeighborListAdapter owner;

	MemberTouchListener(NeighborListAdapter owner) {
		this.owner = owner;
	}

	@Override
	protected final boolean handleTouch(View v, MotionEvent event) {
		boolean lock = false;
		if (event.getAction() == MotionEvent.ACTION_UP) {
			owner.holder = (MemberViewHolder) v.getTag();
			// While a dialog is already showing, further taps are consumed and do nothing.
			if (owner.dialog != null && owner.dialog.isShowing()) {
				return true;
			}

			if (owner.holder.occupierId.intValue() > 0) {
				if (owner.holder.imageFileId.intValue() == 1) {
					owner.app.pendingList = (List) owner.childItems
							.get(owner.holder.role);
					Intent intent = new Intent(owner.app.getCurrentActivity(),
							DetailActivity.class);
					intent.putExtra("index", owner.holder.position);
					intent.putExtra("checkFriend", true);
					owner.app.getCurrentActivity().startActivity(intent);
				} else {
					owner.dialog = new com.android.a.a(owner.app.getCurrentActivity(),
							R.layout.block_occupier_adddialog);
					ImageView sendRequest = (ImageView) owner.dialog
							.findViewById(R.id.req_send);
					ImageView cancel = (ImageView) owner.dialog
							.findViewById(R.id.req_cancel);
					// Both dialog buttons get listeners built around this touch listener, through
					// which they can reach the adapter.
					cancel.setOnClickListener(new CancelClickListener(this));
					sendRequest.setOnClickListener(new SendRequestClickListener(
							this));
					owner.dialog.show();
				}
			} else if (owner.holder.occupierId.intValue() == 0) {
				owner.app.pendingList = (List) owner.childItems
						.get(owner.holder.role);
				Intent intent = new Intent(owner.app.getCurrentActivity(),
						DetailActivity.class);
				intent.putExtra("index", owner.holder.position);
				intent.putExtra("iskf", true);
				owner.app.getCurrentActivity().startActivity(intent);
			} else {
				if (owner.holder.friend.intValue() == owner.app.occupier.occupierId
						.intValue()) {
					// Tapping one's own entry is consumed without opening anything.
					return true;
				}

				owner.app.pendingList = (List) owner.childItems
						.get(owner.holder.role);
				Intent intent = new Intent(owner.app.getCurrentActivity(),
						DetailActivity.class);
				intent.putExtra("index", owner.holder.position);
				owner.app.getCurrentActivity().startActivity(intent);
			}
			// Only finger-up events return true; all other actions return false.
			lock = true;
		}

		return lock;
	}
}
