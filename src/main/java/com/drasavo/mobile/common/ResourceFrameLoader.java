/*
 * Background task that loads frames for a raw resource. It reuses PNGs cached in a gif
 * subdirectory of the directory the service controller gives for the id. Otherwise it decodes the
 * resource stream into a new timestamped directory that decodeStream renames onto the cache
 * directory. It fills the decoder's shared fields and clears loading on the UI thread when
 * finished.
 */
package com.drasavo.mobile.common;

import android.os.AsyncTask;

import java.io.File;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Date;

import pub.util.DateUtils;

final class ResourceFrameLoader extends AsyncTask {
	
	private GifDecoder decoder;

	ResourceFrameLoader(GifDecoder decoder) {
		this.decoder = decoder;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		Integer[] resArr = (Integer[]) params;
		//获取目标的gif的资源resource id
		Integer resId = resArr[0];
		//读取该gif的资源目录
		File resDir = decoder.app.serviceController.getRawFile(resId);
		//获取缓存的资源
		String cacheDirPath = resDir.getAbsolutePath() + decoder.subDir;
		//读取gif对应的缓存目录
		decoder.cacheDir = new File(cacheDirPath);
		//缓存目录存在 直接读取帧
		if(decoder.cacheDir != null && decoder.cacheDir.exists()) {
			String[] imgArr = decoder.cacheDir.list();
			Arrays.sort(imgArr);
			int arrLen = imgArr.length;
			int delay = 0;
			for(int i = 0; i < arrLen; i++) {
				if(imgArr[i].startsWith(decoder.framePrefix)) {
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
				String timeNo = DateUtils.format(new Date(), "yyyymmddHHMMss");
				// The timestamp is appended to the normalized cache path, so the temporary
				// directory sits beside gif rather than inside it; mkdirs also creates missing
				// parents.
				decoder.tempDir = new File(decoder.cacheDir.getAbsoluteFile() + timeNo);
				if(decoder.tempDir.mkdirs()) {
					// decodeStream closes this stream when it finishes.
					InputStream in = decoder.app.getResources().openRawResource(resId);
					if(in != null) {
						decoder.decodeStream(in);
					}
					else {
						decoder.status = GifDecoder.STATUS_OPEN_ERROR;
					}
				}
			}
			catch(Exception ex) {
				ex.printStackTrace();
				decoder.status = GifDecoder.STATUS_OPEN_ERROR;
			}
		}
		return null;
	}

	@Override
	protected final void onPostExecute(Object result) {
		super.onPostExecute((Void) result);
		// Cleared on the UI thread after the background work, so nextImagePath switches from the
		// placeholder to the frames.
		decoder.loading = false;
	}
	
}
