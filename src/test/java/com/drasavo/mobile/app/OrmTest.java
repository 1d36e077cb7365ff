/*
 * Exercises the Model persistence layer on BizcardInfo: saving two rows, finding one by phone
 * number, and updating it in place. Once the row is marked submitted, queryBizcardInfo stops
 * returning it while the row itself remains. The rows are then deleted by instance and by a where
 * clause.
 */
package com.drasavo.mobile.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.drasavo.mobile.AppTestCase;
import com.drasavo.mobile.activeandroid.Model;
import com.drasavo.mobile.app.model.BizcardInfo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class OrmTest extends AppTestCase {
	/** A card waiting to be resent (BizcardInfo, @Table(name=)) is kept, found, updated by id and deleted. */
	@Test
	public void keepsFindsUpdatesAndDeletesRows() {
		App app = (App) RuntimeEnvironment.getApplication();
		for (String phone : new String[] { "13900000001", "13900000002" }) {
			BizcardInfo info = new BizcardInfo(app);
			info.phoneNumber = phone;
			info.status = BizcardInfo.STATUS_NO_SUBMIT;
			info.save();
		}

		BizcardInfo found = BizcardInfo.queryBizcardInfo(app, "13900000001");
		// A new row starts with maxTry at 0.
		assertEquals(Integer.valueOf(0), found.maxTry);
		found.maxTry++;
		found.save();
		// Still two rows, so saving a loaded row updates it rather than inserting a copy.
		assertEquals(2, BizcardInfo.queryBizcards(app).size());
		assertEquals(Integer.valueOf(1), BizcardInfo.queryBizcardInfo(app, "13900000001").maxTry);

		found.status = BizcardInfo.STATUS_SUBMITED;
		found.save();
		// queryBizcardInfo no longer returns the submitted row, but Model.query below still counts
		// it.
		assertNull(BizcardInfo.queryBizcardInfo(app, "13900000001"));
		assertEquals(2, Model.query(app, BizcardInfo.class).size());

		found.delete();
		assertEquals(1, Model.query(app, BizcardInfo.class).size());
		// Model.delete returns the number of rows removed, here 1.
		assertEquals(1, Model.delete(app, BizcardInfo.class, "phoneNumber='13900000002'"));
		assertEquals(0, Model.query(app, BizcardInfo.class).size());
	}
}
