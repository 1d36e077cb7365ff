/*
 * Runnable that passes the owning JsonResponseListener's url and result to its callback onResult.
 */
package com.drasavo.mobile.app.http.listener;

final class ObjectCallbackNotifier implements Runnable {
    
    private JsonResponseListener owner;

    ObjectCallbackNotifier(JsonResponseListener worker) {
        owner = worker;
    }

    @Override
    public final void run() {
        owner.listener.onResult(owner.url, (Object) owner.result);
    }
}
