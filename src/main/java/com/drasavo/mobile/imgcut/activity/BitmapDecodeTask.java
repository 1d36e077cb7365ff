/*
 * Decodes an image file off the UI thread at a sample size chosen from the activity's screen size,
 * then hands the bitmap to the activity's showBitmap on the UI thread.
 */
package com.drasavo.mobile.imgcut.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

/**
 * <p>
 * 异步加载图像
 * </p>
 * 
 */
final class BitmapDecodeTask extends AsyncTask<String, Void, Bitmap> {
	private ImgCutActivity activity;

	/**
	 * <p>
	 * 初始化
	 * </p>
	 * 
	 * @param mainActivity
	 *            the main activity
	 */
	BitmapDecodeTask(ImgCutActivity mainActivity) {
		this.activity = mainActivity;
	}

	@Override
	protected final Bitmap doInBackground(String... params) {
		BitmapFactory.Options opt = new BitmapFactory.Options();

		opt.inJustDecodeBounds = true;

		int n1 = 2;

		// Bounds-only pass: fills outWidth and outHeight without allocating pixels.
		BitmapFactory.decodeFile(params[0], opt);
		opt.inJustDecodeBounds = false;
		int w = opt.outWidth;
		int h = opt.outHeight;
		// Example: 4000x3000 on a 1000x2000 screen gives 2.0 and 0.75, so inSampleSize is 2,
		// aiming at about twice the screen on the tighter axis.
		double temp1 = ((float) w) / ((float) activity.screenWidth)
				/ ((float) n1);
		double temp2 = ((float) h) / ((float) activity.screenHeight)
				/ ((float) n1);
		
		if (temp1 > temp2)
			opt.inSampleSize = (int) Math.round(temp1);
		else
			opt.inSampleSize = (int) Math.round(temp2);
		Log.d("ImgCutActivity", "options.inSampleSize==" + opt.inSampleSize);
		Bitmap bitmap = BitmapFactory.decodeFile(params[0], opt);

		return bitmap;
	}

	@Override
	protected final void onPostExecute(Bitmap bitmap) {
		activity.showBitmap(bitmap);
	}
}
