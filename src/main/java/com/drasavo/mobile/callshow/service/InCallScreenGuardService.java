/*
 * Foreground service that lays a full-screen caller card over the call, driven by the phone_state
 * extra of each start intent. Idle removes the overlay, offhook switches it to in-call buttons,
 * and any other state builds it once per call. Cards for both numbers are read locally into
 * bizcardMap, and a network lookup replaces them through onResult. callerType, set by page swipes,
 * picks which card updateCallerView draws. The listener classes in this package use the
 * package-private fields directly, and dismissCallView ends everything by stopping the service,
 * whose onDestroy releases the wake and keyguard locks.
 */
package com.drasavo.mobile.callshow.service;

import android.app.KeyguardManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.provider.ContactsContract;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drasavo.mobile.R;
import com.drasavo.mobile.activity.LoginActivity;
import com.drasavo.mobile.app.App;
import com.drasavo.mobile.app.http.HttpCallback;
import com.drasavo.mobile.app.http.listener.GifLoader;
import com.drasavo.mobile.app.model.Bizcard;
import com.drasavo.mobile.app.model.BizcardInfo;
import com.drasavo.mobile.app.model.SubmitInfo;
import com.drasavo.mobile.callshow.bizcard.BizcardListener;
import com.drasavo.mobile.callshow.receiver.CallState;
import com.drasavo.mobile.callshow.view.InCallTouchUi;
import com.drasavo.mobile.callshow.view.ScrollLayout;
import com.drasavo.mobile.callshow.view.SlidingTab;
import com.drasavo.mobile.callshow.wallpaper.WallpaperPicker;
import com.drasavo.mobile.common.view.GifView;
import pub.phone.PhoneUtils;
import pub.util.DateUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class InCallScreenGuardService extends Service implements HttpCallback {
	
	protected App app;
	
	private WindowManager windowManager;
	private WindowManager.LayoutParams layoutParams;
	
	/**
	 * 来电显示布局对象
	 */
	View callView;

	/**
	 * Index of the visible caller page: 0 is the other party and 1 is the user. CallPageListener
	 * writes it, and updateCallerView and onResult read it.
	 */
	int callerType;
	
	private String contactName;
	private TextView nameView;
	private TextView numberView;
	GifView minePicView;
	GifView otherPicView;

	private View signatureLayout;
	private TextView signatureView;
	private View callButtonLayout;
	Button speakerButton;
	private Button hangupButton;
	private Button keyboardButton;
	
	/**
	 * Speakerphone state toggled by SpeakerClickListener: 0 means off and 1 means on.
	 */
	int speakerOn = 0;

	/**
	 * 接听 挂机滑动按钮
	 */
	private SlidingTab incomingCallWidget;
	private ScrollLayout rootLayout;
	InCallTouchUi inCallTouchUi;
	
	private KeyguardManager keyguardManager = null;
	private KeyguardManager.KeyguardLock keyguardLock = null;
	private PowerManager powerManager;
	private PowerManager.WakeLock wakeLock;
	private Handler handler = new Handler();
	/**
	 * Caller's number followed by the user's login number, filled when the overlay is built.
	 */
	private ArrayList phoneNumbers;
	
	/**
	 * Wait in milliseconds before a card picture starts loading after a card is shown.
	 */
	private int delayMillis = 1000;

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		// Goes foreground straight away with an ongoing notification whose tap opens
		// LoginActivity.
		long when = System.currentTimeMillis();
		Notification notification = new Notification.Builder(this).setSmallIcon(R.drawable.icon_ird).setTicker("来去电").setWhen(when)
				.setContentTitle("来去电").setContentIntent(PendingIntent.getActivity(this, 0, new Intent(this, LoginActivity.class), 0)).build();
		notification.flags = Notification.FLAG_ONGOING_EVENT;
		startForeground(19172440, notification);
		// Both managers are kept for the wake lock and keyguard lock taken in onStart.
		this.powerManager = (PowerManager) getSystemService(POWER_SERVICE);
		this.keyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
		super.onCreate();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		// A null intent is ignored entirely.
		if(intent != null) {
			String state = intent.getStringExtra("phone_state");
			Log.d("InCallScreenGuardService", "########onStart=" + state);
			
			// One wake lock and keyguard lock per call; the wake lock is released in onDestroy.
			if(this.wakeLock == null && (CallState.state == CallState.INCOMING || CallState.state == CallState.OFFHOOK)) {
				// full wake lock that also turns the screen on
				this.wakeLock = this.powerManager.newWakeLock(268435462, "My Tag");
				this.wakeLock.acquire();
				this.keyguardLock = this.keyguardManager.newKeyguardLock("");
				this.keyguardLock.disableKeyguard();
			}

			//电话空闲
			if(TelephonyManager.EXTRA_STATE_IDLE.equals(state)) {
				// The shared call state is reset before the overlay is removed, and removing the
				// overlay also stops the service.
				CallState.reset();
				dismissCallView();
			}
			
			//电话挂起
			else if(TelephonyManager.EXTRA_STATE_OFFHOOK.equals(state)) {
				// Answered call: the overlay, if one exists, swaps the sliding tab for its in-call
				// buttons.
				showCallButtons();
			} 
			//来电及去电显示
			else {
				// Any other phone_state, including a missing one, means ringing or dialling. The
				// overlay is only considered when a SIM is present.
				TelephonyManager tm = (TelephonyManager)getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);  
				int simState = tm.getSimState();
				boolean simReady = simState != TelephonyManager.SIM_STATE_ABSENT;
				if(!simReady) {
					Log.e("InCallScreenGuardService", "手机未注册");
				} else {
					// skip empty, too short and service-code numbers
					if(!(TextUtils.isEmpty(CallState.number) || CallState.number.length() < 3 || CallState.number.startsWith("*"))) {
						// Only one overlay per call, so repeated starts while it is showing change
						// nothing here.
						if(callView == null) {
							Log.d("InCallScreenGuardService", "########startScreenGuardActivity=");
							
							App app = App.getInstance();
							this.app = app;
							
							// Requires a logged-in user, because the user's own number and card
							// come from app.occupier.
							if(app.loggedIn && app.occupier != null) {
								this.phoneNumbers = new ArrayList();
								Log.i("CallActivity", "-------" + CallState.number);
								this.phoneNumbers.add(CallState.number);
								this.phoneNumbers.add(app.occupier.loginTel);
								
								WindowManager windowManager = this.windowManager = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
								WindowManager.LayoutParams layoutParams = this.layoutParams = new WindowManager.LayoutParams();
						        // -1 is MATCH_PARENT in both directions, so the overlay covers the
						        // screen. It takes no key focus and sits in the priority-phone
						        // window layer.
						        layoutParams.height = -1;
						        layoutParams.width = -1;
						        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
						        layoutParams.type = WindowManager.LayoutParams.TYPE_PRIORITY_PHONE;
						        View view = callView = LayoutInflater.from(this).inflate(R.layout.ird_call, null);
						        windowManager.addView(view, layoutParams);
						        keyboardButton = (Button)callView.findViewById(R.id.keyboard);
						        hangupButton = (Button)callView.findViewById(R.id.call_hangup);
						        speakerButton = (Button)callView.findViewById(R.id.mianti);
						        inCallTouchUi = (InCallTouchUi)view.findViewById(R.id.inCallTouchUi);
								
								incomingCallWidget = (SlidingTab)inCallTouchUi.findViewById(R.id.incomingCallWidget);
								// Both hints are shown. CallActionListener receives action 1 for
								// answer and action 2 for decline.
								incomingCallWidget.setupAnswerTab();
								incomingCallWidget.setupDeclineTab();
								incomingCallWidget.showAnswerHint();
								incomingCallWidget.showDeclineHint();
								incomingCallWidget.setTabListener(new CallActionListener(this));
								
						        nameView = (TextView)callView.findViewById(R.id.call_name);
						        numberView = (TextView)callView.findViewById(R.id.call_num);
								
						        rootLayout = (ScrollLayout)callView.findViewById(R.id.root);

								otherPicView = (GifView)rootLayout.findViewById(R.id.call_pic);

								minePicView = (GifView)rootLayout.findViewById(R.id.call_pic2);
								
								// Each page starts with a random wallpaper GIF until a card
								// picture replaces it.
								otherPicView.setGifImage(WallpaperPicker.pickRandom());
								minePicView.setGifImage(WallpaperPicker.pickRandom());
								
								rootLayout.setOnScreenChangeListener(new CallPageListener(this));
								
								signatureView = (TextView)callView.findViewById(R.id.call_signature);
								signatureLayout = (View)callView.findViewById(R.id.call_signature_layout);
								callButtonLayout = callView.findViewById(R.id.call_btn_layout);
								WindowManager wm = (WindowManager)this.getSystemService(Context.WINDOW_SERVICE);
								int width = wm.getDefaultDisplay().getWidth();
								RelativeLayout.LayoutParams parm = (RelativeLayout.LayoutParams)signatureLayout.getLayoutParams();
								// The signature area is 41.6% of the screen width tall; for
								// example, a 1080 px wide display gives (int)(0.416 × 1080) = 449
								// px.
								parm.height = (int)(0.416 * width);
								
								// OFFHOOK is handled like INCOMING here: the sliding tab stays and
								// the in-call buttons are hidden. Only OUTGOING hides the tab and
								// keeps the buttons.
								if (CallState.state == CallState.INCOMING || CallState.state == CallState.OFFHOOK
										|| CallState.state == CallState.OUTGOING) {
									if (CallState.state == CallState.INCOMING || CallState.state == CallState.OFFHOOK) { // 来电
										Log.d("InCallScreenGuardService", "####################CallStatus.Incall");
										keyboardButton.setVisibility(View.GONE);
										hangupButton.setVisibility(View.GONE);
										speakerButton.setVisibility(View.GONE);
										callButtonLayout.setBackgroundResource(0);
									} else { // 去电
										Log.d("InCallScreenGuardService", "####################Outcall");
										inCallTouchUi.setVisibility(View.GONE);
										callButtonLayout.setBackgroundResource(R.drawable.ird_th_bg);
									}
									keyboardButton.setOnClickListener(new DismissClickListener(this));
							        hangupButton.setOnClickListener(new EndCallClickListener(this));
							        speakerButton.setOnClickListener(new SpeakerClickListener(this));
							        
									// Placeholder name until updateCallerView supplies a contact
									// or card name.
									nameView.setText("未知人");
									numberView.setText(CallState.number);
								} else {
									// Any other state removes the overlay again and stops the
									// service, while the card lookups below still run.
									this.dismissCallView();
								}
								
								// mineCard is looked up by the caller's number and stored under
								// mobileOther. myCard is looked up by the login number and stored
								// under mobileMine. The caller's card is drawn first, for page 0.
								String mobile = CallState.number.trim();
								Bizcard mineCard = Bizcard.getByMobile(app, mobile);
								Bizcard myCard = Bizcard.getByMobile(app, app.occupier.loginTel);
								this.bizcardMap = new HashMap();
								bizcardMap.put("mobileMine", myCard);
								bizcardMap.put("mobileOther", mineCard);
								updateCallerView(mineCard);
								
								Log.i("CallActivity", "-------远程加载------");
								
						        // Remote lookup of both numbers, given this service, whose
						        // onResult and onError take HttpCallback replies.
						        new BizcardListener(this, CallState.number, app.occupier.loginTel).checkNetwork();
					        }
						}
					}
				}
			}
		}
	}
	
	@Override
	public void onDestroy() 
	{	
		stopForeground(true);
		super.onDestroy();
		Log.d("InCallScreenGuardService", "########onDestroy=");
		// Releases the wake lock and re-enables the keyguard taken in onStart, then drops the
		// system-service references.
		if(this.wakeLock != null) {
			this.wakeLock.release();
		}
		
		if(this.keyguardManager != null) {
			this.keyguardManager=null;			
		}
		if(this.keyguardLock !=null) {
			this.keyguardLock.reenableKeyguard();
			this.keyguardLock=null;
		}
		if (this.powerManager != null) {
			this.powerManager =null;		
		}	
	}
	
	/**
	 * Draws name, number, signature and picture for the current page from a card. On page 0 with
	 * no card, it falls back to the phone's contacts. On page 1 with no card, or for any other
	 * callerType, it changes nothing.
	 */
	final void updateCallerView(Bizcard bizcard) {
		String other;
		String myName;
		if(callerType == 0) {
			if(bizcard == null) {
				//call info
				other = CallState.number;
				Context context = this.app;
				
				myName = null;
				String[] projection=new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,ContactsContract.CommonDataKinds.Phone.NUMBER};
				Log.d("gpdi PhoneUtils", "getPeople ---------");
				ContentResolver contentResolver=context.getContentResolver();       
				Cursor cursor=contentResolver
						.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, ContactsContract.CommonDataKinds.Phone.NUMBER + " = ?", new String[]{String.valueOf(other)}, null);
				if(cursor == null) {
					Log.d("gpdi PhoneUtils", "getPeople null");
				} else {
					Log.d("gpdi PhoneUtils", "getPeople cursor.getCount() = " + cursor.getCount());
					if(cursor.getCount() > 0) {
						cursor.moveToPosition(0);				
						int nameFieldColumnIndex=cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
						myName = cursor.getString(nameFieldColumnIndex);
						Log.i("gpdi PhoneUtils", myName + " .... " + nameFieldColumnIndex);
					}
					cursor.close();
				}
				
				contactName = myName;
				Log.e("InCallScreenGuardService", "name==" + contactName);
				if(nameView != null) {
					nameView.setText(contactName);
				}
				if(numberView != null) {
					numberView.setText(CallState.number);
				}
				if(signatureView != null) {
					// Without a card there is no signature, so its text and background are
					// cleared.
					signatureView.setText("");
					signatureView.setBackgroundResource(0);
				}
			} else {
				Log.d("InCallScreenGuardService", "occupierInfo.imageFileId=" + bizcard.imageFileId);
				// Only a positive picture id starts a download, which PrimaryGifLoader runs after
				// delayMillis. Otherwise the random GIF stays.
				if(bizcard.imageFileId != null && bizcard.imageFileId > 0) {
					Log.d("InCallScreenGuardService", "occupierInfo.imageFileId###################=" + bizcard.imageFileId + bizcard.nickname);
					otherGifLoader = new GifLoader(otherPicView, bizcard.imageFileId);
					handler.postDelayed(new PrimaryGifLoader(this), delayMillis);
				}
				if(nameView != null) {
					nameView.setText(bizcard.nickname);
				}
				if(numberView != null) {
					numberView.setText(bizcard.mobile);
				}
				if(signatureView != null) {
					signatureLayout.setVisibility(View.VISIBLE);
					signatureView.setText(bizcard.signature);
					// An empty or null signature also drops the signature background.
					if(TextUtils.isEmpty(bizcard.signature)) {
						signatureView.setBackgroundResource(0);
						Log.e("InCallScreenGuardService", "###########################");
					} else {
						signatureView.setBackgroundResource(R.drawable.ird_call_bj_signature);
					}
				} else {
					signatureLayout.setVisibility(View.GONE);
				}
			}
		} else if(callerType == 1) {
			// The user's own page needs a card. There is no contact fallback for it.
			if(bizcard != null) {
				Log.d("InCallScreenGuardService", "occupierInfo.imageFileId=" + bizcard.imageFileId);
				if(bizcard.imageFileId != null && bizcard.imageFileId > 0) {
					Log.d("InCallScreenGuardService", "occupierInfo.imageFileId###################=" + bizcard.imageFileId + bizcard.nickname);
					// The user's picture goes to minePicView and is started later by
					// SecondaryGifLoader.
					mineGifLoader = new GifLoader(minePicView, bizcard.imageFileId);
					handler.postDelayed(new SecondaryGifLoader(this), delayMillis);
				}
				if(nameView != null) {
					nameView.setText(bizcard.nickname);
				}
				if(numberView != null) {
					numberView.setText(bizcard.mobile);
				}
				if(signatureView != null) {
					signatureLayout.setVisibility(View.VISIBLE);
					signatureView.setText(bizcard.signature);
					if(TextUtils.isEmpty(bizcard.signature)) {
						signatureView.setBackgroundResource(0);
					} else {
						signatureView.setBackgroundResource(R.drawable.ird_call_bj_signature);
					}
				} else {
					signatureLayout.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Removes the overlay if there is one. The finally block then clears callView, releases both
	 * GIF views and stops the service, even when removeView throws.
	 */
	final void dismissCallView()
	{
		try {
			if(callView != null) {
				windowManager.removeView(callView);
			}
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			callView = null;
			if(otherPicView != null) {
				otherPicView.release();
				otherPicView = null;
			}
			if(minePicView != null) {
				minePicView.release();
				minePicView = null;
			}
			stopSelf();
		}
	}
	
	/**
	 * Hides the answer and decline widget and shows the keyboard, hang-up and speaker buttons.
	 * Without an overlay it does nothing.
	 */
	final void showCallButtons()
	{
		if(callView != null) {
			inCallTouchUi.setVisibility(View.GONE);
			keyboardButton.setVisibility(View.VISIBLE);
			hangupButton.setVisibility(View.VISIBLE);
			speakerButton.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Answers the ringing call, first through TelecomManager (the hidden ITelephony.answerRingingCall
	 * is gone) and otherwise through PhoneUtils.
	 */
	void answerCall()
	{
		Log.d("InCallScreenGuardService", "########answerCall=");
		App app = this.app;
		int phone = CallState.state;
		String version = Build.VERSION.RELEASE.toLowerCase();
		Log.i("gpdi PhoneUtils", "sdk_version=" + version + " phone = " + phone);
		// releases 8.0 and later answer through the telephony binder and TelecomManager
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			try {
				Log.d("gpdi PhoneUtils", "answerRingingCall_reflect phone=" + phone);
				Method getService = Class.forName("android.os.ServiceManager").getMethod("getService", String.class);
				IBinder binder;
				// A CallState.state of 1 selects the binder registered as phone; any other value
				// selects phone2.
				if(phone == 1) {
					Log.d("gpdi PhoneUtils", "answerRingingCall_reflect try phone1");
					binder = (IBinder) getService.invoke(null, "phone");
				} else {
					Log.d("gpdi PhoneUtils", "answerRingingCall_reflect try phone2");
					binder = (IBinder) getService.invoke(null, "phone2");
				}
				((TelecomManager) getSystemService(Context.TELECOM_SERVICE)).acceptRingingCall();
				return;
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
		// Releases below 8.0 come straight here.
		PhoneUtils.answerRingingCall(app);
	}

	/**
	 * Cards keyed mobileOther for the other party and mobileMine for the user. It is set in
	 * onStart and replaced by onResult.
	 */
	HashMap bizcardMap;
	/**
	 * Built in updateCallerView and run later by PrimaryGifLoader and SecondaryGifLoader.
	 */
	GifLoader otherGifLoader;
	GifLoader mineGifLoader;
	@Override
	public final void onResult(String taskId, Object result) {
		// The network result always replaces the map. A null or empty result skips the redraw and
		// also leaves later page swipes with no card to draw.
		bizcardMap = (HashMap)result;
		if(bizcardMap != null && bizcardMap.size() != 0) {
			Bizcard bizcard = null;
			if(callerType == 0) {
				bizcard = (Bizcard)bizcardMap.get("mobileOther");
			} else if (callerType == 1) {
				bizcard = (Bizcard)bizcardMap.get("mobileMine");
			}
			this.updateCallerView(bizcard);
		}
	}

	@Override
	public final void onError(String taskId, String errorString) 
	{
		// Acts only for the BizcardListener2 task with an error other than the no-card message. In
		// that case both numbers are recorded as unsubmitted BizcardInfo rows and an unsubmitted
		// SubmitInfo entry is saved.
		if((errorString == null || !errorString.equals("无法获取名片信息")) && taskId.equals("BizcardListener2")) {
			Log.i("InCallScreenGuardService", "任务已经添加到队列中");
			
			if(CallState.number != null) {
				String unregPhone = CallState.number;
				BizcardInfo bizcardInfo = BizcardInfo.queryBizcardInfo(this, unregPhone);
				// A row is created only when none exists for the number, so repeated errors add no
				// duplicates. The stored number is trimmed.
				if(bizcardInfo == null) {
					bizcardInfo = new BizcardInfo(app);
					bizcardInfo.status = "没提交";
					bizcardInfo.phoneNumber = unregPhone.trim();
					bizcardInfo.save();
				}
			}
			// Reads app.occupier, which is only set when onStart reached the overlay branch.
			if(app.occupier.loginTel != null) {
				String unregPhone = app.occupier.loginTel;
				BizcardInfo bizcardInfo = BizcardInfo.queryBizcardInfo(this, unregPhone);
				if(bizcardInfo == null) {
					bizcardInfo = new BizcardInfo(app);
					bizcardInfo.status = "没提交";
					bizcardInfo.phoneNumber = unregPhone.trim();
					bizcardInfo.save();
				}
			}

			
			// delByType runs for this user, business type and community before the new record is
			// saved with the current time as yyyy-MM-dd HH:mm:ss.
			SubmitInfo.delByType(this, app.occupier.occupierId, "来电名片", app.occupier.communityId);
			SubmitInfo submitInfo = new SubmitInfo(this);
			submitInfo.occupierId = app.occupier.occupierId;
			submitInfo.businessType = "来电名片";
			submitInfo.sumbitStatus = "没提交";
			submitInfo.createTime = DateUtils.format(new Date(), "yyyy-MM-dd HH:mm:ss");
			submitInfo.save();

		}
	}
	
}
