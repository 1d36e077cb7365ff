/*
 * Builds one row view per comment for a list adapter, striping rows by position with two
 * background colors.
 */
package com.drasavo.mobile.common.comment.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drasavo.mobile.R;
import com.drasavo.mobile.app.model.common.comment.CommentInfo;
import com.drasavo.mobile.common.adapter.ItemListAdapter;

public final class CommentAdapter extends ItemListAdapter {
	private int evenColor = Color.parseColor("#f3ffdf");
	private int oddColor = Color.parseColor("#e7ffc8");

	@Override
    public final View createView(int position, Object object, ViewGroup parent) {
		CommentInfo info = (CommentInfo) object;
        // A fresh row is inflated on every call, and bindView does nothing, so all content is set
        // here.
        View v = inflater.inflate(R.layout.comment_item, null);
        // Even positions such as 0 and 2 take evenColor, odd ones take oddColor;
        // CommentView.showComments uses the same pair.
        v.setBackgroundColor((position%2==0) ? evenColor : oddColor);

        TextView lblCommenter = (TextView)v.findViewById(R.id.lblCommenter);
        TextView lblCommentTime = (TextView)v.findViewById(R.id.lblCommentTime);
        TextView lblContent = (TextView)v.findViewById(R.id.lblContent);
        lblCommenter.setText(info.getCommenter());
        // The comment time is wrapped in fixed text on both sides.
        lblCommentTime.setText("于" + info.getCommentTime() + "发表评价：");
        lblContent.setText(info.getContent());
        return v;
	}

	@Override
    public final void bindView(int position, View v) {
		
	}
}
