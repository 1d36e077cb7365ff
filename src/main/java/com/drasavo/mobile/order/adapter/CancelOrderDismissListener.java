/*
 * Handles the dialog's negative button with an empty body, so the dialog just closes and the order
 * stays.
 */
package com.drasavo.mobile.order.adapter;

import android.content.DialogInterface;

final class CancelOrderDismissListener implements DialogInterface.OnClickListener {
    private OrderTouchListener owner;

    CancelOrderDismissListener(OrderTouchListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface d, int which) {

    }
}
