/*
 * Background task that fills a GifDecoder with frames for a resource id. It reuses PNG frames
 * cached beside the system file the service controller returns for that id; when none are cached,
 * it decodes the GIF at decoder.filePath into a fresh temporary directory. It writes the decoder's
 * cacheDir, tempDir, frames, frameCount and status directly. Once it finishes, it clears
 * decoder.loading on the UI thread, which is what makes nextImagePath start serving frames.
 */
package com.drasavo.mobile.common;

import android.os.AsyncTask;

import java.io.File;
import java.io.FileInputStream;
import java.util.Arrays;
import java.util.Date;

import pub.util.DateUtils;

final class CachedFrameLoader extends AsyncTask {
	
	private GifDecoder decoder;

	CachedFrameLoader(GifDecoder decoder) {
		this.decoder = decoder;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		Integer[] resArr = (Integer[]) params;
		//获取目标的gif的资源resource id
		Integer resId = resArr[0];
		//读取该gif的缓存
		File cache = decoder.app.serviceController.getSysFile(resId);
		//缓存文件有效 直接使用该资源
		if(cache != null && cache.exists()) {
			// File drops the trailing slash of subDir when it normalizes the path, so cacheDir
			// ends in a directory named gif.
			String cacheDirPath = cache.getAbsolutePath() + decoder.subDir;
			//读取gif对应的缓存目录
			decoder.cacheDir = new File(cacheDirPath);
			//缓存目录存在 直接读取帧
			if(decoder.cacheDir != null && decoder.cacheDir.exists()) {
				// Sorting by name gives playback order because GifFrame pads frame numbers to
				// three digits.
				String[] imgArr = decoder.cacheDir.list();
				Arrays.sort(imgArr);
				int arrLen = imgArr.length;
				int delay = 0;
				for(int i = 0; i < arrLen; i++) {
					if(imgArr[i].startsWith(decoder.framePrefix)) {
						// For a name such as gif_003delay_120.png, the text between the end of
						// delayMarker (six characters) and fileExtension becomes the delay in
						// milliseconds, here 120.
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
					// The timestamp is appended to the normalized cacheDir path, giving a sibling
					// directory; decodeStream writes frames there and renames it onto cacheDir
					// only when decoding succeeds.
					decoder.tempDir = new File(decoder.cacheDir.getAbsoluteFile() + timeNo);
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
			// With no system file for the id, nothing is loaded and status reports the open error.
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
