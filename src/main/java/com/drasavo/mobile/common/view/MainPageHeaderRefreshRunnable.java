/*
 * Runnable that makes its MainPageHeaderView refresh the weather each time it runs, so it can be
 * posted repeatedly for polling.
 */
package com.drasavo.mobile.common.view;

//轮询 -- 刷新天气
final class MainPageHeaderRefreshRunnable implements Runnable{
	
	private MainPageHeaderView mainPageHeaderView;
	
	MainPageHeaderRefreshRunnable(MainPageHeaderView mainPageHeaderView) {
		this.mainPageHeaderView = mainPageHeaderView;
	}

	@Override
	public final void run() {
		mainPageHeaderView.refreshWeather();
	}

}
