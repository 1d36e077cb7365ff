/*
 * Runnable that reports the owner's url with the fixed message "ERROR_NO_NETWORK" to onError.
 */
package com.drasavo.mobile.app.http.listener;

final class NoNetworkNotifier implements Runnable {
    
    private JsonResponseListener owner;
    
    NoNetworkNotifier(JsonResponseListener worker) {
        this.owner = worker;
    }
    
    @Override
    public final void run() {
        owner.listener.onError(owner.url, "ERROR_NO_NETWORK");
    }
}
