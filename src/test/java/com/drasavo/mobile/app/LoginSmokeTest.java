package com.drasavo.mobile.app;

import static org.junit.Assert.assertEquals;

import com.drasavo.mobile.AppTestCase;

import org.junit.Test;

public class LoginSmokeTest extends AppTestCase {
	@Test
	public void login() throws Exception {
		App app = login("13800000001", "123456");
		assertEquals(Integer.valueOf(1), app.occupier.occupierId);
		assertEquals(Integer.valueOf(1), app.occupier.communityId);
	}
}
