/*
 * Opens a post's picture on a short tap. It records the time of ACTION_DOWN, and on ACTION_UP
 * compares the time elapsed against 150 ms. When shorter, it starts PicDetailActivity with the
 * post's imgId extra.
 */
package com.drasavo.mobile.org.adapter;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.drasavo.mobile.app.model.shuoshuo.Shuoshuo;
import com.drasavo.mobile.shuoshuo.chatroom.activity.PicDetailActivity;

final class ShuoshuoPicTouchListener implements View.OnTouchListener{
  
  private Shuoshuo shuoshuo;
  private ShuoshuoListAdapter adapter;
    private long pressTime;
	private long upTime;
  
  ShuoshuoPicTouchListener(ShuoshuoListAdapter adapter, Shuoshuo shuoshuo) {
    this.adapter = adapter;
    this.shuoshuo = shuoshuo;
    this.pressTime = 0;
	this.upTime = 0;
  }
  
  @Override
  public final boolean onTouch(View view, MotionEvent event) {
    if (event.getAction() == MotionEvent.ACTION_DOWN) {
    	this.pressTime = System.currentTimeMillis();
    } else if (event.getAction() != MotionEvent.ACTION_MOVE) {
      if (event.getAction() == MotionEvent.ACTION_UP) {
    	this.upTime = System.currentTimeMillis();
		// For example, a down at 2000 ms and an up at 2140 ms give 140, which is below 150 and
		// opens the picture. An up at 2150 ms gives 150, which does not.
		long period = this.upTime - this.pressTime;
		// only a short tap opens the picture
		if (period < 150){
			Intent _intent = new Intent(adapter.app.getCurrentActivity(), PicDetailActivity.class);
			_intent.putExtra("imgId", shuoshuo.imgId);
			adapter.app.getCurrentActivity().startActivity(_intent);	
		}
      }
    }
    // Every event is consumed, so the picture view receives the full gesture even when nothing
    // opens.
    return true;
  }
  
}
