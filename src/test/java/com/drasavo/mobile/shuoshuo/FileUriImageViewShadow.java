/*
 * Replaces ImageView's Uri-to-Drawable step under Robolectric so that a file Uri is read straight
 * from its file. ResidentTestCase installs it through its Config shadows list.
 */
package com.drasavo.mobile.shuoshuo;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowView;

/**
 * Robolectric's legacy graphics cannot decode a file Uri through ImageDecoder (what ImageView.setImageURI
 * uses since API 28), and native graphics has no Linux Arm build: the compose screen's preview of the
 * picked picture is decoded from the file path instead, as ImageView did before API 28.
 */
@Implements(ImageView.class)
public class FileUriImageViewShadow extends ShadowView {
	@Implementation
	protected Drawable getDrawableFromUri(Uri uri) {
		// uri.getPath() drops the file scheme, and createFromPath decodes the file at that path.
		return Drawable.createFromPath(uri.getPath());
	}
}
