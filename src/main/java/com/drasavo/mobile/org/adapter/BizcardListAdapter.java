/*
 * Builds list rows for OrgBizcardRel entries. Each row shows online status, and it shows card
 * details when a local Bizcard exists. The row's NoticeRowHolder is stored in the view tag.
 * bindBizcard fills the card fields and remembers the image file id. bindView then stripes the
 * background and starts the avatar load once. If a BizcardListener result arrives through
 * onResult, it fills the row the same way. Touching a row is handled by BizcardTouchListener,
 * which hands items2 to the detail screen.
 */
package com.drasavo.mobile.org.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drasavo.mobile.R;
import com.drasavo.mobile.app.http.HttpCallback;
import com.drasavo.mobile.app.http.listener.ImageLoader;
import com.drasavo.mobile.app.model.Bizcard;
import com.drasavo.mobile.app.model.org.OrgBizcardRel;
import com.drasavo.mobile.common.adapter.ItemListAdapter;
import com.drasavo.mobile.common.holder.BizcardHolder;

import java.util.ArrayList;
import java.util.List;

public final class BizcardListAdapter extends ItemListAdapter implements
		HttpCallback {

	/**
	 * Handed to app.pendingList by BizcardTouchListener when a row is tapped.
	 */
	public List items2 = new ArrayList();
	
	/**
	 * Fills the row from a card. A null nickname shows as empty text, and a sex of 0 picks the
	 * male icon while any other value picks the female icon. Each chat-mode icon is only made
	 * visible when its flag equals 1 and is never hidden here, so otherwise it keeps the layout's
	 * visibility.
	 */
	private static void bindBizcard(View view, Bizcard bizcard) {
		NoticeRowHolder holder=(NoticeRowHolder) view.getTag();
		holder.titleText.setText(bizcard.nickname == null ? "" : bizcard.nickname);
		  holder.imageView4.setBackgroundResource(bizcard.sex.intValue()==0 ? R.drawable.ico_male : R.drawable.ico_female);
		  holder.subtitleText.setText(bizcard.signature);
		  // Saved so bindView can start the avatar load. Until this runs, fileId stays null and no
		  // load is attempted.
		  holder.fileId=bizcard.imageFileId;
		  
		  if((bizcard.chatModePhone!=null)&&(bizcard.chatModePhone.intValue()==1)){
			  holder.imageView5.setVisibility(View.VISIBLE);
			  
			  
		  }
		  if((bizcard.chatModeSms!=null)&&(bizcard.chatModeSms.intValue()==1)){
			  holder.imageView6.setVisibility(View.VISIBLE);
			  
		  }
		  if((bizcard.chatModeOnline!=null)&&(bizcard.chatModeOnline.intValue()==1)){
			  holder.imageView7.setVisibility(View.VISIBLE);
			  
		  }

	}

	@Override
	public final View createView(int position, Object data, ViewGroup viewgroup) {
		OrgBizcardRel notice = (OrgBizcardRel) data;

		// The row tag is a NoticeRowHolder, matching the casts in bindBizcard, bindView and
		// BizcardTouchListener.
		NoticeRowHolder holder = new NoticeRowHolder((BizcardListAdapter) this);
		  holder.noticeId=notice.occupierId;
		  View lyt = this.inflater.inflate(R.layout.occupier_list_item, null);
		   
		  
		  
		  holder.position = position;

		 holder.imageView2 = (ImageView)lyt.findViewById(R.id.img); 	  
		  holder.imageView3=(ImageView)lyt.findViewById(R.id.ice_v);
		  
		  holder.titleText = (TextView)lyt.findViewById(R.id.occupier_nickname);
		  holder.imageView4 = (ImageView)lyt.findViewById(R.id.occupier_sex);
		  holder.subtitleText = (TextView)lyt.findViewById(R.id.occpupier_signature);
		  
		  holder.avatarIcon = (ImageView)lyt.findViewById(R.id.call_ico_img);
		  holder.textView2 = (TextView)lyt.findViewById(R.id.onlinestatus); 
		  holder.imageView5=(ImageView)lyt.findViewById(R.id.occupier_l_tel);
		  holder.imageView6=(ImageView)lyt.findViewById(R.id.occupier_l_message);
		  holder.imageView7=(ImageView)lyt.findViewById(R.id.occupier_l_online);
		
		  // Only an onlineStatus of 1 counts as online. For example, 0 or 2 both show online_no.
		  boolean onlinestatus = (notice.onlineStatus.intValue() == 1 ? true : false);		  
		  holder.textView2.setText(onlinestatus ? R.string.online_yes : R.string.online_no);
		  holder.imageView3.setVisibility(View.VISIBLE);

		  lyt.setTag(holder);
		  lyt.setClickable(true);
		
		  
		  
		// When no local card exists, the row keeps only the online status until onResult binds a
		// card later.
		Bizcard bizcard = Bizcard.getByBizcardId(this.app, notice.bizcardId);
		if (bizcard != null) {
			bindBizcard(lyt, bizcard);
		}
		BizcardTouchListener listener = new BizcardTouchListener(this);
		lyt.setOnTouchListener(listener);
		return lyt;
	}

	@Override
	public final void bindView(int position, View view) {
		if (view != null) {
			NoticeRowHolder holder = (NoticeRowHolder) view.getTag();
			// Even positions use factory_item_bg and odd ones use the alternate color. For
			// example, position 3 gives 3 % 2 = 1, so the row gets the alternate color.
			int i = position % 2;
			view.setBackgroundResource(i == 0 ? R.color.factory_item_bg : R.color.factory_item_bg_alt);
			// isSelected marks that the avatar load was already started, so rebinding does not
			// reload it; a row whose card is not bound yet tries again on a later bind.
			if (!holder.isSelected) {
				if (holder.fileId != null && holder.fileId.intValue() > 0) {
					ImageLoader loader = new ImageLoader(holder.imageView2,
							holder.fileId, true);
					loader.load();
					holder.isSelected = true;
				}
			}
		}
	}

	@Override
	public final void onResult(String handlerName, Object result) {
		// Each result arriving here is cast to BizcardHolder before the handler name is checked.
		BizcardHolder hd = (BizcardHolder) result;
		if (handlerName.contains("BizcardListener")) {
			bindBizcard(hd.view, hd.bizcard);
		}
	}

	/**
	 * Errors are ignored, so the row keeps whatever was bound so far.
	 */
	@Override
	public final void onError(String resultCode, String resultMessage) {
	}

}
