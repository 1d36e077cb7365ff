/*
 * Runnable that shows the ImageLoader2 owner's pendingState drawable in its view, if any, then
 * calls onError with tag and name.
 */
package com.drasavo.mobile.app.http.listener;

final class ImageFallbackNotifier implements Runnable {
    
    private ImageLoader2 owner;
    
    ImageFallbackNotifier(ImageLoader2 owner) {
        this.owner = owner;
    }
    
    @Override
    public final void run() {
    	if (owner.imageView != null) {
    		owner.imageView.setImageResource(owner.pendingState);
    	}
		if (owner.listener != null) { 
			owner.listener.onError(owner.tag, owner.name);
		}
    }
}
