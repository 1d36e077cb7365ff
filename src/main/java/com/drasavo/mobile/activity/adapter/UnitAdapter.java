/*
 * Lists the units an occupier can select, showing community and role names and keeping each unit's
 * id in the row's holder tag. Rows alternate between two background colours by position.
 */
package com.drasavo.mobile.activity.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drasavo.mobile.R;
import com.drasavo.mobile.app.model.OccupierUnit;
import com.drasavo.mobile.common.adapter.ItemListAdapter;

/**
 * 确定房屋控制器
 * <p>
 * Title: UnitAdapter.java
 * </p>
 * 
 * @ClassName UnitAdapter
 * 
 */
public final class UnitAdapter extends ItemListAdapter {
	@Override
	public View createView(final int position, Object data, ViewGroup group) {
		OccupierUnit unit = (OccupierUnit) data;
		final UnitItemHolder holder = new UnitItemHolder(this);
		View view = inflater.inflate(R.layout.select_unit_list_item, null);
		holder.roleName = (TextView) view
				.findViewById(R.id.select_unit_item_role_name);
		holder.communityName = (TextView) view
				.findViewById(R.id.select_unit_item_community_name);
		// Kept in the tag so whoever handles a row selection can read the chosen unit's id from
		// the view.
		holder.occupierUnitId = unit.occupierUnitId;
		holder.communityName.setText(unit.communityName);
		holder.roleName.setText(unit.roleName);
		view.setTag(holder);
		return view;

	}

	/**
	 * Even positions, starting with 0, get factory_item_bg and odd ones get factory_item_bg_alt,
	 * giving a striped list.
	 */
	@Override
	public void bindView(int position, View view) {
		if (view != null) {
			view.setBackgroundResource(position % 2 == 0 ? R.color.factory_item_bg :
				R.color.factory_item_bg_alt);
		}
	}
}
