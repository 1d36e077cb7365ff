/*
 * Footer bar inflated from footer_view on the App instance, ignoring the passed context. Its home
 * button hands clicks to FooterClickListener with this view.
 */
package com.drasavo.mobile.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;

import com.drasavo.mobile.R;
import com.drasavo.mobile.app.App;

public class FooterView extends LinearLayout {
    public FooterView(Context context, AttributeSet attrs) {
        super(App.getInstance(), attrs);

        LayoutInflater layoutInflater = (LayoutInflater) App.getInstance().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.footer_view, this);

        ((Button)findViewById(R.id.btnHome)).setOnClickListener(new FooterClickListener(this));
    }
}
