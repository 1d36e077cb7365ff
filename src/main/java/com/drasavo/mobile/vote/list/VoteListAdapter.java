/*
 * Builds one row view per VoteListData item and fills its title, status and detail text. It stores
 * a VoteItemHolder as the view's tag and attaches a VoteItemTouchListener, which reads that holder
 * to open the voting or result screen.
 */
package com.drasavo.mobile.vote.list;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drasavo.mobile.R;
import com.drasavo.mobile.app.App;
import com.drasavo.mobile.app.model.vote.VoteListData;
import com.drasavo.mobile.common.adapter.ItemListAdapter;

public final class VoteListAdapter extends ItemListAdapter {

	protected App app = App.getInstance();

	@Override
	public final View createView(int position, Object data, ViewGroup parent) {
		VoteListData voteListData = (VoteListData) data;
		VoteItemHolder holder = new VoteItemHolder(this);

		// A new view is inflated on every call and bindView is empty, so all row content has to be
		// set here.
		View view = inflater.inflate(R.layout.vote_list_item, null);

		holder.titleView = (TextView) view.findViewById(R.id.vote_title);
		holder.detailView = (TextView) view.findViewById(R.id.vote_detail);
		holder.statusView = (TextView) view.findViewById(R.id.vote_status);

		holder.titleView.setText(voteListData.topicName);
		holder.statusView.setText(voteListData.status);

		// Joins the start date and the participant count into a single detail line.
		String detail = "发起于" + voteListData.begin_date + ",参与人数" + voteListData.votePersons + "人";
		holder.detailView.setText(detail);
		
		holder.topicId = voteListData.topicId;
		holder.status = voteListData.status;
		holder.remark = voteListData.remark;
		
		view.setTag(holder);

		// Even positions get factory_item_bg and odd positions get factory_item_bg_alt, which
		// stripes the list.
		view.setBackgroundResource(position % 2 == 0 ? R.color.factory_item_bg : R.color.factory_item_bg_alt);

		view.setClickable(true);
		view.setOnTouchListener(new VoteItemTouchListener(this));

		return view;
	}

	@Override
	public final void bindView(int position, View view) {
	}
}
