/*
 * Carries one camera row's name view plus that camera's nid and name, kept as the row tag.
 */
package com.drasavo.mobile.camera.adapter;

import android.widget.TextView;

public final class CameraItemHolder {

	public TextView nameView;
	public String name;
	public Integer id;
	private CameraTypeAdapter owner;

	public CameraItemHolder(CameraTypeAdapter owner) {
		this.owner = owner;
	}
}
