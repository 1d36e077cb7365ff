/*
 * Turns FactoryInfo items into rows for the food factory list. createView inflates a new row on
 * each call, fills a FactoryViewHolder and stores it as the row's tag. bindView reads that tag
 * back to set the alternating background and start the image load. Touching the row goes to
 * DetailClickListener. Touching the order button goes to OrderClickListener, which reads the
 * OrderTag set on the button.
 */
package com.drasavo.mobile.food.factory;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.drasavo.mobile.R;
import com.drasavo.mobile.app.http.listener.ImageLoader;
import com.drasavo.mobile.app.model.food.FactoryInfo;
import com.drasavo.mobile.common.adapter.ItemListAdapter;

import pub.util.StringUtils;

public final class FactoryListAdapter extends ItemListAdapter {
	@Override
	public View createView(int position, Object item, ViewGroup parent) {
		FactoryInfo info = (FactoryInfo) item;

		FactoryViewHolder holder = new FactoryViewHolder(this);

		LayoutInflater inflater = this.inflater;

		View view = inflater.inflate(R.layout.food_factory_list_item, null);
		holder.image = (ImageView) view.findViewById(R.id.img);
		holder.nameLabel = (TextView) view.findViewById(R.id.lblName);
		holder.goodLabel = (TextView) view.findViewById(R.id.ratingStr_good);
		holder.middleLabel = (TextView) view.findViewById(R.id.ratingStr_middle);
		holder.badLabel = (TextView) view.findViewById(R.id.ratingStr_bad);

		holder.orderButton = (Button) view.findViewById(R.id.btnOrder);
		OrderTag orderTag = new OrderTag(this);
		orderTag.factoryId = info.fid;
		holder.orderButton.setTag(orderTag);

		holder.foodTypeLabel = (TextView) view.findViewById(R.id.lblFoodType);
		holder.consumeLabel = (TextView) view.findViewById(R.id.lblConsume);

		holder.nameLabel.setText(info.name);

		// The review text holds three comma-separated parts, shown as the good, middle and bad
		// percentages; e.g. "80,15,5" gives 80%, 15% and 5%.
		String[] ss = info.review.split(",");
		holder.goodLabel.setText(ss[0] + "%");
		holder.middleLabel.setText(ss[1] + "%");
		holder.badLabel.setText(ss[2] + "%");

		holder.factoryId = info.fid;

		// Only the id is kept here; the picture itself is fetched later in bindView.
		if (info.imageFileId != null) {
			holder.imageFileId = info.imageFileId;
		} else {
			holder.imageFileId = null;
			holder.image.setImageDrawable(null);
		}

		if (StringUtils.isNotEmpty(info.foodType)) {
			holder.foodTypeLabel.setText("[" + info.foodType + "]");
		}

		holder.consumeLabel.setText(info.consume);

		holder.orderButton.setOnTouchListener(new OrderClickListener(this));

		// Null is checked before unboxing; when isBookable is not 1 the button keeps the
		// visibility given by the layout.
		if (info.isBookable != null && info.isBookable == 1) {
			holder.orderButton.setVisibility(View.VISIBLE);
		}

		view.setTag(holder);

		view.setClickable(true);
		view.setOnTouchListener(new DetailClickListener(this));

		return view;

	}

	@Override
	public void bindView(int position, View view) {
		
		if(view != null) {
		// Even positions get the plain background and odd ones the alt, e.g. row 3 gets
		// food_list_item_bg_alt.
		view.setBackgroundResource(
				position % 2 == 0 ? R.drawable.food_list_item_bg : R.drawable.food_list_item_bg_alt);

		FactoryViewHolder holder = (FactoryViewHolder) view.getTag();

		// load the image only once per view
		if (!holder.imageLoaded) {
			if (holder.imageFileId != null && holder.imageFileId > 0)
				new ImageLoader(holder.image, holder.imageFileId, (byte) 0).load();

			// Set even when there is no positive id, so a row without an image is not tried again.
			holder.imageLoaded = true;
		}
		}
	}

}
