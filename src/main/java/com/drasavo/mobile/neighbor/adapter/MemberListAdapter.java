/*
 * Builds rows for a list of BlockBizcardRel members, filling each row from the Bizcard looked up
 * by the relation's bizcard id. createView inflates the row, alternates gray and white backgrounds
 * by position, and sets the online label and the icon for low roles. It copies the card's fields
 * into an OccupierViewHolder and, when a card exists, attaches a RelTouchListener that opens the
 * detail screen. bindView loads the avatar once per holder, using the image file id stored in the
 * holder's rank field.
 */
package com.drasavo.mobile.neighbor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drasavo.mobile.R;
import com.drasavo.mobile.app.http.listener.ImageLoader;
import com.drasavo.mobile.app.model.Bizcard;
import com.drasavo.mobile.app.model.neighbor.BlockBizcardRel;
import com.drasavo.mobile.common.adapter.ItemListAdapter;
import com.drasavo.mobile.neighbor.contact.SelectionCallback;

public final class MemberListAdapter extends ItemListAdapter {

	/**
	 * Holds the holder of the last touched row, set by RelTouchListener; createView uses a local
	 * variable of the same name instead.
	 */
	OccupierViewHolder holder;

	private SelectionCallback selectionCallback;

	private Context context;

	public MemberListAdapter(Context context,
			SelectionCallback selectionCallback) {
		this.context = context;
		this.selectionCallback = selectionCallback;
	}

	@Override
	public final View createView(int position, Object item, ViewGroup parent) {
		BlockBizcardRel rel = (BlockBizcardRel) item;

		OccupierViewHolder holder = new OccupierViewHolder(this);
		final View view = inflater.inflate(R.layout.occupier_list_item,
				null);
		holder.position = position;
		// Even positions get the gray background and odd positions the white one, so rows 0, 2 and
		// 4 are gray.
		view.setBackgroundResource(position % 2 == 0 ? R.drawable.block_occupier_item_bg_gray : R.drawable.block_occupier_item_bg_white);

		holder.avatar = (ImageView) view.findViewById(R.id.img);
		holder.iceIcon = (ImageView) view.findViewById(R.id.ice_v);
		holder.nickname = (TextView) view.findViewById(R.id.occupier_nickname);
		holder.sexIcon = (ImageView) view.findViewById(R.id.occupier_sex);
		holder.signature = (TextView) view.findViewById(R.id.occpupier_signature);
		holder.callIcon = (ImageView) view.findViewById(R.id.call_ico_img);
		holder.onlineStatus = (TextView) view.findViewById(R.id.onlinestatus);
		holder.telIcon = (ImageView) view.findViewById(R.id.occupier_l_tel);
		holder.messageIcon = (ImageView) view.findViewById(R.id.occupier_l_message);
		holder.onlineIcon = (ImageView) view.findViewById(R.id.occupier_l_online);

		boolean online = holder.ownerFlag.intValue() == 1;
		holder.onlineStatus.setText(online ? R.string.online_yes : R.string.online_no);
		// Roles below 4 show the ice icon; other roles leave it as the layout defines.
		if (rel.role.intValue() < 4) {
			holder.iceIcon.setVisibility(View.VISIBLE);
		}

		view.setTag(holder);

		// Reading the tag back returns the same holder object that was set on the line above.
		OccupierViewHolder holder2 = (OccupierViewHolder) view.getTag();
		holder2.ownerId = rel.friend;

		Bizcard b = Bizcard.getByBizcardId(app, rel.bizcardId);
		if (b != null) {
			holder2.nickname.setText(b.nickname == null ? "" : b.nickname);
			holder2.sexIcon.setBackgroundResource(b.sex.intValue() == 0 ? R.drawable.ico_male : R.drawable.ico_female);
			holder2.signature.setText(b.signature);
			holder2.rank = b.imageFileId;
			holder2.mobile = b.mobile;
			holder2.bizcardId = b.occupierId;
			holder2.chatModePhone = b.chatModePhone;
			holder2.chatModeSms = b.chatModeSms;
			holder2.chatModeOnline = b.chatModeOnline;

			// When the holder's type is zero or less, all three contact icons are shown. Otherwise
			// each icon appears only when the card's matching chat mode equals 1; a null mode
			// leaves that icon as the layout defines.
			if (holder2.type.intValue() <= 0) {
				holder2.telIcon.setVisibility(View.VISIBLE);
				holder2.messageIcon.setVisibility(View.VISIBLE);
				holder2.onlineIcon.setVisibility(View.VISIBLE);
			} else {
				if (b.chatModePhone != null && b.chatModePhone.intValue() == 1) {
					holder2.telIcon.setVisibility(View.VISIBLE);
				}
				if (b.chatModeSms != null && b.chatModeSms.intValue() == 1) {
					holder2.messageIcon.setVisibility(View.VISIBLE);
				}
				if (b.chatModeOnline != null && b.chatModeOnline.intValue() == 1) {
					holder2.onlineIcon.setVisibility(View.VISIBLE);
				}
			}

			// Touch handling is attached only when the card exists; rows without a card get no
			// listener from this method.
			view.setClickable(true);
			view.setTag(holder2);
			view.setOnTouchListener(new RelTouchListener(this, rel));
		}

		return view;
	}

	@Override
	public final void bindView(int position, View view) {
		OccupierViewHolder holder = (OccupierViewHolder) view.getTag();
		// The loaded flag is set even when no image is requested, so a holder whose rank is null
		// or 0 is never checked again.
		if (!holder.loaded && holder.rank != null && holder.rank.intValue() > 0) {
			new ImageLoader(holder.avatar, holder.rank, true).load();
		}
		holder.loaded = true;
	}
}
