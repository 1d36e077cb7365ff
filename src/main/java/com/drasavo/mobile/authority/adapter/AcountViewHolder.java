/*
 * Carries one account row's text views plus the id and displayed amount that AcountClickListener
 * forwards to the detail screen.
 */
package com.drasavo.mobile.authority.adapter;

import android.widget.TextView;

public final class AcountViewHolder {
    public TextView titleView;
    public TextView valueView;
    public Integer shuoshuoId;
    public String amount;
    private AcountListAdapter adapter;

    public AcountViewHolder(AcountListAdapter adapter) {
        this.adapter = adapter;
    }

}
