package com.drasavo.mobile.imgcut.view;

/**
 * <p>
 * The Class ZoomAnimationRunnable.
 * </p>
 * 
 */
final class ZoomAnimationRunnable implements Runnable {

	private CropImageView view;
	/** 持续 */
	private float durationMs;
	/** 启动时间 */
	private long startTime;
	/** 初始缩放大小 */
	private float startZoom;
	/** 缩放距离 */
	private float deltaScale;
	/** 横坐标 */
	private float centerX;
	/** 纵坐标 */
	private float centerY;

	/**
	 * <p>
	 * Zoom animation.
	 * </p>
	 * 
	 * @param startTime
	 *            启动时间
	 * @param startZoom
	 *            缩放级别
	 * @param deltaScale
	 *            the delta scale
	 * @param centerX
	 *            the center x
	 * @param centerY
	 *            the center y
	 */
	ZoomAnimationRunnable(final CropImageView cropImageView, long startTime,
			float startZoom, float deltaScale, float centerX, float centerY) {
		this.view = cropImageView;
		this.durationMs = 300F;
		this.startTime = startTime;
		this.startZoom = startZoom;
		this.deltaScale = deltaScale;
		this.centerX = centerX;
		this.centerY = centerY;
	}

	@Override
	public final void run() {
		long now = System.currentTimeMillis();
		// Elapsed time is clamped to 300 ms, so the last frame lands exactly on startZoom +
		// deltaScale * 300.
		float currentMs = Math.min(durationMs, (float) (now - startTime));
		float target = startZoom + deltaScale * currentMs;
		view.zoomAt(target, centerX, centerY);
		// Each frame sets an absolute zoom, so late frames cause no drift. Reposts until the
		// duration has passed.
		if (currentMs < durationMs) {
			view.handler.post(this);
		}
	}
}
