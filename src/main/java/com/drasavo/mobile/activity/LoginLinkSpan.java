/*
 * Makes a span of login-screen text clickable, sending the user to LoginActivity's business-card
 * flow.
 */
package com.drasavo.mobile.activity;

import android.text.style.ClickableSpan;
import android.view.View;

final class LoginLinkSpan extends ClickableSpan {

    private LoginActivity loginActivity;

    LoginLinkSpan(LoginActivity activity) {
        this.loginActivity = activity;
    }

    @Override
    public final void onClick(View widget) {
        loginActivity.gotoBusinessCard();
    }

}
