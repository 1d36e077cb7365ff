/*
 * The static checks read the active NetworkInfo from ConnectivityManager and differ only in which
 * flags they require; with no active network each returns false. An instance instead disables one
 * button and posts a ButtonEnabler on its own Handler to run after the delay.
 */
package com.drasavo.mobile.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.widget.Button;

import com.drasavo.mobile.app.App;

/**
 * 网络状态检查；实例用于在请求期间暂时禁用按钮，由ButtonEnabler恢复
 */
public final class NetworkUtil {

	/** 暂时禁用的按钮 */
	Button button;

	/**
	 * new Handler() binds to the constructing thread's Looper, so instances must be built on a
	 * Looper thread, normally the UI thread.
	 */
	private Handler handler = new Handler();

	public NetworkUtil(Button button) {
		this.button = button;
	}

	/**
	 * 禁用按钮，delay毫秒后重新启用
	 */
	public final void disableFor(long delay) {
		button.setEnabled(false);
		handler.postDelayed(new ButtonEnabler(this), delay);
	}

	/**
	 * 当前活动的网络；context为null时使用App
	 */
	private static NetworkInfo activeNetwork(Context context) {
		if (context == null) {
			context = App.getInstance();
		}
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null manager is treated the same as having no network.
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	/**
	 * 是否有可用且已连接的网络
	 */
	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = activeNetwork(context);
		// Both flags must hold; a network that is available but still connecting gives false here
		// and true from isAvailable.
		return info != null && info.isAvailable() && info.isConnected();
	}

	public static boolean isConnected(Context context) {
		NetworkInfo info = activeNetwork(context);
		return info != null && info.isConnected();
	}

	public static boolean isAvailable(Context context) {
		NetworkInfo info = activeNetwork(context);
		return info != null && info.isAvailable();
	}

	/**
	 * 当前网络是否为Wi-Fi
	 */
	public static boolean isWifi(Context context) {
		NetworkInfo info = activeNetwork(context);
		// Only the type is checked, so a Wi-Fi network that isn't connected yet still counts.
		return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
	}
}
