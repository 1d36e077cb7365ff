package com.drasavo.mobile.activity.login;

/**
 * Callbacks that report a state value for a parking id.
 */
public interface ParkingStateListener {
    void onState(Integer pid, int state);

    void onCountState(Integer pid, Integer count, int state);

    void onFlagState(Integer pid, int state);
}
