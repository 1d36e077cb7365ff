/*
 * Checks ImageLoader: it fetches an image by file id, records its local path through the service
 * controller, and shows the bitmap. A second load must succeed after the server's copy has been
 * removed. An unknown id must show the given fallback drawable and record nothing.
 */
package com.drasavo.mobile.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.drasavo.mobile.AppTestCase;
import com.drasavo.mobile.R;
import com.drasavo.mobile.app.http.listener.ImageLoader;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

public class ImageLoaderTest extends AppTestCase {
	/**
	 * png encodes a blank RGB image with the JVM's ImageIO. Only its width and height are checked
	 * later.
	 */
	static byte[] png(int width, int height) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", out);
		return out.toByteArray();
	}

	/** An image by file id is fetched from file/get.do, kept by FileService, shown, and shown again from the cache. */
	@Test
	public void fetchesCachesAndShowsImageById() throws Exception {
		App app = (App) RuntimeEnvironment.getApplication();
		// keepFile returns the file id as a string, which ImageLoader takes as an Integer.
		String id = server.keepFile(png(40, 30), "image/png");
		ImageView view = new ImageView(app);
		new ImageLoader(view, Integer.valueOf(id)).load();
		waitFor(() -> view.getDrawable() != null);

		// A width of 40 shows that the shown bitmap was decoded from the stored image.
		assertEquals(40, ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth());
		assertNotNull(app.serviceController.getSysFilePath(Integer.valueOf(id)));

		// With the server's copy gone, the second load can only be served from the cache. Its
		// height of 30 confirms the same image.
		server.files.remove(id);
		ImageView again = new ImageView(app);
		new ImageLoader(again, Integer.valueOf(id)).load();
		waitFor(() -> again.getDrawable() != null);
		assertEquals(30, ((BitmapDrawable) again.getDrawable()).getBitmap().getHeight());
	}

	/** An id the server has no file for shows the fallback drawable and leaves nothing in the cache. */
	@Test
	public void unknownIdShowsTheFallback() throws Exception {
		App app = (App) RuntimeEnvironment.getApplication();
		ImageView view = new ImageView(app);
		// The third argument is the fallback drawable to show when loading fails.
		new ImageLoader(view, 999999, R.drawable.btn_letter).load();
		waitFor(() -> view.getDrawable() != null);

		assertEquals(R.drawable.btn_letter, shadowOf(view.getDrawable()).getCreatedFromResId());
		// A null path shows that a failed fetch leaves no cache entry.
		assertNull(app.serviceController.getSysFilePath(999999));
	}
}
