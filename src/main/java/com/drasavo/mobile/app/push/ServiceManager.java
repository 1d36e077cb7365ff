/*
 * Loads the push settings once in its constructor and passes them to NotificationService as extras
 * on every start; the notification icon it holds is shared with Notifier.
 */
package com.drasavo.mobile.app.push;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.drasavo.mobile.R;

import java.io.InputStream;
import java.util.Properties;

/**
 * 推送客户端：读取res/raw/androidpn.properties中的XMPP设置，启动和停止NotificationService
 */
public final class ServiceManager {

	private static final String LOGTAG = "ServiceManager";

	/** 状态栏通知的图标，Notifier读取 */
	static int notificationIcon = R.drawable.btn_letter;

	private Context context;

	String apiKey;
	String xmppHost;
	int xmppPort;

	public ServiceManager(Context context) {
		this.context = context;
		Properties props = new Properties();
		InputStream in = null;
		try {
			in = context.getResources().openRawResource(R.raw.androidpn);
			props.load(in);
		} catch (Exception e) {
			// A missing or unreadable file is only logged, and the defaults below then apply.
			Log.e(LOGTAG, "Could not read androidpn.properties", e);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
				}
			}
		}
		apiKey = props.getProperty("apiKey", "");
		xmppHost = props.getProperty("xmppHost", "127.0.0.1");
		// A non-numeric xmppPort value makes the constructor throw NumberFormatException.
		xmppPort = Integer.parseInt(props.getProperty("xmppPort", "5222").trim());
		Log.i(LOGTAG, "xmppHost=" + xmppHost + " xmppPort=" + xmppPort);
	}

	/**
	 * The icon is static, so the change applies to every Notifier in the process.
	 */
	public final void setNotificationIcon(int iconId) {
		notificationIcon = iconId;
	}

	public final void startService() {
		Intent intent = new Intent(context, NotificationService.class);
		intent.putExtra("apiKey", apiKey);
		intent.putExtra("xmppHost", xmppHost);
		intent.putExtra("xmppPort", xmppPort);
		context.startService(intent);
	}

	public final void stopService() {
		context.stopService(new Intent(context, NotificationService.class));
	}
}
