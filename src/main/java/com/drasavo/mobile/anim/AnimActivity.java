/*
 * Login animation screen that plays clouds, flowers and characters while the app loads. onCreate
 * loads every animation and posts AnimStartRunnable so that playback begins 850 ms after
 * App.startTime. If 300 ms have already passed, the delay is 550 ms, and a negative delay runs as
 * soon as possible. The end of the first cloud animation decides what happens next: it replays
 * everything while loadingData holds, or closes otherwise. In loading mode a broadcast closes the
 * screen, and otherwise a tap does. The back key is swallowed in both modes.
 */
package com.drasavo.mobile.anim;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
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

import java.util.Date;

/**
 * 登陆动画界面
 */
public class AnimActivity extends Activity implements Animation.AnimationListener {	
	/**
	 * Package-private so NormalFlowerRunnable and SmallFlowerRunnable can set these images'
	 * backgrounds.
	 */
	ImageView normalFlowerImage, smallFlowerImage;
	private ImageView cloud1Image, cloud2Image, cloud3Image;
	private ImageView bigFlowerImage;

	private ImageView pinImage;
	private ImageView ziImage;
	private ImageView shengImage;
	private ImageView huoImage;
	private ImageView yiImage;
	private ImageView shouImage;
	private ImageView zhangImage;
	private ImageView woImage;

	private View animView;

	private Animation bigFlowerAnim;
	private Animation normalFlowerAnim;
	private Animation smallFlowerAnim;

	private Animation cloud1Anim;
	private Animation cloud2Anim;
	private Animation cloud3Anim;

	private Animation pinAnim;
	private Animation ziAnim;
	private Animation shengAnim;
	private Animation huoAnim;
	private Animation yiAnim;
	private Animation shouAnim;
	private Animation zhangAnim;
	private Animation woAnim;

	// 接收关闭动画广播的receiver
	private BroadcastReceiver closeReceiver;

	private Handler handler = new Handler();

	/**
	 * Package-private so the flower runnables can start these drawables or assign them.
	 */
	AnimationDrawable bigFlowerDrawable;
	AnimationDrawable normalFlowerDrawable;
	AnimationDrawable smallFlowerDrawable;

	// 首次启动时，是否正在数据加载中
	private boolean loadingData = true;

	// 计时
	private long startTime = 0l;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed, so the screen can only leave through closeActivity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 屏蔽返回键
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 应用命名（比较结果未使用）
		App app = App.getInstance();
		String appName = app.getResourceString(R.string.app_name);
		"小区云".equals(appName);
		setContentView(R.layout.anim_main);
		
		// The extra defaults to true when it is absent, so a plain launch waits for the close
		// broadcast instead of a tap.
		loadingData = getIntent().getBooleanExtra("loadingData", true);
		animView = findViewById(R.id.viewAnim);
		// 不在加载数据时，点击即关闭
		if (!loadingData) {
			animView.setOnClickListener(new AnimCloseClickListener(this));
		} else {
			// 注册接收关闭动画广播的receiver
			closeReceiver = new CloseReceiver(this);
			// The receiver is registered only in loading mode, and closeActivity unregisters it
			// under the same condition.
			registerReceiver(closeReceiver, new IntentFilter("gpdi_ird_msg_close_anim"));
		}

		// 获取各个image对象
		cloud1Image = (ImageView) findViewById(R.id.imageViewCloud1);
		cloud2Image = (ImageView) findViewById(R.id.imageViewCloud2);
		cloud3Image = (ImageView) findViewById(R.id.imageViewCloud3);
		bigFlowerImage = (ImageView) findViewById(R.id.imageViewBigFlower);
		normalFlowerImage = (ImageView) findViewById(R.id.imageViewNormalFlower);
		smallFlowerImage = (ImageView) findViewById(R.id.imageViewSmallFlower);

		pinImage = (ImageView) findViewById(R.id.imageViewPin);
		ziImage = (ImageView) findViewById(R.id.imageViewZi);
		shengImage = (ImageView) findViewById(R.id.imageViewSheng);
		huoImage = (ImageView) findViewById(R.id.imageViewHuo);
		yiImage = (ImageView) findViewById(R.id.imageViewYi);
		shouImage = (ImageView) findViewById(R.id.imageViewShou);
		zhangImage = (ImageView) findViewById(R.id.imageViewZhang);
		woImage = (ImageView) findViewById(R.id.imageViewWo);

		// 加载各个动画,加载的文件在res/anim/xxxx.xml
		cloud1Anim = AnimationUtils.loadAnimation(this, R.anim.translate_action_cloud1);
		// Only cloud1Anim carries the listener, so its end alone drives the replay-or-close
		// choice, whatever the other animations' lengths are.
		cloud1Anim.setAnimationListener(this);
		cloud2Anim = AnimationUtils.loadAnimation(this, R.anim.translate_action_cloud2);
		cloud3Anim = AnimationUtils.loadAnimation(this, R.anim.translate_action_cloud3);

		bigFlowerAnim = AnimationUtils.loadAnimation(this, R.anim.translate_big_flower);
		normalFlowerAnim = AnimationUtils.loadAnimation(this, R.anim.translate_normal_flower);
		smallFlowerAnim = AnimationUtils.loadAnimation(this, R.anim.translate_small_flower);

		pinAnim = AnimationUtils.loadAnimation(this, R.anim.alpha_char_pin);
		ziAnim = AnimationUtils.loadAnimation(this, R.anim.alpha_char_zi);
		shengAnim = AnimationUtils.loadAnimation(this, R.anim.alpha_char_sheng);
		huoAnim = AnimationUtils.loadAnimation(this, R.anim.alpha_char_huo);
		yiAnim = AnimationUtils.loadAnimation(this, R.anim.alpha_char_yi);
		shouAnim = AnimationUtils.loadAnimation(this, R.anim.alpha_char_shou);
		zhangAnim = AnimationUtils.loadAnimation(this, R.anim.alpha_char_zhang);
		woAnim = AnimationUtils.loadAnimation(this, R.anim.alpha_char_wo);

		/************************ 显示动画 **************************/
		// 计算自应用启动以来已经过去的时间
		long delayMillis = new Date().getTime() - App.getInstance().startTime;
		// 从应用启动起算，共延迟850毫秒再执行
		handler.postDelayed(new AnimStartRunnable(this), 850 - delayMillis);
	}

	/**
	 * 开始播放动画
	 */
	final void startAnimations() {
		// 加载数据的同时，开始计算动画显示经过多少时间
		startTime = new Date().getTime();

		// 实际播放的是Animation对象
		cloud1Image.startAnimation(cloud1Anim);
		cloud2Image.startAnimation(cloud2Anim);
		cloud3Image.startAnimation(cloud3Anim);

		bigFlowerImage.startAnimation(bigFlowerAnim);
		normalFlowerImage.startAnimation(normalFlowerAnim);
		smallFlowerImage.startAnimation(smallFlowerAnim);

		pinImage.startAnimation(pinAnim);
		ziImage.startAnimation(ziAnim);
		shengImage.startAnimation(shengAnim);
		huoImage.startAnimation(huoAnim);
		yiImage.startAnimation(yiAnim);
		shouImage.startAnimation(shouAnim);
		zhangImage.startAnimation(zhangAnim);
		woImage.startAnimation(woAnim);

		// 延迟播放的是AnimationDrawable对象，而不是Animation对象
		/** 延迟播放大花朵 */
		bigFlowerImage.setBackgroundDrawable(this.getResources().getDrawable(R.anim.big_flower));
		// The cast holds only if R.anim.big_flower is an animation-list; any other drawable makes
		// this throw ClassCastException.
		bigFlowerDrawable = (AnimationDrawable) bigFlowerImage.getBackground();
		// The big-flower drawable is assigned here, before posting. The normal and small flower
		// drawables are created inside their own runnables at 400 and 900 ms.
		handler.postDelayed(new BigFlowerRunnable(this), 100);

		/** 延迟播放普通花朵 */
		handler.postDelayed(new NormalFlowerRunnable(this), 400);

		/** 延迟播放小花朵 */
		handler.postDelayed(new SmallFlowerRunnable(this), 900);
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// 云朵动画结束后：仍在加载数据则重新播放，否则关闭
		if (loadingData) {
			// Each replay resets startTime and reloads the big-flower background. It also posts
			// all three flower runnables again.
			startAnimations();
		} else {
			closeActivity();
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		return;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		return;
	}

	/** 关闭Activity */
	final void closeActivity() {
		/** 动画显示完毕时注销receiver */
		if (loadingData && closeReceiver != null) {
		// Clearing closeReceiver makes a second closeActivity call skip unregisterReceiver, which
		// would throw IllegalArgumentException for a receiver that is no longer registered.
		unregisterReceiver(closeReceiver);
		closeReceiver = null;
		}

		finish();
	}
}
