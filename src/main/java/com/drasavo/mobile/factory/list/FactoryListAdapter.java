/*
 * Builds and fills the factory list rows. createView inflates a row and stores its child views
 * plus the factory's id, type and small-image id in a ViewHolder set as the row tag. It also wires
 * the row to DetailTouchListener and the order button, through a ButtonTag, to OrderTouchListener.
 * bindView later reads that tag to start the image download, so createView must have run on the
 * same view first.
 */
package com.drasavo.mobile.factory.list;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.drasavo.mobile.R;
import com.drasavo.mobile.app.http.listener.ImageLoader;
import com.drasavo.mobile.app.model.wx.FactoryInfo;
import com.drasavo.mobile.common.adapter.ItemListAdapter;

public final class FactoryListAdapter extends ItemListAdapter {

	@Override
	public final View createView(int position, Object item, ViewGroup parent) {
		FactoryInfo factory = (FactoryInfo) item;
		ViewHolder holder = new ViewHolder(this);
		View innerView = inflater.inflate(R.layout.wx_factory_list_item, null);

		// Backgrounds alternate by row: position 0 gets the plain background, position 1 the alt
		// one, position 2 the plain one again.
		innerView
				.setBackgroundResource(position % 2 == 0 ? R.drawable.food_list_item_bg
						: R.drawable.food_list_item_bg_alt);
		holder.imageView = (ImageView) innerView
				.findViewById(R.id.img);
		holder.nameView = (TextView) innerView
				.findViewById(R.id.lblName);

		holder.goodRatingView = (TextView) innerView.findViewById(R.id.ratingStr_good);
		holder.middleRatingView = (TextView) innerView.findViewById(R.id.ratingStr_middle);
		holder.badRatingView = (TextView) innerView.findViewById(R.id.ratingStr_bad);
		holder.orderButton = (Button) innerView.findViewById(R.id.btnOrder);
		ButtonTag tag = new ButtonTag(this);
		tag.factoryId = factory.fid;
		tag.type = factory.type;
		holder.orderButton.setTag(tag);

		holder.nameView.setText(factory.name);
		// review must hold three comma-separated numbers. For example, "80,15,5" shows 80%, 15%
		// and 5%. Fewer than three parts throws ArrayIndexOutOfBoundsException.
		String[] ratingParts = factory.review.split(",");
		holder.goodRatingView.setText(ratingParts[0] + "%");
		holder.middleRatingView.setText(ratingParts[1] + "%");
		holder.badRatingView.setText(ratingParts[2] + "%");

		holder.type = factory.type;
		holder.factoryId = factory.fid;
		Integer imageFileId = factory.smallImageFileId;
		if (imageFileId != null) {
			holder.imageFileId = imageFileId;
		} else {
			// With no small image the image view is cleared now, and bindView skips the download
			// because the id is null.
			holder.imageFileId = null;
			holder.imageView.setImageDrawable(null);
		}
		holder.orderButton.setOnTouchListener(new OrderTouchListener(this));
		// The button is shown only when isBookable is exactly 1. Otherwise it keeps whatever
		// visibility the layout gives it.
		if(factory.isBookable!=null&&factory.isBookable==1)
			holder.orderButton.setVisibility(View.VISIBLE);

		// bindView and DetailTouchListener both depend on this tag being a ViewHolder.
		innerView.setTag(holder);
		innerView.setClickable(true);
		innerView.setOnTouchListener(new DetailTouchListener(this));

		return innerView;
	}

	@Override
	public final void bindView(int position, View innerView) {
		ViewHolder holder = (ViewHolder) innerView.getTag();
		// the image is requested only once per row view
		if (!holder.loaded
				&& holder.imageFileId != null
				&& holder.imageFileId > 0
				) {
			new ImageLoader(holder.imageView, holder.imageFileId, (byte) 0).load();
		}
		holder.loaded = true;
	}

}
