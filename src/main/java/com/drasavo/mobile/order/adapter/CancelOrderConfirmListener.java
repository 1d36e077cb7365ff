/*
 * Handles the confirm button of the cancel-order dialog by asking the current activity to cancel
 * the selected order.
 */
package com.drasavo.mobile.order.adapter;

import android.content.DialogInterface;

import com.drasavo.mobile.order.activity.ListActivity;

final class CancelOrderConfirmListener implements DialogInterface.OnClickListener {
    private OrderTouchListener owner;

    CancelOrderConfirmListener(OrderTouchListener owner) {
        this.owner = owner;
    }

    /**
     * Reads the selectedTag and orderId that OrderTouchListener stored on the adapter before
     * showing the dialog. The cast requires the current activity to be a ListActivity.
     */
    @Override
    public final void onClick(DialogInterface d, int which) {
        ((ListActivity)this.owner.adapter.app.getCurrentActivity()).cancelOrder(this.owner.adapter.selectedTag.position, this.owner.adapter.orderId);
    }
}
