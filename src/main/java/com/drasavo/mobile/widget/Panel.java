/*
 * Shows or hides a content view under a handle inside a vertical LinearLayout, driven by handle
 * taps through PanelToggleListener. onFinishInflate must run first: it finds both children and
 * hides the content, and every later call reads them. setOpen is the one place the state changes;
 * it unfolds or hides the content, then notifies the listener.
 */
package com.drasavo.mobile.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;

import com.drasavo.mobile.R;
import com.drasavo.mobile.widget.anim.PanelAnimation;

/**
 * A panel that folds down from the top of the screen: a handle (id panelHandle) that is always
 * shown and a content view (id panelContent) that shows only while the panel is open. Tapping the
 * handle opens or closes it; the state listener is told at once.
 */
public class Panel extends LinearLayout {

	private View handle;
	private View content;
	/**
	 * Holds the state setOpen last set; it starts false to match the content hidden in
	 * onFinishInflate.
	 */
	private boolean open = false;
	private PanelStateListener stateListener;
	private Interpolator interpolator;
	/**
	 * Length of the opening animation in milliseconds; nothing in this class changes it.
	 */
	private int duration = 400;

	public Panel(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Both ids must be inside this panel's inflated layout, or the calls below fail on a null
		// view.
		handle = findViewById(R.id.panelHandle);
		content = findViewById(R.id.panelContent);
		// The panel starts closed.
		content.setVisibility(GONE);
		handle.setOnClickListener(new PanelToggleListener(this));
	}

	public final View getHandle() {
		return handle;
	}

	public final boolean isOpen() {
		return open;
	}

	/**
	 * Opening unfolds the content downwards with the panel's easing; closing hides it at once.
	 */
	public final void setOpen(boolean open) {
		// Repeating the current state returns early, so the listener hears only real changes.
		if (this.open == open) {
			return;
		}
		this.open = open;
		if (open) {
			content.setVisibility(VISIBLE);
			// X scale stays 1 while Y grows from 0 to 1 around a pivot at the view's top edge, so
			// the content grows downward from its top.
			Animation anim = new ScaleAnimation(1f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0f,
					Animation.RELATIVE_TO_SELF, 0f);
			anim.setDuration(duration);
			if (interpolator != null) {
				anim.setInterpolator(interpolator);
			}
			content.startAnimation(anim);
			if (stateListener != null) {
				stateListener.onPanelOpened(this);
			}
		} else {
			// Clearing first stops an unfold still in progress, so hiding takes effect at once.
			content.clearAnimation();
			content.setVisibility(GONE);
			if (stateListener != null) {
				stateListener.onPanelClosed(this);
			}
		}
	}

	public final void setStateListener(PanelStateListener stateListener) {
		this.stateListener = stateListener;
	}

	/**
	 * The easing used when the panel opens (not View's own animation).
	 */
	public final void setAnimation(PanelAnimation animation) {
		this.interpolator = animation;
	}

	/**
	 * While refreshing, the handle shows its selected state.
	 */
	public final void setRefreshing(boolean refreshing) {
		handle.setSelected(refreshing);
	}

	/**
	 * Toggles the panel when its handle is tapped.
	 */
	static final class PanelToggleListener implements View.OnClickListener {
		private Panel panel;

		PanelToggleListener(Panel panel) {
			this.panel = panel;
		}

		@Override
		public void onClick(View v) {
			panel.setOpen(!panel.isOpen());
		}
	}
}
