/*
 * Starts the camera capture for an attached image. The photo is aimed at a fixed file under the
 * external storage directory, and the path is kept in activity.photoFile.
 */
package com.drasavo.mobile.shuoshuo.letter.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import com.drasavo.mobile.common.ClickListener;

import java.io.File;

final class CameraClickListener extends ClickListener {

	private OneToOneActivity activity;
	
	CameraClickListener(OneToOneActivity activity) {
		this.activity = activity;
	}
	
	@Override
	protected final void handleClick(View sourceView) {
		// The capture is attempted only while external storage is mounted; otherwise the user just
		// gets a toast.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			String sdCardPath = Environment.getExternalStorageDirectory().toString();
			String tmpPath = sdCardPath + "/ird";
			File tmpDir = new File(tmpPath);
			if (!tmpDir.exists()) {
				tmpDir.mkdirs();
			}

			// Always the same name, so each new photo overwrites the last one. onActivityResult
			// rebuilds this exact ird/shuoshuo.jpg path for request 9.
			activity.photoFile = new File(tmpDir.getAbsolutePath(), "shuoshuo.jpg");
			Uri uri = Uri.fromFile(activity.photoFile);
			
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
			activity.startActivityForResult(intent, 9);
		} else {
			Toast.makeText(activity, "sd卡不存在", 300).show();
		}

		// Dismissed whether or not the camera could be started.
		activity.bizcardDialog.dismiss();	
	}
}
