/*
 * Shows the stored ads at once, then asks WebAdRequest for fresh ones and swaps them in when the
 * result is not empty. A WebAdHandler receives message 0 on each tick; scheduleNext keeps exactly
 * one such message pending, and only while running with at least two ads. onAutoScroll resets the
 * tick counter after a page turn. start and stop follow the page lifecycle, and a second start is
 * ignored.
 */
package com.drasavo.mobile.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Gallery;
import android.widget.LinearLayout;

import com.drasavo.mobile.app.App;
import com.drasavo.mobile.app.http.HttpCallback;
import com.drasavo.mobile.app.model.WebAd;
import com.drasavo.mobile.common.adapter.WebAdGalleryAdapter;
import com.drasavo.mobile.common.request.WebAdRequest;

import java.util.List;

/**
 * 轮播广告条：先显示本地保存的广告，再从服务器取该位置的广告（mobile/common/webad.json）。
 * 位置取自布局的android:tag，默认为"main"。每秒一个节拍，每三个节拍翻到下一条。
 */
public class WebAdView extends LinearLayout implements HttpCallback {

	/** 节拍间隔（毫秒） */
	private static final long TICK = 1000L;

	int tickCount = 0;
	int currentIndex = 0;
	int adCount = 0;
	Gallery gallery;

	private String location = "main";
	private WebAdHandler handler;
	private boolean running = false;
	private WebAdRequest request;

	public WebAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The tag is available here because the super constructor has already applied the XML
		// attributes.
		if (getTag() != null) {
			location = getTag().toString();
		}
		gallery = new Gallery(context);
		gallery.setSpacing(0);
		gallery.setUnselectedAlpha(1.0f);
		addView(gallery, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		handler = new WebAdHandler(this);
		// Hidden until showAds finds at least one ad.
		setVisibility(View.GONE);
	}

	/**
	 * 开始轮播（页面onResume时调用）
	 */
	public final void start() {
		if (running) {
			return;
		}
		running = true;
		App app = App.getInstance();
		// Without an occupier the ads are looked up with a null community id.
		Integer communityId = app.occupier == null ? null : app.occupier.communityId;
		showAds(WebAd.get(app, location, communityId));
		request = new WebAdRequest(this, location);
		request.checkNetwork();
		scheduleNext();
	}

	/**
	 * 停止轮播（页面onPause时调用）
	 */
	public final void stop() {
		running = false;
		handler.removeMessages(0);
		if (request != null) {
			request.cancel();
			request = null;
		}
	}

	private void showAds(List ads) {
		adCount = ads == null ? 0 : ads.size();
		// Counters restart with every new list, so the index never points past it.
		tickCount = 0;
		currentIndex = 0;
		gallery.setAdapter(new WebAdGalleryAdapter(ads));
		setVisibility(adCount > 0 ? View.VISIBLE : View.GONE);
	}

	/**
	 * 翻页后重新计数
	 */
	final void onAutoScroll() {
		tickCount = 0;
	}

	/**
	 * 安排下一个节拍
	 */
	final void scheduleNext() {
		// Removing first keeps a single pending tick; with one ad or none, no tick is scheduled.
		handler.removeMessages(0);
		if (running && adCount > 1) {
			handler.sendEmptyMessageDelayed(0, TICK);
		}
	}

	@Override
	public final void onResult(String listenerName, Object result) {
		// A result that arrives after stop is ignored, and an empty list keeps the ads already
		// shown.
		if ("WebAdListener".equals(listenerName) && result != null && running) {
			List ads = (List) result;
			if (!ads.isEmpty()) {
				showAds(ads);
				scheduleNext();
			}
		}
	}

	@Override
	public final void onError(String listenerName, String error) {
		// 取不到时继续显示本地保存的广告
	}
}
