/*
 * Click handler that opens the comment editor for its CommentView; any exception raised while
 * opening is caught and passed to the App instance's error reporting.
 */
package com.drasavo.mobile.common.view;

import android.view.View;

import com.drasavo.mobile.app.App;

/**
 * 重试监听
 * 
 */
final class CommentRetryClickListener implements View.OnClickListener {

	private CommentView commentView;

	CommentRetryClickListener(CommentView commentView) {
		this.commentView = commentView;
	}

	@Override
	public final void onClick(View v) {

		try {
			CommentView.openCommentEditor(this.commentView);
		} catch (Exception e) {
			App.getInstance().reportError(e);
		}
	}

}
