/*
 * Binds one list row per entry of the activity's queryResults, drawing each row's name from that
 * occupier, its icon from the bizcard at the same position, and one checkbox per gate type, up to
 * nine. A box is ticked when activity.occupierCares holds a record pairing that occupier with that
 * gate type. Each box gets a CareCheckListener that keeps occupierCares in step with later taps.
 * The adapter reads the activity's lists on every call and keeps no copy, so the activity must
 * update its lists before the list view is refreshed.
 */
package com.drasavo.mobile.care.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.drasavo.mobile.R;
import com.drasavo.mobile.app.http.listener.ImageLoader;
import com.drasavo.mobile.app.model.Bizcard;
import com.drasavo.mobile.app.model.care.GateType;
import com.drasavo.mobile.app.model.care.Occupier;
import com.drasavo.mobile.app.model.care.OccupierCare;

import java.util.List;

/**
 * 抄送设置适配器
 *
 */
final class CareAdapter extends BaseAdapter {
	/**
	 * Source of every list the adapter reads: queryResults, bizcards, gateTypes and occupierCares.
	 */
	final CareActivity activity;
	private LayoutInflater inflater;
	
	public CareAdapter(CareActivity activity) {
		super();
		this.activity = activity;
  	this.inflater = activity.getLayoutInflater();
	}

	@Override
	public final int getCount() {
		// A null result list shows an empty list instead of throwing.
		if (this.activity.queryResults == null) return 0;
		
		return this.activity.queryResults.size();
	}

	@Override
	public final Object getItem(int position) {
		// Rows look up their data by position in the activity's lists, so no item object or stable
		// id is exposed.
		return null;
	}

	@Override
	public final long getItemId(int position) {
		return 0;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// A fresh holder is built on every call, but a recycled row replaces it with the holder
		// stored in its tag.
		CareItemHolder holder = new CareItemHolder(this.activity);
		if (convertView == null) {
  		convertView = inflater.inflate(R.layout.care_item, null);
  		
  		holder.iconView = (ImageView) convertView.findViewById(R.id.b_img);
  		holder.nameView = (TextView) convertView.findViewById(R.id.careName);
  		
  		// The holder is stored on the view so a recycled row skips the findViewById lookups below.
  		convertView.setTag(holder);
  		
  		CheckBox checkBox_1 = null;
  		CheckBox checkBox_2 = null;
  		CheckBox checkBox_3 = null;
  		CheckBox checkBox_4 = null;
  		CheckBox checkBox_5 = null;
  		CheckBox checkBox_6 = null;
  		CheckBox checkBox_7 = null;
  		CheckBox checkBox_8 = null;
  		CheckBox checkBox_9 = null;
  		
  		// The gate type count picks how many boxes are bound: with 3 types, boxes 1 to 3 are found
  		// and 4 to 9 stay null. A count of zero or above nine falls to default and binds none. The
  		// count is fixed when the row is first inflated, and a recycled row keeps it.
  		int gateTypeSize = this.activity.gateTypes == null ? 0 : this.activity.gateTypes.size();
  		switch(gateTypeSize) {
  		case 1:
  			checkBox_1 = (CheckBox) convertView.findViewById(R.id.checkBox_care_type_1);
  			break;
  		case 2:
  			checkBox_1 = (CheckBox) convertView.findViewById(R.id.checkBox_care_type_1);
  			checkBox_2 = (CheckBox) convertView.findViewById(R.id.checkBox_care_type_2);
  			break;
  		case 3:
  			checkBox_1 = (CheckBox) convertView.findViewById(R.id.checkBox_care_type_1);
  			checkBox_2 = (CheckBox) convertView.findViewById(R.id.checkBox_care_type_2);
  			checkBox_3 = (CheckBox) convertView.findViewById(R.id.checkBox_care_type_3);
  			break;
  		case 4:
  			checkBox_1 = (CheckBox) convertView.findViewById(R.id.checkBox_care_type_1);
  			checkBox_2 = (CheckBox) convertView.findViewById(R.id.checkBox_care_type_2);
  			checkBox_3 = (CheckBox) convertView.findViewById(R.id.checkBox_care_type_3);
  			checkBox_4 = (CheckBox) convertView.findViewById(R.id.checkBox_care_type_4);
  			break;
  		case 5:
  			checkBox_1 = (CheckBox) convertView.findViewById(R.id.checkBox_care_type_1);
  			checkBox_2 = (CheckBox) convertView.findViewById(R.id.checkBox_care_type_2);
  			checkBox_3 = (CheckBox) convertView.findViewById(R.id.checkBox_care_type_3);
  			checkBox_4 = (CheckBox) convertView.findViewById(R.id.checkBox_care_type_4);
  			checkBox_5 = (CheckBox) convertView.findViewById(R.id.checkBox_care_type_5);
  			break;
  		case 6:
  			checkBox_1 = (CheckBox) convertView.findViewById(R.id.checkBox_care_type_1);
  			checkBox_2 = (CheckBox) convertView.findViewById(R.id.checkBox_care_type_2);
  			checkBox_3 = (CheckBox) convertView.findViewById(R.id.checkBox_care_type_3);
  			checkBox_4 = (CheckBox) convertView.findViewById(R.id.checkBox_care_type_4);
  			checkBox_5 = (CheckBox) convertView.findViewById(R.id.checkBox_care_type_5);
  			checkBox_6 = (CheckBox) convertView.findViewById(R.id.checkBox_care_type_6);
  			break;
  		case 7:
  			checkBox_1 = (CheckBox) convertView.findViewById(R.id.checkBox_care_type_1);
  			checkBox_2 = (CheckBox) convertView.findViewById(R.id.checkBox_care_type_2);
  			checkBox_3 = (CheckBox) convertView.findViewById(R.id.checkBox_care_type_3);
  			checkBox_4 = (CheckBox) convertView.findViewById(R.id.checkBox_care_type_4);
  			checkBox_5 = (CheckBox) convertView.findViewById(R.id.checkBox_care_type_5);
  			checkBox_6 = (CheckBox) convertView.findViewById(R.id.checkBox_care_type_6);
  			checkBox_7 = (CheckBox) convertView.findViewById(R.id.checkBox_care_type_7);
  			break;
  		case 8:
  			checkBox_1 = (CheckBox) convertView.findViewById(R.id.checkBox_care_type_1);
  			checkBox_2 = (CheckBox) convertView.findViewById(R.id.checkBox_care_type_2);
  			checkBox_3 = (CheckBox) convertView.findViewById(R.id.checkBox_care_type_3);
  			checkBox_4 = (CheckBox) convertView.findViewById(R.id.checkBox_care_type_4);
  			checkBox_5 = (CheckBox) convertView.findViewById(R.id.checkBox_care_type_5);
  			checkBox_6 = (CheckBox) convertView.findViewById(R.id.checkBox_care_type_6);
  			checkBox_7 = (CheckBox) convertView.findViewById(R.id.checkBox_care_type_7);
  			checkBox_8 = (CheckBox) convertView.findViewById(R.id.checkBox_care_type_8);
  			break;
  		case 9:
  			checkBox_1 = (CheckBox) convertView.findViewById(R.id.checkBox_care_type_1);
  			checkBox_2 = (CheckBox) convertView.findViewById(R.id.checkBox_care_type_2);
  			checkBox_3 = (CheckBox) convertView.findViewById(R.id.checkBox_care_type_3);
  			checkBox_4 = (CheckBox) convertView.findViewById(R.id.checkBox_care_type_4);
  			checkBox_5 = (CheckBox) convertView.findViewById(R.id.checkBox_care_type_5);
  			checkBox_6 = (CheckBox) convertView.findViewById(R.id.checkBox_care_type_6);
  			checkBox_7 = (CheckBox) convertView.findViewById(R.id.checkBox_care_type_7);
  			checkBox_8 = (CheckBox) convertView.findViewById(R.id.checkBox_care_type_8);
  			checkBox_9 = (CheckBox) convertView.findViewById(R.id.checkBox_care_type_9);
  			break;  			
  		default:
  		}
  		
  		// Only bound boxes are added, in order, so checkBoxes index i lines up with gateTypes
  		// index i in the loop below.
  		if (checkBox_1 != null) holder.checkBoxes.add(checkBox_1);
  		if (checkBox_2 != null) holder.checkBoxes.add(checkBox_2);
  		if (checkBox_3 != null) holder.checkBoxes.add(checkBox_3);
  		if (checkBox_4 != null) holder.checkBoxes.add(checkBox_4);
  		if (checkBox_5 != null) holder.checkBoxes.add(checkBox_5);
  		if (checkBox_6 != null) holder.checkBoxes.add(checkBox_6);
  		if (checkBox_7 != null) holder.checkBoxes.add(checkBox_7);
  		if (checkBox_8 != null) holder.checkBoxes.add(checkBox_8);
  		if (checkBox_9 != null) holder.checkBoxes.add(checkBox_9);
  	} else {
  		holder = (CareItemHolder) convertView.getTag();
  	}
		
		// bizcards is read at the same position as queryResults, so it needs at least as many
		// entries or get throws.
		Occupier houseHolder = (Occupier) this.activity.queryResults.get(position);
		Bizcard bizcard = (Bizcard) this.activity.bizcards.get(position);
		// The icon is loaded only for a positive image id; a null bizcard, a null id or id 0 skip
		// the load.
		if (bizcard != null && bizcard.imageFileId != null &&
		bizcard.imageFileId.intValue() > 0) {
			new ImageLoader(holder.iconView, bizcard.imageFileId, (byte) 0).load();
		}
		
		holder.nameView.setText(houseHolder.name);
		// The loop runs over the holder's boxes, not over gateTypes, so it never reads past the
		// boxes this row bound.
		for (int i = 0; i < holder.checkBoxes.size(); i++) {
			GateType gateType = (GateType) this.activity.gateTypes.get(i);
			CheckBox checkBox = (CheckBox) holder.checkBoxes.get(i);
			// The layout hides all nine boxes; each bound box shows its gate type's name.
			checkBox.setText(gateType.name);
			checkBox.setVisibility(View.VISIBLE);
			// The old listener is removed first. Otherwise the setChecked calls below would fire a
			// listener left over from the row's earlier use, marking the settings dirty and
			// editing occupierCares for the wrong occupier.
			checkBox.setOnCheckedChangeListener(null);
			checkBox.setChecked(false);
			// Linear scan of all care records, matching both the gate type id and the occupier id
			// by int value.
			for (OccupierCare occupierCare : (List<OccupierCare>) activity.occupierCares) {
				if (occupierCare.gateTypeId.intValue() == gateType.nid.intValue() && occupierCare.careOccupierId.intValue() == houseHolder.nid.intValue()) {
					// The box is cleared above, so a recycled checkbox stays unchecked when no
					// care record matches.
					checkBox.setChecked(true);
	  		}
			}
			// The listener is attached only after the box's state is set, so setting up the row
			// never records a change.
			checkBox.setOnCheckedChangeListener(new CareCheckListener(this, houseHolder, gateType));
		}
		
		return convertView;
	}
}
