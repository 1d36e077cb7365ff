/*
 * Shows the area's weather from a local Weather record and keeps it fresh. setAreaName loads or
 * creates the record and calls refreshWeather, which draws the text and icon, starts a
 * WeatherFetchTask when the record is more than an hour old, and posts a refresh runnable an hour
 * ahead. At most one fetch runs at a time, and detaching removes the pending refresh. serviceUrl
 * is static and is rewritten by every new instance.
 */
package com.drasavo.mobile.common.view;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drasavo.mobile.R;
import com.drasavo.mobile.app.App;
import com.drasavo.mobile.app.model.weather.Weather;

import java.util.Date;

import pub.util.DateUtils;

/**
 * 主页头部：小区名称、所在地区和该地区的天气。
 * 天气来自SOAP服务getWeatherbyCityName（地址为@string/weather_url），保存在t_Weather，每小时刷新。
 */
public class MainPageHeaderView extends LinearLayout {

	/** 天气服务的地址，取自@string/weather_url */
	static String serviceUrl;
	static String soapAction = "http://WebXml.com.cn/getWeatherbyCityName";

	/** 天气超过这个时间（毫秒）后重新获取 */
	private static final long REFRESH_INTERVAL = 60 * 60 * 1000L;

	/** 天气图标，下标为服务返回的图片编号（0.gif～31.gif） */
	private static final int[] WEATHER_ICONS = { R.drawable.weather_0, R.drawable.weather_1, R.drawable.weather_2, R.drawable.weather_3, R.drawable.weather_4, R.drawable.weather_5, R.drawable.weather_6, R.drawable.weather_7,
			R.drawable.weather_8, R.drawable.weather_9, R.drawable.weather_10, R.drawable.weather_11, R.drawable.weather_12, R.drawable.weather_13, R.drawable.weather_14, R.drawable.weather_15,
			R.drawable.weather_16, R.drawable.weather_17, R.drawable.weather_18, R.drawable.weather_19, R.drawable.weather_20, R.drawable.weather_21, R.drawable.weather_22, R.drawable.weather_23,
			R.drawable.weather_24, R.drawable.weather_25, R.drawable.weather_26, R.drawable.weather_27, R.drawable.weather_28, R.drawable.weather_29, R.drawable.weather_30, R.drawable.weather_31 };

	Weather weather;
	Handler handler = new Handler();

	private TextView titleView;
	private TextView areaView;
	private ImageView weatherIcon;
	private TextView weatherText;
	private String areaName;
	private WeatherFetchTask fetchTask;
	private MainPageHeaderRefreshRunnable refreshRunnable = new MainPageHeaderRefreshRunnable(this);

	public MainPageHeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Static, so the most recently constructed header sets the value for every instance.
		serviceUrl = context.getResources().getString(R.string.weather_url);

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.main_page_header_view, this);
		titleView = (TextView) findViewById(R.id.lblHeaderTitle);
		areaView = (TextView) findViewById(R.id.lblAreaName);
		weatherIcon = (ImageView) findViewById(R.id.imgWeather);
		weatherText = (TextView) findViewById(R.id.lblWeather);
	}

	public final void setTitle(String title) {
		titleView.setText(title);
	}

	/**
	 * 设置地区并显示其天气：先显示保存的天气，过时或没有时向服务获取
	 */
	public final void setAreaName(String areaName) {
		// A null or unchanged area returns early, so repeated calls don't restart the fetch or the
		// timer.
		if (areaName == null || areaName.equals(this.areaName)) {
			return;
		}
		this.areaName = areaName;
		areaView.setText(areaName);
		weather = Weather.getWeather(App.getInstance(), areaName);
		// With no stored weather, a blank record holding only the area is used; its null date
		// makes it stale, so a fetch starts at once.
		if (weather == null) {
			weather = new Weather(App.getInstance());
			weather.areaName = areaName;
		}
		refreshWeather();
	}

	/**
	 * 显示当前天气；天气过时则向服务获取（完成后再次调用本方法），并安排下一次刷新
	 */
	final void refreshWeather() {
		if (weather == null) {
			return;
		}
		if (weather.condition != null) {
			// A null temp leaves a trailing space after the condition.
			weatherText.setText(weather.condition + " " + (weather.temp == null ? "" : weather.temp));
			weatherText.setVisibility(View.VISIBLE);
		} else {
			weatherText.setVisibility(View.GONE);
		}
		// A null or out-of-range id hides the icon instead of indexing past the 32 entries.
		if (weather.imgId != null && weather.imgId.intValue() >= 0 && weather.imgId.intValue() < WEATHER_ICONS.length) {
			weatherIcon.setImageResource(WEATHER_ICONS[weather.imgId.intValue()]);
			weatherIcon.setVisibility(View.VISIBLE);
		} else {
			weatherIcon.setVisibility(View.GONE);
		}

		// 日期格式为yyyy-MM-dd HH:mm:ss，可按字符串比较
		String staleBefore = DateUtils.format(new Date(System.currentTimeMillis() - REFRESH_INTERVAL), "yyyy-MM-dd HH:mm:ss");
		// A date exactly one hour old compares equal and is not stale; any earlier date compares
		// less and is.
		boolean stale = weather.date == null || weather.date.compareTo(staleBefore) < 0;
		// A fetch still running is not replaced; the next refresh checks again.
		if (stale && (fetchTask == null || fetchTask.getStatus() == AsyncTask.Status.FINISHED)) {
			fetchTask = new WeatherFetchTask(this);
			fetchTask.execute(areaName);
		}

		// Removing first keeps only one refresh pending, even when this runs both from setAreaName
		// and after a fetch.
		handler.removeCallbacks(refreshRunnable);
		handler.postDelayed(refreshRunnable, REFRESH_INTERVAL);
	}

	@Override
	protected void onDetachedFromWindow() {
		// Otherwise the hourly refresh would keep running for a view that is no longer shown.
		handler.removeCallbacks(refreshRunnable);
		super.onDetachedFromWindow();
	}
}
