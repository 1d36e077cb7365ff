/*
 * Posted to App's main handler by quitApp; running it shuts down the shared HTTP request handler.
 */
package com.drasavo.mobile.app;

import com.drasavo.mobile.app.http.HttpRequestHandler;

final class QuitRunnable implements Runnable
{
	private App app;
	
	QuitRunnable(App app){
		this.app = app;
	}

	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public final void run(){
		HttpRequestHandler.shutdown();
	}
}
