/*
 * Caches login details and one-time flags from a SharedPreferences file, reading them once in the
 * constructor; each setter writes through immediately with a synchronous commit. Getters return
 * the cached fields, so changes made to the file elsewhere after construction are not seen. The
 * server URL comes from a string resource rather than the file and has no setter.
 */
package com.drasavo.mobile.app;

import android.content.SharedPreferences;

import com.drasavo.mobile.R;

/**
 * 存储App的所有全局标识
 */
public final class AppPreferences
{
	private SharedPreferences prefs;
	private String tel;
	private String token;
	private boolean rememberMe;
	private boolean autoLogin;
	private String serverUrl;
	
	private boolean showGuide = false;
	private boolean agreed = false;
	private boolean showBizcardTip = false;
	private boolean showResetPwd = true;
	private boolean openCallEnabled = true;

	/**
	 * Defaults when a key is absent: rememberMe and isShowResetPWD are true, the rest false or
	 * null. The isOpenCall default of false replaces the field's initial true. Calls
	 * App.getInstance(), so App's constructor must already have run.
	 */
	public AppPreferences(SharedPreferences preference){
		this.prefs = preference;
		this.tel = preference.getString("tel", null);
		this.token = preference.getString("token", null);
		this.rememberMe = preference.getBoolean("rememberMe", true);
		this.autoLogin = preference.getBoolean("autoLogin", false);
		this.showGuide = preference.getBoolean("isShowGuide", false);
		this.agreed = preference.getBoolean("isagree", false);
		this.showBizcardTip = preference.getBoolean("isshowbizcard", false);
		this.showResetPwd = preference.getBoolean("isShowResetPWD", true);
		this.serverUrl = App.getInstance().getResourceString(
				R.string.server_url);
		this.openCallEnabled = preference.getBoolean("isOpenCall", false);
	}
	
	/**
	 * Only String and Boolean values are written. Any other type, including a null String, matches
	 * neither branch and throws RuntimeException before anything is committed.
	 */
	private void putValue(String key, Object value){
		SharedPreferences.Editor editor = this.prefs.edit();
		if(value instanceof String){
			editor.putString(key, (String)value);
		}
		else if(value instanceof Boolean){
			editor.putBoolean(key, (Boolean)value);
		}
		else{
			throw new RuntimeException("unsupported data type");
		}
		editor.commit();
	}
	
	public final String getServerUrl(){
		return this.serverUrl;
	}
	
	public final void setTel(String tel){
		this.tel = tel;
		this.putValue("tel", tel);
	}
	
	public final void setAutoLogin(boolean autoLogin){
		this.autoLogin = autoLogin;
		this.putValue("autoLogin", autoLogin);
	}
	
	public final String getTel(){
		return this.tel;
	}
	
	public final void setToken(String token){
		this.token = token;
		this.putValue("token", token);
	}
	
	public final void setOpenCallEnabled(boolean yes){
		this.openCallEnabled = yes;
		this.putValue("isOpenCall", yes);
	}
	
	public final String getToken(){
		return this.token;
	}
	
	public final boolean isRememberMe(){
		return this.rememberMe;
	}
	
	/**
	 * Clears the flag in memory and on disk; nothing in this class sets it back to true.
	 */
	public final void clearRememberMe(){
		this.rememberMe = false;
		this.putValue("rememberMe", false);
	}
	
	public final boolean isAutoLogin(){
		return this.autoLogin;
	}
	
	public final void markGuideShown(){
		this.showGuide = true;
		this.putValue("isShowGuide", true);
	}
	
	public final boolean isGuideShown(){
		return this.showGuide;
	}
	
	public final boolean isAgreed(){
		return this.agreed;
	}
	
	public final void markAgreed(){
		this.agreed = true;
		this.putValue("isagree", true);
	}
	
	public final boolean isShowBizcard(){
		return this.showBizcardTip;
	}
	
	public final void markBizcardShown(){
		this.showBizcardTip = true;
		this.putValue("isshowbizcard", true);
	}
	
	public final void disableResetPwdPrompt(){
		this.showResetPwd = false;
		this.putValue("isShowResetPWD", false);
	}
	
	public final boolean isOpenCallEnabled(){
		return this.openCallEnabled;
	}
}
