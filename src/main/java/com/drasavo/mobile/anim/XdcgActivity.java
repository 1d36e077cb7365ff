/*
 * Splash screen that plays a scale animation on its container plus eight frame-animation
 * backgrounds. onCreate attaches all eight drawables and starts the scale at once. It then posts
 * XdcgStartRunnable to start the frames 100 ms later and XdcgFinishRunnable to close the screen at
 * 5000 ms. A tap on the sleep view or any key press ends it sooner. The drawable fields are
 * package-private because XdcgStartRunnable reads them.
 */
package com.drasavo.mobile.anim;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.drasavo.mobile.R;
import com.drasavo.mobile.app.App;

/**
 * 闪屏动画，点击、按键或5秒后退出
 */
public class XdcgActivity extends Activity {
	private View xdcgView;

	/** 背景 */
	private ImageView bgImage;
	/**
	 * Each AnimationDrawable field holds the background set on its matching ImageView in onCreate;
	 * XdcgStartRunnable starts them all.
	 */
	AnimationDrawable bgDrawable;
	private Animation bgScaleAnim;
	private ImageView lianImage;
	AnimationDrawable lianDrawable;
	private ImageView xiaoImage;
	AnimationDrawable xiaoDrawable;
	private ImageView xiaImage;
	AnimationDrawable xiaDrawable;
	private ImageView danImage;
	AnimationDrawable danDrawable;
	private ImageView chengImage;
	AnimationDrawable chengDrawable;
	private ImageView gongImage;
	AnimationDrawable gongDrawable;
	private ImageView laImage;
	AnimationDrawable laDrawable;

	/** 用于响应点击退出的view */
	private View sleepView;

	private Handler handler = new Handler();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.anim_xdcg);

		// 用于响应点击退出的view
		sleepView = findViewById(R.id.viewAnimSleep);
		sleepView.setOnClickListener(new XdcgFinishClickListener(this));

		xdcgView = findViewById(R.id.view_xdcg);

		/** 背景 */
		bgImage = (ImageView) findViewById(R.id.imageViewAnimXdcgBg);
		lianImage = (ImageView) findViewById(R.id.imageViewAnimXdcgLian);
		xiaoImage = (ImageView) findViewById(R.id.imageViewAnimXdcgXiao);
		xiaImage = (ImageView) findViewById(R.id.imageViewAnimXdcgXia);
		danImage = (ImageView) findViewById(R.id.imageViewAnimXdcgDan);
		chengImage = (ImageView) findViewById(R.id.imageViewAnimXdcgCheng);
		gongImage = (ImageView) findViewById(R.id.imageViewAnimXdcgGong);
		laImage = (ImageView) findViewById(R.id.imageViewAnimXdcgLa);

		/*************** 动画显示预加载 ***************/
		// 背景
		bgImage.setBackgroundDrawable(this.getResources().getDrawable(R.anim.xdcg_bg));
		// Every cast here holds only if its resource is an animation-list; any other drawable type
		// makes onCreate throw ClassCastException.
		bgDrawable = (AnimationDrawable) bgImage.getBackground();
		bgScaleAnim = AnimationUtils.loadAnimation(this, R.anim.xdcg_bg_scale);
		lianImage.setBackgroundDrawable(this.getResources().getDrawable(R.anim.xdcg_lian));
		lianDrawable = (AnimationDrawable) lianImage.getBackground();
		xiaoImage.setBackgroundDrawable(this.getResources().getDrawable(R.anim.xdcg_xiao));
		xiaoDrawable = (AnimationDrawable) xiaoImage.getBackground();
		xiaImage.setBackgroundDrawable(this.getResources().getDrawable(R.anim.xdcg_xia));
		xiaDrawable = (AnimationDrawable) xiaImage.getBackground();
		danImage.setBackgroundDrawable(this.getResources().getDrawable(R.anim.xdcg_dan));
		danDrawable = (AnimationDrawable) danImage.getBackground();
		chengImage.setBackgroundDrawable(this.getResources().getDrawable(R.anim.xdcg_cheng));
		chengDrawable = (AnimationDrawable) chengImage.getBackground();
		gongImage.setBackgroundDrawable(this.getResources().getDrawable(R.anim.xdcg_gong));
		gongDrawable = (AnimationDrawable) gongImage.getBackground();
		laImage.setBackgroundDrawable(this.getResources().getDrawable(R.anim.xdcg_la));
		laDrawable = (AnimationDrawable) laImage.getBackground();

		/************************ 显示动画 **************************/
		App.getInstance();
		// The scale runs on the whole container view, so all eight images move and scale with it.
		xdcgView.startAnimation(bgScaleAnim);

		// Both delays count from these posts in onCreate: the frames start at 100 ms and the
		// screen finishes at 5000 ms, unless a tap or key ends it first.
		handler.postDelayed(new XdcgStartRunnable(this), 100);
		// 闪屏5秒
		handler.postDelayed(new XdcgFinishRunnable(this), 5000);
	}

	// 任意按键退出
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// finish runs for every key code before the default handling, so any press closes the
		// splash, not only back.
		finish();
		return super.onKeyDown(keyCode, event);
	}
}
