/*
 * Shows one factory's details for the "id" intent extra. onCreate binds info from
 * FactoryInfo.getByFid at once, then starts a FactoryDetailListener request whose onResult
 * replaces factoryInfo and binds again. The order button stays invisible until bound info marks
 * the factory bookable, and the loading indicator is hidden on the first bind or on an error.
 * Click handling is delegated to small listener classes that read factoryInfo and factoryId back
 * from this activity.
 */
package com.drasavo.mobile.jdwx.factory.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.drasavo.mobile.R;
import com.drasavo.mobile.activity.BaseActivity;
import com.drasavo.mobile.app.constant.CommentTypes;
import com.drasavo.mobile.app.constant.RequestCodes;
import com.drasavo.mobile.app.http.HttpCallback;
import com.drasavo.mobile.app.http.listener.ImageLoader;
import com.drasavo.mobile.app.model.wx.FactoryInfo;
import com.drasavo.mobile.common.view.CommentView;
import com.drasavo.mobile.factory.task.FactoryDetailListener;
import pub.util.StringUtils;

public class DetailActivity extends BaseActivity implements HttpCallback
{
	/**
	 * Taken from the "id" extra, -1 when absent; OrderClickListener reads it.
	 */
	Integer factoryId;

	/**
	 * Replaced by each successful detail result; the dial listeners read its tel at click time.
	 */
	FactoryInfo factoryInfo;

	private TextView nameText;
	private TextView goodRatingText;
	private TextView middleRatingText;
	private TextView badRatingText;
	private TextView describeText;
	private ImageView photoView;
	private CommentView commentView;
	private View orderButton;
	private View loadingView;
	private TextView addressText;

	private TextView telText;
	private Button callButton;

	/**
	 * Only ever shows the order button, when isBookable is exactly 1, and always hides the loading
	 * indicator, so both the result and error paths call it.
	 */
	private void updateOrderVisibility()
	{
		if (factoryInfo != null && factoryInfo.isBookable != null && factoryInfo.isBookable == 1)
			orderButton.setVisibility(View.VISIBLE);
		loadingView.setVisibility(View.INVISIBLE);
	}

	private void bindFactoryInfo()
	{
		if (factoryInfo == null)
			return;

		updateOrderVisibility();
		nameText.setText(factoryInfo.name);
		// review must hold at least three comma-separated parts for good, middle and bad, e.g.
		// "90,8,2" shows 90%, 8% and 2%.
		String[] rates = factoryInfo.review.split(",");
		goodRatingText.setText(rates[0] + "%");
		middleRatingText.setText(rates[1] + "%");
		badRatingText.setText(rates[2] + "%");
		describeText.setText(StringUtils.displayText(factoryInfo.describe));

		addressText.setText(factoryInfo.addr == null ? "" : factoryInfo.addr);
		commentView.load(factoryId, CommentTypes.FACTORY, factoryInfo.name);

		// With a number, both the call button and the number text open a dial confirmation;
		// without one the call button is removed from the layout.
		if (StringUtils.isNotEmpty(factoryInfo.tel))
		{
			telText.setText(factoryInfo.tel);
			callButton.setVisibility(View.VISIBLE);
			callButton.setOnClickListener(new DialClickListener(this));
			telText.setOnClickListener(new DialConfirmListener(this));
		}
		else
		{
			telText.setText("");
			callButton.setVisibility(View.GONE);
		}

		// 加载图片
		if (this.factoryInfo.imageFileId != null && this.factoryInfo.imageFileId > 0)
		{
			// The image is fetched only for a positive image id.
			ImageLoader loader = new ImageLoader(photoView, this.factoryInfo.imageFileId, R.drawable.ird_sjxq_pic);
			loader.load();
		}

	}

	@Override
	public final void onResult(String who, Object data)
	{
		// The data is cast before the tag is checked; only results tagged "FractoryDetailListener"
		// with non-null data rebind the screen.
		FactoryInfo factory = (FactoryInfo) data;
		if (who.equals("FractoryDetailListener") && factory != null)
		{
			this.factoryInfo = factory;
			bindFactoryInfo();
		}
	}

	@Override
	public final void onError(String who, String errMsg)
	{
		// On failure any earlier info stays on screen; updateOrderVisibility is called to hide the
		// loading indicator.
		if (who.equals("FractoryDetailListener"))
		{
			updateOrderVisibility();
			Toast.makeText(this, "获取商家资料失败", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		// A comment screen returning 1 means the comment list needs reloading; other request codes
		// go to the base class.
		if (requestCode == RequestCodes.COMMENT)
		{
			// 返回结果为1时刷新评论
			if (resultCode == 1)
				commentView.reload();
		}
		else
		{
			super.onActivityResult(requestCode, resultCode, intent);
		}
	}

	@Override
	protected void onCreate(Bundle icicle)
	{
		super.onCreate(icicle);

		factoryId = getIntent().getIntExtra("id", -1);

		setContentView(R.layout.jdwx_factory_detail);

		nameText = (TextView) findViewById(R.id.lblName);
		goodRatingText = (TextView) findViewById(R.id.ratingStr_good);
		middleRatingText = (TextView) findViewById(R.id.ratingStr_middle);
		badRatingText = (TextView) findViewById(R.id.ratingStr_bad);
		describeText = (TextView) findViewById(R.id.lblDescribe);
		addressText = (TextView) findViewById(R.id.lblAddr);
		telText = (TextView) findViewById(R.id.lblTel);
		callButton = (Button) findViewById(R.id.imageViewCall);

		photoView = (ImageView) findViewById(R.id.img);
		commentView = (CommentView) findViewById(R.id.commentView);
		orderButton = findViewById(R.id.btnOrder);
		loadingView = findViewById(R.id.ird_top_loading);

		orderButton.setVisibility(View.INVISIBLE);// 默认不显示，异步加载商家信息后，若可预约才显示orderButton
		loadingView.setVisibility(View.VISIBLE);

		orderButton.setOnClickListener(new OrderClickListener(this));

		// Info from FactoryInfo.getByFid is bound first, so the screen can show content before the
		// network request started below answers.
		this.factoryInfo = FactoryInfo.getByFid(app, factoryId);

		// 首次绑定
		bindFactoryInfo();

		// Its outcome arrives through onResult or onError on this activity.
		FactoryDetailListener task = new FactoryDetailListener(this, factoryId);
		task.checkNetwork();
	}
}
