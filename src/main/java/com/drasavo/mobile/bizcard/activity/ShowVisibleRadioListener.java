/*
 * Sets the show screen's phone flag from the radio group: true only when the phone-yes radio is
 * checked, false for any other checked id.
 */
package com.drasavo.mobile.bizcard.activity;

import android.widget.RadioGroup;

final class ShowVisibleRadioListener implements RadioGroup.OnCheckedChangeListener {
    private ShowActivity activity;

    ShowVisibleRadioListener(ShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == activity.views.phoneYesRadio.getId()) {
            activity.phoneSettingOn = true;
        } else {
            activity.phoneSettingOn = false;
        }
    }
}
