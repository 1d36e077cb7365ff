/*
 * Opens a one-to-one message screen with the occupier shown on the detail screen, or shows a short
 * toast instead when that occupier is the signed-in user.
 */
package com.drasavo.mobile.bizcard.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.drasavo.mobile.common.ClickListener;
import com.drasavo.mobile.shuoshuo.letter.activity.OneToOneActivity;

final class DetailChatClickListener extends ClickListener {
    private DetailActivity activity;

    DetailChatClickListener(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final void handleClick(View v) {
        if (activity.currentOccupierId.intValue() == activity.app.occupier.occupierId.intValue()) {
            Toast.makeText(activity, "对不起,不能给自己发私信!",
                    300).show();
        } else {

			Intent intent = new Intent(activity, OneToOneActivity.class);
			// The contact id goes in as a plain int under "contactOccupierId", the extra the
			// message screen is opened with.
			intent.putExtra("contactOccupierId", activity.currentOccupierId.intValue());
			activity.startActivity(intent);
        }
    }
}
