/*
 * Opens DetailActivity for a tapped bizcard row when the finger is lifted. It reads the
 * NoticeRowHolder from the view tag and publishes the adapter's items2 as app.pendingList. It
 * sends the row position and sets onlyRing in addition to isnolimit.
 */
package com.drasavo.mobile.org.adapter;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.drasavo.mobile.bizcard.activity.DetailActivity;
import com.drasavo.mobile.common.BaseTouchListener;

final class BizcardTouchListener extends BaseTouchListener {
  private BizcardListAdapter adapter;
  
  BizcardTouchListener(BizcardListAdapter adapter) {
    this.adapter = adapter;
  }
  @Override
  protected final boolean handleTouch(View view, MotionEvent event) {
    boolean flag = false;
    // Only ACTION_UP is handled and returns true. Down and move events return false.
    if (event.getAction() == MotionEvent.ACTION_UP) {
      flag = true;
      try {
    	NoticeRowHolder mrh = (NoticeRowHolder) view.getTag();
    	adapter.app.pendingList = adapter.items2;
	    Intent intent = new Intent(adapter.app.getCurrentActivity(), DetailActivity.class);
	    intent.putExtra("index", mrh.position);    
	    intent.putExtra("isnolimit", true);
	    intent.putExtra("onlyRing", true);
	    adapter.app.getCurrentActivity().startActivity(intent);
      }catch (Exception exception) {
    	  adapter.app.reportError(exception);
      }
    }
    return flag;
  }
}
