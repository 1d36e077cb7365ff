/*
 * Callback that hands over an id, a type and a page status in one call.
 */
package com.drasavo.mobile.fee.listener;

public interface FeeCallback {
    void onResult(Integer id, Integer type, Integer pageStatus);
}
