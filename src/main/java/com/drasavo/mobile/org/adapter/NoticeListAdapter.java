/*
 * Builds one row per Notice, showing its name, with alternating background colors. Each row's
 * holder keeps the notice's sid. Tapping the row goes through NoticeTouchListener, which opens the
 * notice detail screen with that sid.
 */
package com.drasavo.mobile.org.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drasavo.mobile.R;
import com.drasavo.mobile.app.model.org.Notice;
import com.drasavo.mobile.common.adapter.ItemListAdapter;

public final class NoticeListAdapter extends ItemListAdapter {

	@Override
	public final View createView(int position, Object data, ViewGroup viewgroup) {
		Notice notice = (Notice) data;

		MemberRowHolder holder = new MemberRowHolder((NoticeListAdapter) this);
		View lyt = this.inflater.inflate(R.layout.org_notice_item, null);

		holder.label = (TextView) lyt.findViewById(R.id.name);
		holder.label.setText(notice.name);
		// The holder's count field carries the notice sid that NoticeTouchListener sends as the
		// sid extra.
		holder.count = notice.sid;

		lyt.setTag(holder);
		lyt.setClickable(true);

		NoticeTouchListener listener = new NoticeTouchListener(this);
		lyt.setOnTouchListener(listener);
		return lyt;
	}

	@Override
	public final void bindView(int position, View view) {
		if (view != null) {
			// Position parity picks the color. For example, position 4 gives 0 and the default
			// color, and position 5 gives the alternate.
			int i = position % 2;
			view.setBackgroundResource(i == 0 ? R.color.factory_item_bg
					: R.color.factory_item_bg_alt);
		}
	}
}
