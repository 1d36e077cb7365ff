/*
 * Order-button handler that opens OrderActivity with the activity's factoryId as the "factoryId"
 * extra; the button is made visible only when the factory is bookable.
 */
package com.drasavo.mobile.jdwx.factory.activity;

import android.content.Intent;
import android.view.View;

import com.drasavo.mobile.common.ClickListener;
import com.drasavo.mobile.jdwx.order.activity.OrderActivity;

final class OrderClickListener extends ClickListener
{
	private DetailActivity activity;

	OrderClickListener(DetailActivity activity)
	{
		this.activity = activity;
	}

	@Override
	protected final void handleClick(View v)
	{
		Intent intent = new Intent(this.activity, OrderActivity.class);
		intent.putExtra("factoryId", activity.factoryId);
		activity.startActivity(intent);
	}
}
