/*
 * Click handler that opens the comment list for its CommentView, reporting any exception thrown
 * while opening through the App instance instead of letting it escape the click.
 */
package com.drasavo.mobile.common.view;

import android.view.View;

import com.drasavo.mobile.app.App;

/**
 * 评论列表点击监听
 * 
 */
final class CommentClickListener implements View.OnClickListener {

	private CommentView commentView;

	CommentClickListener(CommentView commentView) {
		this.commentView = commentView;
	}

	@Override
	public final void onClick(View v) {

		try {
			CommentView.openCommentList(this.commentView);
		} catch (Exception e) {
			App.getInstance().reportError(e);
		}
	}

}
