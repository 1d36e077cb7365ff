/*
 * Validates the visitor authorization form when its submit control is clicked and copies the
 * entered values into the activity's authorization object. If every check passed, it shows a
 * loading dialog and sends that object through AuthSubmitLoader. The shared flag activity.enabled
 * is set true first and cleared by each failed check, so sending depends on all checks and not
 * only on the last one.
 */
package com.drasavo.mobile.auth.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.drasavo.mobile.R;
import com.drasavo.mobile.auth.request.AuthSubmitLoader;
import com.drasavo.mobile.common.ClickListener;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 
 * 访客授权提交点击事件
 *
 */
final class AuthSubmitClickListener extends ClickListener {

	private AuthActivity activity;

	AuthSubmitClickListener(AuthActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final void handleClick(View view) {
		
		// Set true before any check runs, so a failure from an earlier click does not block this
		// one; each failing check below clears it again.
		activity.enabled = true;
		activity.nameInput = (EditText) activity.findViewById(R.id.auth_name);
		activity.telInput = (EditText) activity.findViewById(R.id.auth_phone);
		activity.plateInput = (EditText) activity.findViewById(R.id.auth_plateNumber);
		activity.passCheck = (CheckBox) activity.findViewById(R.id.b_auth_today);
		activity.timeCheck = (CheckBox) activity.findViewById(R.id.b_auth_tomorrow);
		activity.repeatCheck = (CheckBox) activity.findViewById(R.id.b_auth_aftertomorrow);

		// 校验姓名
		String name = activity.nameInput.getText().toString();
		if ("".equals(name) || name == null) {
			Toast.makeText(activity, "请填写访客姓名", Toast.LENGTH_SHORT).show();
			activity.enabled = false;
		}

		// 校验手机号码
		String tel = activity.telInput.getText().toString();
		if ("".equals(tel) || tel == null) {
			Toast.makeText(activity, "请填写访客手机", Toast.LENGTH_SHORT).show();
			activity.enabled = false;
		} else {
			// Accepts 11 digits starting 13x, 14x, 15x except 154, 17x, 18x or 19x.
			Pattern p = Pattern.compile("^((13[0-9])|(14[0-9])|(15[^4\\D])|(17[0-9])|(18[0-9])|(19[0-9]))\\d{8}$");
			Matcher m = p.matcher(tel);
			if (!m.matches()) {
				Toast.makeText(activity, "请填写正确的访客手机号码", Toast.LENGTH_SHORT).show();
				activity.enabled = false;
			}
		}
		
		String plateNumber = activity.plateInput.getText().toString();

		// Builds a comma-terminated list of day offsets from the three check boxes: the first and
		// third checked give "0,2,", and none checked gives an empty string.
		String addDays = "";
		if (activity.passCheck.isChecked()) {
			addDays += 0 + ",";
		}
		if (activity.timeCheck.isChecked()) {
			addDays += 1 + ",";
		}
		if (activity.repeatCheck.isChecked()) {
			addDays += 2 + ",";
		}
		// The values are copied before the enabled test, so the authorization object holds this
		// click's input even when validation failed.
		activity.authorization.setVisitorName(name);
		activity.authorization.setVisitorTel(tel);
		activity.authorization.setAddDays(addDays);
		activity.authorization.setPlateNumber(plateNumber);
		activity.authorization.setCommunityId(activity.app.occupier.communityId);
		if (activity.enabled) {
			activity.app.showLoadingDialog();
			new AuthSubmitLoader(activity, activity.authorization).submit();
		}
	}
}
