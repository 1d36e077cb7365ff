package com.drasavo.mobile.app.http.listener;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * Runnable that ImageLoader2 posts to put a bitmap on its ImageView, with optional rounded
 * corners, and then notify the callback. A local file is decoded straight from imagePath;
 * otherwise the bitmap comes from fetchBitmap, which opens a network connection on the thread that
 * runs this task.
 */
final class ImageBitmapTask implements Runnable {
	private ImageLoader2 loader;

	ImageBitmapTask(ImageLoader2 loader) {
		this.loader = loader;
	}

	@Override
	public final void run() {
		if (loader.imageView != null) {
			float density = loader.app.getResources().getDisplayMetrics().density;
			float width = loader.imageView.getMeasuredWidth();
			float height = loader.imageView.getMeasuredWidth();
			Bitmap bmp = null;

			if (loader.localFile) {
				bmp = BitmapFactory.decodeFile(loader.imagePath);
			} else {
				// An unmeasured view falls back to 90 by 120, which also keeps the ratios below
				// from dividing by zero.
				if (width == 0 || height == 0) {
					width = 90;
					height = 120;
				}

				final BitmapFactory.Options opts = new BitmapFactory.Options();
				// Bounds-only decode: it fills outWidth and outHeight without allocating pixels.
				opts.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(loader.imagePath, opts);
				opts.inJustDecodeBounds = false;
				final int picWidth = opts.outWidth;
				final int picHeight = opts.outHeight;

				// For a 720 by 960 picture and a 90 by 120 view: 720/90/2 = 4 and 960/120/2 = 4,
				// so inSampleSize becomes 4; the larger quotient wins.
				final double quotientWidth = (picWidth / width) / 2;
				final double quotientHeight = (picHeight / height) / 2;
				if (quotientWidth > quotientHeight) {
					opts.inSampleSize = (int) Math.round(quotientWidth);
				} else {
					opts.inSampleSize = (int) Math.round(quotientHeight);
				}

				bmp = loader.fetchBitmap(loader.url);
			}

			// Skipped when decoding or fetching returned null; the else branch then sets a null
			// bitmap on the view.
			if (loader.roundCorners && bmp != null) {
				Bitmap clipped = Bitmap.createBitmap(bmp.getWidth(),
						bmp.getHeight(), Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(clipped);
				Paint paint = new Paint();
				Rect rect = new Rect(0, 0, bmp.getWidth(), bmp.getHeight());
				RectF rectF = new RectF(rect);

				// Scales 3 density-independent units to bitmap pixels: with density 2, a bitmap
				// 180 wide and a view 90 wide, the radius is 3*2*180/90 = 12 pixels.
				float radius = (3.0f * density * bmp.getWidth()) / width;
				paint.setAntiAlias(true);
				// Clears the new bitmap to transparent, so everything outside the rounded
				// rectangle stays see-through.
				canvas.drawARGB(0, 0, 0, 0);
				paint.setColor(0xff424242);
				canvas.drawRoundRect(rectF, radius, radius, paint);
				// With SRC_IN the source bitmap lands only where the opaque rounded rectangle was
				// drawn, which cuts off the corners.
				paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
				canvas.drawBitmap(bmp, rect, rect, paint);
				// The source bitmap is no longer needed once copied into clipped, so its memory is
				// released at once.
				bmp.recycle();

				loader.imageView.setImageBitmap(clipped);
			} else {
				loader.imageView.setImageBitmap(bmp);
			}
		}

		// Runs whether or not a view was present, always with a null name.
		if (loader.listener != null) {
			loader.listener.onResult(loader.tag, null);
		}
	}
}
