/*
 * Runnable that calls onResult with "VersionListener" and the checker's versionInfo map; it
 * expects a non-null callback.
 */
package com.drasavo.mobile.app.http.listener;

final class VersionSuccessNotifier implements Runnable {
    
    private VersionChecker owner;
    
    VersionSuccessNotifier(VersionChecker worker) {
        this.owner = worker;
    }
    
    @Override
    public final void run() {
        owner.listener.onResult("VersionListener", owner.versionInfo);
    }
}
