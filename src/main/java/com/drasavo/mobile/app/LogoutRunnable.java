/*
 * Runnable that asks the owner's App for a relogin, which App defers while a loading dialog is
 * showing or a session is busy.
 */
package com.drasavo.mobile.app;

final class LogoutRunnable implements Runnable
{
	private UpdateCancelListener controller;
	
	LogoutRunnable(UpdateCancelListener controller)
	{
		this.controller = controller;		
	}

	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public final void run()
	{
		this.controller.owner.app.requestRelogin();
	}
}
