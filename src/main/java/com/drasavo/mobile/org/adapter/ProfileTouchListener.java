/*
 * Handles taps on a post's author image. It records the time of ACTION_DOWN, and on ACTION_UP
 * measures how long the press lasted. A press shorter than 120 ms opens either ShowActivity or
 * DetailActivity, depending on the author. For DetailActivity, it passes showSingle, the author's
 * occupierId and the bizcardId. All other actions are ignored.
 */
package com.drasavo.mobile.org.adapter;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.drasavo.mobile.app.model.shuoshuo.Shuoshuo;
import com.drasavo.mobile.bizcard.activity.DetailActivity;
import com.drasavo.mobile.bizcard.activity.ShowActivity;

final class ProfileTouchListener implements View.OnTouchListener{
  
  private Shuoshuo shuoshuo;
  private ShuoshuoListAdapter adapter;
    /**
     * Set on ACTION_DOWN. It stays 0 if no down was seen, which makes the measured period very
     * large, so no tap fires.
     */
    private long pressTime;
	private long upTime;
  
  ProfileTouchListener(ShuoshuoListAdapter adapter, Shuoshuo shuoshuo) {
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
		long period = this.upTime - this.pressTime;
		// For example, a down at 1000 ms and an up at 1100 ms give 100, which opens a screen. An
		// up at 1200 ms gives 200, which does nothing.
		if (period < 120){
			// own posts open the own card, others open the author's card
			if(shuoshuo.occupierId.intValue() ==adapter.app.occupier.occupierId.intValue()){
				Intent _intent = new Intent(adapter.app.getCurrentActivity(), ShowActivity.class);
				adapter.app.getCurrentActivity().startActivity(_intent);	
			}else{
			Intent _intent = new Intent(adapter.app.getCurrentActivity(), DetailActivity.class);
			_intent.putExtra("showSingle", true);
			_intent.putExtra("occupierId", shuoshuo.occupierId);
			_intent.putExtra("bizcardId", shuoshuo.bizcardId);
			adapter.app.getCurrentActivity().startActivity(_intent);
			}
		}
      }
    }
    // Every event is consumed, including moves and long presses that open nothing.
    return true;
  }
  
}
