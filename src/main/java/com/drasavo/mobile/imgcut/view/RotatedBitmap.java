package com.drasavo.mobile.imgcut.view;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
  * 对原始Bitmap旋转的封装
 * This class wraps a bitmap together with its rotation relative to its
 * original orientation.
 */
public final class RotatedBitmap {
	// The original bitmap
	private Bitmap originalBitmap;
	// The total rotation relative to the original
	private int rotation;

	public RotatedBitmap(Bitmap bitmap) 
	{
		this.originalBitmap = bitmap;
		this.rotation = 0;
	}

	/**
	 * Returns true if the rotation makes the bitmap appear rotated 90 or 270
	 * degrees
	 */
	private boolean isSideways() {
		// Multiples of 90 that are odd, such as 90, 270 and -90, count as sideways. Values that
		// are not multiples of 90 are truncated by integer division.
		return (rotation / 90) % 2 != 0;
	}

	public final int getRotation() {
		return rotation;
	}

	public final void setRotation(int rotation) {
		this.rotation = rotation;
	}

	public final void setBitmap(Bitmap bitmap) {
		originalBitmap = bitmap;
	}

	public final Bitmap getBitmap() {
		return originalBitmap;
	}

	/**
	 * Returns a matrix that rotates the bitmap around its center and moves it
	 * into the rotated display bounds
	 */
	public final Matrix getRotationMatrix() {
		Matrix matrix = new Matrix();

		if (rotation != 0) {
			int translateX, translateY;
			translateX = -(originalBitmap.getWidth() / 2);
			translateY = -(originalBitmap.getHeight() / 2);
			// Rotate
			matrix.preTranslate(translateX, translateY);
			matrix.postRotate(rotation);
			matrix.postTranslate(getDisplayWidth() / 2, getDisplayHeight() / 2);
		}

		return matrix;
	}

	/**
	 * Width and height are swapped when sideways, so for a 400x300 bitmap rotated 90 the display
	 * height is 400.
	 */
	public final int getDisplayHeight() {
		if (isSideways())
			return originalBitmap.getWidth();
		else
			return originalBitmap.getHeight();
	}

	public final int getDisplayWidth() {
		if (isSideways())
			return originalBitmap.getHeight();
		else
			return originalBitmap.getWidth();
	}

}
