/*
 * Splash screen that ends when its string rotation finishes or its sleep view is tapped. onCreate
 * attaches the background, lian and zui frame animations and loads a scale animation and a
 * rotation. It starts the scale on the container at once. It then posts XdsbStartRunnable, which
 * 100 ms later starts the frames and the rotation. There is no timeout or key override here, so
 * key presses get the default Activity handling.
 */
package com.drasavo.mobile.anim;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.drasavo.mobile.R;
import com.drasavo.mobile.app.App;

/**
 * 闪屏动画，点击或绳子动画结束后退出
 */
public class XdsbActivity extends Activity implements Animation.AnimationListener {
	private View xdsbView;

	/** 背景 */
	private ImageView bgImage;
	/**
	 * Package-private so XdsbStartRunnable can start these drawables and the string animation.
	 */
	AnimationDrawable bgDrawable;
	private Animation bgScaleAnim;
	private ImageView lianImage;
	AnimationDrawable lianDrawable;
	/** 嘴 */
	private ImageView zuiImage;
	AnimationDrawable zuiDrawable;
	/** 绳子 */
	ImageView stringImage;
	Animation stringAnim;

	/** 用于响应点击退出的view */
	private View sleepView;

	private Handler handler = new Handler();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.anim_xdsb);

		// 用于响应点击退出的view
		sleepView = findViewById(R.id.viewAnimSleep);
		sleepView.setOnClickListener(new XdsbFinishClickListener(this));

		xdsbView = findViewById(R.id.view_xdsb);

		/** 背景 */
		bgImage = (ImageView) findViewById(R.id.imageViewAnimXdsbBg);
		lianImage = (ImageView) findViewById(R.id.imageViewAnimXdsbLian);
		/** 嘴 */
		zuiImage = (ImageView) findViewById(R.id.imageViewAnimXdsbZui);
		/** 绳子 */
		stringImage = (ImageView) findViewById(R.id.imageViewAnimXdsbString);

		/*************** 背景缩放动画预加载 ***************/
		bgScaleAnim = AnimationUtils.loadAnimation(this, R.anim.xdsb_bg_scale);

		/*************** 动画显示预加载 ***************/
		// 背景
		bgImage.setBackgroundDrawable(this.getResources().getDrawable(R.anim.xdsb_bg));
		bgDrawable = (AnimationDrawable) bgImage.getBackground();
		lianImage.setBackgroundDrawable(this.getResources().getDrawable(R.anim.xdsb_lian));
		lianDrawable = (AnimationDrawable) lianImage.getBackground();
		// 嘴
		zuiImage.setBackgroundDrawable(this.getResources().getDrawable(R.anim.xdsb_zui));
		zuiDrawable = (AnimationDrawable) zuiImage.getBackground();
		// 绳子
		stringAnim = AnimationUtils.loadAnimation(this, R.anim.xdsb_rotate_string);
		// Only stringAnim reports to this listener, so the rotation's length sets how long the
		// splash stays.
		stringAnim.setAnimationListener(this);

		/************************ 显示动画 **************************/
		App.getInstance();
		// bgScaleAnim has no listener, so its end does not close the screen.
		xdsbView.startAnimation(bgScaleAnim);

		handler.postDelayed(new XdsbStartRunnable(this), 100);
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Only stringAnim is registered with this listener, so this runs when the string rotation
		// ends.
		finish();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
