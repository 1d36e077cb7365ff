/*
 * Activity showing one repair factory: onCreate reads the id extra, draws any locally cached
 * FactoryInfo at once, then starts FactoryDetailListener, whose reply arrives in onResult or
 * onError. showFactory fills the text, comments, phone actions and image, while refreshButtons
 * hides the loading indicator and reveals ordering for bookable factories. factoryInfo and
 * factoryId are package-visible so this package's click listeners can read them.
 */
package com.drasavo.mobile.dnwx.factory.activity;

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

	/** 维修商 */
	FactoryInfo factoryInfo;

	/** 维修商id */
	Integer factoryId;

	private TextView nameView, goodRatingView, middleRatingView, badRatingView, describeView, addrView, telView;
	private ImageView imageView;
	private CommentView commentView;
	private View orderButton, loadingView;
	private Button callButton;

	private void refreshButtons() {
		// The order button is shown only when isBookable equals 1; the loading indicator is hidden
		// either way, which is why onError also calls this.
		if (factoryInfo != null && factoryInfo.isBookable != null) {
			if (factoryInfo.isBookable == 1)
				orderButton.setVisibility(View.VISIBLE);
		}
		loadingView.setVisibility(View.INVISIBLE);
	}

	private void showFactory() {
		// With no factory nothing is drawn and the loading indicator stays until onResult or
		// onError.
		if (factoryInfo != null) {
			refreshButtons();
			nameView.setText(factoryInfo.name);
			// The review is expected as three comma-separated percentages: good, middle, bad.
			// A missing part leaves its text empty.
			String[] ratings = factoryInfo.review == null ? new String[0] : factoryInfo.review.split(",");
			goodRatingView.setText(ratings.length > 0 ? ratings[0] + "%" : "");
			middleRatingView.setText(ratings.length > 1 ? ratings[1] + "%" : "");
			badRatingView.setText(ratings.length > 2 ? ratings[2] + "%" : "");
			describeView.setText(StringUtils.toDisplayText(factoryInfo.describe));
			addrView.setText(factoryInfo.addr == null ? "" : factoryInfo.addr);
			// Runs on each showFactory call, so the cached draw and the network draw each load
			// comments.
			commentView.load(factoryId, StatusCodes.CODE_SECOND, factoryInfo.name);

			// With a phone number both the call button and the number text open the call
			// confirmation; without one the button is removed from layout.
			if (StringUtils.isNotEmpty(factoryInfo.tel)) {
				String telStr = factoryInfo.tel;
				telView.setText(telStr);
				callButton.setVisibility(View.VISIBLE);
				callButton.setOnClickListener(new CallDialListener(this));
				telView.setOnClickListener(new CallConfirmListener(this));
			}
			else {
				telView.setText("");
				callButton.setVisibility(View.GONE);
			}
			// Only a positive image file id starts loading; otherwise the image view keeps what
			// the layout set.
			if (factoryInfo.imageFileId != null && factoryInfo.imageFileId > 0) {
				ImageLoader imageLoader = new ImageLoader(imageView, factoryInfo.imageFileId, R.drawable.ird_sjxq_pic);
				imageLoader.load();
			}
		}

	}

	@Override
	public final void onResult(String reqId, Object result) {
		FactoryInfo factoryInfo = (FactoryInfo) result;
		// Only replies tagged with this request id are handled; a null result keeps the cached
		// data already on screen.
		if (reqId.equals("FractoryDetailListener")) {
			if (factoryInfo != null) {
				this.factoryInfo = factoryInfo;
				showFactory();
			}
		}
	}

	@Override
	public final void onError(String reqId, String error) {
		if (reqId.equals("FractoryDetailListener")) {
			refreshButtons();
			Toast.makeText(this, "获取商家资料失败", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 1 reloads the comments; other codes for this request are ignored.
		if (requestCode == Limits.MAX_SIZE) {
			if (resultCode == 1)
				commentView.reload();
		}
		else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A missing id extra gives -1, which is still passed to the cache lookup and the network
		// request.
		factoryId = getIntent().getIntExtra("id", -1);

		setContentView(R.layout.dnwx_factory_detail);

		nameView = (TextView) findViewById(R.id.lblName);
		goodRatingView = (TextView) findViewById(R.id.ratingStr_good);
		middleRatingView = (TextView) findViewById(R.id.ratingStr_middle);
		badRatingView = (TextView) findViewById(R.id.ratingStr_bad);
		describeView = (TextView) findViewById(R.id.lblDescribe);
		addrView = (TextView) findViewById(R.id.lblAddr);
		telView = (TextView) findViewById(R.id.lblTel);
		callButton = (Button) findViewById(R.id.imageViewCall);
		imageView = (ImageView) findViewById(R.id.img);
		commentView = (CommentView) findViewById(R.id.commentView);
		orderButton = findViewById(R.id.btnOrder);
		loadingView = findViewById(R.id.ird_top_loading);

		// Set before the first showFactory so a cached bookable factory can reveal the button
		// immediately.
		orderButton.setVisibility(View.INVISIBLE);
		loadingView.setVisibility(View.VISIBLE);

		orderButton.setOnClickListener(new OrderStartListener(this));

		factoryInfo = FactoryInfo.getByFid(app, factoryId);
		showFactory();

		new FactoryDetailListener(this, factoryId).checkNetwork();
	}

}
