/*
 * Starts the system camera so the photo is written to a fixed file under the external storage
 * directory, or shows a toast when storage is not mounted. In both cases the activity's dialog is
 * dismissed afterwards.
 */
package com.drasavo.mobile.bizcard.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import com.drasavo.mobile.common.ClickListener;

import java.io.File;

final class CameraClickListener extends ClickListener {

	private MyImageActivity activity;
	
	CameraClickListener(final MyImageActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	protected final void handleClick(final View v) {
		String storageState = Environment.getExternalStorageState();
        if (storageState.equals(Environment.MEDIA_MOUNTED)) {
            String saveDir = Environment.getExternalStorageDirectory().toString() + "/ird";
            File dir = new File(saveDir);


            // EXTRA_OUTPUT below points inside this folder, so the folder and any missing parents
            // are created first.
            if (!dir.exists()) {
                dir.mkdirs();
            }


            // Every capture reuses temp.jpg, so a new shot overwrites the previous one.
            File file = new File(dir.getAbsolutePath(), "temp.jpg");

            Uri uri = Uri.fromFile(file);

            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);

            // The capture result returns to MyImageActivity with request code 9.
            activity.startActivityForResult(intent, 9);
        } else {
            Toast.makeText(activity, "sd卡不存在", 300).show();
        }

        activity.dialog.dismiss();
	}

}
