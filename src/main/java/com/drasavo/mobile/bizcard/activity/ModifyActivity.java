/*
 * Edits one field of the main business card in app.occupier.mainBizcard, chosen by the integer
 * "type" extra: 2 name, 3 nickname, 5 email, 6 sex, 7 birthday, 8 signature. onCreate shows only
 * the layout for that type and fills every input from the card, while the sex field carries the
 * current sex choice. save writes the inputs back into that same card object before sending a
 * BizcardSaveRequest with this activity as its HttpCallback. onResult or onError then reports the
 * outcome, and the back key uses checkChanged to decide whether to ask before leaving.
 */
package com.drasavo.mobile.bizcard.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.drasavo.mobile.R;
import com.drasavo.mobile.activity.BaseActivity;
import com.drasavo.mobile.app.http.HttpCallback;
import com.drasavo.mobile.app.model.Bizcard;
import com.drasavo.mobile.bizcard.request.BizcardSaveRequest;

import java.util.Calendar;

import pub.util.StringUtils;

/**
 * 修改个人名片
 */
public class ModifyActivity extends BaseActivity implements HttpCallback {
	EditText nameInput;// 姓名
	EditText nicknameInput;// 昵称
	EditText mailInput; // 邮箱
	private RadioGroup sexGroup;// 性别：男 女
	RadioButton manRadio;// 男
	private RadioButton womanRadio;// 女
	EditText birthdayInput;// 生日
	EditText signatureInput;// 签名
	TextView countShow;// 签名长度统计
	private TextView titleView; // 标题

	private View nameLayout;
	private View nicknameLayout;
	private View mailLayout;
	private View sexLayout;
	private View birthdayLayout;
	private View signatureLayout;

	private View saveButton;// 保存
	private View returnButton;// 返回

	Calendar calendar;
	Bizcard bizcard;

	/**
	 * Selects which field is edited; this class makes no field layout visible for values other
	 * than 2, 3, 5, 6, 7 and 8.
	 */
	int type;
	/**
	 * Working copy of the sex value, starting from the card's value; checkChanged compares it with
	 * bizcard.sex, and the card itself changes only in save.
	 */
	int sex;
	/**
	 * Set by checkChanged and read by onKeyDown.
	 */
	boolean changed = false;

	/**
	 * 判断是否已有改动
	 */
	final void checkChanged() {
		// Each input is trimmed before it is compared with the stored value, so added leading or
		// trailing spaces alone do not count as a change. The name is compared with occupierName,
		// the other fields with the card. changed is only ever set to true here, so once set it
		// stays set.
		if (!app.occupier.occupierName.equals(nameInput.getText().toString().trim())) {
			changed = true;
		}
		if (!bizcard.nickname.equals(nicknameInput.getText().toString().trim())) {
			changed = true;
		}
		if (!bizcard.email.equals(mailInput.getText().toString().trim())) {
			changed = true;
		}
		if (!bizcard.birthday.equals(birthdayInput.getText().toString().trim())) {
			changed = true;
		}
		if (!bizcard.signature.equals(signatureInput.getText().toString().trim())) {
			changed = true;
		}
		if (bizcard.sex != sex) {
			changed = true;
		}
	}

	/**
	 * 校验输入并提交修改
	 */
	static void save(ModifyActivity activity) {
		// Rejects only a name that both differs from the stored one and is empty. For example, a
		// stored "Li" with an empty input shows the toast, while an unchanged name passes even
		// when another field is being edited.
		if (!activity.app.occupier.occupierName.equals(activity.nameInput.getText().toString().trim())
				&& !StringUtils.isNotEmpty(activity.nameInput.getText().toString())) {
			Toast.makeText(activity, activity.app.getString(R.string.setting_modify_name_re), Toast.LENGTH_SHORT).show();
		} else {
			// The name is stored untrimmed and before the length checks below, so it is already
			// assigned when a long nickname or signature returns early.
			activity.app.occupier.occupierName = activity.nameInput.getText().toString();
			// Nickname and signature are copied only when their own type is being edited, each
			// capped at 30 characters; email, birthday and sex are copied for every type.
			if (activity.type == 3) {
				if (activity.nicknameInput.getText().toString().length() > 30) {
					Toast.makeText(activity, activity.app.getString(R.string.setting_modify_nickname_re), Toast.LENGTH_SHORT).show();
					return;
				}
				activity.bizcard.nickname = activity.nicknameInput.getText().toString();
			}
			if (activity.type == 8) {
				if (activity.signatureInput.getText().toString().length() > 30) {
					Toast.makeText(activity, activity.app.getString(R.string.setting_modify_signature_re), Toast.LENGTH_SHORT).show();
					return;
				}
				activity.bizcard.signature = activity.signatureInput.getText().toString();
			}
			activity.bizcard.email = activity.mailInput.getText().toString();
			activity.bizcard.birthday = activity.birthdayInput.getText().toString();
			activity.bizcard.sex = activity.sex;
			// The card object is updated before the request is sent, so its new values stay in
			// memory whether onResult or onError follows.
			activity.app.showLoadingDialog();
			new BizcardSaveRequest(activity, activity.bizcard).checkNetwork();
		}
	}

	@Override
	public final void onResult(String requestTag, Object result) {
		app.dismissLoadingDialog();
		Toast.makeText(this, getResources().getString(R.string.success), Toast.LENGTH_SHORT).show();
		// Copies the inputs into the card again; name and sex are not touched here, since save
		// already set them.
		bizcard.nickname = nicknameInput.getText().toString();
		bizcard.email = mailInput.getText().toString();
		bizcard.birthday = birthdayInput.getText().toString();
		bizcard.signature = signatureInput.getText().toString();

		// RESULT_OK tells the caller the card was changed.
		this.setResult(RESULT_OK);
		finish();
	}

	@Override
	public final void onError(String requestTag, String message) {
		app.dismissLoadingDialog();
		Toast.makeText(this, getResources().getString(R.string.fail), Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bizcard_modify);

		Intent intent = getIntent();
		// 修改项类型
		type = intent.getIntExtra("type", 0);

		calendar = Calendar.getInstance();
		// 主名片
		bizcard = app.occupier.mainBizcard;
		sex = bizcard.sex;

		/**
		 * 名片修改项（由参数type控制显示）
		 */
		nameLayout = findViewById(R.id.layout_name);
		nicknameLayout = findViewById(R.id.layout_nickname);
		mailLayout = findViewById(R.id.layout_mail);
		sexLayout = findViewById(R.id.layout_sex);
		birthdayLayout = findViewById(R.id.layout_birthday);
		signatureLayout = findViewById(R.id.layout_signature);
		nameInput = findViewById(R.id.t_name);
		nicknameInput = findViewById(R.id.t_nickname);
		mailInput = findViewById(R.id.t_mail);
		birthdayInput = findViewById(R.id.t_birthday);
		signatureInput = findViewById(R.id.t_signature);
		countShow = findViewById(R.id.countshow);
		// 签名增加输入监听器
		signatureInput.addTextChangedListener(new ModifyTextWatcher(this));

		/**
		 * 按钮事件
		 */
		// 保存
		saveButton = findViewById(R.id.btnSave);
		saveButton.setOnClickListener(new ModifySaveClickListener(this));
		// 返回
		returnButton = findViewById(R.id.btnReturn);
		returnButton.setOnClickListener(new ModifySubmitClickListener(this));

		// 编辑个人名片
		titleView = findViewById(R.id.lblTitle);
		// Any positive type outside 2, 3, 5, 6 and 7 falls through to the signature title, for
		// example type 4 or 9.
		if (type > 0) {
			int id = R.string.setting_modify_signature;
			if (type == 2) {
				id = R.string.setting_modify_name;// 姓名
			} else if (type == 3) {
				id = R.string.setting_modify_nickname;// 昵称
			} else if (type == 5) {
				id = R.string.setting_modify_email;// 邮箱
			} else if (type == 6) {
				id = R.string.setting_modify_gender;// 性别
			} else if (type == 7) {
				id = R.string.setting_modify_birthday;// 生日
			} else {
				id = R.string.setting_modify_signature;// 签名
			}

			titleView.setText(app.getString(id));
		}

		// 性别：男
		manRadio = findViewById(R.id.bizcard_sex_man);
		// 性别：女
		womanRadio = findViewById(R.id.bizcard_sex_woman);
		// 性别：点击事件监听器
		sexGroup = findViewById(R.id.r_sex);
		sexGroup.setOnCheckedChangeListener(new ModifyRadioCheckedListener(this));

		// 生日
		birthdayInput.setOnClickListener(new BirthdayPickClickListener(this));

		if (type == 2) {
			nameLayout.setVisibility(View.VISIBLE);
		}
		if (type == 3) {
			nicknameLayout.setVisibility(View.VISIBLE);
		}
		if (type == 5) {
			mailLayout.setVisibility(View.VISIBLE);
		}
		if (type == 6) {
			sexLayout.setVisibility(View.VISIBLE);
		}
		if (type == 7) {
			birthdayLayout.setVisibility(View.VISIBLE);
		}
		if (type == 8) {
			signatureLayout.setVisibility(View.VISIBLE);
		}

		// 名片内容填充
		nameInput.setText(app.occupier.occupierName);
		nicknameInput.setText(bizcard.nickname);
		mailInput.setText(bizcard.email);
		// 0 checks the man button; any other value checks the woman button.
		if (bizcard.sex == 0){
			manRadio.setChecked(true);
		} else {
			womanRadio.setChecked(true);
		}
		birthdayInput.setText(bizcard.birthday);
		signatureInput.setText(bizcard.signature);
	}

	/**
	 * 手机键盘事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back asks first when something changed, or leaves at once; the event is used either way.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			checkChanged();
			if (changed) {
				new AlertDialog.Builder(this).setTitle(app.getString(R.string.neighbor_invite_zy))
						.setMessage(getResources().getString(R.string.setting_qrbc))
						.setPositiveButton(getResources().getString(R.string.setting_submit),new ModifyConfirmDialogListener(this))
						.setNegativeButton(getResources().getString(R.string.setting_cancel),new ModifyExitDialogListener(this)).show();
			} else {
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
