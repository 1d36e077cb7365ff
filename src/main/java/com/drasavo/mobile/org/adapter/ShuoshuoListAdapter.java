/*
 * Builds rows for posts (Shuoshuo). Each row shows the nickname, time, content and comment count.
 * The post's image ids are copied into the holder, and bindView loads each image at most once,
 * using a separate flag for each image. The author image and the post picture each get a touch
 * listener that holds the post itself. One listener opens a profile screen and the other opens the
 * picture.
 */
package com.drasavo.mobile.org.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drasavo.mobile.R;
import com.drasavo.mobile.app.http.listener.ImageLoader;
import com.drasavo.mobile.app.model.shuoshuo.Shuoshuo;
import com.drasavo.mobile.common.adapter.ItemListAdapter;

import pub.util.StringUtils;

public final class ShuoshuoListAdapter extends ItemListAdapter {

	@Override
	public final View createView(int position, Object data, ViewGroup viewgroup) {
		Shuoshuo shuoshuo = (Shuoshuo) data;

		OccupierRowHolder holder = new OccupierRowHolder(
				(ShuoshuoListAdapter) this);
		// The holder's field names do not match the post values they hold. imageFileId feeds
		// callIcon, loadState feeds phoneIcon, onlineMode feeds smsIcon and extraValue2 feeds
		// onlineIcon in bindView.
		holder.position = shuoshuo.shuoshuoId;
		holder.smsMode = shuoshuo.soRelId;
		holder.imageFileId = shuoshuo.imageId;
		holder.extraValue1 = shuoshuo.count;
		holder.loadState = shuoshuo.imgId;
		holder.onlineMode = shuoshuo.hoccupierImageId;
		holder.extraValue2 = shuoshuo.hshuoshuoImgId;
		holder.occupierId = shuoshuo.contactOccupierId;
		View lyt = this.inflater.inflate(R.layout.org_shuoshuo_item, null);
		holder.titleText = (TextView) lyt.findViewById(R.id.oname);
		holder.nicknameText = (TextView) lyt.findViewById(R.id.otime);
		holder.sexText = (TextView) lyt.findViewById(R.id.ocontent);
		holder.extraText4 = (TextView) lyt.findViewById(R.id.comment_count);
		holder.callIcon = (ImageView) lyt.findViewById(R.id.oimg);

		holder.signatureView = (View) lyt.findViewById(R.id.shuoimglayout);
		holder.phoneIcon = (ImageView) lyt.findViewById(R.id.shuoshuoImgId);

		holder.statusView = (View) lyt.findViewById(R.id.hflayout);
		holder.extraText1 = (TextView) lyt.findViewById(R.id.hname);
		holder.extraText2 = (TextView) lyt.findViewById(R.id.htime);
		holder.extraText3 = (TextView) lyt.findViewById(R.id.hcontent);
		holder.smsIcon = (ImageView) lyt.findViewById(R.id.himg);
		holder.onlineIcon = (ImageView) lyt.findViewById(R.id.hshuoshuoImgId);

		lyt.setTag(holder);

		// Both listeners take the Shuoshuo itself, so a tap uses the post's own ids rather than
		// the holder's copies.
		ShuoshuoPicTouchListener listener = new ShuoshuoPicTouchListener(this,
				shuoshuo);
		holder.phoneIcon.setOnTouchListener(listener);

		ProfileTouchListener listener2 = new ProfileTouchListener(this,
				shuoshuo);
		holder.callIcon.setOnTouchListener(listener2);

		holder.titleText.setText(shuoshuo.nickname);
		holder.extraText4.setText(shuoshuo.count + "");
		// An empty updateTime leaves the time view with its layout text.
		if (StringUtils.isNotEmpty(shuoshuo.updateTime)) {
			holder.nicknameText.setText(shuoshuo.updateTime);
		}

		holder.sexText.setText(shuoshuo.content);
		return lyt;
	}
	@Override
	public final void bindView(int position, View view) {
		if (view != null) {
			OccupierRowHolder holder = (OccupierRowHolder) view.getTag();
			// loaded and flagOnline are set even when there was no image to load, so those images
			// are tried only once.
			if (!holder.loaded) {
				if (holder.imageFileId != null && holder.imageFileId.intValue() > 0) {
					ImageLoader l = new ImageLoader(holder.callIcon,
							holder.imageFileId, true);
					l.load();
				}
				holder.loaded = true;
			}

			// The picture area is only made visible when loadState is above 0 and is never hidden
			// here. flagSms is set only after a load actually starts.
			if (null != holder.loadState && holder.loadState > 0) {
				holder.signatureView.setVisibility(View.VISIBLE);
				if (!holder.flagSms) {
					ImageLoader l = new ImageLoader(holder.phoneIcon,
							holder.loadState, (byte) 0);
					l.load();
					holder.flagSms = true;
				}
			}

			if (!holder.flagOnline) {
				if (holder.onlineMode != null && holder.onlineMode.intValue() > 0) {
					ImageLoader l = new ImageLoader(holder.smsIcon,
							holder.onlineMode, true);
					l.load();
				}
				holder.flagOnline = true;
			}

			// The flag is checked together with the id, so a zero or null id leaves flagVisible
			// false and the check simply repeats on each bind.
			if (null != holder.extraValue2 && holder.extraValue2 > 0
					&& !holder.flagVisible) {
				// onlineIcon is the quoted post's picture (hshuoshuoImgId).
				ImageLoader l = new ImageLoader(holder.onlineIcon,
						holder.extraValue2, (byte) 0);
				l.load();
				holder.flagVisible = true;
			}
		}
	}

}
