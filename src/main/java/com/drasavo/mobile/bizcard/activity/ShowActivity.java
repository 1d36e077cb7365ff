/*
 * Shows and edits the current user's business card. onCreate binds the views into an ActivityViews
 * holder, picks the card from app.currentBizcard or the occupier's main card, copies it into a
 * separate draft and fills the screen in updateView. The listener classes in this package call
 * back into detectChanges, confirmExit, exitScreen and saveBizcard, which compare checkboxes and
 * draft against bizcard and either prompt or leave. The activity is an HttpCallback; onResult
 * stores the call preference and finishes for a key containing BizcardSaveListener. Child screens
 * return through onActivityResult, keyed by request codes 8, 11 and 15.
 */
package com.drasavo.mobile.bizcard.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.drasavo.mobile.R;
import com.drasavo.mobile.activity.BaseActivity;
import com.drasavo.mobile.activity.FrameActivity;
import com.drasavo.mobile.app.http.HttpCallback;
import com.drasavo.mobile.app.http.listener.ImageLoader;
import com.drasavo.mobile.app.model.Bizcard;
import com.drasavo.mobile.common.ClickListener;
import pub.util.StringUtils;

import java.util.List;

public class ShowActivity extends BaseActivity  implements HttpCallback{
	private int mode = 1;
	private Handler handler;

	/**
	 * Holds every view looked up in onCreate; listeners in this package reach the widgets through
	 * it.
	 */
	ActivityViews views;
	/**
	 * bizcard is the saved card; draft is a separate copy that detectChanges fills from the
	 * checkboxes and compares with it, and ConfirmSaveClickListener copies it back before saving.
	 */
	Bizcard bizcard, draft;
	/**
	 * Cards of the occupier; each card's mobile becomes one line of the mobile text.
	 */
	private List bizcardList;
	/**
	 * Last prompt built by saveBizcard, kept so another is not stacked while it is showing.
	 */
	private AlertDialog dialog;
	
	/**
	 * Call preference captured in onCreate; detectChanges compares it with the live preference and
	 * onResult writes it back after a save.
	 */
	boolean phoneSettingOn;
	/**
	 * When true, exitScreen opens FrameActivity instead of finishing; BackClickListener clears it.
	 */
	boolean returnToFrame;
	/**
	 * Path of the chosen avatar file; stays empty until request 8 returns one, and
	 * AvatarClickListener forwards it only when non-empty.
	 */
	String picPath = "";
	
	/**
	 * Built in onCreate only while isShowBizcard is false; GuideDismissListener dismisses it.
	 */
	com.android.a.b guideDialog;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bizcard_edit);

		// The holder is filled before any listener is attached, since updateView and the listeners
		// read these references.
		views = new ActivityViews(this);
		views.avatarImage = ((ImageView) findViewById(R.id.b_img));
		views.nameText = ((TextView) findViewById(R.id.t_name));
		views.nicknameText = ((TextView) findViewById(R.id.t_nickname));
		views.mobileText = ((TextView) findViewById(R.id.t_mobile));
		views.addrText = ((TextView) findViewById(R.id.t_addr));
		views.mailText = ((TextView) findViewById(R.id.t_mail));
		views.sexText = ((TextView) findViewById(R.id.t_sex));
		views.birthdayText = ((TextView) findViewById(R.id.t_birthday));
		views.signatureText = ((TextView) findViewById(R.id.t_signature));

		views.avatarLayout = findViewById(R.id.layout_touxiang);
		views.nameLayout = findViewById(R.id.layout_name);
		views.nicknameLayout = findViewById(R.id.layout_nickname);
		views.mailLayout = findViewById(R.id.layout_mail);
		views.sexLayout = findViewById(R.id.layout_sex);
		views.birthdayLayout = findViewById(R.id.layout_birthday);
		views.signatureLayout = findViewById(R.id.layout_signature);
		views.pwdLayout = findViewById(R.id.layout_pwd);

		views.onlineGroup = ((RadioGroup) findViewById(R.id.bizcard_onlineSetting));
		views.onlineYesRadio = ((RadioButton) findViewById(R.id.bizcard_onlineSetting_yes));
		views.onlineNoRadio = ((RadioButton) findViewById(R.id.bizcard_onlineSetting_no));

		views.phoneGroup = ((RadioGroup) findViewById(R.id.bizcard_phoneSetting));
		views.phoneYesRadio = ((RadioButton) findViewById(R.id.bizcard_phoneSetting_yes));
		views.phoneNoRadio = ((RadioButton) findViewById(R.id.bizcard_phoneSetting_no));

		views.telModeBox = ((CheckBox) findViewById(R.id.bizcard_tel_mode));
		views.msgModeBox = ((CheckBox) findViewById(R.id.bizcard_msg_mode));
		views.onlineModeBox = ((CheckBox) findViewById(R.id.bizcard_online_mode));
		views.saveButton = findViewById(R.id.btnSave);
		views.returnButton = findViewById(R.id.btnReturn);
		views.returnButton.setOnClickListener(new BackClickListener(this));
		ScrollView scrollView = (ScrollView) findViewById(R.id.show_scrollView);
		scrollView.measure(0, 0);

		app.setCurrentActivity(this);
		// bizcard comes from app.currentBizcard when a caller set one, else from the main card;
		// draft starts as a new Bizcard so it exists even without a card.
		this.bizcard = app.currentBizcard;
		this.draft = new Bizcard(app);

		if (this.bizcard == null) {
			bizcard = app.occupier.mainBizcard;
		}

		// copyBizcard reads every field of bizcard, so it runs only when a card exists.
		if (bizcard != null) {
			this.draft = copyBizcard(bizcard, draft);
		}
		// Stored once so detectChanges can tell whether the preference changed while this screen
		// was open.
		this.phoneSettingOn = app.preferences.isOpenCallEnabled();

		// Falls back to loading by occupier id when the cached list is null or empty.
		bizcardList = app.occupier.bizcardList;
		if (bizcardList == null || bizcardList.size() == 0) {
			bizcardList = Bizcard.getByOccpierId(app, app.occupier.occupierId);
		}
		Log.d("ShowActivity", bizcardList.size() + "size");
		this.updateView();
		
		// Created after updateView; only onActivityResult uses it, to delay the avatar reload.
		handler = new Handler();
		// The guide is sized to the whole display, and both its layout and submit button dismiss
		// it through one shared GuideDismissListener.
		if (!app.preferences.isShowBizcard()) {
			Display display = getWindowManager().getDefaultDisplay();
			
			final int w = display.getWidth();
			final int h = display.getHeight();
			
			guideDialog = new com.android.a.b(this, R.layout.bizcard_guide_dialog);
			
			Window window = guideDialog.getWindow();
			WindowManager.LayoutParams params = window.getAttributes();
			params.width = w;
			params.height = h;
			window.setAttributes(params);
			
			View layout = guideDialog.findViewById(R.id.guide_layout);
			View button = guideDialog.findViewById(R.id.btnSubmit);
			
			ClickListener listener = new GuideDismissListener(this);
			button.setOnClickListener(listener);
			layout.setOnClickListener(listener);
					
			guideDialog.show();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/* 触发返回键时弹出询问保存界面 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Clearing it means the next open of this screen falls back to the occupier's main
			// card in onCreate.
			app.currentBizcard = null;
			confirmExit();
			// confirmExit leaves the screen itself, or asks first when something changed.
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/* 用于修改成功后返回更新界面数据 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {

		// Cleared for every result, cancelled ones included, since AvatarClickListener set it to
		// the draft before launching.
		app.currentBizcard = null;
		if (resultCode == Activity.RESULT_OK) {
			// Request 11 refreshes the name and rebuilds the mobile text as updateView does; an
			// empty list leaves the previous text in place.
			if (requestCode == 11) {
				views.nameText.setText(app.occupier.occupierName);
				bizcardList = app.occupier.bizcardList;
				String mobile = "";
				for (int i = 0; bizcardList != null && i < bizcardList.size(); i++) {
					mobile += ((Bizcard) bizcardList.get(i)).mobile;
					if (i < bizcardList.size()-1) {
						mobile += "\n";
					}
				}
				if (mobile.length() > 0) {
					// Turns any two-character backslash-n sequences stored inside numbers into
					// real line breaks.
					String mString=mobile.replace("\\n","\n");
					views.mobileText.setText(mString);
				}
				

			}

			// Request 8 carries the chosen picture path; decoding is posted 500 ms later on
			// handler instead of running at once.
			if (requestCode == 8) {
				picPath = data.getStringExtra("picPath");
				if (picPath != null) {
					handler.postDelayed(new ImageLoadRunnable(this), 500L);
				}
			}

			// Request 15 replaces bizcard with the occupier's main card and refreshes the name,
			// nickname, email, sex, birthday and signature.
			if (requestCode == 15) {
				bizcard = app.occupier.mainBizcard;
				views.nameText.setText(app.occupier.occupierName);

				views.nicknameText.setText(bizcard.nickname);
				views.mailText.setText(bizcard.email);
				views.sexText.setText(bizcard.sex == 0 ? "男" : "女");

				views.birthdayText.setText(bizcard.birthday);
				updateSignature();
			}
		}
	}

	private void updateView() {

		Log.d("ShowActivity", "updateView");
		
		// The avatar is fetched only for a positive image file id; a null or zero id leaves the
		// layout's default image.
		if (bizcard != null && bizcard.imageFileId != null && bizcard.imageFileId > 0) {
			new ImageLoader(views.avatarImage, bizcard.imageFileId, true).load();
		}
		views.nameText.setText(app.occupier.occupierName);
		views.addrText.setText(app.occupier.occupierAddr);
		views.avatarLayout.setOnClickListener(new AvatarClickListener(this));
		views.pwdLayout.setOnClickListener(new PasswordClickListener(this));
		// 多行mobile文本框
		String mobile = "";
		// Cards with mobiles 111 and 222 give 111 and 222 on two lines, with no separator after
		// the last; an empty list leaves the text view untouched.
		for (int i = 0; bizcardList != null && i < bizcardList.size(); i++) {
			mobile += ((Bizcard) bizcardList.get(i)).mobile;
				if (i < bizcardList.size()-1) {
					mobile += "\n";
				}
		}
		if (mobile.length() > 0) {
			String mString=mobile.replace("\\n","\n");
			views.mobileText.setText(mString);
		}
		views.mobileText.setOnClickListener(new NameClickListener(this));

		// One shared ShowEditClickListener serves all six editable rows.
		views.nameLayout.setOnClickListener(clickListener);
		views.nicknameLayout.setOnClickListener(clickListener);
		views.mailLayout.setOnClickListener(clickListener);
		views.sexLayout.setOnClickListener(clickListener);
		views.birthdayLayout.setOnClickListener(clickListener);
		views.signatureLayout.setOnClickListener(clickListener);

		if (bizcard != null) {
			views.nicknameText.setText(StringUtils.nullToEmpty(bizcard.nickname));
			views.mailText.setText(StringUtils.nullToEmpty(bizcard.email));
			
			updateSignature();

			views.sexText.setText(bizcard.sex == 0 ? app.getResourceString(R.string.bizcard_sex_man) : app.getResourceString(R.string.bizcard_sex_woman));
			// onlineSetting 0 checks the yes radio; any other value checks no.
			if (bizcard.onlineSetting == 0) {
				views.onlineYesRadio.setChecked(true);
			} else {
				views.onlineNoRadio.setChecked(true);
			}

			// The phone radio follows the stored preference, not a card field.
			if (app.preferences.isOpenCallEnabled()) {
				views.phoneYesRadio.setChecked(true);
			} else {
				views.phoneNoRadio.setChecked(true);
			}

			// These boxes are only set here, never cleared, so a value other than 1 keeps the
			// layout's default state.
			if (bizcard.chatModePhone == 1) {
				views.telModeBox.setChecked(true);
			}
			if (bizcard.chatModeSms == 1) {
				views.msgModeBox.setChecked(true);
			}
			if (bizcard.chatModeOnline == 1) {
				views.onlineModeBox.setChecked(true);
			}

			if (bizcard.birthday != null && !"".equals(bizcard.birthday)) {
				views.birthdayText.setText(bizcard.birthday);
			}
		} else {
			// Without a card, a new one gets all three modes checked and onlineSetting 1, then is
			// copied into draft so both hold the same onlineSetting.
			bizcard = new Bizcard(app);

			views.telModeBox.setChecked(true);
			views.msgModeBox.setChecked(true);
			views.onlineModeBox.setChecked(true);
			views.onlineNoRadio.setChecked(true);
			bizcard.onlineSetting = 1;
			copyBizcard(bizcard, draft);
		}

		// Attached after the initial setChecked calls, so filling the screen does not fire the
		// radio listeners.
		views.onlineGroup.setOnCheckedChangeListener(new ShowOnlineRadioListener(this));
		views.phoneGroup.setOnCheckedChangeListener(new ShowVisibleRadioListener(this));

		views.saveButton.setOnClickListener(new ShowToastClickListener(this));

	}

	private void updateSignature() {
		String content = "";
		if (! TextUtils.isEmpty(bizcard.signature)) {
			content = bizcard.signature;
		}
		
		// Signatures longer than 8 characters keep their first 8 plus an ellipsis, so a
		// 10-character text shows 8 then ...; null or empty shows nothing.
		if (content.length() > 8) {
			content = content.substring(0, 8) + "...";
		}
		views.signatureText.setText(content);
	}

	/* 判断名片是否修改 */
	final void detectChanges() {
		// Each mode box writes 1 or 0 into draft and sets modified when that differs from bizcard;
		// modified is never set back to false, so one detected change keeps the prompt.
		if (views.telModeBox.isChecked()) {
			if (bizcard.chatModePhone != 1) {
				modified = true;
			}
			draft.chatModePhone = 1;
		} else {
			if (bizcard.chatModePhone != 0) {
				modified = true;
			}
			draft.chatModePhone = 0;
		}

		if (views.msgModeBox.isChecked()) {
			if (bizcard.chatModeSms != 1) {
				modified = true;
			}
			draft.chatModeSms = 1;
		} else {
			if (bizcard.chatModeSms != 0) {
				modified = true;
			}

			draft.chatModeSms = 0;
		}

		if (views.onlineModeBox.isChecked()) {
			if (bizcard.chatModeOnline != 1) {
				modified = true;
			}
			draft.chatModeOnline = 1;
		} else {
			if (bizcard.chatModeOnline != 0) {
				modified = true;
			}

			draft.chatModeOnline = 0;
		}

		// draft.onlineSetting is compared as it stands; this method does not read it from the
		// radio group.
		if (bizcard.onlineSetting != draft.onlineSetting) {
			modified = true;
		}

		// A changed call preference counts as a modification even though it is not stored on the
		// card.
		if (phoneSettingOn != app.preferences.isOpenCallEnabled()) {
			modified = true;
		}
	}

	/* 弹出故询问框 */
	final void confirmExit() {

		// Must run first, because modified is only updated inside detectChanges.
		detectChanges();
		if (modified) {
			new AlertDialog.Builder(this).setTitle(app.getResourceString(R.string.neighbor_invite_zy)).setMessage(app.getResourceString(R.string.setting_qrbc))
					.setPositiveButton(app.getResourceString(R.string.alert_dialog_confirm), new ConfirmSaveClickListener(this))
					.setNegativeButton(app.getResourceString(R.string.setting_cancel), new CancelExitClickListener(this)).show();
		} else {
			exitScreen();
		}
	}

	/* 显示activity */
	final void exitScreen() {
		// FrameActivity is started without calling finish(), so this screen stays on the back
		// stack.
		if (returnToFrame) {
			Intent intent = new Intent(this, FrameActivity.class);
			startActivity(intent);
		} else {
			finish();
		}

	}

	/* 更新计名片信息 */
	public final void saveBizcard() {
		// Copies the online setting from draft and the three mode boxes straight into bizcard, so
		// SaveClickListener can send bizcard as it is.
		bizcard.onlineSetting = draft.onlineSetting;
		if (views.telModeBox.isChecked()) {
			bizcard.chatModePhone = 1;
		} else {
			bizcard.chatModePhone = 0;
		}

		if (views.msgModeBox.isChecked()) {
			bizcard.chatModeSms = 1;
		} else {
			bizcard.chatModeSms = 0;
		}

		if (views.onlineModeBox.isChecked()) {
			bizcard.chatModeOnline = 1;
		} else {
			bizcard.chatModeOnline = 0;
		}

		// A prompt is built only when none is showing, so repeated taps do not stack dialogs.
		if (dialog == null || ! dialog.isShowing()) {
			dialog = new AlertDialog.Builder(this).setTitle(app.getResourceString(R.string.neighbor_invite_zy)).setMessage(app.getResourceString(R.string.setting_qrbc))
					.setPositiveButton(app.getResourceString(R.string.alert_dialog_confirm), new SaveClickListener(this))
					.setNegativeButton(app.getResourceString(R.string.setting_cancel), new NoopClickListener(this)).show();
		}
	}

	/* 使名片信息更新获得网络绑定 */
	@Override
	public final void onResult(String key, Object result) {
		// The loading dialog is dismissed for every key; only a key containing BizcardSaveListener
		// stores the preference, shows the toast and finishes.
		app.dismissLoadingDialog();
		if (key.contains("BizcardSaveListener")) {
			app.preferences.setOpenCallEnabled(phoneSettingOn);

			Toast.makeText(this, getResources().getString(R.string.success), Toast.LENGTH_LONG).show();
			finish();
		}
	}

	@Override
	public final void onError(String errorCode, String errorMsg) {
		// Errors only dismiss the loading dialog, leaving the screen and draft as they were for
		// another attempt.
		app.dismissLoadingDialog();
	}

	/**
	 * Created during instance initialisation, before onCreate runs, so updateView can attach it.
	 */
	private ClickListener clickListener = new ShowEditClickListener(this);

	/**
	 * Set by detectChanges and read by confirmExit.
	 */
	private boolean modified = false;

	private boolean canEdit = true;
	private boolean canShare = true;

	/**
	 * Copies ten profile and mode fields into the target and returns it; imageFileId and mobile
	 * are not copied, so the target keeps its own values for those.
	 */
	static Bizcard copyBizcard(final Bizcard from, Bizcard to) {
		to.birthday = from.birthday;
		to.chatModeOnline = from.chatModeOnline;
		to.chatModePhone = from.chatModePhone;
		to.chatModeSms = from.chatModeSms;
		to.email = from.email;
		to.nickname = from.nickname;
		to.onlineSetting = from.onlineSetting;
		to.sex = from.sex;
		to.signature = from.signature;
		to.occupierId = from.occupierId;
		return to;
	}
}
