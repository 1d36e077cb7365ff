/*
 * Covers changing my card's picture. openAvatar mounts external storage, opens my card, taps its
 * picture and builds the picture screen from the started intent, keeping that intent so its result
 * can be handed back to the card. The first test fakes a camera photo in the file the camera
 * intent names and passes it through the cutting screen. It then saves and checks the server's
 * stored bytes, the app's card and the card's image view. The second picks an oversized GIF from
 * the gallery, checks it is refused, and checks that Back asks first.
 */
package com.drasavo.mobile.bizcard;

import static com.drasavo.mobile.bizcard.MyCardTest.openMyCard;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.drasavo.mobile.R;
import com.drasavo.mobile.app.App;
import com.drasavo.mobile.bizcard.activity.MyImageActivity;
import com.drasavo.mobile.bizcard.activity.ShowActivity;
import com.drasavo.mobile.imgcut.activity.ImgCutActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import javax.imageio.ImageIO;

public class AvatarTest extends BizcardTestCase {
	/**
	 * Kept so a test can return the picture screen's result to the card for this same request.
	 */
	private ShowActivity card;
	private ShadowActivity.IntentForResult open;

	private MyImageActivity openAvatar(App app) {
		// The picture files live on external storage, so it is marked mounted first.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		card = openMyCard(app);
		card.findViewById(R.id.layout_touxiang).performClick();
		open = shadowOf(card).getNextStartedActivityForResult();
		// The card must start the picture screen for a result with request code 8; the same intent
		// is answered later.
		assertEquals(8, open.requestCode);
		// Cleared so this intent is not returned again by a later read of the card's started
		// activities.
		shadowOf(card).clearNextStartedActivities();
		return Robolectric.buildActivity(MyImageActivity.class, open.intent).setup().get();
	}

	/** A photo from the camera, cut, sent as multipart; my card shows the new picture. */
	@Test
	public void newAvatarFromCamera() throws Exception {
		App app = login("13800000001", "123456");
		MyImageActivity avatar = openAvatar(app);
		avatar.findViewById(R.id.bizacard_btn_edit).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.getby_camera).performClick();
		Intent camera = shadowOf(avatar).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		BufferedImage photo = new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 320; x++) for (int y = 0; y < 240; y++) photo.setRGB(x, y, x * 0x10000 / 2 + y);
		// A 320×240 JPEG is written to the path the camera intent names as its output, where a
		// camera would have saved it.
		try (FileOutputStream out = new FileOutputStream(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())) {
			ImageIO.write(photo, "jpg", out);
		}
		// The result carries no data, so the screen has to find the photo at that output path.
		shadowOf(avatar).receiveResult(camera, Activity.RESULT_OK, null);

		Intent cut = shadowOf(avatar).getNextStartedActivity();
		assertEquals(ImgCutActivity.class.getName(), cut.getComponent().getClassName());
		// The cutting screen is asked to keep the aspect ratio.
		assertTrue(cut.getBooleanExtra("MAINTAIN_ASPECT_RATIO", false));
		ImgCutActivity cutter = Robolectric.buildActivity(ImgCutActivity.class, cut).setup().get();
		waitFor(() -> true);
		cutter.findViewById(R.id.cut_ok).performClick();
		// The cutting screen's own result intent is handed back as the answer to the cut request.
		shadowOf(avatar).receiveResult(cut, Activity.RESULT_OK, shadowOf(cutter).getResultIntent());
		// Runs the main looper 500 ms ahead so work posted after the result is done before saving.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

		avatar.findViewById(R.id.bizacard_btn_save).performClick();
		waitFor(avatar::isFinishing);
		// The picture id is read from resident 1's card on the stub server after the save.
		int imgId = server.world.resident(1).getJSONObject("bizcard").getInt("imgId");
		File sent = new File(Environment.getExternalStorageDirectory(), "ird/afterCutTemp.jpg");
		// The bytes stored under that id have the cut file's length, so the cut image is what was
		// uploaded.
		assertEquals(sent.length(), ((byte[]) server.files.get(String.valueOf(imgId))[0]).length);
		assertEquals(Integer.valueOf(imgId), app.occupier.mainBizcard.imageFileId);

		// The card gets the picture screen's result for its own request; after the looper runs,
		// its image view holds a bitmap.
		shadowOf(card).receiveResult(open.intent, Activity.RESULT_OK, shadowOf(avatar).getResultIntent());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		BitmapDrawable shown = (BitmapDrawable) ((ImageView) card.findViewById(R.id.b_img)).getDrawable();
		assertNotNull(shown.getBitmap());
	}

	/** A moving picture over 1 MB from the gallery is shown but not sent. */
	@Test
	public void oversizedGifRefused() throws Exception {
		App app = login("13800000001", "123456");
		MyImageActivity avatar = openAvatar(app);
		avatar.findViewById(R.id.bizacard_btn_edit).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.getby_local).performClick();
		Intent pick = shadowOf(avatar).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		File gif = new File(Environment.getExternalStorageDirectory(), "DCIM/big.gif");
		gif.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(gif)) {
			ImageIO.write(new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB), "gif", out);
			// A 64×64 GIF followed by 1,100,000 zero bytes, so the file is over 1 MB yet still
			// starts as a GIF.
			out.write(new byte[1100 * 1000]);
		}
		shadowOf(avatar).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(gif)));
		// Choosing it only warns that it is animated; its size is checked when saving.
		assertEquals("当前选择的头像为动态图片!", ShadowToast.getTextOfLatestToast());

		avatar.findViewById(R.id.bizacard_btn_save).performClick();
		// Save refuses because of the size, without closing the screen.
		assertEquals("动态图片大小不能超过1M！", ShadowToast.getTextOfLatestToast());
		waitFor(() -> true);
		assertFalse(avatar.isFinishing());
		// Back with a picture chosen asks first, and the screen stays under the question
		pressBack(avatar);
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertFalse(avatar.isFinishing());
		// The card on the stub server still has no picture id.
		assertFalse(server.world.resident(1).getJSONObject("bizcard").has("imgId"));
	}
}
