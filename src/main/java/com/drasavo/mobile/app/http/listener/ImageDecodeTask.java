/*
 * Decodes the file at the owning ImageLoader's localPath into its ImageView, optionally with
 * rounded corners, then calls the callback's onResult with the tag and null. Files flagged
 * fromFile are decoded at full size. Other files are first measured with a bounds-only decode and
 * then subsampled toward the view's measured size, or toward 90 by 120 when the view is not yet
 * measured. The callback runs even when there is no view or the decode returns null.
 */
package com.drasavo.mobile.app.http.listener;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;

final class ImageDecodeTask implements Runnable {
    
	private ImageLoader owner;
	
    ImageDecodeTask(ImageLoader owner) {
        this.owner = owner;
    }
    
    @Override
    public final void run() {
    	if (null != owner.imageView) {
    		float density = owner.app.getResources().getDisplayMetrics().density;
			float width = owner.imageView.getMeasuredWidth();
			float height = owner.imageView.getMeasuredHeight();
			Bitmap bitmap = null;
			if (owner.fromFile) {
				bitmap = BitmapFactory.decodeFile(owner.localPath);
			} else {
				// ImageView 尚未测量时使用默认尺寸
				if (width == 0 || height == 0) {
					width = 90;
					height = 120;
				}
				BitmapFactory.Options opts = new BitmapFactory.Options();
				opts.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(owner.localPath, opts);
				opts.inJustDecodeBounds = false;
				int widthRatio = opts.outWidth;
				int heightRatio = opts.outHeight;
				// inSampleSize is the larger of the two file-to-view ratios, halved and rounded; a
				// 1080x1440 file in a 90x120 view gives ratios of 12 and a value of 6.
				double widthScale = widthRatio / width;
				double heightScale = heightRatio / height;
				double bestScale;
				if (widthScale > heightScale) {
					bestScale = widthScale / 2.0f;
					opts.inSampleSize = (int) Math.round(bestScale);
				} else {
					bestScale = heightScale / 2.0f;
					opts.inSampleSize = (int) Math.round(bestScale);
				}
				Log.d("ImageListener", "options.inSampleSize==" + opts.inSampleSize);
				bitmap = BitmapFactory.decodeFile(owner.localPath, opts);
			}
			if (owner.circle && bitmap != null) {    
				// 圆角图片处理
			    Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),    
			            bitmap.getHeight(), Bitmap.Config.ARGB_8888);    
			    Canvas canvas = new Canvas(output);    
			    
			    final int color = 0xff424242;    
			    final Paint paint = new Paint();    
			    final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());    
			    final RectF rectF = new RectF(rect);    
			    // The radius is 3 dp scaled by bitmap width over view width; with density 2, a 180
			    // px bitmap and a 90 px view, it is 12 px in the bitmap and 6 px on screen.
			    final float roundPx = 3 * density * bitmap.getWidth() / width;//defined for corner radius    
			    
			    paint.setAntiAlias(true);    
			    canvas.drawARGB(0, 0, 0, 0);    
			    paint.setColor(color);    
			    canvas.drawRoundRect(rectF, roundPx, roundPx, paint);    
			    
			    // SRC_IN keeps source pixels only where the rounded rectangle was drawn, which
			    // leaves the corners transparent.
			    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));    
			    canvas.drawBitmap(bitmap, rect, rect, paint);
			    
			    bitmap.recycle();
			    owner.imageView.setImageBitmap(output); 
			}else {
				// 直接显示图片
				owner.imageView.setImageBitmap(bitmap);
			}
    	}
		if (owner.listener != null) { 
			owner.listener.onResult(owner.tag, null);
		}
    }
}
