/*
 * Crop box interaction modes: idle, being moved, being resized.
 */
package com.drasavo.mobile.imgcut.view;

public enum CropState {
    None, Move, Grow
}
