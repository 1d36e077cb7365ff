/*
 * Builds the rows of a grouped list: group rows from BlockInfo and child rows from NoticeCounts,
 * each with a view holder stored as the view's tag. A child row's card comes from the local
 * Bizcard store or, failing that, from a BizcardRequest that calls back into onResult. bindBizcard
 * fills the row's text and icons, sets the avatar key and makes the row clickable. bindChildView
 * later starts the avatar image load once the key is known. The click listeners reach back into
 * this adapter's package fields (dialog, requestSender, holder) to show or send the add-neighbor
 * request.
 */
package com.drasavo.mobile.neighbor.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drasavo.mobile.R;
import com.drasavo.mobile.app.badge.NoticeCounts;
import com.drasavo.mobile.app.http.HttpCallback;
import com.drasavo.mobile.app.http.listener.ImageLoader;
import com.drasavo.mobile.app.model.Bizcard;
import com.drasavo.mobile.app.model.block.BlockInfo;
import com.drasavo.mobile.common.adapter.GroupedListAdapter;
import com.drasavo.mobile.common.holder.BizcardHolder;
import com.drasavo.mobile.common.request.BizcardRequest;
import com.drasavo.mobile.neighbor.contact.SelectionCallback;

import java.lang.ref.SoftReference;
import java.util.List;

/** 邻居·服务 列表 **/
public final class NeighborListAdapter extends GroupedListAdapter implements HttpCallback {

	/**
	 * Package-visible so the touch and click listeners can read it; SendRequestClickListener takes
	 * the friend id from here.
	 */
	MemberViewHolder holder;
	boolean isOwner = false;//判断是否业主
	/** 加邻居对话框  **/
	com.android.a.a dialog;
	/**
	 * Receives (current occupier id, friend id, message text) when SendRequestClickListener sends
	 * an add-neighbor request.
	 */
	SelectionCallback requestSender;

	/**
	 * isOwner is stored only; no method in this class reads it.
	 */
	public NeighborListAdapter(List groups, SelectionCallback requestSender,boolean isOwner) {

		this.groups = groups;
		this.requestSender = requestSender;
		this.isOwner = isOwner;
	}

	@Override
	public final View createChildView(int groupPosition, int childPosition, Object child) {
		
		// The NoticeCounts fields are repurposed: orderCount is the occupier id, messageCount the
		// friend id, systemCount the call flag, noticeCount the bizcard id, and promoCount decides
		// the ice icon.
		NoticeCounts numbers = (NoticeCounts) child;
		
		MemberViewHolder holder = new MemberViewHolder(this);
		holder.position = childPosition;
		holder.role = groupPosition;
		holder.occupierId = numbers.orderCount;
		holder.friend = numbers.messageCount;
		holder.imageFileId = numbers.systemCount;
		
		// Each call inflates a new view; this method never reuses a view, so the holder always
		// starts with loaded false.
		View view = inflater.inflate(R.layout.occupier_list_item, null);
		// Rows alternate colours by child index, e.g. child 0 is grey, child 1 white, child 2
		// grey.
		view.setBackgroundResource(childPosition % 2 == 0 ? R.drawable.block_occupier_item_bg_gray : R.drawable.block_occupier_item_bg_white);
		holder.avatar = (ImageView) view.findViewById(R.id.img);
		holder.iceIcon = (ImageView)view.findViewById(R.id.ice_v);
		holder.nickname = (TextView) view.findViewById(R.id.occupier_nickname);
		holder.sexIcon = (ImageView) view.findViewById(R.id.occupier_sex);
		holder.signature = (TextView) view.findViewById(R.id.occpupier_signature);
		holder.callIcon = (ImageView) view.findViewById(R.id.call_ico_img);
		holder.onlineStatus = (TextView) view.findViewById(R.id.onlinestatus);			//在线状态
		holder.telIcon = (ImageView) view.findViewById(R.id.occupier_l_tel);			//电话图标and触发器
		holder.messageIcon = (ImageView) view.findViewById(R.id.occupier_l_message);	//短信图标and触发器
		holder.onlineIcon = (ImageView) view.findViewById(R.id.occupier_l_online);		//会话图标and触发器
		// The ice icon is shown only when promoCount is below 4, e.g. 3 shows it and 4 leaves the
		// layout's default.
		if(numbers.promoCount.intValue()<4){
			holder.iceIcon.setVisibility(View.VISIBLE);
		}
		// The tag must be set before bindBizcard, which reads the holder back from view.getTag().
		view.setTag(holder);

		// A locally stored card is bound at once; otherwise the request binds it later through
		// onResult with the same view.
		Bizcard card = Bizcard.getByBizcardId(app, numbers.noticeCount);
		if (card != null) {
			bindBizcard(view, card);
		}
		else {
			new BizcardRequest(this, numbers.noticeCount, view).checkNetwork();
		}
		//若是当前登录用户，头像可点击
		if(numbers.messageCount.intValue()==app.occupier.occupierId.intValue())
		{
			// Only the row for the logged-in occupier, whose messageCount matches
			// app.occupier.occupierId, gets a touch listener on its avatar.
			holder.avatar.setClickable(true);
			holder.avatar.setOnTouchListener(new ShowCardTouchListener(this));
		}
		return view;
	}

	@Override
	public final View createGroupView(Object group) {

		// The group object must be a BlockInfo; blockId is unboxed below, so a null blockId
		// throws.
		BlockInfo block = (BlockInfo) group;
		BlockViewHolder holder = new BlockViewHolder(this);
		holder.totalCount = block.totalCount;
		holder.blockId = block.blockId;
		View view = inflater.inflate(R.layout.neighbor_group_list_item, null);
		holder.icon = (ImageView) view.findViewById(R.id.ioc_img);
		holder.nameView = (TextView) view.findViewById(R.id.block_name);
		holder.totalCountView = (TextView) view.findViewById(R.id.block_total_count);
		holder.onlineCountView = (TextView) view.findViewById(R.id.block_online_count);
		view.setTag(holder);
		
		// Block id -10 shows only its name and is always clickable, through NeighborTouchListener.
		if(holder.blockId.intValue() == -10){
			holder.nameView.setText((block.name == null) ? "" : block.name);
			view.setClickable(true);
			view.setOnTouchListener(new NeighborTouchListener(this));
		}else{
			// Block -2 shows its name without a count; other blocks show "name(" and "count)",
			// e.g. name "A" with total 5 reads "A(" and "5)".
			if(holder.blockId.intValue() == -2){
				holder.nameView.setText((block.name == null) ? "" : block.name);
			}else{
				holder.nameView.setText((block.name == null) ? "" : block.name + "(");
				holder.totalCountView.setText((block.totalCount == null) ? "" : block.totalCount.toString() + ")");
			}
			
			// 空版块（-1、-2 除外）可点击
			if(holder.totalCount != null && holder.totalCount.intValue() <= 0 && holder.blockId.intValue() != -1 && holder.blockId.intValue() != -2) {
				// Reached only when the total count is 0 or less and the id is neither -1 nor -2,
				// e.g. id 7 with total 0 becomes clickable.
				view.setClickable(true);
				view.setOnTouchListener(new NonMemberTouchListener(this));
			}
		}
		
		return view;
	}
	
	
	// 更新版块箭头图标
	public final void updateArrow(int position, boolean expand) {

		// Reads the cached group view through its SoftReference and takes its BlockViewHolder tag
		// to swap the arrow image.
		BlockViewHolder holder = (BlockViewHolder) ((View) ((SoftReference) groupViewCache.get(position)).get()).getTag();
		holder.icon.setBackgroundResource(expand ? R.drawable.ird_sqq_arrow_up : R.drawable.ird_sqq_arrow_down);
	}

	@Override
	public final void bindChildView(View view) {

		MemberViewHolder holder = (MemberViewHolder) view.getTag();
		// The avatar loads at most once per holder, and only after bindBizcard has set a positive
		// image key in sortKey.
		if(!holder.loaded && holder.sortKey != null && holder.sortKey.intValue() > 0) {
			new ImageLoader(holder.avatar, holder.sortKey, true).load();
			holder.loaded = true;
		}
	}

	/// HttpCallback ///////////////////////////////////////////////////////////////////////////////////////////
	@Override
	public final void onResult(String name, Object body) {

		BizcardHolder bizcardHolder = (BizcardHolder) body;
		// Only callbacks whose name contains "BizcardListener" bind a card; the holder carries
		// both the card and the row view it was requested for.
		if (name.contains("BizcardListener")) {
			bindBizcard(bizcardHolder.view, bizcardHolder.bizcard);
		}
	}

	/**
	 * Errors are ignored, so a row whose card request fails keeps its empty texts and gets no
	 * member touch listener.
	 */
	@Override
	public final void onError(String name, String cause) {
	}

	/**
	 * Fills a child row from a card and copies the card's chat modes and mobile into the holder
	 * for the click listeners.
	 */
	private void bindBizcard(View view, Bizcard card) {

		MemberViewHolder holder = (MemberViewHolder) view.getTag();
		holder.nickname.setText(card.nickname == null ? "" : card.nickname);
		// Sex 0 shows the male icon; any other value shows the female icon.
		holder.sexIcon.setBackgroundResource(card.sex.intValue() == 0 ? R.drawable.ico_male : R.drawable.ico_female);
		holder.signature.setText(card.signature);
		holder.sortKey = card.imageFileId;
		holder.mobile = card.mobile;
		holder.chatModePhone = card.chatModePhone; 
		holder.chatModeSms = card.chatModeSms;
		holder.chatModeOnline = card.chatModeOnline;
		// For a positive occupier id, each contact icon appears only if its chat mode is exactly
		// 1, and the call icon only if the systemCount value is 0; otherwise all three contact
		// icons are shown.
		if(holder.occupierId.intValue() > 0) {
			if(holder.imageFileId != null && holder.imageFileId.intValue() == 0) {
				holder.callIcon.setVisibility(View.VISIBLE);						//通话icon
			}
			if(card.chatModePhone != null && card.chatModePhone.intValue() == 1) {holder.telIcon.setVisibility(View.VISIBLE);}//电话
			if(card.chatModeSms != null && card.chatModeSms.intValue() == 1) {holder.messageIcon.setVisibility(View.VISIBLE);}//短信
			if(card.chatModeOnline != null && card.chatModeOnline.intValue() == 1) {holder.onlineIcon.setVisibility(View.VISIBLE);}//在线
		}
		else {
			holder.telIcon.setVisibility(View.VISIBLE);
			holder.messageIcon.setVisibility(View.VISIBLE);
			holder.onlineIcon.setVisibility(View.VISIBLE);
		}
		
		// The row becomes clickable only once a card has been bound.
		view.setClickable(true);
		view.setOnTouchListener(new MemberTouchListener(this));
	}
}
