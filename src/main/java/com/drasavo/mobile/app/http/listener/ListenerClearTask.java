/*
 * Runnable that asks the owning JsonResponseListener's app to run requestRelogin().
 */
package com.drasavo.mobile.app.http.listener;

final class ListenerClearTask implements Runnable {
    
    private JsonResponseListener owner;
    
    ListenerClearTask(JsonResponseListener worker) {
        this.owner = worker;
    }
    
    @Override
    public final void run() {
        this.owner.app.requestRelogin();
    }
}
