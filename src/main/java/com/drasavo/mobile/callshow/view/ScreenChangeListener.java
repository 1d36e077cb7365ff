/*
 * Callback given ScrollLayout's current screen index after each snap or measure pass.
 */
package com.drasavo.mobile.callshow.view;

public interface ScreenChangeListener {
    public void onScreenChanged(int currentScreen);
}
