/*
 * Shadows ContextImpl so that starting a service by an implicit intent is checked only when the
 * application's targetSdkVersion is 21 or above, as the platform does.
 */
package com.drasavo.mobile.common;

import android.content.Intent;
import android.os.Build;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

/**
 * Robolectric refuses every implicit service intent; the platform refuses them only from targetSdk 21
 * on. The app targets 10 (MainActivity starts TimingService by its action), so below 21 they pass.
 */
@Implements(className = "android.app.ContextImpl", isInAndroidSdk = false)
public class TargetSdkContextShadow extends ShadowContextImpl {
	@Override
	protected void validateServiceIntent(Intent service) {
		// LOLLIPOP is API 21; below it the check is skipped and the implicit intent goes through.
		if (RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.LOLLIPOP) {
			super.validateServiceIntent(service);
		}
	}
}
