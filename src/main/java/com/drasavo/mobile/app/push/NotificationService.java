/*
 * Keeps one background thread that connects and logs in to the XMPP server, retrying until it
 * succeeds or the service stops. connect registers the notification parser and a packet listener
 * on the new connection. The listener hands each request to onNotification, which replies and
 * rebroadcasts it. The connection field is shared by the connect thread, onNotification and
 * onDestroy, so each reads it once into a local.
 */
package com.drasavo.mobile.app.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.drasavo.mobile.app.App;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.provider.ProviderManager;

/**
 * 推送服务：以登录业主的occupierId为用户名（密码相同）登录XMPP服务器，
 * 收到的每个NotificationIQ以org.androidpn.client.SHOW_NOTIFICATION广播出去
 */
public class NotificationService extends Service {

	private static final String LOGTAG = "NotificationService";

	static final String XMPP_RESOURCE_NAME = "AndroidpnClient";

	/** 连接失败后重试的间隔 */
	private static final long RETRY_DELAY = 10000L;

	String apiKey = "";
	private String xmppHost = "127.0.0.1";
	private int xmppPort = 5222;

	/**
	 * Set by the first start and cleared by onDestroy or when connect finds no occupier; while it
	 * is true, onStartCommand starts no second connect thread.
	 */
	private volatile boolean running;
	private Thread connectThread;
	private volatile XMPPConnection connection;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			// Extras replace the stored settings only when present, so a start without them reuses
			// the last host, port and key.
			if (intent.getStringExtra("xmppHost") != null) {
				xmppHost = intent.getStringExtra("xmppHost");
			}
			xmppPort = intent.getIntExtra("xmppPort", xmppPort);
			if (intent.getStringExtra("apiKey") != null) {
				apiKey = intent.getStringExtra("apiKey");
			}
		}
		if (!running) {
			running = true;
			connectThread = new Thread(new Runnable() {
				@Override
				public void run() {
					connectLoop();
				}
			}, "XmppConnect");
			connectThread.setDaemon(true);
			connectThread.start();
		}
		// A sticky restart delivers a null intent, so the restarted service uses the defaults
		// above.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		running = false;
		if (connectThread != null) {
			// The interrupt wakes the retry sleep, so connectLoop returns at once.
			connectThread.interrupt();
		}
		XMPPConnection conn = connection;
		// Cleared before disconnecting, so onNotification stops replying over a closing
		// connection.
		connection = null;
		if (conn != null) {
			try {
				conn.disconnect();
			} catch (Exception e) {
				Log.e(LOGTAG, "disconnect", e);
			}
		}
		super.onDestroy();
	}

	/**
	 * 连接并登录，失败时稍后重试，直到服务停止
	 */
	private void connectLoop() {
		while (running) {
			try {
				connect();
				// Any normal return from connect ends the loop, including the no-occupier case;
				// only thrown failures are retried, every RETRY_DELAY milliseconds.
				return;
			} catch (Exception e) {
				Log.e(LOGTAG, "XMPP connection failed: " + e);
			}
			try {
				Thread.sleep(RETRY_DELAY);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	private void connect() throws XMPPException {
		App app = App.getInstance();
		if (app.occupier == null || app.occupier.occupierId == null) {
			Log.w(LOGTAG, "no logged-in occupier, push not started");
			running = false;
			stopSelf();
			return;
		}
		String username = String.valueOf(app.occupier.occupierId);
		String password = username;

		// Registered before connecting, so incoming notification elements in that namespace are
		// parsed by NotificationIQProvider.
		ProviderManager.getInstance().addIQProvider("notification", "androidpn:iq:notification",
				new NotificationIQProvider());

		ConnectionConfiguration config = new ConnectionConfiguration(xmppHost, xmppPort);
		config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
		config.setSASLAuthenticationEnabled(false);
		config.setCompressionEnabled(false);
		config.setReconnectionAllowed(false);
		XMPPConnection conn = new XMPPConnection(config);
		try {
			conn.connect();
			connection = conn;
			// The listener is added before login, so a notification sent right after login is not
			// missed.
			conn.addPacketListener(new NotificationPacketListener(this), new PacketTypeFilter(NotificationIQ.class));
			try {
				conn.login(username, password, XMPP_RESOURCE_NAME);
			} catch (XMPPException e) {
				// 账号不存在时先注册再登录
				Log.i(LOGTAG, "login failed (" + e.getMessage() + "), registering " + username);
				// If creating the account or the second login throws, the outer catch disconnects
				// and rethrows, and the loop retries.
				conn.getAccountManager().createAccount(username, password);
				conn.login(username, password, XMPP_RESOURCE_NAME);
			}
		} catch (XMPPException e) {
			connection = null;
			conn.disconnect();
			throw e;
		}
		// onDestroy may have run while connecting; in that case the new connection is dropped
		// instead of left open.
		if (!running) {
			connection = null;
			conn.disconnect();
			return;
		}
		Log.i(LOGTAG, "XMPP logged in as " + username + " at " + xmppHost + ":" + xmppPort);
	}

	/**
	 * 回复服务器并广播通知
	 */
	final void onNotification(NotificationIQ iq) {
		XMPPConnection conn = connection;
		if (conn != null) {
			// The result reply is sent first; without a connection the broadcast still goes out.
			conn.sendPacket(NotificationIQ.createResultIQ(iq));
		}
		Intent intent = new Intent("org.androidpn.client.SHOW_NOTIFICATION");
		intent.putExtra("NOTIFICATION_ID", iq.getId());
		intent.putExtra("NOTIFICATION_API_KEY", iq.getApiKey());
		intent.putExtra("NOTIFICATION_TITLE", iq.getTitle());
		intent.putExtra("NOTIFICATION_MESSAGE", iq.getMessage());
		intent.putExtra("NOTIFICATION_URI", iq.getUri());
		sendBroadcast(intent);
	}
}
