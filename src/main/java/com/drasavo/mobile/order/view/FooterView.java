/*
 * Shows a footer holding a home button. The constructor inflates the layout and creates a Handler.
 * It wires the button to a click listener that leaves the screen, plus a runnable that re-enables
 * the button later. Both helper classes reach into these package-private fields.
 */
package com.drasavo.mobile.order.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;

import com.drasavo.mobile.R;

public class FooterView extends LinearLayout {
	Handler m_handler;
	Runnable m_enablingRunnable;
	Button home;

	public FooterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater li = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		li.inflate(R.layout.order_footer_view, this);

		home = (Button) findViewById(R.id.btnHome);
		// Created without a Looper argument, so the delayed re-enable runs on the thread that
		// built the view.
		m_handler = new Handler();
		m_enablingRunnable = new ButtonReenabler(this);
		home.setOnClickListener(new HomeClickListener(this));
	}
}
