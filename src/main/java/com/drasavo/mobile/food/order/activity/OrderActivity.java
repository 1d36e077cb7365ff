/*
 * Builds the order form for one factory: party size, seat type, service time and remark.
 * SubmitListener reads these from the package-visible fields when the order button is clicked.
 * onCreate wires the helper listeners and picks a default service time. It shows the factory name
 * and address from cached DetailInfo, or requests them through FactoryDetailListener. Network
 * results arrive through onResult and onError, keyed by request name. The time picker's answer
 * comes back through onActivityResult with request code 1.
 */
package com.drasavo.mobile.food.order.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.drasavo.mobile.R;
import com.drasavo.mobile.activity.BaseActivity;
import com.drasavo.mobile.app.http.HttpCallback;
import com.drasavo.mobile.app.model.food.DetailInfo;
import com.drasavo.mobile.food.request.FactoryDetailListener;

import pub.android.util.ListUtils;
import pub.util.DateUtils;

import java.util.Date;
import java.util.List;

public class OrderActivity extends BaseActivity implements HttpCallback {
	/**
	 * Taken from the "factoryId" intent extra; -1 when the extra is absent.
	 */
	Integer factoryId;
	View dummyFocus;
	EditText manCountInput;
	/**
	 * Midnight of the day onCreate ran; the service-time box tags are minute offsets from it.
	 */
	Date baseDate;
	private TextView serviceTimeLabel;
	EditText remarkInput;
	/**
	 * Chosen service time; setServiceTime keeps it at or after the moment it was set.
	 */
	Date serviceDate;
	private Button plusButton;

	/**
	 * Starts at 1, so the seat box whose tag is 1 is checked at creation.
	 */
	Integer seatType = 1;
	List seatTypeBoxes;
	List serviceTimeBoxes;

	private DetailInfo detail;

	private void showDetail() {
		if (detail == null)
			return;

		((TextView) findViewById(R.id.lblName)).setText(detail.name);
		((TextView) findViewById(R.id.lblAddr)).setText(detail.addr);
	}

	@Override
	public final void onResult(String key, Object obj) {
		DetailInfo info = (DetailInfo) obj;

		// The detail lookup fills the header; a finished order closes the dialog, opens the next
		// screen and finishes this one.
		if (key.equals("FractoryDetailListener")) {
			if (info != null) {
				detail = info;

				showDetail();
			}
		} else {
			if (key.equals("FoodOrderListener")) {
				app.dismissLoadingDialog();

				app.openXdcgActivity();

				finish();
			}
		}
	}

	@Override
	public final void onError(String key, String msg) {
		// Only order failures are handled; the message is stored on app before the failure screen
		// opens.
		if (key.equals("FoodOrderListener")) {
			app.dismissLoadingDialog();
			app.lastErrorMessage = msg;
			app.openXdsbActivity();
		}
	}

	final void setServiceTime(Date time) {
		// a missing or past time falls back to now
		Date now = new Date();
		if (time == null || time.getTime() < now.getTime()) {
			time = now;
		}

		serviceDate = time;

		String display = DateUtils.format(time, DateUtils.DEFAULT_PATTERN);
		serviceTimeLabel.setText(display);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data == null)
			return;

		Bundle bundle = data.getExtras();

		// Request code 1 is the one SelectTimeListener uses; a picked time before now shows a
		// toast and leaves the current time unchanged.
		switch (requestCode) {
		case 1:
			long time = bundle.getLong("time");

			Date serviceTime = new Date(time);

			if (serviceTime.getTime() < new Date().getTime()) {
				Toast t = Toast.makeText(this, "不可早于当前时间", Toast.LENGTH_LONG);
				t.show();
			} else {
				setServiceTime(serviceTime);
			}

			break;
		}
	}

	/**
	 * Returns null when the text is not an integer, e.g. "" or "4a"; the count listeners treat
	 * null as 1, SubmitListener as invalid.
	 */
	final Integer getManCount() {
		String text = manCountInput.getText().toString();
		Integer val = null;
		try {
			val = Integer.parseInt(text);
		} catch (Exception e) {
			// not a number: leave null
		}
		return val;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		factoryId = getIntent().getIntExtra("factoryId", -1);

		setContentView(R.layout.food_order);

		dummyFocus = findViewById(R.id.dummyFocus);
		dummyFocus.requestFocus();

		((TextView) findViewById(R.id.lblName)).setText("");
		((TextView) findViewById(R.id.lblAddr)).setText("");

		((TextView) findViewById(R.id.lblOccupierName)).setText("姓名：" + app.occupier.occupierName);
		((TextView) findViewById(R.id.lblOccupierTel)).setText("电话：" + app.occupier.loginTel);

		manCountInput = (EditText) findViewById(R.id.txtManCount);

		manCountInput.setText("4");

		((Button) findViewById(R.id.btnSpinMinus)).setOnClickListener(new ManCountMinusListener(this));
		plusButton = (Button) findViewById(R.id.btnSpinPlus);
		plusButton.setOnClickListener(new ManCountPlusListener(this));

		seatTypeBoxes = ListUtils.findCheckBoxes((ViewGroup) findViewById(R.id.chkgrpSeatTypes));
		for (Object o : seatTypeBoxes) {
			CheckBox box = (CheckBox) o;
			if (Integer.parseInt(box.getTag().toString()) == this.seatType)
				box.setChecked(true);

			box.setOnClickListener(new SeatTypeListener(this));
		}

		serviceTimeBoxes = ListUtils.findCheckBoxes((ViewGroup) findViewById(R.id.chkgrpServiceTimes));

		Date now = new Date();

		baseDate = DateUtils.startOfDay(now);
		serviceTimeLabel = (TextView) findViewById(R.id.lblServiceTime);

		Date current = new Date();

		// pick the next meal time, in minutes since midnight
		int selectedMin = DateUtils.getMinuteOfDay(current);
		// E.g. at 10:05, minute 605 is below 750, so the default is 12:30; after 18:30 the current
		// minute is kept, and setServiceTime lifts anything earlier than now to now.
		if (selectedMin < 8 * 60 + 30)
			selectedMin = 8 * 60 + 30;
		else if (selectedMin < 12 * 60 + 30)
			selectedMin = 12 * 60 + 30;
		else if (selectedMin < 18 * 60 + 30)
			selectedMin = 18 * 60 + 30;

		Date defaultServiceTime = DateUtils.addMinutes(DateUtils.startOfDay(current), selectedMin);
		setServiceTime(defaultServiceTime);

		// The test is strictly greater, so at exactly minute 750 the first box stays enabled.
		if (DateUtils.getMinuteOfDay(now).intValue() > 12 * 60 + 30) {
			CheckBox box0 = (CheckBox) serviceTimeBoxes.get(0);
			box0.setEnabled(false);
		}

		for (Object o : serviceTimeBoxes) {
			CheckBox b = (CheckBox) o;
			Integer n = Integer.parseInt(b.getTag().toString());
			Date d = DateUtils.addMinutes(baseDate, n);
			// Date.equals compares milliseconds, so a box is checked only when its offset lands
			// exactly on the default time.
			if (defaultServiceTime.equals(d)) {
				b.setChecked(true);
			}

			b.setOnClickListener(new ServiceTimeListener(this));
		}

		((ViewGroup) findViewById(R.id.vgTimeSelector)).setOnClickListener(new SelectTimeListener(this));

		((Button) findViewById(R.id.btnOrder)).setOnClickListener(new SubmitListener(this));

		remarkInput = (EditText) findViewById(R.id.txtRemark);

		// Cached detail is shown at once; otherwise the fetched result arrives later in onResult.
		detail = DetailInfo.getByFid(app, this.factoryId);

		if (detail != null) {
			this.showDetail();
		} else
			new FactoryDetailListener(this, this.factoryId).checkNetwork();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
