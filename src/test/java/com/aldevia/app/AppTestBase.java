package com.aldevia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import stub.Backend;

/**
 * Runs the app under Robolectric against the backend stand-in, started once in this JVM. Each test
 * starts with a new application, so the app's singletons are dropped before it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected static Backend backend;

	@BeforeClass
	public static void startBackend() throws Exception {
		if (backend == null) {
			backend = new Backend(Backend.PORT);
			backend.start();
		}
	}

	@Before
	public void dropSingletons() throws Exception {
		for (String cls : new String[] { "com.app.controller.impl.AppControllerImpl",
				"com.app.controller.impl.UserControllerImpl", "com.app.controller.impl.ADControllerImpl",
				"com.app.model.ActivityManager", "com.app.model.net.HTTPCaller" }) {
			Field f = Class.forName(cls).getDeclaredField("instance");
			f.setAccessible(true);
			f.set(null, null);
		}
	}

	/**
	 * Runs the main looper until the app's requests and pictures have all come back and their
	 * answers have run: twice in a row no task is running or waiting and none has ended in between.
	 * Each test ends so, so that no answer lands in the next test.
	 */
	@After
	public void awaitAnswers() throws Exception {
		ThreadPoolExecutor[] pools = { pool("com.app.model.net.HTTPCaller"), pool("com.app.controller.impl.ImageControllerImpl") };
		long[] ended = { -1 };
		waitFor(() -> {
			long n = 0;
			for (ThreadPoolExecutor pool : pools) {
				if (pool != null && (pool.getActiveCount() > 0 || !pool.getQueue().isEmpty())) {
					return false;
				}
				n += pool == null ? 0 : pool.getCompletedTaskCount();
			}
			boolean same = n == ended[0];
			ended[0] = n;
			return same;
		});
	}

	/** The background threads of the app's singleton cls, if it was made. */
	private static ThreadPoolExecutor pool(String cls) throws Exception {
		Field instance = Class.forName(cls).getDeclaredField("instance");
		instance.setAccessible(true);
		Object singleton = instance.get(null);
		if (singleton == null) {
			return null;
		}
		Field executor = singleton.getClass().getDeclaredField("executor");
		executor.setAccessible(true);
		return (ThreadPoolExecutor) executor.get(singleton);
	}

	/** Runs the main looper until cond holds, while the app's requests come back. */
	protected static void waitFor(BooleanSupplier cond) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (cond.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Waits for the app to start an activity and starts it as the system would: it must be cls. */
	protected static <T extends Activity> T next(Class<T> cls) {
		return started(cls).setup().get();
	}

	/** Waits for the app to start an activity, which must be cls, and hands over its controller. */
	protected static <T extends Activity> ActivityController<T> started(Class<T> cls) {
		Intent[] intent = new Intent[1];
		waitFor(() -> (intent[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		assertEquals(cls.getName(), intent[0].getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent[0]);
	}

	/** Logs the user in through the app's user controller, as the log-in screen does. */
	protected static void loggedIn(JsonObject user) {
		com.app.model.bean.LoginB login = new com.app.model.bean.LoginB();
		login.userName = user.get("uid").getAsString();
		login.password = "secret";
		com.app.controller.IUserController controller = com.app.controller.ControllerFactory.getUserController();
		controller.login(login, u -> controller.saveLoginUser(u, login));
		waitFor(() -> controller.getCurrentLocalUser() != null && controller.getCurrentLocalUser().getUid().equals(login.userName));
	}

	/** A user made on the stand-in, with a known password. */
	protected static JsonObject newUser(int sex) {
		JsonObject u = backend.newUser(sex, 25);
		u.addProperty("password", "secret");
		return u;
	}
}
