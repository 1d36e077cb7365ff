/*
 * PanelAnimation checks IN and OUT; anything else, including null, eases both ends.
 */
package com.drasavo.mobile.widget.anim;

/**
 * Which end of a panel animation is eased: IN starts slowly, OUT ends slowly, IN_OUT does both.
 */
public enum AnimationMode {
	IN, OUT, IN_OUT
}
