/*
 * Shows one food factory's details: name, description, image, consumption text, address, phone,
 * review percentages and a comment list, plus an order button when the factory is bookable.
 * onCreate first fills the views from the locally stored FactoryInfo and DetailInfo for the id in
 * the intent. It then starts FactoryDetailListener, whose parsed DetailInfo arrives in onResult
 * and is bound over the cached values. The call, dial and order listeners read factoryId and
 * detail from this activity at click time.
 */
package com.drasavo.mobile.food.activity;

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
import com.drasavo.mobile.app.http.HttpCallback;
import com.drasavo.mobile.app.http.listener.ImageLoader;
import com.drasavo.mobile.app.model.food.DetailInfo;
import com.drasavo.mobile.app.model.food.FactoryInfo;
import com.drasavo.mobile.common.view.CommentView;
import com.drasavo.mobile.food.request.FactoryDetailListener;

import pub.util.StringUtils;

public class DetailActivity extends BaseActivity implements HttpCallback {
    /**
     * Id from the launching intent's "id" extra, or -1 when absent; it is also passed on to the
     * order screen.
     */
    Integer factoryId;

    private FactoryInfo factory;

    /**
     * Detail currently shown, from local storage or the server; the call listeners read its tel.
     */
    DetailInfo detail;

    private TextView nameView;

    private TextView describeView;

    private ImageView imageView;

    private TextView consumeView;

    private TextView goodView;

    private TextView middleView;

    private TextView badView;

    private TextView addrView;

    private TextView telView;

    private CommentView commentView;

    private View orderButton;

    private View loadingView;

    private Button callButton;

    /**
     * Only ever reveals the order button, for isBookable equal to 1, and always hides the loading
     * indicator, so it also ends the loading state after an error.
     */
    private void updateOrderView() {
        if ((this.factory != null) && (this.factory.isBookable != null) && (this.factory.isBookable.intValue() == 1)) {
            this.orderButton.setVisibility(View.VISIBLE);
        }
        this.loadingView.setVisibility(View.GONE);
    }

    /**
     * With a null detail, only the order button and loading indicator are updated, which lets
     * onCreate call this before any cached detail exists.
     */
    private void bindDetail() {
        updateOrderView();
        if (this.detail != null) {
            this.nameView.setText(detail.name);
            describeView.setText(StringUtils.toText(this.detail.describe));
            // The image is loaded only for a positive file id; otherwise the view keeps what it
            // already shows.
            if ((this.detail.imageFileId != null) && (this.detail.imageFileId.intValue() > 0)) {
                ImageLoader imageLoader = new ImageLoader(this.imageView, this.detail.imageFileId, R.drawable.ird_sjxq_pic);
                imageLoader.load();
            }
            this.consumeView.setText(this.detail.consume);
            this.addrView.setText(this.detail.addr == null ? "" : this.detail.addr);
            // With a phone number, both the call button and the number text open the call
            // confirmation; without one, the button is hidden and the text cleared.
            if (StringUtils.isNotEmpty(this.detail.tel)) {
                this.telView.setText(this.detail.tel);
                this.callButton.setVisibility(View.VISIBLE);
                this.callButton.setOnClickListener(new DetailCallListener(this));
                this.telView.setOnClickListener(new DetailDialListener(this));
            } else {
                this.telView.setText("");
                this.callButton.setVisibility(View.GONE);
            }

            this.commentView.load(this.factoryId, Integer.valueOf(14), this.detail.name);
        }
    }

    @Override
    public final void onResult(String tag, Object result) {
        // A null result is ignored, which leaves the cached detail on screen.
        DetailInfo d = (DetailInfo) result;
        if (d != null) {
            this.detail = d;
            bindDetail();
        }
    }

    @Override
    public final void onError(String tag, String message) {
        // Ends the loading state even though no detail arrived, then tells the user that fetching
        // the factory data failed.
        updateOrderView();
        Toast.makeText(this, "获取商家资料失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for request code Limits.MAX_SIZE are handled here: result code 1 reloads the
        // comment list and other codes are dropped. Every other request code goes to the base
        // class.
        if (requestCode == Limits.MAX_SIZE) {
            if (resultCode == 1)
                this.commentView.reload();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.factoryId = getIntent().getIntExtra("id", -1);
        setContentView(R.layout.food_factory_detail);
        this.nameView = (TextView) findViewById(R.id.lblName);
        this.consumeView = (TextView) findViewById(R.id.lblConsume);
        this.goodView = (TextView) findViewById(R.id.ratingStr_good);
        this.middleView = (TextView) findViewById(R.id.ratingStr_middle);
        this.badView = (TextView) findViewById(R.id.ratingStr_bad);
        this.addrView = (TextView) findViewById(R.id.lblAddr);
        this.telView = (TextView) findViewById(R.id.lblTel);
        this.describeView = (TextView) findViewById(R.id.lblDescribe);
        this.imageView = (ImageView) findViewById(R.id.img);
        this.callButton = (Button) findViewById(R.id.imageViewCall);

        this.commentView = (CommentView) findViewById(R.id.commentView);
        this.orderButton = findViewById(R.id.btnOrder);
        this.loadingView = findViewById(R.id.ird_top_loading);
        // The order button starts hidden and the loading indicator visible until updateOrderView
        // runs.
        this.orderButton.setVisibility(View.GONE);
        this.loadingView.setVisibility(View.VISIBLE);
        this.orderButton.setOnClickListener(new DetailOrderListener(this));
        // Either record may be null when nothing is stored for this id, which the null checks
        // below and in bindDetail allow for.
        this.factory = FactoryInfo.queryByFid(this.app, this.factoryId);
        this.detail = DetailInfo.getByFid(this.app, this.factoryId);
        // review holds the good, middle and bad percentages separated by commas
        String[] reviews = this.factory == null || factory.review == null ? new String[0] : factory.review.split(",");
        // For example, review "80,15,5" shows 80%, 15% and 5%; fewer than three parts leaves the
        // three labels unchanged.
        if (reviews.length >= 3) {
            goodView.setText(reviews[0] + "%");
            middleView.setText(reviews[1] + "%");
            badView.setText(reviews[2] + "%");
        }
        // Cached data is bound first, so the screen is filled while the network request runs.
        bindDetail();
        new FactoryDetailListener(this, this.factoryId).checkNetwork();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
