/*
 * Opens the first resident's main screen and waits for its two community notices. It taps the
 * second and builds the notice detail from the intent it starts, then checks the title, content
 * and deadline labels.
 */
package com.drasavo.mobile.notice;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TextView;

import com.drasavo.mobile.R;
import com.drasavo.mobile.activity.MainActivity;
import com.drasavo.mobile.notice.activity.DetailActivity;
import com.drasavo.mobile.security.SecurityTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;

public class NoticeDetailTest extends SecurityTestCase {

	@Test
	public void aPropertyNoticeOfTheMainScreenOpensInFull() throws Exception {
		MainActivity main = openMain("13800000001");
		ListView notices = (ListView) main.findViewById(R.id.notice_listView);
		// Waits for the adapter to be set with both notices loaded.
		waitFor(() -> notices.getAdapter() != null && notices.getAdapter().getCount() == 2);
		// the second of the community's notices (newest first)
		tap(notices.getAdapter().getView(1, null, notices));
		// The started intent is built into the detail activity here, since it is not launched by
		// itself.
		DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		assertEquals("电梯年检公告", ((TextView) detail.findViewById(R.id.notice_title)).getText().toString());
		// The content is compared with the leading spaces it is shown with.
		assertEquals("        1号楼、2号楼电梯将于6月25日进行年度检验，检验期间暂停使用。",
				((TextView) detail.findViewById(R.id.notice_content)).getText().toString());
		assertEquals("失效时间:2024-06-25", ((TextView) detail.findViewById(R.id.notice_deadline)).getText().toString());
	}
}
