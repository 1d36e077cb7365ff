/*
 * Header bar with a title and a back button, inflated from factory_header_view. Unlike the other
 * views here, it inflates with the passed context. The title comes from the first entry of the
 * focusIds attributes; when absent, the layout's own title text stays. Back-button clicks go to
 * FactoryHeaderBackListener with this view.
 */
package com.drasavo.mobile.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drasavo.mobile.AttrIds;
import com.drasavo.mobile.R;

public class FactoryHeaderView extends LinearLayout {
    private View backButton;

    public FactoryHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.factory_header_view, this);

        TypedArray query = context.obtainStyledAttributes(attrs, AttrIds.focusIds);
        String title = query.getString(0);
        if (title != null) {
            TextView xTitle = (TextView)findViewById(R.id.lblTitle);
            xTitle.setText(title);
        }
        backButton = findViewById(R.id.btnReturn);
        backButton.setOnClickListener(new FactoryHeaderBackListener(this));
    }
}
