/*
 * A frame layout that, on construction, inflates the in-call touch layout resource into itself, so
 * all the views it shows come from that layout.
 */
package com.drasavo.mobile.callshow.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.drasavo.mobile.R;

/**
 * Container for the in-call touch UI.
 */
public class InCallTouchUi extends FrameLayout implements View.OnClickListener {

    /**
     * InCallTouchUi constructor.
     */
    public InCallTouchUi(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = LayoutInflater.from(context);
        // Passing this with attach set to true makes the inflated views direct children of this
        // frame.
        inflater.inflate(R.layout.ird_call_incall_touch_ui, this, true);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * Implements View.OnClickListener
     */
    @Override
    public void onClick(View view) {
    }
}
