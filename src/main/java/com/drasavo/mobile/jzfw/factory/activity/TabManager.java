/*
 * Switches fragments in the realtabcontent container as the TabHost changes tab. addTab records a
 * TabInfo per tag, detaches any fragment the FragmentManager restored under that tag, and then
 * adds the spec to the TabHost. The constructor registers this class as the tab-change listener,
 * so each change runs onTabChanged, which detaches the old tab's fragment and attaches or creates
 * the new one. Fragments are created on first selection and are detached, not removed, when
 * another tab is chosen.
 */
package com.drasavo.mobile.jzfw.factory.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.widget.TabHost;

import com.drasavo.mobile.R;

import java.util.HashMap;

public final class TabManager implements TabHost.OnTabChangeListener {
	private final FragmentActivity activity;
	/**
	 * Maps each tab tag to its TabInfo.
	 */
	private final HashMap tabs;
	private final TabHost tabHost;
	private final int containerId;
	private TabInfo currentTab;

	public TabManager(FragmentActivity activity, TabHost tabHost) {
		super();
		this.tabs = new HashMap();
		this.activity = activity;
		this.tabHost = tabHost;
		this.containerId = R.id.realtabcontent;
		this.tabHost.setOnTabChangedListener(this);
	}

	public final void addTab(TabHost.TabSpec tabSpec, Class clazz) {
		// TabHost needs content for every spec; the fragment itself is placed in containerId.
		tabSpec.setContent(new EmptyTabContentFactory(this.activity));
		String tag = tabSpec.getTag();
		TabInfo tabInfo = new TabInfo(tag, clazz);
		tabInfo.fragment = this.activity.getSupportFragmentManager().findFragmentByTag(tag);
		// A fragment restored from saved state is detached until its tab is selected.
		if (!(tabInfo.fragment == null) && !tabInfo.fragment.isDetached()) {
			FragmentTransaction transaction = this.activity.getSupportFragmentManager().beginTransaction();
			transaction.detach(tabInfo.fragment);
			transaction.commit();
		}

		// The map entry must exist before tabHost.addTab. On a device, adding the first tab
		// selects it and calls onTabChanged, which looks the tag up here.
		this.tabs.put(tag, tabInfo);
		this.tabHost.addTab(tabSpec);
	}

	public final void onTabChanged(String tagName) {
		TabInfo newTab = (TabInfo) this.tabs.get(tagName);
		// Reselecting the current tab does nothing. An unknown tag detaches the current fragment
		// and leaves currentTab null.
		if (this.currentTab != newTab) {
			FragmentTransaction transaction = this.activity.getSupportFragmentManager().beginTransaction();
			if (!(this.currentTab == null) && !(this.currentTab.fragment == null)) {
				transaction.detach(this.currentTab.fragment);
			}

			if (!(newTab == null)) {
				if (newTab.fragment != null) {
					transaction.attach(newTab.fragment);
				} else {
					// Created with the tag as fragment tag, so that addTab finds it again after
					// the activity is recreated.
					newTab.fragment = Fragment.instantiate(this.activity, newTab.clazz.getName(), newTab.args);
					transaction.add(this.containerId, newTab.fragment, newTab.tag);
				}
			}

			this.currentTab = newTab;
			transaction.commit();
			// Runs the transaction now rather than later, so the new fragment is in place when the
			// tab change returns.
			this.activity.getSupportFragmentManager().executePendingTransactions();
		}
	}
}
