/*
 * Per-row state for CommentListAdapter: the views found in createView, the commenter's image id
 * and shuoshuoId, and a loaded flag so bindView starts the avatar load at most once.
 */
package com.drasavo.mobile.shuoshuo.ask.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public final class CommentHolder {

	@SuppressWarnings("unused")
	private CommentListAdapter adapter;
	public TextView nameLabel;
	public TextView timeLabel;
	public TextView contentLabel;
	public ImageView image;
	public Integer imageId;
	public Integer shuoshuoId;
	public boolean loaded;
	
	public CommentHolder(CommentListAdapter listAdapter)
	{
		adapter = listAdapter;
		loaded=false;
	}
}
