/*
 * Builds one row per Camera item, showing its name and tagging the row with a holder that holds
 * the camera's nid and name, so code with the row view can read them back through getTag.
 */
package com.drasavo.mobile.camera.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drasavo.mobile.R;
import com.drasavo.mobile.app.model.camera.Camera;
import com.drasavo.mobile.common.adapter.ItemListAdapter;

public final class CameraTypeAdapter extends ItemListAdapter {

	@Override
	public final View createView(int position, Object item, ViewGroup parent) {
		Camera camera = (Camera) item;
		CameraItemHolder holder = new CameraItemHolder(this);
		View v = inflater.inflate(R.layout.org_type_dialog_item, null);
		holder.nameView = (TextView) v.findViewById(R.id.type_text);
		holder.nameView.setText(camera.name);
		holder.id = camera.nid;
		holder.name = camera.name;
		v.setTag(holder);
		return v;
	}

	/**
	 * Left empty; all row data is written in createView.
	 */
	@Override
	public final void bindView(int position, View view) {

	}
}
