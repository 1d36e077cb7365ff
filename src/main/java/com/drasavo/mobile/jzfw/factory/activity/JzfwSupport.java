/*
 * Activity that hosts a single JzfwListFragment in the simple_fragment container. It keeps a level
 * value across recreation through its saved state.
 */
package com.drasavo.mobile.jzfw.factory.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.drasavo.mobile.R;

public class JzfwSupport extends FragmentActivity {
	/**
	 * Starts at 1 and is restored from the "level" entry of saved state.
	 */
	private int level;

	public JzfwSupport() {
		super();
		this.level = 1;
	}

	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		this.setContentView(R.layout.fragment_stack);
		// The fragment is added only on first creation; after recreation, the FragmentManager
		// restores the existing one.
		if (bundle == null) {
			JzfwListFragment fragment = new JzfwListFragment();
			fragment.setArguments(new Bundle());
			this.getSupportFragmentManager().beginTransaction().add(R.id.simple_fragment, fragment).commit();
		} else {
			this.level = bundle.getInt("level");
		}
	}

	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("level", this.level);
	}
}
