/*
 * Submits the text typed into the send dialog. It passes the signed-in occupier id, the bizcard id
 * given at construction and the typed text to the detail screen's onResult, then closes the dialog
 * and hides the more button.
 */
package com.drasavo.mobile.bizcard.activity;

import android.view.View;
import android.widget.EditText;

import com.drasavo.mobile.R;
import com.drasavo.mobile.common.ClickListener;

final class DetailSendContentClickListener extends ClickListener {
    private DetailActivity activity;
    private Integer bizcardId;
    private com.android.a.a dialog;

    DetailSendContentClickListener(DetailActivity activity, com.android.a.a dialog, Integer bizcardId) {
        this.activity = activity;
        this.dialog = dialog;
        this.bizcardId = bizcardId;
    }

    @Override
    protected final void handleClick(View v) {
        // The input is looked up in the dialog's own layout, not the activity's.
        EditText editText_send_content = (EditText) dialog.findViewById(R.id.req_send_content);
        activity.onResult(activity.app.occupier.occupierId, bizcardId, editText_send_content.getText().toString());
        dialog.dismiss();
        activity.moreButton.setVisibility(View.GONE);
    }
}
