/*
 * Represents one playable frame as a PNG path plus a delay. The bitmap constructor saves a freshly
 * decoded composite into decoder.tempDir while recording its final location under
 * decoder.cacheDir, which becomes valid once decodeStream renames the directory. The path
 * constructor wraps a frame already cached on disk.
 */
package com.drasavo.mobile.common;

import android.graphics.Bitmap;
import android.util.Log;

import com.drasavo.mobile.app.App;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import pub.util.IoUtils;

final class GifFrame {
	private GifDecoder decoder;
	public String path; //bitmap path
	public int delay; //delay millis time
	
	public GifFrame(GifDecoder decoder, Bitmap im, int delay) {
		this.decoder = decoder;
		//每一帧分别存储为png
		String frameNo = "" + decoder.frameCount / 100 + decoder.frameCount % 100 / 10 + decoder.frameCount % 10;
		// The file is written under tempDir, but path records the same name under cacheDir, for
		// example gif_007delay_100.png.
		String imgPath = decoder.tempDir.getAbsolutePath() + "/" + decoder.framePrefix + frameNo + decoder.delayMarker + delay + ".png";
		path = decoder.cacheDir.getAbsolutePath() + "/" + decoder.framePrefix + frameNo + decoder.delayMarker + delay + ".png";
		Log.d("GifOpenHelper", "imgPath = " + path);
		FileOutputStream fos = null;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		im.compress(Bitmap.CompressFormat.PNG, 100, baos);
		App.getInstance();
		byte[] byteArr = baos.toByteArray();
		File imgFile = new File(imgPath);
		if(imgFile.exists())
			imgFile.delete();
		// A failed write is only logged, and the constructor still completes with path set.
		try {
			fos = new FileOutputStream(imgPath);
			fos.write(byteArr);
		} catch (Exception e) {
			Log.e("FileService", "无法添加图片到本地" + imgPath);
			e.printStackTrace();
		} finally {
			//关流
			IoUtils.close(fos);
		}
		IoUtils.close(baos);
		this.delay = delay;
	}
	public GifFrame(GifDecoder decoder, String imgPath, int delay) {
		this.decoder = decoder;
		Log.d("GifOpenHelper", "frameCount = " + decoder.frameCount
				+ " imgPath = " + imgPath + " delay=" + delay);
		path = imgPath;
		this.delay = delay;
	}

}
