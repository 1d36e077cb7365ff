package com.drasavo.mobile.care.activity;

import android.widget.CompoundButton;

/**
 * Any change to a checkbox marks the settings as changed, so they are submitted on exit.
 */
final class CareCheckListener implements CompoundButton.OnCheckedChangeListener {
	
	private CareAdapter adapter;
	
	CareCheckListener(CareAdapter adapter) {
		this.adapter = adapter;
	}

  @Override
  public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
  	// This ignores which box changed and its new state.
  	this.adapter.activity.dirty = true;
  }
}
