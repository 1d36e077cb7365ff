/*
 * Opens a post's picture in the full-screen viewer and checks its gestures by reading the image
 * matrix. A 300×600 picture is fitted into a 480×600 view, which gives a scale of 480 / 300 = 1.6.
 * A pinch that doubles the distance between the fingers doubles that scale, and a one-finger drag
 * moves the translation by as far as the finger travels. A tap finishes the viewer with RESULT_OK.
 * touch builds raw events with one or two pointers, and value reads one of the matrix's nine
 * entries.
 */
package com.drasavo.mobile.shuoshuo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.drasavo.mobile.R;
import com.drasavo.mobile.shuoshuo.chatroom.activity.CommuityShuoShuoDetailActivity;
import com.drasavo.mobile.shuoshuo.chatroom.activity.PicDetailActivity;
import com.drasavo.mobile.shuoshuo.chatroom.view.IRDImageView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;

public class ChatroomPicTest extends ChatroomTestCase {

	/** A post's picture opened in the viewer: zoomed by two fingers, dragged, saved, and closed by a tap. */
	@Test
	public void pictureViewerZoomDragSaveAndClose() throws Exception {
		login("13800000001", "123456");
		int id = post(3, "楼下的花开了", 0, png(300, 600));
		CommuityShuoShuoDetailActivity detail = Robolectric.buildActivity(CommuityShuoShuoDetailActivity.class,
				new Intent().putExtra("shuoshuoId", id)).setup().get();
		ImageView small = detail.findViewById(R.id.img);
		waitFor(() -> small.getDrawable() != null);
		small.performClick();
		Intent open = shadowOf(detail).getNextStartedActivity();
		assertEquals(PicDetailActivity.class.getName(), open.getComponent().getClassName());

		PicDetailActivity viewer = Robolectric.buildActivity(PicDetailActivity.class, open).setup().get();
		IRDImageView img = viewer.findViewById(R.id.img);
		// Waiting for a width of 300 makes sure the bitmap shown is the post's own picture.
		waitFor(() -> img.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) img.getDrawable()).getBitmap().getWidth() == 300);
		// The layout gives the view a size to fit the picture into, so the matrix is read only
		// after this call.
		img.layout(0, 0, 480, 600);
		float fitted = value(img, Matrix.MSCALE_X);
		// The scale follows the width, 480 / 300 = 1.6. At that scale the 600-high picture is 960
		// high, taller than the view.
		assertEquals(480f / 300f, fitted, 0.01f);

		// two fingers apart zoom in about their middle
		touch(img, MotionEvent.ACTION_DOWN, 200, 300);
		// The second pointer's index is placed in the action's upper bits using
		// ACTION_POINTER_INDEX_SHIFT.
		touch(img, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 200, 300, 280, 300);
		// The fingers start 80 apart (200 and 280) and move to 160 apart (160 and 320), twice the
		// distance, centred on x = 240.
		touch(img, MotionEvent.ACTION_MOVE, 160, 300, 320, 300);
		touch(img, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 160, 300, 320, 300);
		touch(img, MotionEvent.ACTION_UP, 160, 300);
		assertEquals(fitted * 2, value(img, Matrix.MSCALE_X), 0.01f);

		// one finger drags the picture up (it is taller than the view)
		float top = value(img, Matrix.MTRANS_Y);
		touch(img, MotionEvent.ACTION_DOWN, 200, 400);
		touch(img, MotionEvent.ACTION_MOVE, 200, 300);
		touch(img, MotionEvent.ACTION_UP, 200, 300);
		// The finger moves up by 100, so the vertical translation drops by 100.
		assertEquals(top - 100, value(img, Matrix.MTRANS_Y), 0.01f);
		// The drag must not be taken for a tap that closes the viewer.
		assertTrue(!viewer.isFinishing());

		viewer.findViewById(R.id.save).performClick();
		File saved = new File(Environment.getExternalStorageDirectory(), "ird/picture");
		// Saving writes one file under ird/picture, on the storage that mountStorage marks as
		// mounted.
		assertEquals(1, saved.listFiles().length);

		// a tap (no move) closes the viewer
		touch(img, MotionEvent.ACTION_DOWN, 100, 100);
		touch(img, MotionEvent.ACTION_UP, 100, 100);
		// A down and an up at the same point, with no move between them, count as a tap.
		assertTrue(viewer.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(viewer).getResultCode());
	}

	/**
	 * index is one of Matrix's constants, such as MSCALE_X or MTRANS_Y, and selects one of the
	 * nine values that getValues fills.
	 */
	static float value(ImageView img, int index) {
		float[] values = new float[9];
		img.getImageMatrix().getValues(values);
		return values[index];
	}

	/** One touch event with one or two pointers at (x, y) pairs. */
	static void touch(ImageView img, int action, float... xy) {
		// Coordinates come in x, y pairs, so n pointers need 2n values; an odd trailing value is
		// ignored.
		int n = xy.length / 2;
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
		for (int i = 0; i < n; i++) {
			props[i] = new MotionEvent.PointerProperties();
			// Pointer ids 0 and 1 match the pointer index that the callers put into the action.
			props[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		long now = SystemClock.uptimeMillis();
		// The down time and the event time are the same moment. The remaining arguments give meta
		// state 0, button state 0, precisions 1 and 1, device 0, edge flags 0, source 0 and flags
		// 0.
		MotionEvent e = MotionEvent.obtain(now, now, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
		img.dispatchTouchEvent(e);
		// recycle returns the event to MotionEvent's pool once the view has handled it.
		e.recycle();
	}
}
