/*
 * Handles taps on a comment's avatar: a press under 120 ms between ACTION_DOWN and ACTION_UP
 * counts as a tap. Tapping your own comment opens ShowActivity. Any other comment builds a
 * DetailActivity intent with showSingle, occupierId and bizcardId, but only starts it when
 * bizcardId is non-null and non-zero. Every event is consumed by returning true.
 */
package com.drasavo.mobile.shuoshuo.ask.adapter;

import android.content.Intent;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

import com.drasavo.mobile.app.model.shuoshuo.Shuoshuo;
import com.drasavo.mobile.bizcard.activity.DetailActivity;
import com.drasavo.mobile.bizcard.activity.ShowActivity;

final class CommentTouchListener implements OnTouchListener{

	private CommentListAdapter adapter;
	private Shuoshuo shuoshuo;
	private long downTime;
	private long upTime;
	private float touchX;
	private float touchY;
	
	CommentTouchListener(CommentListAdapter adapter,Shuoshuo shuoshuo)
	{
		this.adapter =adapter;
		this.shuoshuo=shuoshuo;
		downTime=0;
		upTime=0;
		touchX=0;
		touchY=0;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if(event.getAction()==MotionEvent.ACTION_DOWN )
		{
			downTime = System.currentTimeMillis(); 
		}
		else if(event.getAction()==MotionEvent.ACTION_MOVE)
		{
			touchX = event.getX(); 
			touchY = event.getY();
			Log.i("TAG", "X-----"+touchX);
			Log.i("TAG", "y-----"+touchY);
		}
		else if(event.getAction()==MotionEvent.ACTION_UP )
		{
			upTime = System.currentTimeMillis();
			// Example: a 90 ms press opens a screen; a 200 ms press does nothing. Movement is
			// ignored.
			long theOpt=upTime-downTime;
			System.out.println(theOpt); 
			
				// 短按视为点击
				if (theOpt< 120) {
					
					// The item's occupierId must be non-null for this comparison.
					if(shuoshuo.occupierId.intValue()==adapter.app7.occupier.occupierId.intValue())
				    {
				    	//跳转到自己的名片Show界面
				    	   Intent intent = new Intent(adapter.app7.getCurrentActivity(), ShowActivity.class);
				    	   adapter.app7.getCurrentActivity().startActivity(intent); 
				        
				    }else{
				    	Intent intent = new Intent(adapter.app7.getCurrentActivity(), DetailActivity.class); 
						  intent.putExtra("showSingle", true);
						  Log.e("CommentListAdapter", "shuoshuo.OccupierId==" +shuoshuo.occupierId);
						  Log.e("CommentListAdapter", "shuoshuo.bizcardId==" +shuoshuo.bizcardId);
						  intent.putExtra("occupierId", shuoshuo.occupierId);
						  // With bizcardId null or 0 the intent is built but never started, so the
						  // tap has no visible effect.
						  if(shuoshuo.bizcardId != null && shuoshuo.bizcardId != 0){
							  intent.putExtra("bizcardId",  shuoshuo.bizcardId);
							  adapter.app7.getCurrentActivity().startActivity(intent); 
						  }
				    }
				} 
		}
		
		return true;
	}

}
