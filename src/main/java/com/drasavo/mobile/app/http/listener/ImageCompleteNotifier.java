/*
 * Runnable that calls onError with the ImageLoader2 owner's tag and name when a callback is set,
 * and otherwise does nothing.
 */
package com.drasavo.mobile.app.http.listener;

final class ImageCompleteNotifier implements Runnable {
    
    private ImageLoader2 owner;
    
    ImageCompleteNotifier(ImageLoader2 owner) {
        this.owner = owner;
    }
    
    @Override
    public final void run() {
    	if (owner.listener != null) { 
			owner.listener.onError(owner.tag, owner.name);
    	}
    }
}
