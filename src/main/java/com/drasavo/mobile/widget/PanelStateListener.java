/*
 * Panel calls one of these right after its state really changes, never for a repeated setOpen.
 */
package com.drasavo.mobile.widget;

/**
 * Told by a Panel after it has opened or closed.
 */
public interface PanelStateListener {
	void onPanelOpened(Panel panel);

	void onPanelClosed(Panel panel);
}
