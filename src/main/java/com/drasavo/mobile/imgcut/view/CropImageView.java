/*
 * Image view that lets the user zoom, pan and place a crop box over a bitmap. The drawn matrix is
 * baseMatrix, which rotates, fits and centers the image, followed by suppMatrix, which holds the
 * user's zoom and pan. A CropOverlay, rebuilt on every setImageBitmap, is drawn in onDraw and
 * moved or resized by touch; on release the view animates a zoom toward it through
 * ZoomAnimationRunnable posts on handler. Every pan or zoom also updates the overlay's image
 * matrix so the box stays on the same image pixels, and cropBitmap finally cuts the box out of a
 * screen capture.
 */
package com.drasavo.mobile.imgcut.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ImageView;

public class CropImageView extends ImageView {
	/**
	 * Depends on the view size and image, so it is rebuilt in onLayout and setImageBitmap.
	 */
	private Matrix baseMatrix = new Matrix();
	/**
	 * Only ever scaled and translated, so its MSCALE_X value is the user's zoom factor; reset to
	 * identity for each new bitmap.
	 */
	private Matrix suppMatrix = new Matrix();
	private final Matrix displayMatrix = new Matrix();
	private final float[] matrixValues = new float[9];
	private int hitEdge;
	private boolean cropping; // when true, ignore touch events
	private RotatedBitmap imageInfo = new RotatedBitmap(null);

	/**
	 * -1 until the first layout; onLayout then stores the view's size for computeMaxZoom.
	 */
	private int layoutWidth = -1;
	private int layoutHeight = -1;

	CropOverlay highlightView = null;
	private float maxZoom;

	private float lastTouchX;
	private float lastTouchY;
	/**
	 * Set only when ACTION_DOWN hits the crop box, so moves that started elsewhere are ignored.
	 */
	private boolean touchActive = false;
	private boolean maintainAspectRatio = false;
	protected Handler handler = new Handler();

	public CropImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
	}

	/**
	 * Centers the image in the view, or pans it so that no empty border is
	 * left where it is larger than the view.
	 **/
	private void centerImage() {
		if (imageInfo.getBitmap() == null)
			return;

		Matrix m = computeDisplayMatrix();
		RectF r = new RectF(0, 0, imageInfo.getBitmap().getWidth(), imageInfo
				.getBitmap().getHeight());
		m.mapRect(r);

		float deltaX = 0, deltaY = 0;
		float height = r.height();
		float width = r.width();

		// Example: view height 1000, mapped image height 600 with top 100 gives deltaY
		// (1000-600)/2-100 = 100, moving the top to 200; a taller image is only nudged to close a
		// gap at one edge.
		if (height < this.getHeight())
			deltaY = (this.getHeight() - height) / 2 - r.top;
		else if (r.top > 0)
			deltaY = -r.top;
		else if (r.bottom < this.getHeight())
			deltaY = this.getHeight() - r.bottom;

		if (width < this.getWidth())
			deltaX = (this.getWidth() - width) / 2 - r.left;
		else if (r.left > 0)
			deltaX = -r.left;
		else if (r.right < this.getWidth())
			deltaX = this.getWidth() - r.right;

		panBy(deltaX, deltaY);
		setImageMatrix(computeDisplayMatrix());
	}

	private void panBy(float dx, float dy) {
		// The overlay's matrix is shifted by the same amount so the crop box stays attached to the
		// image.
		suppMatrix.postTranslate(dx, dy);
		if (highlightView != null) {
			highlightView.imageMatrix.postTranslate(dx, dy);
			highlightView.updateScreenRect();
		}
	}

	/**
	 * @Title: setBitmapAndRotation
	 * @Description: 设置图像和其旋转
	 * @param b
	 * @param rotation
	 *            旋转角度
	 */
	private void setBitmapAndRotation(Bitmap b, int rotation) {
		super.setImageBitmap(b);
		Drawable d = this.getDrawable();
		if (d != null)
			d.setDither(true);
		imageInfo.setBitmap(b);
		imageInfo.setRotation(rotation);
	}

	/**
	 * Pans the image, and the crop box with it, until the box's screen rectangle lies inside the
	 * view; left and top shortfalls win over right and bottom, so a box at left -30 pans 30 px
	 * right.
	 */
	private void keepHighlightInside(CropOverlay hv) {
		Rect r = hv.screenRect;
		int left = 0;
		int right = getRight() - getLeft();
		int top = 0;
		int bottom = getBottom() - getTop();
		int panDeltaX1 = Math.max(0, left - r.left);
		int panDeltaX2 = Math.min(0, right - r.right);

		int panDeltaY1 = Math.max(0, top - r.top);
		int panDeltaY2 = Math.min(0, bottom - r.bottom);

		int panDeltaX = panDeltaX1 != 0 ? panDeltaX1 : panDeltaX2;
		int panDeltaY = panDeltaY1 != 0 ? panDeltaY1 : panDeltaY2;

		if (panDeltaX != 0 || panDeltaY != 0) {
			panBy(panDeltaX, panDeltaY);
			setImageMatrix(computeDisplayMatrix());
		}
	}

	// Get the proper base matrix for the image
	private void computeBaseMatrix(RotatedBitmap image, Matrix matrix) {
		float thisWidth = getWidth();
		float thisHeight = getHeight();
		float bitmapWidth = image.getDisplayWidth();
		float bitmapHeight = image.getDisplayHeight();

		matrix.reset();

		// Scale image to fit view, maintaining aspect ratio
		// Small images are scaled up
		float widthScale = Math.min(thisWidth / bitmapWidth, 2.0f);
		float heightScale = Math.min(thisHeight / bitmapHeight, 2.0f);
		// Example: a 500x400 image in a 1080x1920 view: ratios 2.16 and 4.8 are both capped at 2,
		// so scale is 2 and the centering offsets are (1080-1000)/2 = 40 and (1920-800)/2 = 560.
		float scale = Math.min(widthScale, heightScale);
		Log.d("CropImageView", "getProperBaseMatrix scale = " + scale);
		// Rotation comes first so scale and centering use the rotated display width and height.
		matrix.postConcat(image.getRotationMatrix());
		matrix.postScale(scale, scale);

		// Center the image
		float dx = (thisWidth - bitmapWidth * scale) / 2F;
		float dy = (thisHeight - bitmapHeight * scale) / 2F;
		matrix.postTranslate(dx, dy);
	}

	/**
	 * Reads only the user zoom from suppMatrix; 1 means no zoom beyond the base fit.
	 */
	private float getCurrentScale() {
		suppMatrix.getValues(matrixValues);
		return matrixValues[Matrix.MSCALE_X];
	}

	/**
	 * Animates the zoom so that the crop box fills about 60% of the view, then
	 * pans to keep the crop box inside the view.
	 * 
	 * @param hv
	 */
	final void zoomToHighlight(CropOverlay hv) {
		Rect r = hv.screenRect;
		float width = (float) r.width();
		float height = (float) r.height();
		float thisWidth = (float) getWidth();
		float thisHeight = (float) getHeight();
		// Example: a 500x400 box on screen in a 1000x1600 view gives 1.2 and 2.4; at current scale
		// 1 the target zoom is 1.2, and it is never below 1.
		float widthScale = (thisWidth / width) * 0.6f;
		float heightScale = (thisHeight / height) * 0.6f;
		float scale = Math.min(widthScale, heightScale);
		float zoom = scale * getCurrentScale();
		zoom = Math.max(1F, zoom);
		
		Log.d("CropImageView", "centerBasedOnHighlightView width=" + width
				+ "height=" + height + "thisWidth=" + thisWidth + "thisHeight="
				+ thisHeight + "zoom=" + zoom);
		
		// Animates only when target and current zoom differ by more than 10% of the target; for
		// 1.2 against 1 that is about 17%.
		if ((Math.abs(zoom - getCurrentScale()) / zoom) > .1) {
			float coordinates[] = { hv.cropRegion.centerX(),
					hv.cropRegion.centerY() };
			getImageMatrix().mapPoints(coordinates);
			float x = coordinates[0];
			float y = coordinates[1];

			final float steps = 300F;
			// Change per millisecond, matching the 300 ms duration fixed in ZoomAnimationRunnable.
			float deltaScale = (zoom - getCurrentScale()) / steps;
			float t = getCurrentScale();
			long startTime = System.currentTimeMillis();
			handler.post(new ZoomAnimationRunnable(this, startTime, t,
					deltaScale, x, y));
		}
		keepHighlightInside(hv);
	}

	/**
	 * Combine the base matrix and the supp matrix to make the final matrix.
	 * 
	 * @return 显示用的matrix
	 */
	private Matrix computeDisplayMatrix() {
		displayMatrix.set(baseMatrix);
		displayMatrix.postConcat(suppMatrix);
		return displayMatrix;
	}

	/**
	 * @Title: computeMaxZoom
	 * @Description: 计算最大缩放级别
	 * @return float
	 */
	private float computeMaxZoom() {

		if (imageInfo.getBitmap() == null
				|| layoutWidth == 0 || layoutHeight == 0)
			return 1F;

		// Example: a 2000x1500 display size in a 1000x1000 view gives max(2, 1.5) * 4 = 8.
		float p = Math.max(imageInfo.getDisplayWidth() / (float) layoutWidth,
				imageInfo.getDisplayHeight() / (float) layoutHeight) * 4;
		Log.d("CropImageView", "maxZoom max = " + p);
		return p;
	}

	public final Bitmap cropBitmap(final Bitmap bitmap) {
		Bitmap croped = bitmap;
		if (cropping) {
			return croped;
		}
		if (highlightView == null) {
			return croped;
		}
		// From here touches are ignored until setImageBitmap clears the flag.
		cropping = true;
		Rect r = highlightView.computeScreenRect();
		int width = r.width() - 4;
		int height = r.height() - 4;

		// The screen rectangle is relative to the view, so the view's left and top offsets are
		// added to address the passed capture, and the region is shrunk by 2 px on each side.
		croped = Bitmap.createBitmap(bitmap, getLeft() + r.left + 2, getTop()
				+ r.top + 2, width, height);
		return croped;
	}

	/**
	 * @param scale
	 *            缩放级别系数
	 * @param centerX
	 *            基于的横坐标
	 * @param centerY
	 *            基于的纵坐标
	 */
	protected final void zoomAt(float scale, float centerX, float centerY) {
		// scale is an absolute zoom; it is turned into a relative factor, so going from 1.5 to 3
		// posts a 2x scale about the pivot.
		if (scale > maxZoom) {
			scale = maxZoom;
		}
		float oldScale = getCurrentScale();
		float deltaScale = scale / oldScale;
		suppMatrix.postScale(deltaScale, deltaScale, centerX, centerY);
		setImageMatrix(computeDisplayMatrix());
		// Re-centering may pan, after which the overlay copies the full image matrix to stay
		// aligned.
		centerImage();
		// We may have changed the highlight view's screenRect
		if (highlightView != null) {
			highlightView.imageMatrix.set(getImageMatrix());
			highlightView.updateScreenRect();
		}

	}

	/**
	 * @param maintainAspectRatio
	 *            the maintainAspectRatio to set
	 */
	public final void setMaintainAspectRatio(boolean maintainAspectRatio) {
		this.maintainAspectRatio = maintainAspectRatio;
	}

	/**
	 * <p>
	 * Draws the crop overlay above the image.
	 * </p>
	 * 
	 * @param canvas
	 *            the canvas
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (highlightView != null)
			highlightView.draw(canvas);
	}

	/**
	 * @Description: the back key first zooms back out to scale 1
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// When zoomed in, back resets the zoom about the view center and consumes the key instead
		// of leaving.
		if (keyCode == KeyEvent.KEYCODE_BACK && getCurrentScale() > 1F) {
			float width = (float) getWidth();
			float height = (float) getHeight();
			zoomAt(1, width / 2, height / 2);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top,
			int right, int bottom) {

		super.onLayout(changed, left, top, right, bottom);
		Log.d("CropImageView", "changed=" + changed + " left=" + left + "top="
				+ top + "right=" + right + "bottom=" + bottom);

		layoutWidth = (right - left);
		layoutHeight = (bottom - top);

		if (imageInfo.getBitmap() != null) {
			computeBaseMatrix(imageInfo, baseMatrix);
			setImageMatrix(computeDisplayMatrix());
		}

		maxZoom = computeMaxZoom();

		if (imageInfo.getBitmap() != null && highlightView != null) {
			// Runs synchronously, not posted: the overlay adopts the new image matrix and the view
			// zooms toward it.
			new LayoutCenterRunnable(this).run();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (cropping) {
			return false;
		}

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (highlightView != null) {
				int edge = highlightView.getTouchedHandle(event.getX(),
						event.getY());
				// 1: nothing hit, 32: inside the crop box (move)
				if (edge != 1) {
					touchActive = true;
					hitEdge = edge;
					lastTouchX = event.getX();
					lastTouchY = event.getY();
					// Hitting the inside moves the box; any other hit handle resizes it.
					highlightView
							.setState(edge == 32 ? CropState.Move
									: CropState.Grow);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			if (highlightView != null) {
				Log.d("CropImageView", "MotionEvent.ACTION_UP!!!!!!!!");
				// Releasing any touch zooms toward the box and ends its move or grow state.
				zoomToHighlight(highlightView);
				highlightView.setState(CropState.None);
			}
			touchActive = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (highlightView != null && touchActive) {
				CropOverlay hv = highlightView;
				int edge = hitEdge;
				float dx = event.getX() - lastTouchX;
				float dy = event.getY() - lastTouchY;
				Rect r = hv.computeScreenRect();
				// edge flags: 2/4 left/right, 8/16 top/bottom, 32 move
				if (edge != 1) {
					if (edge == 32) {
						// Screen deltas become image deltas through the ratio of crop region size
						// to its screen size, so a 600 px region drawn 300 px wide turns a 10 px
						// drag into 20.
						hv.moveCrop(hv.cropRegion.width() / r.width() * dx,
								hv.cropRegion.height() / r.height() * dy);
					} else {
						// Left (2) and top (8) flip the sign so dragging those edges outward grows
						// the box; an axis with no hit edge gets zero.
						float growDy = (edge & 0x18) == 0 ? 0.0F : dy;
						hv.resizeCrop(((edge & 6) == 0 ? 0.0F : dx)
								* (hv.cropRegion.width() / r.width())
								* ((edge & 2) != 0 ? -1 : 1),
								((edge & 8) != 0 ? -1 : 1)
										* (growDy * (hv.cropRegion.height() / r.height())));
					}
				}
				lastTouchX = event.getX();
				lastTouchY = event.getY();
				keepHighlightInside(highlightView);
			}
			break;
		default:
		}
		// Returning true for every event keeps the rest of the gesture coming to this view.
		return true;
	}

	/**
	 * <p>
	 * 重写 setImageBitmap
	 * </p>
	 * */
	@Override
	public void setImageBitmap(Bitmap bitmap) {
		if (bitmap != null)
			Log.i("CropImageView", "setImageBitmap width=" + bitmap.getWidth()
					+ " Height=" + bitmap.getHeight());
		RotatedBitmap rotatedBitmap = new RotatedBitmap(bitmap);

		Log.i("CropImageView",
				"setImageRotateBitmapResetBase viewWidth=" + getWidth());
		if (rotatedBitmap.getBitmap() != null) {
			// The base matrix is built before the bitmap is installed, using the view's current
			// size.
			computeBaseMatrix(rotatedBitmap, baseMatrix);
			setBitmapAndRotation(rotatedBitmap.getBitmap(),
					rotatedBitmap.getRotation());
			cropping = false;
			if (getCurrentScale() == 1F) {
				centerImage();
			}
			Matrix imageMatrix = getImageMatrix();
			/** 裁剪框显示 */
			CropOverlay hv = new CropOverlay(this);
			int width = imageInfo.getBitmap().getWidth();
			int height = imageInfo.getBitmap().getHeight();
			Rect imageRect = new Rect(0, 0, width, height);

			Log.i("CropImageView", "width)=" + width);
			Log.i("CropImageView", "height)=" + height);
			// Default crop box: the largest centered 3:4 region of the image
			int cropWidth = width;
			int cropHeight = height;
			// Example: 1000x1000 gives 4000 > 3000, so the box is 750 wide at x 125; 600x1000
			// gives a box 800 high at y 100.
			if (width * 4 > height * 3) {
				// image is wider than reserved area
				cropWidth = height * 3 / 4;
			} else {
				cropHeight = width * 4 / 3;
			}
			int x = (width - cropWidth) / 2;
			int y = (height - cropHeight) / 2;
			RectF cropRect = new RectF(x, y, x + cropWidth, y + cropHeight);
			hv.setup(imageMatrix, imageRect, cropRect, maintainAspectRatio);
			highlightView = hv;

			if (highlightView != null)
				highlightView.showOverlay = true;

			// 裁剪框显示结束标记
			Log.d("CropImageView", "setHighlightView mMotionHighlightView="
					+ highlightView);
			invalidate();
		} else { // 如果木有图像了
			baseMatrix.reset();
			setBitmapAndRotation(null, 0);
		}

		// Every new bitmap, including each rotated one, drops the user zoom and pan.
		suppMatrix.reset();
		setImageMatrix(computeDisplayMatrix());
		maxZoom = computeMaxZoom();
	}

}
