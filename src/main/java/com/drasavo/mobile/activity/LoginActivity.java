/*
 * Drives the sign-in screen. onCreate may leave at once, either bringing a find-back screen
 * forward or, when already logged in, going on to the next page. Otherwise it builds the form and
 * starts one of three paths: a delayed login for a number passed in the launching Uri, an
 * immediate login with the stored tel and token, or a dialog that asks for the phone number.
 * Results come back through the HttpCallback methods onResult and onError, sorted by tag. A
 * successful login saves the check-box choices and hands over to gotoNextPage, which picks the
 * next screen and finishes this one.
 */
package com.drasavo.mobile.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.a.b;
import com.drasavo.mobile.R;
import com.drasavo.mobile.activity.login.LoginHandler;
import com.drasavo.mobile.activity.login.VerifyCodeRequest;
import com.drasavo.mobile.anim.AnimActivity;
import com.drasavo.mobile.app.AppPreferences;
import com.drasavo.mobile.app.http.HttpCallback;
import com.drasavo.mobile.app.http.HttpHelper;
import com.drasavo.mobile.app.model.OccupierData;
import com.drasavo.mobile.shuoshuo.chatroom.activity.CommuityShuoShuoDetailActivity;
import com.drasavo.mobile.shuoshuo.letter.activity.OneToOneActivity;

import java.util.Timer;

/**
 * Listens for the "finish" broadcast through finishReceiver from the start of onCreate until
 * onDestroy.
 */
public class LoginActivity extends BaseActivity implements HttpCallback {

	EditText telEdit;
	EditText pwdEdit;
	EditText confirmPwdEdit;
	private Bundle extras;
	/**
	 * -1 when the launching intent has no such extra; passed to OneToOneActivity when purpose is
	 * "letterList".
	 */
	private int contactOccupierId;
	private CheckBox rememberMeBox;
	private CheckBox autoLoginBox;

	OccupierData occupier;

	private EditText menuEdit;

	private View rootLayout;
	private TextView forgetPwdLink;
	private TextView resetPwdLink;
	private TextView confirmPwdLabel;
	private TextView pwdLabel;

	/**
	 * Created by showCheckTelDialog and kept so the back key can show the same dialog again;
	 * dismissed on the TEL_ALREADY_LOGIN and TEL_NOT_LOGIN answers.
	 */
	private b checkTelDialog;

	/**
	 * Set true for a stored auto-login or a TEL_ALREADY_LOGIN answer, and false after
	 * TEL_NOT_LOGIN, when the form also shows the confirm-password field.
	 */
	boolean telLoggedIn;
	/**
	 * Comes from the Uri's tel query parameter or from the stored preferences; onError uses it to
	 * look up a cached occupier and to set app.lastPhoneNumber.
	 */
	String tel;

	/**
	 * -1 when the intent carries no shuoshuoId; passed on to the detail screen when purpose is
	 * "shuoshuoDetail".
	 */
	private Integer shuoshuoId;
	private String purpose;
	Timer timer;
	AlertDialog alertDialog;
	/**
	 * When true, onDestroy ends the whole process with System.exit(0).
	 */
	private boolean exitOnDestroy = false;

	/**
	 * Created while the activity is constructed on the main thread, so posted runnables run on
	 * that thread.
	 */
	private Handler handler = new Handler();
	private BroadcastReceiver finishReceiver = new FinishReceiver(this);

	/**
	 * Holds the stored token when auto-login is on; together with a tel it starts loginWithPwd
	 * straight from onCreate.
	 */
	String savedPwd = null;
	/**
	 * Reset to 60 by requestPassword before the one-second countdown task is scheduled.
	 */
	int countdown = 60;

	/**
	 * Cleared by requestPassword once a request is sent; while it is false, further taps only show
	 * a toast.
	 */
	boolean canSendCode = true;
	private boolean initialized = true;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


		// Read before this activity registers itself further down, so it is the screen that was
		// current when login opened.
		Activity activity = app.getCurrentActivity();

		IntentFilter f = new IntentFilter();
		f.addAction("finish");
		// Registered before the first early return, so onDestroy's unregisterReceiver call is
		// matched on every path.
		registerReceiver(finishReceiver, f);

		Log.d("BaseActivity", "" + activity);
		// If the find-back screen was current, bring that existing instance forward instead of
		// showing the form, and close this one.
		if (activity instanceof FindBackActivity) {
			Intent i = new Intent(this, FindBackActivity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(i);
			finish();
			Log.d("BaseActivity", "activity instanceof FindBackActivity");
			return;
		}

		Uri uri = getIntent().getData();


		if (uri != null) {
			// getQueryParameter gives null when the link has no tel, and onCreate then takes the
			// stored-credentials or dialog path.
			tel = uri.getQueryParameter("tel");
		}

		// Opened through a link while logged in: end the current session first.
		if (tel != null && uri != null && app.loggedIn && app.occupier != null
				&& app.mainFrame != null) {
			// Clearing app.loggedIn here keeps the check below from sending the link straight on
			// to gotoNextPage, so the link's number is logged in afresh.
			app.isReloginStarted = true;

			app.mainFrame
					.finish();

			app.occupier.isLogined = false;
			app.occupier.save();
			app.loggedIn = false;
		}

		extras = getIntent().getExtras();

		// Absent extras give -1 for both ids and null for purpose, which matches neither special
		// case in gotoNextPage.
		shuoshuoId = getIntent().getIntExtra("shuoshuoId", -1);
		purpose = getIntent().getStringExtra("purpose");
		contactOccupierId = getIntent().getIntExtra("contactOccupierId", -1);
		Log.d("BaseActivity", "tel=" + tel);
		Log.d("BaseActivity", "shuoshuoId=" + shuoshuoId);
		Log.d("BaseActivity", "purpose=" + purpose);
		Log.d("BaseActivity", "app.loggedIn=" + app.loggedIn);
		Log.d("BaseActivity", "app.occupier=" + app.occupier);

		// Already logged in and not reset by a link: skip the form. gotoNextPage finishes this
		// activity before any layout is set.
		if (app.loggedIn && app.occupier != null) {
			gotoNextPage();
			return;
		}

		app.getResourceString(R.string.app_name);
		setContentView(R.layout.login);

		telEdit = (EditText) findViewById(R.id.txtTel);
		pwdEdit = (EditText) findViewById(R.id.txtPwd);
		confirmPwdEdit = (EditText) findViewById(R.id.txtconfPwd);

		confirmPwdLabel = (TextView) findViewById(R.id.confirm_password_label);

		forgetPwdLink = (TextView) findViewById(R.id.login_forget_pwd);
		String resetText = getResources()
				.getString(R.string.login_forget_psw);
		// Wrapped in <u> so the link text is drawn underlined.
		forgetPwdLink.setText(Html.fromHtml("<u>" + resetText + "</u>"));
		forgetPwdLink.setOnClickListener(new ForgetPasswordClickListener(this));

		pwdLabel = (TextView) findViewById(R.id.type_password_label);

		rootLayout = findViewById(R.id.RelativeLayout02);

		rememberMeBox = (CheckBox) findViewById(R.id.chkRememberMe);
		autoLoginBox = (CheckBox) findViewById(R.id.chkAutoLogin);

		resetPwdLink = (TextView) findViewById(R.id.login_reset_pwd);
		
		String htmlString = getResources().getString(R.string.login_htmlLinkText);
		resetPwdLink.setText(Html.fromHtml(htmlString));
		// LinkMovementMethod makes the clickable spans in this TextView react to taps.
		resetPwdLink.setMovementMethod(LinkMovementMethod.getInstance());
		
		// Replace the HTML links with the app's own click spans.
		CharSequence text = resetPwdLink.getText();
		if (text instanceof Spannable) {
			int end = text.length();
			Spannable sp = (Spannable) resetPwdLink.getText();
			// The URL spans are collected first because clearSpans wipes every span from the copy;
			// their start and end come from the original Spannable.
			URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
			SpannableStringBuilder style = new SpannableStringBuilder(text);
			style.clearSpans();
			for (URLSpan url : urls) {
				// Every link in the text, whatever its URL, gets the same kind of span bound to
				// this activity.
				LoginLinkSpan myURLSpan = new LoginLinkSpan(this);
				style.setSpan(myURLSpan,
						sp.getSpanStart(url),
						sp.getSpanEnd(url),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			resetPwdLink.setText(style);
		}


		// Checked by default, so saveLoginInfo keeps the remembered values unless the user unticks
		// the box.
		rememberMeBox.setChecked(true);
		// savedPwd is still null at this point, so in practice stored credentials are used only
		// when the screen was not opened by a link.
		if ((tel == null || savedPwd == null) && uri == null) {
			if (app.preferences.isRememberMe()) {
				tel = app.preferences.getTel();
				rememberMeBox.setChecked(true);
			}

			// Auto-login takes the same stored tel and also loads the stored token as the
			// password.
			if (app.preferences.isAutoLogin()) {
				tel = app.preferences.getTel();
				savedPwd = app.preferences.getToken();
				autoLoginBox.setChecked(true);
			}
		}

		if (savedPwd != null) {
			pwdEdit.setText(savedPwd);
		}

		okButton = (Button) findViewById(R.id.btnOk);
		okButton.setOnClickListener(new LoginSubmitListener(this));

		// Reached only when the form is shown; the early-exit paths never register this activity
		// as current.
		app.setCurrentActivity(this); app.setForegroundActivity(this);

		// A link with a number logs in after one second through LoginRequestRunnable, with the
		// loading dialog up. A stored tel and token log in at once with the password-only layout.
		// Otherwise the phone-number dialog opens.
		if (tel != null && uri != null) {
			String tel2 = tel;
			app.showLoadingDialog();
			handler.postDelayed(new LoginRequestRunnable(this, tel2),
					1000L);
		} else if (tel != null && savedPwd != null) {
			// Uses the same password-only layout that a TEL_ALREADY_LOGIN answer sets, with the
			// confirm field hidden.
			telLoggedIn = true;
			loginWithPwd(tel, savedPwd);
			rootLayout.setBackgroundResource(R.drawable.login_bg2);
			confirmPwdEdit.setVisibility(View.GONE);
			confirmPwdLabel.setVisibility(View.GONE);
			pwdLabel.setText(R.string.login_input_psw);
		} else {
			showCheckTelDialog();
		}
		
		

	}

	/**
	 * Each call builds a new dialog sized to the full display width and the display height less 15
	 * pixels. The OK button's listener receives the dialog's own tel field.
	 */
	private void showCheckTelDialog() {
		Display display = getWindowManager().getDefaultDisplay();
		int width = display.getWidth();
		int height = display.getHeight();
		checkTelDialog = new b(this, R.layout.check_tel_layout);
		Window checkTelDialogWin = checkTelDialog.getWindow();
		WindowManager.LayoutParams params = checkTelDialogWin
				.getAttributes();
		params.width = width;
		params.height = height - 15;
		checkTelDialogWin.setAttributes(params);
		View btnOk = checkTelDialog.findViewById(R.id.btnOk);
		EditText txtTel = (EditText) checkTelDialog.findViewById(R.id.txtTel);
		btnOk.setOnClickListener(new PhoneNumberSubmitListener(this, txtTel));
		checkTelDialog.show();
		// The cancel listener is attached after show(); setCancelable(true) lets back cancel the
		// dialog.
		checkTelDialog.setOnCancelListener(new LoginCancelListener(this));
		checkTelDialog.setCancelable(true);
	}

	private Button okButton;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back shows the phone-number dialog again, or builds one, and still passes the key on to
		// the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (checkTelDialog != null) {
				checkTelDialog.show();
			} else {
				showCheckTelDialog();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Picks the next screen after a successful login and finishes this one. Requires
	 * app.occupier to be non-null.
	 */
	final void gotoNextPage() {
		// Rebuilt from the private "gpdi" shared preferences when app.preferences is still null.
		if (app.preferences == null) {
			app.preferences = new AppPreferences(getSharedPreferences("gpdi", MODE_PRIVATE));
		}
		app.loggedIn = true;
		app.offlineMode = false;

		Activity activity = app.getCurrentActivity();
		Intent activityIntent = null;
		// Unless a fresh start is requested, return to the screen that was current before login,
		// using the main frame in place of a MainActivity, and bring that existing instance to the
		// front.
		if (app.startFresh == false && activity != null
				&& !(activity instanceof LoginActivity)) {
			if (activity instanceof MainActivity) {
				activity = app.mainFrame;
			}
			activityIntent = new Intent(this, activity.getClass());
			activityIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		} else {

			// With no community (null or -1), the user goes to SelectUnitsListActivity to pick one
			// first, and the launch extras go along with the intent.
			if (app.occupier.communityId == null || app.occupier.communityId == -1) {
				activityIntent = new Intent(this,
						SelectUnitsListActivity.class);
			}

			if (activityIntent != null && extras != null) {
				activityIntent.putExtras(extras);
			}
		}

		// needAnim becomes true only on the path that opens FrameActivity, which is a fresh start
		// where the occupier already has a community.
		boolean needAnim = false;
		if (activityIntent != null) {
			startActivity(activityIntent);
		} else {
			needAnim = true;
			startActivity(new Intent(this, FrameActivity.class));
		}

		// Deep-link purposes open their target on top of the chosen screen, but only when a
		// community is set. For example, purpose "shuoshuoDetail" with shuoshuoId 42 starts the
		// detail activity single-top with id 42.
		if (app.occupier.communityId != null && app.occupier.communityId != -1) {

			if ("letterList".equals(purpose)) {
				Intent intent = new Intent(this, OneToOneActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.putExtra("contactOccupierId", contactOccupierId);
				startActivity(intent);
			} else if ("shuoshuoDetail".equals(purpose)) {
				Intent intent = new Intent(this,
						CommuityShuoShuoDetailActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.putExtra("shuoshuoId", shuoshuoId);
				startActivity(intent);
			} else {

				// The loading animation starts only while app.isLoginReady is false, and setting
				// it true keeps later calls from starting it again.
				if (needAnim && app.isLoginReady == false) {
					app.isLoginReady = true;
					Intent intent = new Intent(this, AnimActivity.class);
					intent.putExtra("loadingData", false);
					startActivity(intent);
				}
			}
		}

		// Every path ends here, so the login screen never stays on the back stack.
		finish();

	}

	/**
	 * Passes null as the device id, unlike loginWithPwd; nothing in this class calls it.
	 */
	final void submitLogin(String phone, String pwd) {
		app.showLoadingDialog();
		new LoginHandler(this).loginByTel(phone, pwd, null);
	}

	/**
	 * Sends the TelephonyManager device id along with the tel and password.
	 */
	final void loginWithPwd(String tel, String pwd) {
		app.showLoadingDialog();
		TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		tm.getSubscriberId();
		String imei = tm.getDeviceId();

		LoginHandler lh = new LoginHandler(this);
		lh.loginByTel(tel, pwd, imei);
	}

	/**
	 * Records the number in app.lastPhoneNumber, then requests /login.json built from the tel and
	 * fn=checkTel pairs; onResult or onError dismisses the loading dialog.
	 */
	final void checkTel(String phone) {
		app.showLoadingDialog();
		app.lastPhoneNumber = phone;
		LoginHandler lh = new LoginHandler(this);
		lh.requestJson(HttpHelper.buildMobileUrl("/login.json", "tel", phone, "fn", "checkTel"), lh);
	}

	// Asks the server to send the password by SMS, at most once per 60 seconds.
	final void requestPassword() {
		String phone = telEdit.getText().toString();
		// An empty field only shows a toast, and nothing is sent.
		if (phone != null && !phone.equals("")) {
			if (canSendCode) {
				app.showLoadingDialog();
				new VerifyCodeRequest(this, phone).checkNetwork();
				// Cleared right after sending, so a second tap during the countdown takes the
				// toast branch.
				canSendCode = false;
				countdown = 60;
				// A single Timer is reused across requests; the task runs at once and then every
				// 1000 ms.
				if (timer == null) {
					timer = new Timer();
				}
				timer.schedule(new LoginCountdownTask(this), 0L, 1000L);
			} else {
				Toast.makeText(this, "\u8bf760\u79d2\u540e\u518d\u6b21\u70b9\u51fb\u64cd\u4f5c", 300).show();
			}
		} else {
			Toast.makeText(this, "\u8bf7\u60a8\u5148\u8f93\u5165\u624b\u673a\u53f7\uff01",
					Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// Menu.FIRST is 1, which is the id onOptionsItemSelected checks.
		int base = Menu.FIRST;
		menu.add(base, base, base,
				R.string.login_menu)
				.setIcon(R.drawable.server);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int item_id = item.getItemId();

		// Shows the configured server URL in a disabled EditText; neither button has a listener,
		// so the dialog only displays it.
		if (item_id == 1) {
			menuEdit = new EditText(this);
			menuEdit.setEnabled(false);
			String host = app.preferences.getServerUrl();
			menuEdit.setText(host);
			new AlertDialog.Builder(this)
					.setTitle(R.string.login_menu_dialog)
					.setIcon(android.R.drawable.ic_dialog_info)
					.setView(menuEdit)
					.setPositiveButton(R.string.ok, null)
					.setNegativeButton(R.string.cancel, null)
					.show();
		}

		return true;
	}

	@Override
	public final void onResult(String action, Object json) {
		// Dismissed for every action, including those that neither branch handles.
		app.dismissLoadingDialog();
		if ("LoginListener".equals(action)) {
			// The check-box choices are saved before gotoNextPage finishes the activity.
			saveLoginInfo();
			app.loggedIn = true;
			gotoNextPage();
		} else if ("OrderListener".equals(action)) {
			Toast.makeText(this,
					"\u5bc6\u7801\u5df2\u901a\u8fc7\u77ed\u4fe1\u4e0b\u53d1\uff0c\u8bf7\u6ce8\u610f\u67e5\u6536\uff01",
					Toast.LENGTH_LONG)
					.show();
		}

	}

	@Override
	public final void onError(String tag, String message) {
		app.dismissLoadingDialog();
		Log.d("BaseActivity", "error msg = " + message);
		if ("LoginListener".equals(tag)) {
			// Looks up a locally stored occupier for the current tel. If one exists, network and
			// service errors open a two-choice dialog handled by SaveLoginDialogListener and
			// RetryLoginDialogListener.
			occupier = OccupierData.getOccupierByTel(app, tel);
			Log.d("BaseActivity", "dataLoadFail .occupierData=" + occupier);
			if (("ERROR_OPENING_NETWORK_FILE".equals(message)
					|| "ERROR_NO_NETWORK".equals(message)
					|| "ERROR_SERVICE_ERROR".equals(message)) && occupier != null) {
				new AlertDialog.Builder(this).setTitle(R.string.neighbor_invite_zy).setMessage(R.string.login_outline)
				.setPositiveButton(R.string.ok2, new SaveLoginDialogListener(this))
				.setNegativeButton(R.string.cancel, new RetryLoginDialogListener(this))
				.show();
				return;
			} else if ("USERNAME_PWD_NOT_MATCH".equals(message)) {
				app.lastPhoneNumber = tel;
				Log.e("BaseActivity", "app.logintel==" + app.lastPhoneNumber);
				pwdEdit.setText("");
				String title = app
						.getResourceString(R.string.exception_happen);
				String msg = app
						.getResourceString(R.string.please_check_account_and_pwd);

				// Posted to the handler, so the dialog is built after this callback returns.
				handler.post(new ShowAlertDialogRunnable(this, title, msg));
				return;

			} else if ("TEL_NOT_FOUND".equals(message)) {

				app.lastPhoneNumber = tel;
				pwdEdit.setText("");
				String title = app
						.getResourceString(R.string.exception_happen);
				String msg = app
						.getResourceString(R.string.tel_not_found_alert);

				handler.post(new AlertDialogRunnable(this, title, msg));
				return;
			} else if ("TEL_FIRST_LOGIN_BUT_USERNAME_PWD_NOT_MATCH"
					.equals(message)) {
				Intent intent = new Intent(this, RegisterActivity.class);
				startActivity(intent);
				return;
			} else if ("TEL_IS_NOT_VALIUDE".equals(message.trim())) {
				Toast.makeText(
						this,
						"\u60a8\u586b\u5199\u7684\u624b\u673a\u8fd8\u672a\u767b\u8bb0,\u8bf7\u8054\u7cfb\u5ba2\u670d",
						Toast.LENGTH_SHORT).show();
				return;
			} else if ("TEL_ALREADY_LOGIN".equals(message.trim())) {
				// The number already has a password: the form switches to the password-only layout
				// with the forgot link, and the phone dialog closes.
				telLoggedIn = true;
				rootLayout.setBackgroundResource(R.drawable.login_bg2);
				confirmPwdEdit.setVisibility(View.GONE);
				forgetPwdLink.setVisibility(View.VISIBLE);
				confirmPwdLabel.setVisibility(View.GONE);
				pwdLabel.setText(R.string.login_input_psw);
				checkTelDialog.dismiss();
				return;
			} else if ("TEL_NOT_LOGIN".equals(message.trim())) {
				// The number is not set up yet: the confirm field shows and the label asks the
				// user to set a password.
				telLoggedIn = false;
				rootLayout.setBackgroundResource(R.drawable.login_bg3);
				confirmPwdEdit.setVisibility(View.VISIBLE);
				confirmPwdLabel.setVisibility(View.VISIBLE);
				pwdLabel.setText(R.string.login_input_set_psw);
				checkTelDialog.dismiss();
				return;
			} else {
				// Any other login error clears the password field and falls through to
				// app.handleErrorCode.
				app.lastPhoneNumber = tel;
				pwdEdit.setText("");
			}
		} else if ("OrderListener".equals(tag)) {
			// Codes with their own toast return here; any other code reaches app.handleErrorCode.
			if ("USER_NOT_FOUND".equals(message)) {
				Toast.makeText(this,
						"\u91cd\u8bbe\u5bc6\u7801\u5931\u8d25\uff0c\u8bf7\u8054\u7cfb\u5ba2\u670d\uff01",
						Toast.LENGTH_LONG).show();
				return;
			} else if ("TRY_TOO_MUCH".equals(message)) {
				Toast.makeText(
						this,
						"\u60a8\u4eca\u5929\u83b7\u53d6\u5bc6\u7801\u5df2\u8d85\u8fc7\u4e09\u6b21\uff0c\u8bf7\u660e\u5929\u518d\u64cd\u4f5c\uff01",
						Toast.LENGTH_LONG).show();
				return;
			} else if ("ALREADY_HAVE_LOGINED".equals(message)) {
				Toast.makeText(
						this,
						R.string.login_toast_text,
						Toast.LENGTH_LONG).show();
				return;
			}
		} else {
			// Tags other than the two known ones are dropped without calling handleErrorCode.
			return;
		}

		app.handleErrorCode(message);
	}

	/**
	 * Keeps the two check boxes' choices: auto-login on or off, and remember-me cleared when
	 * unchecked. The tel and token themselves are stored by LoginHandler.
	 */
	final void saveLoginInfo() {
		// The null checks cover the path where onCreate left before the layout was set.
		if (autoLoginBox != null) {
			app.preferences.setAutoLogin(autoLoginBox.isChecked());
		}
		// A checked remember-me box leaves the stored values untouched.
		if (rememberMeBox != null && !rememberMeBox.isChecked()) {
			app.preferences.clearRememberMe();
		}
	}

	/**
	 * The links in the login page's text lead to the registration of a new card (易名片).
	 */
	final void gotoBusinessCard() {
		startActivity(new Intent(this, RegisterActivity.class));
	}

	@Override
	protected void onDestroy() {

		// Dismissed before super.onDestroy so the dialog window does not outlive the activity.
		if (checkTelDialog != null && checkTelDialog.isShowing()) {
			checkTelDialog.dismiss();
			checkTelDialog = null;
		}

		super.onDestroy();

		// Cancelling stops the countdown task from running against a destroyed activity.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}

		// Matches the registration at the start of onCreate, which every path reaches.
		unregisterReceiver(finishReceiver);
		purpose = "";
		if (exitOnDestroy) {
			System.exit(0);
		}

	}
}
