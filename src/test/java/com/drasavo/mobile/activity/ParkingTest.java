/*
 * Runs one TimingService poll on the main screen and checks the header's free-stall text and the
 * car message it delivers. A tap on the car label must mark the message read, both in the stub
 * server's NoticeArea.parking entry and in main.parkingMsg. The delete button, confirmed through
 * the dialog, must hide the section and drop occupier 1's stored record.
 */
package com.drasavo.mobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.ListView;

import com.drasavo.mobile.AppTestCase;
import com.drasavo.mobile.R;
import com.drasavo.mobile.app.App;
import com.drasavo.mobile.app.model.parking.ParkingMsg;
import com.drasavo.mobile.app.service.TimingService;
import com.drasavo.mobile.common.TargetSdkContextShadow;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import stubserver.NoticeArea;

/** The car message and the free stalls that TimingService's poll brings, marking it read, and deleting it. */
@Config(shadows = TargetSdkContextShadow.class)
public class ParkingTest extends AppTestCase {

	@Test
	public void carMessageAndStallsShownReadAndDeleted() throws Exception {
		App app = login("13800000001", "123456");
		MainActivity main = NoticePanelTest.openMain();
		waitFor(() -> ((ListView) main.findViewById(R.id.notice_listView)).getAdapter() != null);
		Robolectric.buildService(TimingService.class, SyncDataTest.started(app, "TimingService")).create().startCommand(0, 1);
		// The header text and parkingMsg are set separately, so the test waits for both before
		// reading either.
		waitFor(() -> NoticePanelTest.text(main, R.id.lblHeaderTitle).contains("剩余车位") && main.parkingMsg != null);
		assertEquals("阳光花园小区,剩余车位:5个", NoticePanelTest.text(main, R.id.lblHeaderTitle));
		// This is the stub's live object, so the server's change to its status shows up here and
		// can be waited on.
		JSONObject message = NoticeArea.parking.get(0);
		assertEquals(View.VISIBLE, main.findViewById(R.id.label_car).getVisibility());
		assertEquals(message.getString("content"), NoticePanelTest.text(main, R.id.car_msg_deail));

		// opening the car section marks the message read, on the server and on the phone
		main.findViewById(R.id.label_car).performClick();
		// Status 1 on both sides is what counts as read here.
		waitFor(() -> message.getInt("status") == 1 && main.parkingMsg.status == 1);
		assertEquals(View.VISIBLE, main.findViewById(R.id.car_layout).getVisibility());

		// deleting it, confirmed
		main.findViewById(R.id.car_layout).findViewById(R.id.msg_cancel_img).performClick();
		// Nothing is deleted until the confirm dialog is accepted, so the visibility checks come
		// after it.
		NoticeActionTest.confirm();
		assertEquals(View.GONE, main.findViewById(R.id.label_car).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.car_layout).getVisibility());
		// A null lookup shows that the stored row is gone, not just hidden on screen.
		assertNull(ParkingMsg.getByOccupierId(app, 1));
	}
}
