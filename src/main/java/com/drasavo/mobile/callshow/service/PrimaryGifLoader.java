/*
 * Delayed task posted by updateCallerView. It starts loading the other party's card picture
 * through otherGifLoader, which is set just before posting.
 */
package com.drasavo.mobile.callshow.service;

import android.util.Log;

final class PrimaryGifLoader implements Runnable
{
	private InCallScreenGuardService service;
	
	PrimaryGifLoader(InCallScreenGuardService service)
	{
		this.service = service;
	}

	@Override
	public final void run()
	{
		Log.d("InCallScreenGuardService", "gifListener.loadImage");
		service.otherGifLoader.load();
	}
	
}
