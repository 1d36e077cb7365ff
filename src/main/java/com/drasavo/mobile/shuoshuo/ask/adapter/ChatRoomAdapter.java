/*
 * Builds and fills the rows of a list of Shuoshuo items. createView copies the item's ids into a
 * new ChatRoomHolder, finds the row's views, attaches touch listeners to the picture and the owner
 * avatar, sets the texts, and shows either a direction arrow or the comment count depending on
 * listType. bindView later gets the holder back from the view tag and starts ImageLoader requests.
 * Flags on the holder make each image request start at most once per row. ChatTouchListener also
 * reads listType, so changing it changes both how rows look and where avatar taps lead.
 */
package com.drasavo.mobile.shuoshuo.ask.adapter;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drasavo.mobile.R;
import com.drasavo.mobile.app.http.listener.ImageLoader;
import com.drasavo.mobile.app.model.shuoshuo.Shuoshuo;
import com.drasavo.mobile.common.adapter.ItemListAdapter;
import pub.util.StringUtils;

public final class ChatRoomAdapter extends ItemListAdapter{
	 /**
	  * Row mode, 1 by default. Only the value 4 is tested, here and in ChatTouchListener: it swaps
	  * the comment count for an arrow and makes avatar taps use contactOccupierId.
	  */
	 public int listType=1;

	@Override
	public View createView(int position, Object item, ViewGroup parent) {
		Shuoshuo shuoshuo = (Shuoshuo)item;
		final ChatRoomHolder cRoomHolder = new ChatRoomHolder(this);
		
		
		// The ids are copied into the holder because bindView only receives the view and must
		// decide from the holder which images to load.
		cRoomHolder.shuoshuoId=shuoshuo.shuoshuoId;
		cRoomHolder.soRelId=shuoshuo.soRelId;
		cRoomHolder.imageId=shuoshuo.imageId;
		cRoomHolder.count=shuoshuo.count;
		cRoomHolder.imgId=shuoshuo.imgId;
		cRoomHolder.hostImageId=shuoshuo.hoccupierImageId;
		cRoomHolder.hostShuoshuoImgId=shuoshuo.hshuoshuoImgId;
		cRoomHolder.contactOccupierId=shuoshuo.contactOccupierId;
		cRoomHolder.updateTime=shuoshuo.updateTime;
		
		
		
		// 构建Layout
		View layout = inflater.inflate(R.layout.shuoshuo_chatroom_list_item, null);
		
		cRoomHolder.ownerName = (TextView) layout.findViewById(R.id.oname);
		cRoomHolder.ownerTime=(TextView) layout.findViewById(R.id.otime);
		cRoomHolder.arrowIcon=(ImageView)layout.findViewById(R.id.ioc_ss);
		cRoomHolder.ownerContent = (TextView) layout.findViewById(R.id.ocontent);
		cRoomHolder.commentCount=(TextView) layout.findViewById(R.id.comment_count);
		cRoomHolder.ownerImage = (ImageView) layout.findViewById(R.id.oimg);
		cRoomHolder.imageLayout=layout.findViewById(R.id.shuoimglayout);
		cRoomHolder.shuoshuoImage = (ImageView) layout.findViewById(R.id.shuoshuoImgId);
		
		cRoomHolder.hostLayout=layout.findViewById(R.id.hflayout);
		cRoomHolder.hostName=(TextView) layout.findViewById(R.id.hname);
		cRoomHolder.hostTime=(TextView) layout.findViewById(R.id.htime);
		cRoomHolder.hostContent=(TextView) layout.findViewById(R.id.hcontent);
		cRoomHolder.hostImage=(ImageView)layout.findViewById(R.id.himg);
		
		
		// bindView reads the holder back with getTag, so the tag has to be set on every row
		// created here.
		layout.setTag(cRoomHolder);
		
		// Each listener captures this row's item, so a tap routes on the data of the row that was
		// touched.
		cRoomHolder.shuoshuoImage.setOnTouchListener(new PicTouchListener(this,shuoshuo));
		cRoomHolder.ownerImage.setOnTouchListener(new ChatTouchListener(this, shuoshuo));
		
		cRoomHolder.ownerName.setText(shuoshuo.nickname);
		cRoomHolder.commentCount.setText(shuoshuo.count+"");
		// The time is only set when it is non-empty; otherwise the text inflated from the layout
		// stays.
		if(StringUtils.isNotEmpty(shuoshuo.updateTime)){
			cRoomHolder.ownerTime.setText(shuoshuo.updateTime);
		}
		cRoomHolder.ownerContent.setText(shuoshuo.content);
		
		
		Log.i("TAG", "type==="+this.listType);
		// The arrow needs both mode 4 and a contact id; every other row shows the comment count
		// instead.
		if(this.listType==4&&(shuoshuo.contactOccupierId!=null))
		{
			
			cRoomHolder.arrowIcon.setVisibility(View.VISIBLE);
			
			// Both ids must be non-null here. Example: current user 7 and item occupier 7 gives
			// the right arrow; occupier 9 gives the left arrow.
			if(app.occupier.occupierId.intValue()==shuoshuo.occupierId.intValue())
			{
				cRoomHolder.arrowIcon.setImageResource(R.drawable.ird_ss_arrow_right);
			}
			else
			{
				cRoomHolder.arrowIcon.setImageResource(R.drawable.ird_ss_arrow_left);
			}
			
			cRoomHolder.commentCount.setVisibility(View.GONE);
		}
		else
		{
			cRoomHolder.commentCount.setVisibility(View.VISIBLE);
		}
		return layout;
	}

	@Override
	public void bindView(int position, View view) {
		// A null view is ignored, and nothing is loaded for it.
		if (view != null) {
			ChatRoomHolder cRoomHolder = (ChatRoomHolder) view.getTag();
			
			// The flag is set even when the id is null or not positive, so a row without an avatar
			// does not check again on later binds.
			if (!cRoomHolder.ownerLoaded) {	
				if ((cRoomHolder.imageId != null) && (cRoomHolder.imageId.intValue()  > 0)) {
					new ImageLoader(cRoomHolder.ownerImage, cRoomHolder.imageId, true).load();
				}
				
				cRoomHolder.ownerLoaded = true;
			}
			
			// imageLayout is only made visible here, so rows whose imgId is null or 0 keep the
			// visibility they were inflated with.
			if((cRoomHolder.imgId != null) && (cRoomHolder.imgId.intValue() > 0))
			{
				cRoomHolder.imageLayout.setVisibility(View.VISIBLE);
				
				if(!cRoomHolder.imageLoaded)
				{
					// Pictures use the byte overload of ImageLoader, while avatars pass true.
					new ImageLoader(cRoomHolder.shuoshuoImage, cRoomHolder.imgId, (byte) 0).load();
					cRoomHolder.imageLoaded = true;
				}
			}
			
			// The host avatar follows the same load-once pattern as the owner avatar.
			if(!cRoomHolder.hostLoaded)
			{
				if((cRoomHolder.hostImageId!=null)&&(cRoomHolder.hostImageId.intValue()>0))
				{
					new ImageLoader(cRoomHolder.hostImage,cRoomHolder.hostImageId,true).load();
				}
				cRoomHolder.hostLoaded = true;
			}
			
			// Unlike hostLoaded, this flag is only set inside the positive-id branch.
			if((cRoomHolder.hostShuoshuoImgId!=null)&&(cRoomHolder.hostShuoshuoImgId.intValue()>0)){
				if(!cRoomHolder.hostShuoshuoLoaded)
				{
					new ImageLoader(cRoomHolder.hostShuoshuoImage,
							cRoomHolder.hostShuoshuoImgId,(byte) 0).load();
					cRoomHolder.hostShuoshuoLoaded=true;
				}
			}
		}
	}
}
