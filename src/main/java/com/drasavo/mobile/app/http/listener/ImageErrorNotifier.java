/*
 * Runnable that shows the ImageLoader's resourceId drawable in its view, if any, then reports tag
 * and errorMessage to onError.
 */
package com.drasavo.mobile.app.http.listener;

final class ImageErrorNotifier implements Runnable {
    
    private ImageLoader owner;
    
    ImageErrorNotifier(ImageLoader owner) {
        this.owner = owner;
    }
    
    @Override
    public final void run() {
    	if (owner.imageView != null) {
    		owner.imageView.setImageResource(owner.resourceId);
    	}
		if (owner.listener != null) { 
			owner.listener.onError(owner.tag, owner.errorMessage);
		}
    }
}
