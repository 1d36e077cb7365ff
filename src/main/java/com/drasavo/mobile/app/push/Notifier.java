/*
 * Builds status-bar notifications for private letters and for replies to a post. Each one opens
 * its target screen through a PendingIntent keyed by the same id as the notification. Both notify
 * overloads funnel into show, which sets the intent flags, sound and auto-cancel.
 */
package com.drasavo.mobile.app.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.drasavo.mobile.R;
import com.drasavo.mobile.activity.LoginActivity;
import com.drasavo.mobile.shuoshuo.chatroom.activity.CommuityShuoShuoDetailActivity;

/**
 * 状态栏通知。通知以消息类型为tag、以发送者（私信）或说说编号（回复）为id，
 * 打开对应的页面时由该页面取消。
 */
public final class Notifier {

	private Context context;
	private NotificationManager notificationManager;

	public Notifier(Context context) {
		this.context = context;
		this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/**
	 * 私信：点击经登录页（purpose letterList）打开与from的对话
	 */
	public final void notify(String notificationId, String apiKey, String message, String type, String uri,
			Integer from) {
		Intent intent = new Intent(context, LoginActivity.class);
		intent.putExtra("purpose", "letterList");
		// from must not be null; it serves both as the notification id and as the conversation
		// that the login page opens.
		intent.putExtra("contactOccupierId", from.intValue());
		show(type, from.intValue(), context.getString(R.string.push_letter_title), message, intent);
	}

	/**
	 * 说说回复：点击打开该说说
	 */
	public final void notify(String notificationId, String apiKey, String message, String type, String uri,
			Integer shuoshuoId, String activityName, Integer commentCount) {
		Intent intent = new Intent(context, CommuityShuoShuoDetailActivity.class);
		intent.putExtra("shuoshuoId", shuoshuoId.intValue());
		show(type, shuoshuoId.intValue(), context.getString(R.string.push_reply_title), message, intent);
	}

	private void show(String tag, int id, String title, String message, Intent intent) {
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The id is also the request code, and FLAG_UPDATE_CURRENT writes the newest extras into
		// an existing PendingIntent for that code.
		PendingIntent contentIntent = PendingIntent.getActivity(context, id, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		Notification notification = new Notification.Builder(context)
				.setSmallIcon(ServiceManager.notificationIcon)
				.setTicker(message)
				.setContentTitle(title)
				.setContentText(message)
				.setContentIntent(contentIntent)
				.setAutoCancel(true)
				.setDefaults(Notification.DEFAULT_SOUND)
				.setWhen(System.currentTimeMillis())
				.build();
		// Tag plus id identify the notification, so a second letter from sender 42 replaces the
		// first instead of adding another.
		notificationManager.notify(tag, id, notification);
	}

	public final void clearAll() {
		notificationManager.cancelAll();
	}
}
