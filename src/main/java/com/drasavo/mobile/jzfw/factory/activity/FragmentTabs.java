package com.drasavo.mobile.jzfw.factory.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageButton;
import android.widget.TabHost;
import android.widget.TabWidget;

import com.drasavo.mobile.R;
import com.drasavo.mobile.app.App;

/**
 * Hosts three tabs whose content is switched by TabManager and whose image buttons select the tab.
 */
public class FragmentTabs extends FragmentActivity {
	TabHost tabHost;
	private TabWidget tabWidget;
	private TabManager tabManager;

	ImageButton jzfwButton;
	ImageButton foodButton;
	ImageButton wxButton;

	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		this.setContentView(R.layout.fragment_tabs);
		this.tabHost = (TabHost) this.findViewById(android.R.id.tabhost);
		this.tabWidget = (TabWidget) this.findViewById(android.R.id.tabs);
		this.tabHost.setup();
		this.jzfwButton = (ImageButton) this.findViewById(R.id.btnJzfw);
		this.foodButton = (ImageButton) this.findViewById(R.id.btnFood);
		this.wxButton = (ImageButton) this.findViewById(R.id.btnWx);
		// The first tab is marked selected up front, matching the tab the host starts on.
		this.jzfwButton.setSelected(true);
		this.tabManager = new TabManager(this, this.tabHost);
		// The order of addTab calls fixes the tab indexes 0, 1 and 2 that the click listeners pass
		// to setCurrentTab.
		this.tabManager.addTab(this.tabHost.newTabSpec("simple").setIndicator("", this.getResources().getDrawable
(R.drawable.ird_tb_bot_jz)), JzfwListFragment.class);
		this.tabManager.addTab(this.tabHost.newTabSpec("contacts").setIndicator("", this.getResources().getDrawable
(R.drawable.ird_tb_bot_ms)), FoodListFragment.class);
		this.tabManager.addTab(this.tabHost.newTabSpec("throttle").setIndicator("", this.getResources().getDrawable
(R.drawable.ird_tb_bot_wx)), FactoryListFragment.class);
		this.jzfwButton.setOnClickListener(new JzfwTabClickListener(this));
		this.foodButton.setOnClickListener(new FoodTabClickListener(this));
		this.wxButton.setOnClickListener(new WxTabClickListener(this));
		// On a device the first addTab already selected tab 0 and this does nothing; a TabHost whose
		// addTab does not fire the change listener (Robolectric's) gets its first fragment here.
		this.tabHost.setCurrentTab(0);
		// Restores the last selected tab by its tag; the button selection states are not restored
		// here.
		if (bundle != null) {
			this.tabHost.setCurrentTabByTag(bundle.getString("tab"));
		}
	}

	protected void onResume() {
		super.onResume();
		// The list rows start their screens from App's current activity, so this screen registers
		// itself as BaseActivity does.
		App.getInstance().setCurrentActivity(this);
		App.getInstance().setForegroundActivity(this);
	}

	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("tab", this.tabHost.getCurrentTabTag());
	}
}
