/*
 * Passes a click on the confirm button to SelectTimeActivity.confirm.
 */
package com.drasavo.mobile.activity;

import android.view.View;

import com.drasavo.mobile.common.ClickListener;

final class SelectTimeConfirmListener extends ClickListener {

    private SelectTimeActivity selectTimeActivity;

    SelectTimeConfirmListener(SelectTimeActivity activity) {
        this.selectTimeActivity = activity;
    }

    @Override
    protected final void handleClick(View v) {
        // The shared calendar, kept current by the date and time listeners, is read inside
        // confirm.
        selectTimeActivity.confirm();
    }
}
