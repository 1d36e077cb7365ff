/*
 * Handles touches on a chat row's owner avatar. It notes the time of ACTION_DOWN, and on ACTION_UP
 * treats a press shorter than 120 ms as a tap. A tap opens ShowActivity when the card belongs to
 * the current user, otherwise DetailActivity for the other user's card. In mode 4
 * (adapter.listType) the item's contactOccupierId is compared and sent; in other modes occupierId
 * is used.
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

final class ChatTouchListener implements OnTouchListener
{
	
	private Shuoshuo shuoshuo;
    private ChatRoomAdapter adapter;
	/**
	 * downTime and upTime only measure how long the press lasts. The touch coordinates are
	 * recorded and logged on move but never used to decide anything.
	 */
	private long downTime;
	private long upTime;
	private float touchX;
	private float touchY;

	
	ChatTouchListener(ChatRoomAdapter adapter,Shuoshuo shuoshuo){
		
		this.shuoshuo=shuoshuo;
		this.adapter=adapter;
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
			// Example: down at 1000 ms and up at 1080 ms gives 80, which counts as a tap; up at
			// 1300 ms gives 300, which is ignored. Movement does not cancel a tap; only the
			// duration counts.
			long theOpt=upTime-downTime;
			System.out.println(theOpt); 
			
				// 短按视为点击
				if (theOpt< 120) {
					// Outside mode 4 this requires occupierId to be non-null. In mode 4 the
					// own-card check uses contactOccupierId, which is guarded against null.
					if((adapter.listType!=4)&&shuoshuo.occupierId.intValue()==adapter.app.occupier.occupierId.intValue())
				    {
				    	//跳转到自己的名片Show界面
				    	   Intent intent = new Intent(adapter.app.getCurrentActivity(), ShowActivity.class);
				    	   
				    	   adapter.app.getCurrentActivity().startActivity(intent); 
				        
				    }else if((adapter.listType== 4)&&shuoshuo.contactOccupierId!=null&&shuoshuo.contactOccupierId.intValue()==adapter.app.occupier.occupierId.intValue())
								    {
								    	//跳转到自己的名片Show界面
								    	   Intent intent = new Intent(adapter.app.getCurrentActivity(), ShowActivity.class);
								    	   
								    	   adapter.app.getCurrentActivity().startActivity(intent); 
								    }
								    else{
								    	// This branch covers everyone else, including mode 4 rows
								    	// whose contactOccupierId is null.
								    	Intent intent = new Intent(adapter.app.getCurrentActivity(), DetailActivity.class); 
										  intent.putExtra("showSingle", true);
										  Log.e("ListAdapter", "shuoshuo.contactOccupierId==" +shuoshuo.contactOccupierId);
										  Log.e("ListAdapter", "shuoshuo.OccupierId==" +shuoshuo.occupierId);
										  Log.e("ListAdapter", "shuoshuo.bizcardId==" +shuoshuo.bizcardId);
										  // The occupierId extra carries the same id that was
										  // compared above for this mode.
										  if(adapter.listType==4)
										  {
											  intent.putExtra("occupierId", shuoshuo.contactOccupierId);
										  }
										  else
										  {
											  intent.putExtra("occupierId", shuoshuo.occupierId);
										  }
										  intent.putExtra("bizcardId",  shuoshuo.bizcardId);
										  adapter.app.getCurrentActivity().startActivity(intent); 
								    }
				} 
		}
		// Returning true consumes the event. Android only delivers the later ACTION_UP to a
		// listener that consumed ACTION_DOWN.
		return true;
	}

}
