package com.drasavo.mobile.care.activity;

import android.widget.CompoundButton;

import com.drasavo.mobile.app.model.care.GateType;
import com.drasavo.mobile.app.model.care.Occupier;
import com.drasavo.mobile.app.model.care.OccupierCare;

import java.util.List;

/**
 * Any change to a checkbox marks the settings as changed, so they are submitted on exit; the tick
 * is kept in the activity's occupierCares, which the rows are drawn from and which is sent.
 */
final class CareCheckListener implements CompoundButton.OnCheckedChangeListener {
	
	private CareAdapter adapter;
	private Occupier occupier;
	private GateType gateType;
	
	CareCheckListener(CareAdapter adapter, Occupier occupier, GateType gateType) {
		this.adapter = adapter;
		this.occupier = occupier;
		this.gateType = gateType;
	}

  @Override
  public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
  	this.adapter.activity.dirty = true;
  	OccupierCare care = find(this.adapter.activity.occupierCares, occupier, gateType);
  	if (isChecked && care == null) {
  		care = new OccupierCare(this.adapter.activity);
  		care.gateTypeId = gateType.nid;
  		care.careOccupierId = occupier.nid;
  		this.adapter.activity.occupierCares.add(care);
  	} else if (!isChecked) {
  		this.adapter.activity.occupierCares.remove(care);
  	}
  }

  /** The care record of this occupier at this gate type, or null. */
  static OccupierCare find(List occupierCares, Occupier occupier, GateType gateType) {
  	for (OccupierCare care : (List<OccupierCare>) occupierCares) {
  		if (care.gateTypeId.intValue() == gateType.nid.intValue() && care.careOccupierId.intValue() == occupier.nid.intValue())
  			return care;
  	}
  	return null;
  }
}
