/*
 * Builds one new row per createView call for a FeeUtilities item, with a striped background, a
 * colored price line, a date range and a read button. Read fees hide the button. Unread fees get
 * the button tagged with feeId and row index, plus a ReadFlagTouchListener that reports through
 * the FeeCallback.
 */
package com.drasavo.mobile.fee.adapter;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.drasavo.mobile.R;
import com.drasavo.mobile.app.model.fee.FeeUtilities;
import com.drasavo.mobile.common.adapter.ItemListAdapter;
import com.drasavo.mobile.fee.listener.FeeCallback;

public final class FeeAdapter extends ItemListAdapter {

	FeeCallback callback;

	public FeeAdapter(FeeCallback callback) {
		this.callback = callback;
	}

	/**
	 * Left empty, so all row content comes from createView, and a changed readFlag shows only when
	 * a row is created again.
	 */
	@Override
	public final void bindView(int index, View view) {

	}

	@Override
	public final View createView(int index, Object obj, ViewGroup parent) {
		FeeUtilities feeUtilities = (FeeUtilities) obj;

		final FeeViewHolder holder = new FeeViewHolder(this);

		View view = inflater.inflate(R.layout.feeutilities_list_item, null);

		// Even indexes get the white background and odd ones gray; for example, row 3 is gray.
		view.setBackgroundResource((index % 2 == 0) ? R.drawable.block_occupier_item_bg_white
				: R.drawable.block_occupier_item_bg_gray);

		holder.dateText = (TextView) view.findViewById(R.id.fee_date);
		holder.priceText = (TextView) view.findViewById(R.id.fee_price);
		holder.readFlagButton = (Button) view.findViewById(R.id.readFlag);

		if (feeUtilities.readFlag == 1) {
			holder.readFlagButton.setVisibility(View.GONE);
		} else {
			// Tag format is "feeId,index", for example "57,2", which ReadFlagTouchListener parses
			// back into two integers.
			holder.readFlagButton.setTag(feeUtilities.feeId + "," + index);
			holder.readFlagButton.setClickable(true);
			holder.readFlagButton.setFocusableInTouchMode(true);
			holder.readFlagButton.setFocusable(true);
			holder.readFlagButton
					.setOnTouchListener(new ReadFlagTouchListener(this, holder));
		}

		Color.parseColor("#fd4d01");

		// A status of 0 selects red; any other status selects gray.
		int colorInstance = (feeUtilities.status == 0) ? app.getResources()
				.getColor(R.color.fee_red) : app.getResources().getColor(
				R.color.fee_gray);

		String priceStr = feeUtilities.totalPrice.toString();

		SpannableString sstr = new SpannableString("费用为" + priceStr + "元");
		// The text before the price is three characters long, so the span covers only the price:
		// for "12.5" it runs from 3 to 7.
		sstr.setSpan(new ForegroundColorSpan(colorInstance), 3,
				priceStr.length() + 3, 0);

		holder.priceText.setText(sstr);

		holder.dateText.setText("您" + feeUtilities.dateBegin + "至"
				+ feeUtilities.dateEnd);

		view.setTag(holder);

		return view;
	}

}
