/*
 * Runnable that calls onResult with "ReportListener" and the sender's params map, when a callback
 * is set.
 */
package com.drasavo.mobile.app.http.listener;

final class ReportSuccessNotifier implements Runnable {
    
    private ReportErrorSender owner;
    
    ReportSuccessNotifier(ReportErrorSender worker) {
        this.owner = worker;
    }
    
    @Override
    public final void run() {
    	if (null != owner.listener) {
    		owner.listener.onResult("ReportListener", owner.params);
    	}
    }
}
