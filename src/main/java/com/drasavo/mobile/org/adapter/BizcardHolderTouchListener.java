/*
 * Opens DetailActivity for a tapped occupier-list row when the finger is lifted. It reads the
 * row's BizcardViewHolder from the view tag and publishes the adapter's items3 as app.pendingList.
 * The row position goes in the index extra.
 */
package com.drasavo.mobile.org.adapter;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.drasavo.mobile.bizcard.activity.DetailActivity;
import com.drasavo.mobile.common.BaseTouchListener;

final class  BizcardHolderTouchListener extends BaseTouchListener {
  private OccupierListAdapter adapter;
  
  BizcardHolderTouchListener(OccupierListAdapter adapter) {
    this.adapter = adapter;
  }
  
  @Override
  protected final boolean handleTouch(View view, MotionEvent event) {
    boolean flag = false;
    // Only ACTION_UP is handled and returns true. Every other action returns false.
    if (event.getAction() == MotionEvent.ACTION_UP) {
      flag = true;
      try {
	    BizcardViewHolder mrh = (BizcardViewHolder) view.getTag();
	    adapter.app.pendingList = adapter.items3;
	    Intent intent = new Intent(adapter.app.getCurrentActivity(), DetailActivity.class);
	    intent.putExtra("index", mrh.position);    
	    intent.putExtra("isnolimit", true);
	    adapter.app.getCurrentActivity().startActivity(intent);
      } catch (Exception exception) {
    	  adapter.app.reportError(exception);
      }
    }
    return flag;
  }
  
}
