/*
 * Handles the push notification broadcast and routes each message according to its JSON type and
 * the activity currently in the foreground. The broadcast's message extra is parsed as JSON with
 * from, msg and type fields. For private letters (type "1") and shuoshuo replies, the matching
 * open screen is refreshed through an app-wide broadcast, and a system notification is shown
 * through Notifier otherwise. Nothing is handled unless app.pushEnabled is set.
 */
package com.drasavo.mobile.app.push;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.drasavo.mobile.app.App;

import org.json.JSONException;
import org.json.JSONObject;

import pub.util.JsonUtils;

/**
 * This class is to receive notification's broadcasts.
 * 
 */
public final class NotificationReceiver extends BroadcastReceiver {

    private static final String LOGTAG = "NotificationReceiverLog";

    public NotificationReceiver() {
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        Log.d(LOGTAG, "NotificationReceiver.onReceive()...");

        String action = intent.getAction();
        Log.d(LOGTAG, "action=" + action);

        if ("org.androidpn.client.SHOW_NOTIFICATION".equals(action)) 
        {
            String notificationId = intent
                    .getStringExtra("NOTIFICATION_ID");
            String notificationApiKey = intent
                    .getStringExtra("NOTIFICATION_API_KEY");
            String notificationMessage = intent
                    .getStringExtra("NOTIFICATION_MESSAGE");
            String notificationUri = intent
                    .getStringExtra("NOTIFICATION_URI");
            Log.d(LOGTAG, "notificationId=" + notificationId);
            Log.d(LOGTAG, "notificationApiKey=" + notificationApiKey);
            Log.d(LOGTAG, "notificationMessage=" + notificationMessage);
            Log.d(LOGTAG, "notificationUri=" + notificationUri);
            
            Notifier notifier = new Notifier(context);
            App app = App.getInstance();
            
            // 根据前台页面决定如何处理消息
            Activity activity = app.getCurrentActivity();
            String activityName;
            // With no current activity the name is "", which matches none of the screen names
            // below, so the message always ends up as a system notification.
            if(activity == null){
            	activityName = "";
            }else{
            	activityName = activity.getClass().getName();
            }
            Log.d(LOGTAG, "activityName=" + activityName);
            
            if(app.pushEnabled){
                try {
                    // from, msg and type default to "" when absent. Any other type value is
                    // dropped silently.
                    JSONObject json = new JSONObject(notificationMessage);
                    String occupierIdStr = JsonUtils.getString(json, "from", "");
                    Log.d(LOGTAG, "occupierIdStr=" + occupierIdStr);
                    String msg = JsonUtils.getString(json, "msg", "");
                    Log.d(LOGTAG, "msg=" + msg);
                    String type = JsonUtils.getString(json, "type", "");
                    Log.d(LOGTAG, "type=" + type);
    				if("1".equals(type)){// 私信
    					privateLetter(notificationId, notificationApiKey, msg, type, notificationUri, notifier, app, activityName, occupierIdStr);
    				}else if("shuoshuo_reply".equals(type)){
    					// For replies, msg is itself a JSON string holding content and shuoshuoId.
    					// shuoshuoId falls back to -1, and a malformed inner string ends in the
    					// JSONException catch.
    					JSONObject content = new JSONObject(msg);
    					shuoshuoReply(notificationId, notificationApiKey, JsonUtils.getString(content, "content", ""), type, notificationUri, notifier, app, activityName, occupierIdStr, JsonUtils.getInteger(content, "shuoshuoId", -1));
    				}
    			} catch (JSONException e) {
    				e.printStackTrace();
    			}
            }
        }
    }
    
    /**
     * The sender id arrives as text and must parse to an integer before any routing happens. When
     * a chat screen is open with that same sender, a refresh broadcast carrying the message
     * replaces the notification.
     */
    private void privateLetter(
			final String notificationId,
	        final String notificationApiKey,
	        final String notificationMessage,
	        final String notificationType,
	        final String notificationUri,
	        final Notifier notifier,
	        final App app,
	        final String activityName,
	        final String occupierId){
    	
    	Integer occupierIdI;
    	try {
    		// A missing from field arrives as "", so the trim gives "" and Integer.valueOf throws;
    		// the letter is then logged and dropped without a notification.
    		occupierIdI = Integer.valueOf(occupierId.trim());
    	} catch (NumberFormatException e) {
    		Log.w(LOGTAG, "invalid occupierId=" + occupierId);
    		return;
    	}
    	
		if(activityName.equals("com.drasavo.mobile.shuoshuo.letter.activity.OneToOneActivity")){
			Log.d(LOGTAG, "app.pendingOccupierId=" + app.pendingOccupierId + "$");
			Log.d(LOGTAG, "occupierId========" + occupierIdI + "#");
			// The numeric values are compared because two Integer objects compared with == would
			// test identity. For example, 1000 and 1000 could differ as objects.
			if(app.pendingOccupierId.intValue() == occupierIdI.intValue()){
				Intent letterReceivedIntent = new Intent("refresh");
				// Restricting the refresh intent to the app's own package keeps the message text
				// from reaching receivers in other apps.
				letterReceivedIntent.setPackage(app.getPackageName());
				letterReceivedIntent.putExtra("notificationMessage", notificationMessage);
				app.sendBroadcast(letterReceivedIntent);
			}else{
				notifier.notify(notificationId, notificationApiKey,
			               notificationMessage, notificationType, notificationUri, occupierIdI);
			}
		}else if("com.drasavo.mobile.shuoshuo.chatroom.activity.ListActivity".equals(activityName)){//若列表页面在前台
			Log.e(LOGTAG, "letterCountRefresh refresh");
			app.sendBroadcast( new Intent("letterCountRefresh"));
		}else{
			notifier.notify(notificationId, notificationApiKey,
		               notificationMessage, notificationType, notificationUri, occupierIdI);
		}
    }
    
	/**
	 * Routes a reply by screen: the detail screen is refreshed for the given shuoshuoId, the list
	 * screen refreshes its reply count, and any other screen gets a notification.
	 */
	private void shuoshuoReply(
			final String notificationId,
	        final String notificationApiKey,
	        final String notificationMessage,
	        final String notificationType,
	        final String notificationUri,
	        final Notifier notifier,
	        final App app,
	        final String activityName,
	        final String occupierId,
	        final Integer shuoshuoId){
		
		// The broadcast is sent whatever shuoshuoId the open detail screen shows, including -1, so
		// the receiving screen has to compare the id itself.
		if(activityName.equals("com.drasavo.mobile.shuoshuo.chatroom.activity.CommuityShuoShuoDetailActivity")){
			Log.e(LOGTAG, "shuoshuoReply refresh");
			Intent replyReceivedIntent = new Intent("shuoshuoReplyRefresh");
			replyReceivedIntent.putExtra("shuoshuoId", shuoshuoId);
			app.sendBroadcast(replyReceivedIntent);
		}else if("com.drasavo.mobile.shuoshuo.chatroom.activity.ListActivity".equals(activityName)){//若列表页面在前台
			Log.e(LOGTAG, "shuoshuoReplyCount refresh");
			app.sendBroadcast( new Intent("replyCountRefresh"));
		}else{
			// This notify overload also takes the activity name and a trailing -1. It is the only
			// call here that passes activityName through to Notifier.
			notifier.notify(notificationId, notificationApiKey,
		               notificationMessage, notificationType, notificationUri, shuoshuoId, activityName, Integer.valueOf(-1));
		}
	}
}
