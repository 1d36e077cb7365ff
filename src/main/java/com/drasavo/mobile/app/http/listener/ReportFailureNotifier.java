/*
 * Runnable that calls onError with "ReportListener" and the sender's errorMessage, when a callback
 * is set.
 */
package com.drasavo.mobile.app.http.listener;

final class ReportFailureNotifier implements Runnable {
    
    private ReportErrorSender owner;
    
    ReportFailureNotifier(ReportErrorSender worker) {
        this.owner = worker;
    }
    
    @Override
    public final void run() {
    	if (null != owner.listener) {
    		owner.listener.onError("ReportListener", owner.errorMessage);
    	}
    }
}
