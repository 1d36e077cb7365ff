/*
 * Opens PicDetailActivity for the row's imgId when the chat picture is pressed for less than 150
 * ms, measured from ACTION_DOWN to ACTION_UP. Returning true consumes every event, which keeps
 * ACTION_UP coming after ACTION_DOWN.
 */
package com.drasavo.mobile.shuoshuo.ask.adapter;

import android.content.Intent;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

import com.drasavo.mobile.app.model.shuoshuo.Shuoshuo;
import com.drasavo.mobile.shuoshuo.ask.activity.PicDetailActivity;

final class PicTouchListener implements OnTouchListener{

	private ChatRoomAdapter adapter;
	private Shuoshuo shuoshuo;
	private long downTime;
	private long upTime;
	private float touchX;
	private float touchY;
	
	PicTouchListener(ChatRoomAdapter adapter,Shuoshuo shuoshuo)
	{
		this.adapter=adapter;
		this.shuoshuo=shuoshuo;
		downTime=0;
		upTime=0;
		touchX=0;
		touchY=0;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		
		if(event.getAction()==MotionEvent.ACTION_DOWN)
		{
			downTime=System.currentTimeMillis(); 
		}
		
		else if(event.getAction()==MotionEvent.ACTION_MOVE)
		{
			touchX = event.getX(); 
			touchY = event.getY();
			Log.i("TAG", "X-----"+touchX);
			Log.i("TAG", "y-----"+touchY);
		}
		else if(event.getAction()== MotionEvent.ACTION_UP)
		{
			upTime=System.currentTimeMillis();
			
			long opt=upTime-downTime;
			System.out.println(opt);  
			// Example: a 140 ms press opens the picture here, whereas the avatar listeners would
			// reject it at their 120 ms limit.
			if(opt<150)
			{
			Intent intent = new Intent(adapter.app.getCurrentActivity(), PicDetailActivity.class);
    		intent.putExtra("imgId",shuoshuo.imgId);
    		adapter.app.getCurrentActivity().startActivity(intent); 
			}
		}
		return true;
		
		
	}

}
