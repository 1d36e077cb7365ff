/*
 * Background task that loads frames for a GIF file on disk. It reuses PNG frames cached in a
 * directory named after the file without its extension, or decodes the file when that directory is
 * absent. It sets decoder.cacheDir and tempDir before decodeStream runs, and it clears
 * decoder.loading on the UI thread when done.
 */
package com.drasavo.mobile.common;

import android.os.AsyncTask;

import java.io.File;
import java.io.FileInputStream;
import java.util.Arrays;

final class FileFrameLoader extends AsyncTask {
	
	private GifDecoder decoder;

	FileFrameLoader(GifDecoder decoder) {
		this.decoder = decoder;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		//gif文件
		File dir = new File(decoder.filePath);
		//获取缓存的资源
		if(dir.exists()) {
			String absPath = dir.getAbsolutePath();
			// The path must contain a dot; for example, /sdcard/a/anim.gif gives the cache
			// directory /sdcard/a/anim.
			absPath = absPath.substring(0,absPath.lastIndexOf("."));
			//读取缓存目录 存放解码好的图片
			decoder.cacheDir = new File(absPath);
			//缓存目录存在 直接读取帧
			if(decoder.cacheDir != null && decoder.cacheDir.exists()) {
				String[] imgArr = decoder.cacheDir.list();
				Arrays.sort(imgArr);
				int arrLen = imgArr.length;
				int delay = 0;
				for(int i = 0; i < arrLen; i++) {
					if(imgArr[i].startsWith(decoder.framePrefix)) {
						// The delay comes from the file name between delayMarker and
						// fileExtension; for example, gif_002delay_80.png gives 80.
						delay = Integer.parseInt(imgArr[i].substring(
								imgArr[i].indexOf(decoder.delayMarker) + 6,
								imgArr[i].indexOf(decoder.fileExtension)));
						decoder.frames.addElement(new GifFrame(decoder,decoder.cacheDir.getAbsolutePath() + "/" + imgArr[i], delay));
						decoder.frameCount = decoder.frameCount + 1;
					}
				}
			}
			else { // none cached, decode stream
				try {
					// Here the temporary directory is the cache directory itself, so GifFrame
					// writes frames straight into place. mkdir must succeed, which needs the
					// parent folder to exist.
					decoder.tempDir = new File(decoder.cacheDir.getAbsolutePath());
					if(decoder.tempDir.mkdir()) {
						decoder.decodeStream(new FileInputStream(decoder.filePath));
					}
				}
				catch(Exception ex) {
					ex.printStackTrace();
					decoder.status = GifDecoder.STATUS_OPEN_ERROR;
				}
			}
		}
		else {
			// A missing GIF file leaves frames empty and marks the open error.
			decoder.status = GifDecoder.STATUS_OPEN_ERROR;
		}
		return null;
	}

	@Override
	protected final void onPostExecute(Object result) {
		super.onPostExecute((Void) result);
		decoder.loading = false;
	}
}
