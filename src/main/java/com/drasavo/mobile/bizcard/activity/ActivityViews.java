/*
 * Groups the card screen's widgets in package-private fields that ShowActivity fills and reads.
 * The class does no work of its own and only keeps a reference to its activity.
 */
package com.drasavo.mobile.bizcard.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

/**
 * Holds the views of the card screen, looked up once in ShowActivity.onCreate.
 */
final class ActivityViews {

	private ShowActivity activity;

	ActivityViews(final ShowActivity activity) {
		this.activity = activity;
	}

	ImageView avatarImage;
	TextView nameText;
	TextView nicknameText;
	TextView mobileText;
	TextView addrText;
	TextView mailText;
	TextView sexText;
	TextView birthdayText;
	TextView signatureText;

	View avatarLayout;
	View nameLayout;
	View nicknameLayout;
	View mailLayout;
	View sexLayout;
	View birthdayLayout;
	View signatureLayout;
	View pwdLayout;

	/**
	 * Two yes/no pairs, each pair inside its own RadioGroup.
	 */
	RadioGroup onlineGroup;
	RadioButton onlineYesRadio;
	RadioButton onlineNoRadio;
	RadioGroup phoneGroup;
	RadioButton phoneYesRadio;
	RadioButton phoneNoRadio;

	/**
	 * Check boxes for the tel, msg and online modes.
	 */
	CheckBox telModeBox;
	CheckBox msgModeBox;
	CheckBox onlineModeBox;

	/**
	 * Plain Views, so any clickable view type can serve as either button.
	 */
	View saveButton;
	View returnButton;
}
