/*
 * Shows the about screen: hides the refresh area, reads the version name of the installed package
 * from the package manager and shows it followed by 版.
 */
package com.drasavo.mobile.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.drasavo.mobile.R;

/**
 * 关于易名片界面
 */
public class AboutActivity extends BaseActivity{
	
	/**
	 * 获取应用版本名称
	 */
	private String getVersionName(){
		PackageManager packageManager = this.app.getPackageManager();
		String versionName = null;
		try {
			// The package is looked up by a fixed name; if it is not found, versionName stays null
			// and the text becomes "null版".
			PackageInfo packageInfo = packageManager.getPackageInfo("com.drasavo.mobile", 0);
			versionName = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		return versionName;
	}

	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		
		// INVISIBLE still keeps the refresh area's space in the layout.
		findViewById(R.id.layoutRefresh).setVisibility(View.INVISIBLE);
		TextView versionStr = (TextView)findViewById(R.id.versionStr);
		String versionName = getVersionName();
		versionStr.setText(versionName+"版");
		
		Log.e("BaseActivity", "code == "+versionName);
	}
	
}
