/*
 * Ticks down LoginActivity's resend countdown on its Timer and reopens code sending when the
 * countdown reaches zero.
 */
package com.drasavo.mobile.activity;

import java.util.TimerTask;

final class LoginCountdownTask extends TimerTask {

    private LoginActivity loginActivity;

    LoginCountdownTask(LoginActivity activity) {
        this.loginActivity = activity;
    }

    @Override
    public final void run() {
        // For a countdown of 3, three ticks bring it to 0, and the fourth tick sets canSendCode.
        if (loginActivity.countdown <= 0) {  //倒计时结束
            loginActivity.canSendCode = true;
            loginActivity.timer.cancel();
            // The Timer is cancelled and released so that a later countdown can create a new one.
            loginActivity.timer = null;
        } else {
            loginActivity.countdown--;
        }
    }

}
