/*
 * Opens DetailActivity for a system-notice row on a finger lift, passing the row's notice id as
 * "detailId" and its list position as "index" from the holder stored in the view tag.
 */
package com.drasavo.mobile.activity.adapter;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.drasavo.mobile.common.BaseTouchListener;
import com.drasavo.mobile.notice.activity.DetailActivity;

/**
 * 消息详情监听器
 * 
 * @ClassName NoticeDetailTouchListener
 * 
 */
final class NoticeDetailTouchListener extends BaseTouchListener {
	private NoticeAdapter adapter;

	NoticeDetailTouchListener(NoticeAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	protected boolean handleTouch(View view, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			NoticeItemHolder holder = (NoticeItemHolder) view.getTag();
			Intent intent = new Intent(adapter.context, DetailActivity.class);
			intent.putExtra("detailId", holder.nid);
			intent.putExtra("index", holder.position);
			adapter.context.startActivity(intent);
			view.setVisibility(View.VISIBLE);
			return true;
		}
		return false;
	}

}
