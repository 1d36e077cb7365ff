/*
 * Runnable that only reports the ImageLoader's tag and errorMessage to onError, when a callback is
 * set.
 */
package com.drasavo.mobile.app.http.listener;

final class ImageFailureNotifier implements Runnable {
    
    private ImageLoader owner;
    
    ImageFailureNotifier(ImageLoader owner) {
        this.owner = owner;
    }
    
    @Override
    public final void run() {
    	if (owner.listener != null) {
            owner.listener.onError(owner.tag, owner.errorMessage);
    	}
    }
}
