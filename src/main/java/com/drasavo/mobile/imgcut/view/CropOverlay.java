/*
 * Draws a crop frame over an image view and turns touches into edge-resize or whole-frame move
 * actions. The crop area lives in image coordinates in cropRegion and is bounded by limitRect.
 * Each change maps it through imageMatrix via computeScreenRect into the cached screenRect that
 * draw uses. setup must run before any other method, because it creates the matrix, bounds, paints
 * and handle drawables. A caller asks getTouchedHandle which part was hit, feeds movement deltas
 * to moveCrop or resizeCrop, and uses setState to show the drag handles while resizing.
 */
package com.drasavo.mobile.imgcut.view;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.drasavo.mobile.R;

/**
 * 截图框：绘制截图区域，并根据触碰点判断是拉伸某条边还是移动整个框
 */
public final class CropOverlay
{

	/**
	 * Supplies resources and the drawing rect, and is invalidated after each change to the frame.
	 */
	private View hostView;
	
	
	// 截图框在屏幕坐标中的位置
	public Rect screenRect;
	
	/**
	 * Crop area in image coordinates; setup keeps the caller's RectF itself, so moveCrop and
	 * resizeCrop change that object in place.
	 */
	public RectF cropRegion;
	/**
	 * Image bounds that moveCrop and resizeCrop keep the crop area inside.
	 */
	private RectF limitRect;
	
	/**
	 * Width divided by height of the crop area at setup, e.g. 200x100 gives 2; it is used only
	 * when keepAspect is set.
	 */
	private float aspectRatio;
	
	public Matrix imageMatrix; // setup时传入矩阵的副本，用于把截图区域映射到屏幕坐标
		
	/**
	 * When false, draw only outlines the frame in black; when true it also dims everything outside
	 * the frame and can show the handles.
	 */
	public boolean showOverlay;
	
	// 高度相关的缩放,上下拉伸，宽度不变
	private Drawable heightHandle;
	// 宽度相关的缩放,左右拉伸，高度不变
	private Drawable widthHandle;
	// 圆形截图框的缩放标志
	private Drawable cornerHandle;
	
	private boolean hidden;
	
	// 当前截图状态
	private CropState state = CropState.None;
	
	/**
	 * Locks resizeCrop to aspectRatio.
	 */
	private boolean keepAspect = false;
	// 是否是圆形截图框
	private boolean circleMode = false;

	private final Paint overlayPaint = new Paint();

	private final Paint outerPaint = new Paint();
	/**
	 * Stroke paint for the frame outline; draw sets its color on each call according to the frame
	 * shape.
	 */
	private final Paint borderPaint = new Paint();

	public CropOverlay(View hostView) {
		this.hostView = hostView;
	}

	/**
	 * 根据触碰点返回点中了哪个边
	 * 返回值：1 未点中，2 左，4 右，8 上，16 下，32 中间(移动)；矩形时可组合
	 */
	public final int getTouchedHandle(float xPoint, float yPoint)
	{
		// For a rectangle the edge codes keep bit 1, so a touch within 20 px of the left edge
		// gives 3 and one near the top-left corner gives 1|2|8 = 11. Only 1 means a miss and 32 a
		// move, while the circle branch returns single bits 2, 4, 8 or 16 without bit 1.
		int code = 0;
		final int error = 20;// 误差
		Rect rect = computeScreenRect();

		// 圆形
		if(circleMode)
		{
			int x, y, range;
			x = rect.centerX();
			y = rect.centerY();
			xPoint -= x;
			yPoint -= y;
			// code temporarily holds the touch's distance from the frame center; a 200-pixel-wide
			// frame has range 100, so distances from 80 to 120 count as the rim.
			code = (int) Math.sqrt(xPoint * xPoint + yPoint * yPoint);
			range = this.screenRect.width()/2;
			
			// On the rim the dominant axis of the offset picks one side, e.g. offset (10, -100) is
			// mostly vertical and above center, giving 8.
			if (Math.abs(code - range) <= error)
			{
				// 上下
				if (Math.abs(yPoint) > Math.abs(xPoint))
					code = (yPoint < 0) ? 8 : 16;
				// 左右
				else
					code = (xPoint < 0) ? 2 : 4;
				return code;
			}
			
			else if (code < range)
				code = 32;
			else
				code = 1;
		}
		else
		{
			boolean	contain1;  //截图框的左右边线的有效区域(纵向范围)
			boolean contain2;  //截图框的上下边线的有效区域(横向范围)
			
			code = 1;
			contain1 = (yPoint >= rect.top - error && yPoint < rect.bottom
					+ error);
			contain2 = (xPoint >= rect.left - error && xPoint < rect.right + error);
			// A touch near both a vertical and a horizontal edge sets two bits, so a corner drag
			// resizes in both directions.
			if (Math.abs(rect.left - xPoint) < error && contain1)
				code = 1 | 2;
			if (Math.abs(rect.right - xPoint) < error && contain1)
				code |= 4;

			if (Math.abs(rect.top - yPoint) < error && contain2)
				code |= 8;
			if (Math.abs(rect.bottom - yPoint) < error && contain2)
				code |= 16;

			// 点中了整个框为移动
			if(code == 1 && rect.contains((int)xPoint, (int)yPoint))
				code = 32;
			// Reaching here with 1 means neither an edge nor the interior was hit.
			return code;
		}
		
		// Reached only from the circle branch when the touch is off the rim.
		return code;
	}

	/**
	 * Maps the cropping rectangle from image space to screen space.
	 */
	public final Rect computeScreenRect()
	{
		// Copies cropRegion so mapRect does not overwrite the image-space rectangle; the mapped
		// edges are then rounded to whole pixels.
		RectF r = new RectF(cropRegion.left, cropRegion.top, cropRegion.right,
				cropRegion.bottom);
		imageMatrix.mapRect(r); // 结果返回到r
		return new Rect(Math.round(r.left), Math.round(r.top),
				Math.round(r.right), Math.round(r.bottom));

	}

	/**
	 * 绘制截图框
	 */
	public final void draw(Canvas canvas) {
		if (hidden)
			return;

		canvas.save();
		Path path = new Path();
		// If the current crop state is set to "showOverlay", we render the
		// cropping rectangle a little differently so that it has a "light"
		// overlay over the cropped out region.
		if (!showOverlay) {
			borderPaint.setColor(0xFF000000);
			canvas.drawRect(screenRect, borderPaint);
		} else {
			Rect r = new Rect();
			// The dimming covers the host view's whole drawing area.
			hostView.getDrawingRect(r);

			if(circleMode)
			{
				float width = screenRect.width();
				float height = screenRect.height();
				path.addCircle((float)screenRect.left + width / 2, (float)screenRect.top + height / 2, width / 2, Path.Direction.CW);
				borderPaint.setColor(0xFFEF04D6);
			}
			else
			{
				path.addRect(new RectF(this.screenRect), Path.Direction.CW);
				borderPaint.setColor(0xFFFF8A00);
			}
			// Clipping with DIFFERENCE cuts out the frame shape, so the fill below darkens only
			// the area outside it.
			canvas.clipPath(path, Region.Op.DIFFERENCE);
			canvas.drawRect(r, showOverlay ? overlayPaint : outerPaint);
			// Restoring before drawing the outline keeps the border stroke from being cut by the
			// clip.
			canvas.restore();
			canvas.drawPath(path, borderPaint);

			// 仅当处于拉伸操作时
			if (state == CropState.Grow) {
				if (circleMode) {
					int width = this.cornerHandle.getIntrinsicWidth();
					int height = this.cornerHandle.getIntrinsicHeight();
					// 45度
					double Radian = Math.PI / 4;
					// cos 45° times the radius is the x and y offset of the rim's upper-right
					// point; a 200-wide frame gives round(70.71) = 71, so the handle is centered
					// 71 px right of and above the center.
					int radius = (int) Math.round(Math.cos(Radian)
							* (this.screenRect.width() / 2.0));
					int left = this.screenRect.left + (this.screenRect.width())
							/ 2 + radius - width / 2;
					int top = this.screenRect.top + this.screenRect.height()
							/ 2 - radius - height / 2;

					this.cornerHandle.setBounds(left, top, left
							+ this.cornerHandle.getIntrinsicWidth(), top
							+ this.cornerHandle.getIntrinsicHeight());
					this.cornerHandle.draw(canvas);
				}

				else {
					int left = this.screenRect.left + 1;
					int right = this.screenRect.right + 1;
					int top = this.screenRect.top + 4;
					int bottom = this.screenRect.bottom + 3;
					// The width handle is centered on the left and right edges at mid-height and
					// the height handle on the top and bottom edges at mid-width, each offset by
					// half its intrinsic size.
					int widthOfHeight = this.widthHandle.getIntrinsicWidth() / 2;
					int heightOfHeight = this.widthHandle.getIntrinsicHeight() / 2;
					int heightOfWidth = this.heightHandle.getIntrinsicHeight() / 2;
					int widthOfWidth = this.heightHandle.getIntrinsicWidth() / 2;
					int midx = this.screenRect.left
							+ (this.screenRect.right - this.screenRect.left)
							/ 2;
					int midy = this.screenRect.top
							+ (this.screenRect.bottom - this.screenRect.top)
							/ 2;

					// Draw the left/width_of_bitmap handle at the left
					// edge:对称分布
					this.widthHandle.setBounds(left - widthOfHeight, midy
							- heightOfHeight, left + widthOfHeight, midy
							+ heightOfHeight);
					this.widthHandle.draw(canvas);

					// Draw the right/width_of_bitmap handle at the right
					this.widthHandle.setBounds(right - widthOfHeight, midy
							- heightOfHeight, right + widthOfHeight, midy
							+ heightOfHeight);
					this.widthHandle.draw(canvas);

					// Draw the top/height_of_bitmap handle
					this.heightHandle.setBounds(midx - widthOfWidth, top
							- heightOfWidth, midx + widthOfWidth, top
							+ heightOfWidth);
					this.heightHandle.draw(canvas);

					// Draw the bottom/height_of_bitmap handle
					this.heightHandle.setBounds(midx - widthOfWidth, bottom
							- heightOfWidth, midx + widthOfWidth, bottom
							+ heightOfWidth);
					this.heightHandle.draw(canvas);
				}

			}
		}
	}

	public final void setup(Matrix imageMatrix,  Rect imageRect, RectF cropRect,
			boolean aspectLock) {
		// The matrix is copied, so later changes to the caller's matrix do not move the frame,
		// while cropRect is stored without copying.
		this.imageMatrix = new Matrix(imageMatrix);
		this.cropRegion = cropRect;
		this.limitRect = new RectF(imageRect);
		keepAspect = aspectLock;
		circleMode = false;
		// aspectRatio is fixed here from the starting crop size and is not updated by resizing.
		aspectRatio = cropRegion.width() / cropRegion.height();
		this.screenRect = computeScreenRect();

		// Initialize the remaining UI resources
		overlayPaint.setARGB(125, 50, 50, 50);
		outerPaint.setARGB(125, 50, 50, 50);
		borderPaint.setStrokeWidth(3.0F);
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setAntiAlias(true);

		// Handles stay hidden until setState switches to Grow.
		state = CropState.None;

		Resources resources = this.hostView.getResources();
		widthHandle = resources.getDrawable(R.drawable.camera_crop_width);
		heightHandle = resources.getDrawable(R.drawable.camera_crop_height);
		cornerHandle = resources.getDrawable(R.drawable.indicator_autocrop);

	}

	/**
	 * 设置截图框当前状态
	 */
	public final void setState(CropState state) {
		// Redraws only when the state actually changes.
		if (state != this.state) {
			this.state = state;
			hostView.invalidate();
		}
	}

	/**
	 * Call after changing imageMatrix or cropRegion from outside, since draw uses the cached
	 * screenRect.
	 */
	public final void updateScreenRect() {
		this.screenRect = computeScreenRect();

	}

	
	/**
	 * 移动截图框
	 */
	final void moveCrop(float xPoint, float yPoint) {
		// The old screen rectangle is kept so the invalidated area covers both the old and new
		// frame positions.
		Rect rect = new Rect(screenRect);
		// Deltas are applied in image coordinates; the first correction pushes the area right or
		// down if it left the bounds, the second left or up. With bounds 0 to 100, an 80..100 area
		// moved by +15 lands at 95..115 and is shifted by -15 back to 80..100.
		cropRegion.offset(xPoint, yPoint);
		cropRegion.offset(
				Math.max(0.0F, limitRect.left - cropRegion.left),
				Math.max(0.0F, limitRect.top - cropRegion.top));
		cropRegion.offset(
				Math.min(0.0F, limitRect.right - cropRegion.right),
				Math.min(0.0F, limitRect.bottom - cropRegion.bottom));
		
		screenRect = computeScreenRect();
		rect.union(screenRect);
		// Grown by 10 px on each side so the border stroke is repainted too.
		rect.inset(-10, -10);
		hostView.invalidate(rect);
	}

	
	/**
	 * 调整截图框
	 */
	final void resizeCrop(float xPoint, float yPoint) {
		// If maintaining aspect ratio, then resize the crop bounds in
		// correlation to its aspect ratio. We prioritize on the most extreme
		// axis of change (i.e. if user moves x half way, then y moves to half
		// the aspect ratio; if the user moves y half way, then x moves half
		// the aspect ratio) so the aspect ratio can be held.
		if (keepAspect) {
			// Each delta is applied to both sides, so width grows by twice xPoint; with
			// aspectRatio 2, xPoint 10 gives yPoint 5.
			if (xPoint != 0.0F)
				yPoint = xPoint / aspectRatio;
			else if (yPoint != 0.0F)
				xPoint = aspectRatio * yPoint;
		}

		RectF localRectF = new RectF(cropRegion);

		// Handle extreme left or remaining width_of_window:
		// 宽
		if ((xPoint > 0.0F)
				&& (2.0F * xPoint + localRectF.width() > limitRect.width())) {
			xPoint = (limitRect.width() - localRectF.width()) / 2.0F;

			if (keepAspect) {
				yPoint = xPoint / aspectRatio;
			}
		}
		// 高
		if ((yPoint > 0.0F)
				&& (2.0F * yPoint + localRectF.height() > limitRect.height())) {
			yPoint = (limitRect.height() - localRectF.height()) / 2.0F;

			if (keepAspect) {
				xPoint = aspectRatio * yPoint;
			}
		}

		//进行缩放
		localRectF.inset(-xPoint, -yPoint);

		// 宽小于最小值25时向两边扩展
		if (localRectF.width() < 25.0F)
			localRectF.inset(-(25.0F - localRectF.width()) / 2.0F, 0.0F);

		// 最小高度
		float minY;
		// With the ratio locked, the minimum height is the 25-unit minimum width divided by the
		// ratio, e.g. 12.5 for ratio 2, so a minimum-width area keeps its shape.
		if (keepAspect)
			minY = 25.0F / aspectRatio;
		else
			minY = 25.0F;

		if (localRectF.height() < minY)
			localRectF.inset(0.0F, -(minY - localRectF.height()) / 2.0F);

		// 不移出绘图区域
		if (localRectF.left < limitRect.left)
			localRectF.offset(limitRect.left - localRectF.left, 0.0F);
		else if (localRectF.right > limitRect.right)
			localRectF.offset(-(localRectF.right - limitRect.right), 0.0F);

		// After resizing, the area is shifted back inside the bounds rather than shrunk, and only
		// one side per axis is corrected.
		if (localRectF.top < limitRect.top)
			localRectF.offset(0.0F, limitRect.top - localRectF.top);
		else if (localRectF.bottom > limitRect.bottom)
			localRectF.offset(0.0F, -(localRectF.bottom - limitRect.bottom));

		// Writing into cropRegion instead of replacing it keeps the RectF shared since setup up to
		// date.
		cropRegion.set(localRectF);

		this.screenRect = computeScreenRect();
		// The whole view is invalidated because a resize can change the frame anywhere.
		this.hostView.invalidate();
	}

}
