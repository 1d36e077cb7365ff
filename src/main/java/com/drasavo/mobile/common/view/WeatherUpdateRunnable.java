/*
 * Runnable posted by WeatherFetchTask after a successful fetch; it makes the task's header view
 * redraw the weather just saved.
 */
package com.drasavo.mobile.common.view;

/**
 * 更新天气轮询
 * 
 */
final class WeatherUpdateRunnable implements Runnable {

	private WeatherFetchTask weatherTask;

	WeatherUpdateRunnable(WeatherFetchTask weatherTask) {
		this.weatherTask = weatherTask;
	}

	@Override
	public final void run() {
		weatherTask.mainPageHeaderView.refreshWeather();
	}

}
