/*
 * Builds one row per VisitorAuthorization for the log list. Each call inflates a fresh view and
 * fills name, pass status, date range and a day count. Background colors alternate by position,
 * and a touch listener opens the detail screen using the nid kept in the view's holder tag.
 */
package com.drasavo.mobile.auth.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drasavo.mobile.R;
import com.drasavo.mobile.app.model.auth.VisitorAuthorization;
import com.drasavo.mobile.common.adapter.ItemListAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import pub.util.DateUtils;

public final class AuthLogAdapter extends ItemListAdapter {
	@Override
	public final void bindView(int position, View convertView){
		
	}

	private View createItemView(int position, VisitorAuthorization item) {
		// 创建项对象
		final AuthLogViewHolder holder = new AuthLogViewHolder(this);
		final View view = this.inflater.inflate(R.layout.authlog_item, null);

		// 填充视图项目对象
		holder.nameView = ((TextView) view.findViewById(R.id.lblName));
		holder.countView = ((TextView) view.findViewById(R.id.lblCount));
		holder.statusView = ((TextView) view.findViewById(R.id.lblStatus));
		holder.timeView = ((TextView) view.findViewById(R.id.lblTime));
		holder.nid = item.nid;		
	
		

		// AuthItemTouchListener reads this tag to find nid.
		view.setTag(holder);
		view.setBackgroundResource(position % 2 == 0 ? R.color.food_factory_item_bg
				: R.color.food_factory_item_bg_alt);
		
		// Both dates must parse as yyyy-MM-dd; on a parse failure the error is reported and the
		// count text is left unset.
		try {
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
			Date dateBegin = df.parse(item.getDateBegin());
			Date dateEnd = df.parse(item.getDateEnd());
			String days = app.getResources().getString(R.string.auth_log_sqsjw);
			String day = app.getResources().getString(R.string.auth_log_day);
		
			// The three branches cover every case. For an ongoing authorization the count is
			// daysBetween(now, end) + 1, so 2 shows the auth_log_sqsjw text, 3, then auth_log_day;
			// before the start it is daysBetween(begin, end) + 1.
			if( DateUtils.daysBetween(new Date(), dateEnd)<0 ){
				//已经结束
				holder.countView.setText(R.string.auth_log_sqygq);
			}else if(DateUtils.daysBetween(new Date(), dateEnd)>=0 & DateUtils.daysBetween(new Date(), dateBegin)<=0 ){
				//正在进行时
				holder.countView.setText(days+(DateUtils.daysBetween(new Date(), dateEnd)+1)+day);
			}else if(DateUtils.daysBetween(new Date(), dateBegin)>0 ){
				//未开始时
				holder.countView.setText(days+(DateUtils.daysBetween(dateBegin, dateEnd)+1)+day);
			}
		} catch (ParseException e) {
			app.reportError(e);
		}
		
		//通过状态
		if(item.isPass == 0){
			holder.statusView.setText(R.string.auth_log_ztwtg);
		}else{
			holder.statusView.setText(R.string.auth_log_ztytg);
		}
		
		holder.nameView.setText(item.getVisitorName());
		String yu = app.getResources().getString(R.string.auth_log_yu);
		String dao = app.getResources().getString(R.string.auth_log_dao);
		holder.timeView.setText(yu+item.getDateBegin()+dao+item.getDateEnd());
		// 设置可点击
		view.setClickable(true);
		view.setOnTouchListener(new AuthItemTouchListener(this));

		return view;
	}

	@Override
	public final View createView(int position, Object item, ViewGroup parent) {
		return createItemView(position, (VisitorAuthorization) item);
	}
}
