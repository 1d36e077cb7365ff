/*
 * Shows one factory's details in two passes. onCreate reads the "id" extra and binds any locally
 * cached FactoryInfo at once, then starts FactoryDetailListener. A successful result arrives in
 * onResult, replaces factoryInfo and binds again. bindFactory fills the name, rating, description,
 * address, phone and header image views and loads the comment list. updateBookingView reveals the
 * order button for bookable factories and ends the loading state after a bind or a failed fetch.
 * factoryId and factoryInfo are package-visible so the call and order listeners can read them.
 */
package com.drasavo.mobile.mqwx.factory.activity;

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
	private TextView nameView;
	private TextView goodRatingView;
	private TextView middleRatingView;
	private TextView badRatingView;
	private TextView describeView;
	private TextView addrView;
	private TextView telView;
	private Button callButton;
    private ImageView imageView;
    private CommentView commentView;
    private View orderButtonView;
    private View loadingView;
    
    /**
     * Holds -1 when the launching intent carried no "id" extra.
     */
    Integer factoryId;
    /**
     * Null until a cached or fetched record exists; bindFactory does nothing while it is null.
     */
    FactoryInfo factoryInfo;
    
    /**
     * Only ever makes the order button visible, and only when isBookable equals 1; it never hides
     * it again, because onCreate already starts it invisible. The loading indicator is hidden on
     * every call.
     */
    private void updateBookingView() {
        if (factoryInfo != null && factoryInfo.isBookable != null && factoryInfo.isBookable == 1) {
            orderButtonView.setVisibility(View.VISIBLE);
        }
        loadingView.setVisibility(View.INVISIBLE);
    }
    
    private void bindFactory() {
        if (factoryInfo != null) {
            updateBookingView();
            
            nameView.setText(factoryInfo.name);
            
            // review holds the good, middle and bad percentages separated by commas, so "80,15,5"
            // displays as 80%, 15% and 5%.
            String[] ratings = factoryInfo.review.split(",");
            goodRatingView.setText(ratings[0] + "%");
            middleRatingView.setText(ratings[1] + "%");
            badRatingView.setText(ratings[2] + "%");
            describeView.setText(StringUtils.clean(factoryInfo.describe));
            addrView.setText(factoryInfo.addr == null ? "" : factoryInfo.addr);
            
            // 评论
            commentView.load(factoryId, StatusCodes.CODE_FOURTH, factoryInfo.name);
            
            // 电话
            if (StringUtils.isNotEmpty(factoryInfo.tel)) {
                // The call button and the number text both open the same confirmation. With no
                // number, the button is set to GONE and takes no layout space.
                telView.setText(factoryInfo.tel);
                callButton.setVisibility(View.VISIBLE);
                callButton.setOnClickListener(new CallImageListener(this));
                telView.setOnClickListener(new CallTextListener(this));
            } else {
                telView.setText("");
                callButton.setVisibility(View.GONE);
            }
            
            // 头图
            if (factoryInfo.imageFileId != null && factoryInfo.imageFileId > 0) {
                // Only a positive imageFileId starts a load into the header image view.
                new ImageLoader(imageView, factoryInfo.imageFileId, R.drawable.ird_sjxq_pic).load();
            }
        }
    }

	@Override
	public final void onResult(String listenerTag, Object obj) {
        // A null result is ignored, which leaves whatever the cached bind already showed.
        FactoryInfo tmpFactoryInfo = (FactoryInfo)obj;
		if (listenerTag.equals("FractoryDetailListener") && tmpFactoryInfo != null) {
		    factoryInfo = tmpFactoryInfo;
		    bindFactory();
		}
	}

    @Override
    public final void onError(String listenerTag, String msg) {
        if (listenerTag.equals("FractoryDetailListener")) {
            // Ends the loading state; a cached record that is already bound stays on screen.
            updateBookingView();
            Toast.makeText(this, "获取商家资料失败", Toast.LENGTH_SHORT).show();
        }
    }
    
    @Override
    protected void onActivityResult(int reqCode, int resultCode, Intent data) {
        // A request code equal to Limits.MAX_SIZE is handled here. Only result code 1 reloads the
        // comments, and other result codes for that request never reach the superclass.
        if (reqCode == Limits.MAX_SIZE) {
            //来自comment
            if (resultCode == 1) {
                commentView.reload();
            }
        } else {
            super.onActivityResult(reqCode, resultCode, data);
        }
    }

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mqwx_factory_detail);
		
		factoryId = getIntent().getIntExtra("id", -1);
        
		nameView = (TextView)findViewById(R.id.lblName);
		goodRatingView = (TextView)findViewById(R.id.ratingStr_good);
		middleRatingView = (TextView)findViewById(R.id.ratingStr_middle);
		badRatingView = (TextView)findViewById(R.id.ratingStr_bad);
		describeView = (TextView)findViewById(R.id.lblDescribe);
		addrView = (TextView)findViewById(R.id.lblAddr);
        telView = (TextView)findViewById(R.id.lblTel);
        callButton = (Button)findViewById(R.id.imageViewCall);
        imageView = (ImageView)findViewById(R.id.img);
        commentView = (CommentView)findViewById(R.id.commentView);
        orderButtonView = findViewById(R.id.btnOrder);
        loadingView = findViewById(R.id.ird_top_loading);
        
        // The order button starts hidden and the loading indicator visible, until
        // updateBookingView runs.
        orderButtonView.setVisibility(View.INVISIBLE);
        loadingView.setVisibility(View.VISIBLE);
        orderButtonView.setOnClickListener(new OrderButtonListener(this));
        
        // 先显示本地的
        factoryInfo = FactoryInfo.getByFid(app, factoryId);
        // Binding the cache before the network call gives an immediate display. A null cache binds
        // nothing, so the loading indicator stays on until the request ends.
        bindFactory();
        
        // 再异步网络请求
        new FactoryDetailListener(this, factoryId).checkNetwork();
	}
}
