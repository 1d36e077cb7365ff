/*
 * Shows one factory's details. onCreate reads the id from the intent, binds whatever
 * FactoryInfo.getByFid returns for it, then starts a FactoryDetailRequest whose answer comes back
 * through onResult or onError. bindFactory fills the name, ratings, description, address, phone,
 * image and comment list from the factory field, and it does nothing while that field is null.
 * Both the bind path and the error path end in updateOrderButton, which hides the loading
 * indicator.
 */
package com.drasavo.mobile.jzfw.factory.activity;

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
import com.drasavo.mobile.app.model.jzfw.FactoryInfo;
import com.drasavo.mobile.common.view.CommentView;
import com.drasavo.mobile.jzfw.request.FactoryDetailRequest;

import pub.util.StringUtils;

public class DetailActivity extends BaseActivity implements HttpCallback {
	/**
	 * Read from the "id" extra in onCreate, and -1 when the extra is absent.
	 */
	Integer factoryId;
	/**
	 * Null until getByFid or a successful detail request supplies a record; onResult replaces it.
	 */
	FactoryInfo factory;
	private TextView nameView;
	private TextView goodRatingView;
	private TextView middleRatingView;
	private TextView badRatingView;
	private TextView describeView;
	private ImageView imageView;
	private CommentView commentView;
	private View orderButton;
	private View loadingView;
	private TextView addrView;
	private TextView telView;
	private Button callButton;

	/**
	 * Shows the order button when isBookable is 1 but never hides it again; the button starts
	 * hidden in onCreate. The loading indicator is hidden in every case, so any call to this ends
	 * the loading state.
	 */
	private void updateOrderButton() {
		if (this.factory != null && this.factory.isBookable != null && this.factory.isBookable.intValue() == 1) {
			this.orderButton.setVisibility(View.VISIBLE);
		}
		this.loadingView.setVisibility(View.GONE);
	}

	private void bindFactory() {
		if (this.factory != null) {
			this.updateOrderButton();
			this.nameView.setText(this.factory.name);
			// review must hold at least three comma-separated parts. For example, "80,15,5" shows
			// 80%, 15% and 5%; with fewer parts, indexing ss throws.
			String[] ss = this.factory.review.split(",");
			this.goodRatingView.setText(ss[0] + "%");
			this.middleRatingView.setText(ss[1] + "%");
			this.badRatingView.setText(ss[2] + "%");
			this.describeView.setText(StringUtils.toDisplayText(this.factory.describe));
			this.addrView.setText(this.factory.addr == null ? "" : this.factory.addr);
			this.commentView.load(this.factoryId, StatusCodes.CODE_FIFTH, this.factory.name);

			// With a phone number, both the call button and the number text get dial listeners.
			// Without one, the text is cleared and the button hidden, so a rebind with no number
			// removes an earlier number from view.
			if (StringUtils.hasText(this.factory.tel)) {
				this.telView.setText(this.factory.tel);
				this.callButton.setVisibility(View.VISIBLE);
				this.callButton.setOnClickListener(new DialClickListener(this));
				this.telView.setOnClickListener(new DialConfirmListener(this));
			} else {
				this.telView.setText("");
				this.callButton.setVisibility(View.GONE);
			}

			// Only positive image ids are loaded; otherwise the image view is left as it was.
			if (this.factory.imageFileId != null && this.factory.imageFileId.intValue() > 0) {
				new ImageLoader(this.imageView, this.factory.imageFileId, R.drawable.ird_sjxq_pic).load();
			}
		}
	}

	@Override
	public final void onResult(String tag, Object result) {
		FactoryInfo info = (FactoryInfo) result;
		// Only the detail request's tag with a non-null result rebinds, so a null result leaves
		// the earlier binding on screen.
		if (tag.equals("FractoryDetailListener") && info != null) {
			this.factory = info;
			this.bindFactory();
		}
	}

	@Override
	public final void onError(String tag, String msg) {
		// A failure keeps the fields already bound and just ends the loading state before telling
		// the user.
		if (tag.equals("FractoryDetailListener")) {
			this.updateOrderButton();
			Toast.makeText(this, "获取商家资料失败", Toast.LENGTH_SHORT).show();
		}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 1 with this request code reloads the comments. Other result codes with it
		// are dropped, and other request codes go to the base class.
		if (requestCode == Limits.MAX_SIZE) {
			if (resultCode == 1) {
				this.commentView.reload();
			}
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		this.factoryId = getIntent().getIntExtra("id", -1);
		this.setContentView(R.layout.jzfw_factory_detail);
		this.nameView = (TextView) this.findViewById(R.id.lblName);
		this.goodRatingView = (TextView) this.findViewById(R.id.ratingStr_good);
		this.middleRatingView = (TextView) this.findViewById(R.id.ratingStr_middle);
		this.badRatingView = (TextView) this.findViewById(R.id.ratingStr_bad);
		this.describeView = (TextView) this.findViewById(R.id.lblDescribe);
		this.addrView = (TextView) this.findViewById(R.id.lblAddr);
		this.telView = (TextView) this.findViewById(R.id.lblTel);
		this.callButton = (Button) this.findViewById(R.id.imageViewCall);
		this.imageView = (ImageView) this.findViewById(R.id.img);
		this.commentView = (CommentView) this.findViewById(R.id.commentView);
		this.orderButton = this.findViewById(R.id.btnOrder);
		this.loadingView = this.findViewById(R.id.ird_top_loading);
		// Starting state: the order button is hidden and the loading indicator is shown until
		// updateOrderButton runs.
		this.orderButton.setVisibility(View.GONE);
		this.loadingView.setVisibility(View.VISIBLE);
		this.orderButton.setOnClickListener(new OrderClickListener(this));
		// When getByFid yields a record, it is bound at once; bindFactory calls updateOrderButton,
		// so loading can end before the request below answers.
		this.factory = FactoryInfo.getByFid(this.app, this.factoryId);
		this.bindFactory();
		// The request reports back to this activity under the tag checked in onResult and onError.
		new FactoryDetailRequest(this, this.factoryId).checkNetwork();
	}
}
