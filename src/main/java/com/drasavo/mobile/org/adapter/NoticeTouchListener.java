/*
 * When a notice row is released, reads the MemberRowHolder from the tag and opens
 * NoticeDetailActivity with the stored sid.
 */
package com.drasavo.mobile.org.adapter;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.drasavo.mobile.common.BaseTouchListener;
import com.drasavo.mobile.org.activity.NoticeDetailActivity;

final class  NoticeTouchListener extends BaseTouchListener {
  private NoticeListAdapter adapter;
  
  NoticeTouchListener(NoticeListAdapter adapter) {
    this.adapter = adapter;
  }
  @Override
  protected final boolean handleTouch(View view, MotionEvent event) {
    boolean flag = false;
    // Only ACTION_UP is consumed, even when starting the activity fails and the error is reported
    // instead.
    if (event.getAction() == MotionEvent.ACTION_UP) {
      flag = true;
      try {
    	  MemberRowHolder mrh = (MemberRowHolder) view.getTag();
    	  Intent intent = new Intent(adapter.app.getCurrentActivity(), NoticeDetailActivity.class);
    	  intent.putExtra("sid", mrh.count);
    	  adapter.app.getCurrentActivity().startActivity(intent);
      }catch (Exception exception) {
    	  adapter.app.reportError(exception);
      }
    }
    return flag;
  }
}
