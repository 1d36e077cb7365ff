/*
 * Handles the confirm button of the call dialog built by App.showCallConfirm: it sets the
 * WallpaperPicker enabled flag, then starts a direct call to the stored number from the app's
 * foreground activity.
 */
package com.drasavo.mobile.app;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.drasavo.mobile.callshow.wallpaper.WallpaperPicker;
import com.drasavo.mobile.common.BaseDialogListener;

/**
 * Listener for OK click event for call dialog.
 */
final class CallClickListener extends BaseDialogListener
{
	private App app;
	private String phoneNumber;
	
	CallClickListener(App app,String phoneNumber)
	{
		this.app = app; 
		this.phoneNumber = phoneNumber;
	}

	/**
	 * @see com.drasavo.mobile.common.BaseDialogListener#onDialogClick(android.content.DialogInterface)
	 */
	@Override
	protected final void onDialogClick(DialogInterface dialog)
	{	
		WallpaperPicker.enabled = true;
		// ACTION_CALL dials without further user confirmation and needs the CALL_PHONE permission;
		// the number is appended to "tel:" as given.
		Intent callIntent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+this.phoneNumber));		
		this.app.foregroundActivity.startActivity(callIntent);
	}
}
