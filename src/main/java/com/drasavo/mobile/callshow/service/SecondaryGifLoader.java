/*
 * Delayed task posted by updateCallerView. It starts loading the user's own card picture through
 * mineGifLoader, which is set just before posting.
 */
package com.drasavo.mobile.callshow.service;

import android.util.Log;

final class SecondaryGifLoader implements Runnable
{
	private InCallScreenGuardService service;

	SecondaryGifLoader(InCallScreenGuardService service)
	{
		this.service = service;
	}

	@Override
	public final void run()
	{
		Log.d("InCallScreenGuardService", "gifListener2.loadImage");
		service.mineGifLoader.load();
	}
	
}
