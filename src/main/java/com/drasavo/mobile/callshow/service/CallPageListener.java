/*
 * Reacts to a swipe between caller pages. The page index becomes the service's callerType, which
 * decides whose card updateCallerView shows, and the picture on the shown page plays while the
 * other one pauses.
 */
package com.drasavo.mobile.callshow.service;

import com.drasavo.mobile.app.model.Bizcard;
import com.drasavo.mobile.callshow.view.ScreenChangeListener;

final class CallPageListener implements ScreenChangeListener 
{
	private InCallScreenGuardService service;
	
	CallPageListener(InCallScreenGuardService service) {
		this.service = service;
	}

	@Override
	public final void onScreenChanged(int index) {
		if(service.callView != null) {
			service.callerType = index;
			if(service.bizcardMap != null && service.bizcardMap.size() != 0) {
				Bizcard bizcard = null;
				// Page 0 shows the other party's card and page 1 shows the user's own. Any other
				// index leaves bizcard null, and updateCallerView then changes nothing.
				if(service.callerType == 0) {
					bizcard = (Bizcard)service.bizcardMap.get("mobileOther");
				} else if (service.callerType == 1) {
					bizcard = (Bizcard)service.bizcardMap.get("mobileMine");
				}
				service.updateCallerView(bizcard);
			}
			if(service.otherPicView != null && service.minePicView != null) {
				// Any index other than 0 plays the user's own picture.
				if(index == 0) {
					service.otherPicView.play();
					service.minePicView.pause();
				} else {
					service.minePicView.play();
					service.otherPicView.pause();
				}
			}
		}
	}

}
