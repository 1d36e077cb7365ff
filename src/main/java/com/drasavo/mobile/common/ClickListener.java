/*
 * Base for view click handlers: handleClick runs inside onClick, and any exception it throws is
 * printed and passed to the app's reportError.
 */
package com.drasavo.mobile.common;

import android.view.View;

import com.drasavo.mobile.app.App;

public abstract class ClickListener implements View.OnClickListener {
	
	protected abstract void handleClick(View view);

	@Override
	public void onClick(View view) {
		App app = App.getInstance();
		try {
			handleClick(view);
		}
		catch(Exception ex) {
			ex.printStackTrace();
			app.reportError(ex);
		}
	}
}
