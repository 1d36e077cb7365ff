/*
 * Sets up the menu screen. Each entry in the my_menu layout gets a click listener built with this
 * activity, and the logout entry is wired by id without a field. The refresh area is hidden on
 * open.
 */
package com.drasavo.mobile.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.drasavo.mobile.R;
import com.drasavo.mobile.app.push.ServiceManager;

public class MenuActivity extends BaseActivity {

	private LinearLayout btnSetup;

	private LinearLayout btnAbout;

	private LinearLayout btnZone;

	private LinearLayout btnVote;

	private LinearLayout btnDdgl;

	/**
	 * Stops the push service; the service disconnects its XMPP client when it is destroyed.
	 */
	final void stopPushService() {
		// Stops the service through a new ServiceManager for this context and also through the
		// app-wide instance.
		new ServiceManager(this).stopService();
		app.serviceManager.stopService();
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_menu);
		
		// INVISIBLE, not GONE, so the area still takes up its layout space.
		findViewById(R.id.layoutRefresh).setVisibility(View.INVISIBLE);
		
		btnChange = (LinearLayout) findViewById(R.id.btnChange);
		
		btnAbout = (LinearLayout) findViewById(R.id.btnAbout);
		btnSetup = (LinearLayout) findViewById(R.id.btnSetup);
		btnVote = (LinearLayout) findViewById(R.id.btnVote);
		btnZone = (LinearLayout) findViewById(R.id.btnZone);
		btnDdgl = (LinearLayout) findViewById(R.id.btnDdgl);
		btnDataSyn = (LinearLayout) findViewById(R.id.btnDataSyn);
		btnShuoshuo=findViewById(R.id.btnShuoshuo);
		btnCheckVersion=findViewById(R.id.btnCheckVersion);

		btnChange.setOnClickListener(new OpenUnitsListClickListener(this));

		btnSetup.setOnClickListener(new OpenBizcardClickListener(this));

		btnAbout.setOnClickListener(new OpenAboutClickListener(this));

		btnVote.setOnClickListener(new OpenAuthorityVoteClickListener2(this));

		// The zone and shuoshuo entries use the same listener type.
		btnZone.setOnClickListener(new OpenChatroomListClickListener2(this));

		btnDdgl.setOnClickListener(new OpenOrderListClickListener(this));

		btnDataSyn.setOnClickListener(new OpenContactsSynClickListener(this));
		
		btnShuoshuo.setOnClickListener(new OpenChatroomListClickListener2(this));
		
		
		btnCheckVersion.setOnClickListener(new CheckVersionClickListener(this));

		findViewById(R.id.btnLogout).setOnClickListener(new LogoutClickListener(this));
	}

	/**
	 * Declared after onCreate but assigned there like the fields above; btnShuoshuo and
	 * btnCheckVersion stay plain Views because only their click listeners are used.
	 */
	private LinearLayout btnChange;
	private LinearLayout btnDataSyn;
	private View btnShuoshuo;
	private View btnCheckVersion;

}
