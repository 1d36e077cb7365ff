/*
 * Plays through a self-rescheduling loop: load builds a GifDecoder for the chosen source and posts
 * the frame runnable, and each nextFrame shows the decoder's latest frame file and posts again
 * after that frame's delay. The running flag together with removeCallbacks in stop keeps at most
 * one frame pending. The source fields survive stop and clear, so load or play can rebuild the
 * decoder, while reset forgets them. Attaching to a window resumes a loaded decoder and detaching
 * stops it.
 */
package com.drasavo.mobile.common.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.drasavo.mobile.common.GifDecoder;

/**
 * 播放GIF的ImageView：GifDecoder把各帧解码成PNG文件，本视图按各帧的延时依次显示。
 * 普通图片（如jpg）作为只有一帧的GIF显示。
 */
public class GifView extends ImageView {

	private GifDecoder decoder;
	private Handler handler = new Handler();
	private GifFrameRunnable frameRunnable = new GifFrameRunnable(this);
	/**
	 * While false, load only records the source, and play is needed before anything is decoded.
	 */
	private boolean active = true;
	private boolean running = false;
	private String shownPath;
	private Bitmap bitmap;

	/** 数据源，load()时重新加载：0 文件，1 缓存编号，2 raw资源 */
	private int sourceType = -1;
	private String sourcePath;
	private int sourceId;

	public GifView(Context context) {
		super(context);
	}

	public GifView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 显示本地的GIF或其它图片文件
	 */
	public final void setImage(String path) {
		sourceType = 0;
		sourcePath = path;
		load();
	}

	/**
	 * 显示文件缓存（FileService）中编号为id的GIF
	 */
	public final void showImage(Integer id) {
		sourceType = 1;
		// The id is unboxed, so it must not be null.
		sourceId = id.intValue();
		load();
	}

	/**
	 * 显示一张drawable资源（加载失败时的默认图）
	 */
	public final void showImage(int resId) {
		clear();
		// Cleared after clear(), so a later play or load does not replace this drawable with a
		// decoded image.
		sourceType = -1;
		setImageResource(resId);
	}

	/**
	 * 播放raw目录中的GIF资源
	 */
	public final void setGifImage(int resId) {
		sourceType = 2;
		sourceId = resId;
		load();
	}

	/**
	 * 从数据源重新解码并开始播放（不活动时只记下数据源）
	 */
	public final void load() {
		// Stopping first drops any pending frame, so the old decoder can't draw once the new one
		// starts.
		stop();
		decoder = null;
		if (!active || sourceType < 0) {
			return;
		}
		// Before layout the view has zero size, so 240×240 is used for decoding.
		int width = getWidth() > 0 ? getWidth() : 240;
		int height = getHeight() > 0 ? getHeight() : 240;
		decoder = new GifDecoder(width, height);
		if (sourceType == 0) {
			if (sourcePath == null) {
				decoder = null;
				return;
			}
			decoder.loadFile(sourcePath);
		} else if (sourceType == 1) {
			decoder.loadCached(Integer.valueOf(sourceId));
		} else {
			decoder.loadResource(Integer.valueOf(sourceId));
		}
		running = true;
		handler.post(frameRunnable);
	}

	/**
	 * 继续播放（暂停后）或开始播放
	 */
	public final void play() {
		active = true;
		if (decoder == null) {
			load();
		} else if (!running) {
			running = true;
			handler.post(frameRunnable);
		}
	}

	/**
	 * 暂停，停在当前帧
	 */
	public final void pause() {
		stop();
	}

	public final void setActive(boolean active) {
		this.active = active;
		if (!active) {
			stop();
		}
	}

	/**
	 * 显示下一帧并按其延时安排再下一帧
	 */
	final void nextFrame() {
		if (!running || decoder == null) {
			return;
		}
		// Read before nextImagePath, so a decode that finishes during this call still gets one
		// more pass.
		boolean loading = decoder.loading;
		String path = decoder.nextImagePath();
		// A path equal to the one already shown skips decoding the file again.
		if (path != null && !path.equals(shownPath)) {
			Bitmap next = BitmapFactory.decodeFile(path);
			if (next != null) {
				setImageBitmap(next);
				// The old bitmap is recycled only after the new one is set, so the ImageView never
				// shows a recycled bitmap.
				if (bitmap != null && bitmap != next) {
					bitmap.recycle();
				}
				bitmap = next;
				shownPath = path;
			}
		}
		// 解码完成且只有一帧（或没有帧）时不再刷新
		if (!loading && decoder.frameCount <= 1) {
			running = false;
			return;
		}
		// The delay of the current frame, as given by the decoder.
		handler.postDelayed(frameRunnable, decoder.getDelay());
	}

	private void stop() {
		running = false;
		handler.removeCallbacks(frameRunnable);
	}

	/**
	 * 停止播放并清空图片
	 */
	public final void clear() {
		stop();
		decoder = null;
		shownPath = null;
		// The drawable is removed before the bitmap is recycled, so the view never draws a
		// recycled bitmap.
		setImageDrawable(null);
		if (bitmap != null) {
			bitmap.recycle();
			bitmap = null;
		}
	}

	/**
	 * 停止播放，忘记数据源
	 */
	public final void reset() {
		clear();
		// After this, play finds neither a decoder nor a source, so it loads nothing.
		sourceType = -1;
	}

	public final void recycle() {
		release();
	}

	/**
	 * 页面销毁时调用
	 */
	public final void release() {
		reset();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Resumes only an existing decoder; a view that was never loaded stays blank.
		if (decoder != null && !running) {
			running = true;
			handler.post(frameRunnable);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		stop();
		super.onDetachedFromWindow();
	}
}
