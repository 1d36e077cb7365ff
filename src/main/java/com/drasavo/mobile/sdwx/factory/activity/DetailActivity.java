/*
 * Shows one factory's details. onCreate binds whatever FactoryInfo.getByFid returns for the
 * intent's id, then starts a network request whose reply rebinds the views through onResult.
 * bindFactoryInfo fills in the text, ratings, comments, phone and image, and refreshBookingButtons
 * settles the order button and the loading indicator. The package-visible factory and factoryId
 * fields are read by the click listeners when they fire.
 */
package com.drasavo.mobile.sdwx.factory.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.drasavo.mobile.R;
import com.drasavo.mobile.activity.BaseActivity;
import com.drasavo.mobile.app.constant.Limits;
import com.drasavo.mobile.app.constant.StatusCodes;
import com.drasavo.mobile.app.http.HttpCallback;
import com.drasavo.mobile.app.http.listener.ImageLoader;
import com.drasavo.mobile.app.model.wx.FactoryInfo;
import com.drasavo.mobile.common.view.CommentView;
import com.drasavo.mobile.factory.task.FactoryDetailListener;

import pub.util.StringUtils;

public class DetailActivity extends BaseActivity implements HttpCallback {

	/**
	 * Null until a local record or the network reply supplies one; the call and tel listeners read
	 * its tel field at click time.
	 */
	FactoryInfo factory;
	Integer factoryId;
	private TextView nameView, goodRateView, middleRateView, badRateView, describeView, addrView, telView;
	private ImageView imageView;

	private Button callButton;
	private View loadingView, orderButtonView;

	private CommentView commentView;

	/**
	 * Shows the order button only when isBookable equals 1 and never hides it here. It always
	 * hides the loading view, so both a bind and an error end the loading state.
	 */
	private void refreshBookingButtons() {
		if (this.factory != null && this.factory.isBookable != null
				&& this.factory.isBookable.intValue() == 1) {
			this.orderButtonView.setVisibility(View.VISIBLE);
		}
		this.loadingView.setVisibility(View.INVISIBLE);
	}
	
	private void bindFactoryInfo() {
		if (this.factory != null) {
			refreshBookingButtons();
			nameView.setText(factory.name);
			// Expects review to hold at least three comma-separated values (good, middle, bad);
			// for example, "80,15,5" gives "80%", "15%" and "5%".
			String[] ratings = this.factory.review.split(",");
			this.goodRateView.setText(ratings[0] + "%");
			this.middleRateView.setText(ratings[1] + "%");
			this.badRateView.setText(ratings[2] + "%");
			this.describeView.setText(StringUtils.toDisplayText(this.factory.describe));
			this.addrView.setText(this.factory.addr == null ? "" : this.factory.addr);
			this.commentView.load(this.factoryId, StatusCodes.CODE_SECOND, this.factory.name);
			// The call button and taps on the number are enabled only when there is a non-empty
			// phone number; otherwise the button is removed from the layout.
			if (StringUtils.isNotEmpty(this.factory.tel)) {
				telView.setText(this.factory.tel);
				callButton.setVisibility(View.VISIBLE);
				callButton.setOnClickListener(new CallClickListener(this));
				telView.setOnClickListener(new TelClickListener(this));
			} else {
				telView.setText("");
				callButton.setVisibility(View.GONE);
			}

			// The image is loaded only for a positive file id; otherwise the image view keeps
			// whatever the layout gave it.
			if (this.factory.imageFileId != null && this.factory.imageFileId.intValue() > 0) {
				new ImageLoader(imageView, this.factory.imageFileId, R.drawable.ird_sjxq_pic).load();
			}
		}
	}

	@Override
	public final void onResult(String taskName, Object resultSet) {
		FactoryInfo factory = (FactoryInfo) resultSet;
		// A null result or any other task name leaves the current binding untouched, so a local
		// copy shown in onCreate stays on screen.
		if (taskName.equals("FractoryDetailListener")) {
			if (factory != null) {
				this.factory = factory;
				bindFactoryInfo();
			}
		}
	}

	@Override
	public final void onError(String taskName, String message) {
		if (taskName.equals("FractoryDetailListener")) {
			refreshBookingButtons();
			Toast.makeText(this, "获取商家资料失败", Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the request code equal to Limits.MAX_SIZE together with result code 1 reloads the
		// comments; other request codes go to the superclass.
		if (requestCode == Limits.MAX_SIZE) {
			if (resultCode == 1) {
				this.commentView.reload();
			}
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing extra gives -1, which is still used for both the local lookup and the network
		// request.
		this.factoryId = this.getIntent().getIntExtra("id", -1);
		setContentView(R.layout.sdwx_factory_detail);
		this.nameView = (TextView) this.findViewById(R.id.lblName);
		this.goodRateView = (TextView) this.findViewById(R.id.ratingStr_good);
		this.middleRateView = (TextView) this.findViewById(R.id.ratingStr_middle);
		this.badRateView = (TextView) this.findViewById(R.id.ratingStr_bad);
		this.describeView = (TextView) this.findViewById(R.id.lblDescribe);
		this.addrView = (TextView) this.findViewById(R.id.lblAddr);
		this.telView = (TextView) this.findViewById(R.id.lblTel);
		callButton = (Button) this.findViewById(R.id.imageViewCall);

		imageView = (ImageView) this.findViewById(R.id.img);

		this.commentView = (CommentView) this.findViewById(R.id.commentView);

		this.orderButtonView = this.findViewById(R.id.btnOrder);
		this.loadingView = this.findViewById(R.id.ird_top_loading);
		// The screen starts in the loading state, with the order button hidden and the indicator
		// shown, until refreshBookingButtons runs.
		this.orderButtonView.setVisibility(View.INVISIBLE);
		this.loadingView.setVisibility(View.VISIBLE);
		this.orderButtonView.setOnClickListener(new OrderNavClickListener(this));

		// Binding the local copy first fills the screen before the network reply arrives, and it
		// also hides the loading indicator early when a copy is found.
		this.factory = FactoryInfo.getByFid(this.app, this.factoryId);
		bindFactoryInfo();

		new FactoryDetailListener(this, this.factoryId).checkNetwork();
	}

}
