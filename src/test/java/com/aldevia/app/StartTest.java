/*
 * Checks start-up and the HTTP layer. A fresh splash screen must hand over to the login screen
 * within one second of looper time. A direct HTTPCaller login post must parse the backend's reply
 * into UserDetailP, and the same caller must deliver null to its callback once the backend is
 * stopped.
 */
package com.aldevia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.aldevia.app.activity.LoginActivity;
import com.app.controller.RequestDataCallback;
import com.app.model.APIDefineConst;
import com.app.model.net.HTTPCaller;
import com.app.model.protocol.UserDetailP;
import com.example.loginwidget.R;
import com.ya.sq.yuanfen.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

public class StartTest extends AppTestBase {

	@Test
	public void freshInstallReachesTheLoginScreen() {
		// Idling the main looper for one second runs the splash delay so that the login activity
		// gets started.
		Robolectric.buildActivity(SplashActivity.class).setup();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		LoginActivity login = next(LoginActivity.class);
		assertSame(org.robolectric.RuntimeEnvironment.getApplication(), YAApplication.getInstance());
		assertEquals("登录", ((TextView) login.findViewById(com.app.shake.R.id.txt_top_center)).getText().toString());
		assertTrue(login.findViewById(R.id.edtTxt_username).isShown());
		assertTrue(login.findViewById(R.id.edtTxt_password).isShown());
		assertTrue(login.findViewById(R.id.btn_login).isShown());
	}

	@Test
	public void aReplyFillsTheProtocolClassAndAMissingServerGivesNull() throws Exception {
		// Single-element arrays let the lambda record the reply and its arrival, since captured
		// locals must be effectively final.
		final UserDetailP[] reply = new UserDetailP[1];
		final boolean[] answered = new boolean[1];
		RequestDataCallback<UserDetailP> callback = obj -> {
			reply[0] = obj;
			answered[0] = true;
		};
		String uid = newUser(0).get("uid").getAsString();
		HTTPCaller.Instance().post(UserDetailP.class, APIDefineConst.API_USER_LOGIN,
				java.util.Map.of("uid", uid, "password", "secret"), callback);
		waitFor(() -> answered[0]);
		assertEquals(uid, reply[0].getUid());
		assertEquals(0, reply[0].getSex());
		assertTrue(reply[0].getSid().length() > 0);

		// answered is reset so the wait sees this second call. The stopped server must still
		// produce a callback, with null. finally restores a running backend for later tests.
		backend.stop();
		try {
			answered[0] = false;
			HTTPCaller.Instance().get(UserDetailP.class, APIDefineConst.API_USER_PROFILE, callback);
			waitFor(() -> answered[0]);
			assertNull(reply[0]);
		} finally {
			backend = null;
			startBackend();
		}
	}
}
