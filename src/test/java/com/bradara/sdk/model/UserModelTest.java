package com.bradara.sdk.model;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserModelTest {

	@Test
	public void loginAnswerWithTokenLogsIn() {
		UserModel.getInstance().setUserModel("{\"code\":0,\"data\":{\"token\":\"t1\",\"uid\":\"9\"}}", "0");
		assertTrue(UserModel.getInstance().isLogin());
		UserModel.getInstance().setUserModel("{\"code\":0,\"data\":{\"uid\":\"9\"}}", "0");
		assertFalse(UserModel.getInstance().isLogin());
	}
}
