/*
 * Runnable that calls the owning JsonResponseListener's callback onError with the owner's url and
 * tag as its arguments.
 */
package com.drasavo.mobile.app.http.listener;

final class CallbackNotifierAlt implements Runnable {
    
    private JsonResponseListener owner;
    
    CallbackNotifierAlt(JsonResponseListener worker) {
        this.owner = worker;
    }
    
    @Override
    public final void run() {
        owner.listener.onError(owner.url, owner.tag);
    }
}
