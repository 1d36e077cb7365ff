/*
 * Submits a password change: only when the screen's validate passes does it show the loading
 * dialog and send a change request built with the new password and its hash.
 */
package com.drasavo.mobile.bizcard.activity;

import android.view.View;

import com.drasavo.mobile.bizcard.request.ChangePwdRequest;
import com.drasavo.mobile.common.ClickListener;

final class ModifyPswSubmitClickListener extends ClickListener {
    private ModifyPswActivity activity;

    ModifyPswSubmitClickListener(ModifyPswActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final void handleClick(View v) {
        if (ModifyPswActivity.validate(activity)) {
            activity.app.showLoadingDialog();
            new ChangePwdRequest(activity, activity.newPwd).changePwd(activity.newPwdHash);
        }
    }
}
