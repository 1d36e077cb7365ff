/*
 * Application singleton that holds process-wide session state and helpers shared by activities.
 * The constructor publishes the instance, and onCreate builds, in order, the preferences, the
 * update checker, the file and push services, the HTTP handler's user agent, sound support and the
 * crash reporter. getInstance re-reads the logged-in occupier from storage whenever loggedIn is
 * false or occupier is null. Relogin is coordinated across requestRelogin, showLoadingDialog,
 * dismissLoadingDialog and relogin through the isLoginDialogShowing, isSessionBusy,
 * reloginRequested and isReloginStarted flags. Dialogs and relogin launches go through
 * foregroundActivity, which callers must set first.
 */
package com.drasavo.mobile.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.telephony.SmsManager;
import android.util.Log;
import android.widget.Toast;

import com.drasavo.mobile.R;
import com.drasavo.mobile.activeandroid.Application;
import com.drasavo.mobile.activity.FrameActivity;
import com.drasavo.mobile.activity.LoadingDialog;
import com.drasavo.mobile.anim.XdcgActivity;
import com.drasavo.mobile.anim.XdsbActivity;
import com.drasavo.mobile.app.badge.notice.NoticeBundle;
import com.drasavo.mobile.app.http.HttpRequestHandler;
import com.drasavo.mobile.app.model.Bizcard;
import com.drasavo.mobile.app.model.OccupierData;
import com.drasavo.mobile.app.push.ServiceManager;
import com.drasavo.mobile.app.service.FileService;

import java.io.FileNotFoundException;
import java.util.Date;
import java.util.List;

/**
 * 全局共享属性单例
 */
public class App extends Application {
	/**
	 * Set in the constructor, so it is available before onCreate; AppPreferences' constructor
	 * reads it through getInstance.
	 */
	private static App instance;
	private AlertDialog alertDialog;
	private CrashReporter crashReporter;
	
	/**
	 * Static activity reference set by setCurrentActivity; it is separate from foregroundActivity,
	 * which the dialogs and launches in this class use.
	 */
	private static Activity currentActivity;
	
	public String sessionKey;
	public boolean loggedIn = false;
	private boolean needsReset = false;
	public HttpRequestHandler deviceLogger;
	public String lastErrorMessage;
	public boolean canSubmit = true;
	public Bizcard currentBizcard;
	public UpdateChecker dependencies;
	public NoticeBundle sessionRecord;
	public AppPreferences preferences;
	public long startTime;
	public List pendingList;
	public FileService serviceController;
	/**
	 * Created during field initialization, so it is bound to the looper of the thread that
	 * constructs the application; quitApp posts to it.
	 */
	public Handler mainHandler = new Handler();
	public String cacheDir;
	public ServiceManager serviceManager;
	public FrameActivity mainFrame;
	private SoundManager soundManager;
	public String lastPhoneNumber;
	public boolean isLoginDialogShowing = false;
	public boolean isSessionBusy = false;
	public Integer pendingOccupierId;
	
	public boolean isLoginReady = false;
	
	public boolean isFirstLaunch = false;
	public boolean isStarted = false;
	public boolean isRefreshing = false;
	
	private LoadingDialog loadingDialog;
	public OccupierData occupier;
	
	public boolean isCallReady;
	public boolean reloginRequested = false;
	/**
	 * relogin sets this to "relogin" so that the next logout keeps remember-me and auto-login;
	 * logout then resets it to empty.
	 */
	public String logoutReason = "";
	private Date createdAt;
	
	private String pendingAction = "";
	private String pendingArgs = "";
	/**
	 * Set by the first relogin; nothing in this class clears it, so later relogin calls only reset
	 * reloginRequested.
	 */
	public boolean isReloginStarted = false;
	
	Activity foregroundActivity;
	
	public String draftContent = "", pendingText = "", lastUpdate = "";
	public boolean exiting, guest, offlineMode, startFresh, flingDisabled, subMenuOpen, loggedOut, syncOn;
	/**
	 * True only for a loaded occupier whose role is present and equals ROLE_VISITOR; false when
	 * there is no occupier or no role.
	 */
	public final boolean isInviteForbidden() { return occupier != null && occupier.role != null && occupier.role.intValue() == OccupierData.ROLE_VISITOR; }
	public boolean pushEnabled = true, updateDialogShowing;
	public App() {
		instance = this;
		this.createdAt = new Date();
	}
	
	public int retryCount = 0;
	public int errorCount = 0;
	
	/**
	 * When not logged in or when the occupier is missing, each call re-checks stored login: a
	 * found occupier sets loggedIn and isLoginReady, otherwise both are cleared. Once logged in
	 * with an occupier, it returns without touching storage.
	 */
	public static App getInstance() {
		if (!App.instance.loggedIn || App.instance.occupier == null) {
			App.instance.occupier = OccupierData.getLoginedOccupier(App.instance);
			if (App.instance.occupier != null) {
				App.instance.loggedIn = true;
				App.instance.isLoginReady = true;
			}
			else {
				Log.d("App", "getInstance fcFlag= false");
				App.instance.loggedIn = false;
				App.instance.isLoginReady = false;
			}
		}
		
		return App.instance;
	}
		
	@Override
	public void onCreate() {
		super.onCreate();
		
		// Preferences come first because the crash reporter created at the end reads the server
		// URL and phone number from them.
		SharedPreferences sharedPrefernce = getSharedPreferences("gpdi", Context.MODE_PRIVATE);
		this.preferences = new AppPreferences(sharedPrefernce);
		this.cacheDir = this.getCacheDir().getAbsolutePath();
		
		// Must precede the user agent below, which reads the version name from it; the crash
		// reporter also reads its versionInfo.
		this.dependencies = new UpdateChecker(this);
		this.serviceController = new FileService(this);
		
		this.serviceManager = new ServiceManager(this);
		this.serviceManager.setNotificationIcon(R.drawable.btn_letter);
		
		this.deviceLogger = HttpRequestHandler.getInstance();
		// Builds semicolon-separated key=value pairs, with version written as "android " plus the
		// release, and client set to the installed version name.
		String user_agent = "brand=" + android.os.Build.BRAND + ";" + "cpu_abi=" + android.os.Build.CPU_ABI
				+ ";" + "id=" + android.os.Build.ID + ";" + "manufacturer=" + android.os.Build.MANUFACTURER
				+ ";" + "model=" + android.os.Build.MODEL + ";" + "product=" + android.os.Build.PRODUCT
				+ ";" + "version=" + "android " + android.os.Build.VERSION.RELEASE + ";"
				+ "client=" + this.dependencies.versionInfo.getVersionName();
		
		this.deviceLogger.setUserAgent(user_agent);
		
		Date startDate = new Date();
		this.startTime = startDate.getTime();
				
		this.soundManager = new SoundManager(this);
		// Created last; its constructor replaces the default uncaught exception handler, so
		// crashes before this line reach only the previous handler.
		this.crashReporter = new CrashReporter(this);
	}
	
	public final String getResourceString(int id){
		return getResources().getString(id);
	}
	
	public final void setCurrentActivity(Activity currentActivity){
		App.currentActivity = currentActivity;
	}
	
	/**
	 * The two network codes and the service code each show a matching toast and stop. Any other
	 * code is wrapped in an Exception and passed to logException, which shows the service toast
	 * and writes a crash report.
	 */
	public final void handleErrorCode(String errorCode){
		if("ERROR_OPENING_NETWORK_FILE".equals(errorCode) ||
				"ERROR_NO_NETWORK".equals(errorCode)){
			
			this.showToast(this.getResourceString(R.string.exception_network_detail));			
			return;
		}
		if("ERROR_SERVICE_ERROR".equals(errorCode)){		
			this.showToast(this.getResourceString(R.string.exception_service_detail));			
			return;
		}
		this.logException(new Exception(errorCode), true);
		return;
	}
	
	/**
	 * Logs to logcat, optionally toasts the service-error text, then has the crash reporter write
	 * and possibly send a report; a FileNotFoundException from writing the report file is printed,
	 * not rethrown.
	 */
	private void logException(Throwable e,boolean isShowAlert){
		Log.e("App", "发生异常 isShowAlert = " + isShowAlert);
		Log.e("App", "发生异常", e);
		
		if(isShowAlert){
			this.showToast(this.getResourceString(R.string.exception_service_detail));
		}
		
		try {
			this.crashReporter.reportCrash(e);
		}
		catch (FileNotFoundException e1) {
			e1.printStackTrace();
		}
	}
	
	/**
	 * Shows at most one confirm dialog at a time, doing nothing while the previous one is showing.
	 * A null or empty name is replaced by the default prompt, which is used as the title.
	 */
	public final void showCallConfirm(String tel,String name){
		if(this.alertDialog == null || !this.alertDialog.isShowing()){
			if(name == null){
				name = "确定要进行拔号么？";
			}
			else{
				if("".equals(name)){
					name = "确定要进行拔号么？";
				}
			}
			
			CallClickListener callClickListener = 
					new CallClickListener(this,tel);
			
			CancelClickListener cancelClickListener = 
					new CancelClickListener(this);
			
			// The builder needs an activity context, so setForegroundActivity must have been
			// called. The dialog is not cancelable, which leaves the two buttons as the only way
			// out.
			AlertDialog.Builder builder = new AlertDialog.Builder(this.foregroundActivity);
			builder.setTitle(name)
				.setIcon(R.drawable.ico_call)
				.setCancelable(false)					
				.setPositiveButton("确定", callClickListener)
				.setNegativeButton("取消", cancelClickListener);
			this.alertDialog = builder.create();
			this.alertDialog.show();
		}
	}
	
	public final void reportError(Throwable e){
		this.logException(e, false);
	}
	
	
	/**
	 * Marks the stored occupier as logged out and drops it. A pending relogin reason is consumed
	 * and keeps remember-me and auto-login; any other logout clears both.
	 */
	public final void logout(){
		if (occupier != null) {
			Log.d("App", "quit occupierData = " + occupier.occupierId + " isLogined = " + occupier.isLogined);
			occupier.isLogined = false;
			occupier.save();
			occupier = null;
		}
		else {
			Log.d("App", "quit occupierData = null");
		}
		loggedIn = false; 
		if("relogin".equals(logoutReason)){
			logoutReason = "";
		}else{
			preferences.clearRememberMe();
			preferences.setAutoLogin(false);
		}
	}
	
	public final void setForegroundActivity(Activity foregroundActivity) {
		this.foregroundActivity = foregroundActivity;
	}

	public final void showToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_LONG).show();
	}
	
	public final void sendSms(String to, String content) {
		SmsManager manager = SmsManager.getDefault();
		String messageBody;
		final int maxline = 60;
		messageBody = content;

		// 分段发送，每段最多60个字符
		int size;
		// Splits the text into segments of up to 60 characters: 130 characters go out as 60, 60
		// and 10; exactly 60 go out as one segment; empty content sends one empty segment.
		if (messageBody.length() < maxline) {
			size = messageBody.length();
		} else {
			size = maxline;
		}
		do {
			manager.sendTextMessage(to, null, messageBody.substring(0, size), null, null);
			messageBody = messageBody.substring(size);
			if (messageBody.equals(""))
				break;
			if (messageBody.length() < maxline)
				size = messageBody.length();
			else
				size = 60;
		} while (true);

		// After all segments are sent, the full content is inserted once into the sent-SMS
		// provider as a single record.
		ContentValues values = new ContentValues();
		values.put("thread_id", "0");
		values.put("address", to);
		values.put("protocol", "0");
		values.put("read", "0");
		values.put("status", "-1");
		values.put("body", content);
		getContentResolver().insert(Uri.parse("content://sms/sent"), values);
	}
	
	public final void reportExceptionSilently(Throwable e){
		this.logException(e,false);
	}
	
	/**
	 * Records the request first. While the loading dialog is showing or a session is busy, the
	 * relogin is deferred, and dismissLoadingDialog runs it later.
	 */
	public final void requestRelogin(){
		this.reloginRequested = true;
		if(this.isLoginDialogShowing || this.isSessionBusy){
			return;
		}
		this.relogin();
	}
	
	/**
	 * Ignored while a dialog is already showing; the flag set here also makes requestRelogin
	 * defer.
	 */
	public final void showLoadingDialog(){
		if(this.isLoginDialogShowing){
			return;
		}
		this.isLoginDialogShowing = true;
		
		if(this.loadingDialog != null){
			this.loadingDialog = null;
		}
		
		this.loadingDialog = new LoadingDialog();
		this.loadingDialog.show();
	}
	
	/**
	 * Clears the showing flag before checking reloginRequested, so a deferred relogin runs once
	 * the dialog is gone.
	 */
	public final void dismissLoadingDialog(){
		if(this.loadingDialog != null){
			this.loadingDialog.dismiss();
			this.loadingDialog = null;
		}
		
		this.isLoginDialogShowing = false;
		if(this.reloginRequested){
			this.relogin();
		}
	}
	
	public final boolean getNeedsReset(){
		return this.needsReset;
	}
	
	public final void clearNeedsReset(){
		this.needsReset = false;
	}
	
	public static Activity getCurrentActivity(){
		return currentActivity;
	}
	
	public final Activity getForegroundActivity(){
		return this.foregroundActivity;
	}
	
	/**
	 * Clears the request, then launches FrameActivity from the foreground activity, but only on
	 * the first call. It sets logoutReason so that the following logout keeps the saved login
	 * preferences.
	 */
	private void relogin(){
		this.reloginRequested = false;
		if(!this.isReloginStarted){
			this.isReloginStarted = true;
			this.logoutReason = "relogin";
			Intent intent = new Intent(this.foregroundActivity,FrameActivity.class);
			this.foregroundActivity.startActivity(intent);	
		}
	}
	
	public final Date getCreatedAt(){
		return this.createdAt;
	}
	
	/**
	 * Logs out the occupier the same way logout does but leaves preferences untouched, then shuts
	 * down the HTTP handler on the main handler's thread through QuitRunnable.
	 */
	public final void quitApp(){
		Log.d("App", "quit occupierData ====");
		if (occupier != null) {
			Log.d("App", "quit occupierData = " + occupier.occupierId + " isLogined = " + occupier.isLogined);
			occupier.isLogined = false;
			occupier.save();
			occupier = null;
		}
		else {
			Log.d("App", "quit occupierData = null");
		}
		this.mainHandler.post(new QuitRunnable(this));
	}
	
	/**
	 * This and openXdsbActivity launch only when a foreground activity is set; otherwise they do
	 * nothing.
	 */
	public final void openXdcgActivity(){
		if (foregroundActivity != null) {
			Intent intent = new Intent(foregroundActivity, XdcgActivity.class);
			foregroundActivity.startActivity(intent);
		}
	}

	public final void openXdsbActivity(){
		if (foregroundActivity != null) {
			Intent intent = new Intent(foregroundActivity, XdsbActivity.class);
			foregroundActivity.startActivity(intent);
		}
	}
}
