/*
 * Runnable that calls onError with "VersionListener" and the checker's errorMessage; it expects a
 * non-null callback.
 */
package com.drasavo.mobile.app.http.listener;

final class VersionErrorNotifier implements Runnable {
    
    private VersionChecker owner;
    
    VersionErrorNotifier(VersionChecker worker) {
        this.owner = worker;
    }
    
    @Override
    public final void run() {
        owner.listener.onError("VersionListener", owner.errorMessage);
    }
}
