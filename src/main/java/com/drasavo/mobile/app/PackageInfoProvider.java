/*
 * Reads the version code and name of the installed package com.drasavo.mobile through the app's
 * PackageManager, looking it up by that fixed name rather than the running context's package. A
 * missing package is printed and yields -1 or null.
 */
package com.drasavo.mobile.app;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public final class PackageInfoProvider
{
	private UpdateChecker environment;
	
	public PackageInfoProvider(UpdateChecker env)
	{
		this.environment = env;
	}
	
	/**
	 * Returns -1 if no package named "com.drasavo.mobile" is found.
	 */
	public final int getVersionCode()
	{
		PackageManager pmw = this.environment.app.getPackageManager();
		
		try
		{
			 PackageInfo info = pmw.getPackageInfo(
					"com.drasavo.mobile"
					, 0);
			 return info.versionCode;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}
		
		return -1;
	}
	
	public final String getVersionName()
	{
		PackageManager pmw = this.environment.app.getPackageManager();
		
		try
		{
			 PackageInfo info = pmw.getPackageInfo(
					"com.drasavo.mobile"
					, 0);
			 return info.versionName;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}
		
		// Where callers concatenate this value, such as App's user agent, a null name becomes the
		// text "null".
		return null;
	}
}
