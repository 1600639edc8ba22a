/*
 * Robolectric tests of signing in. They cover the login form, the forgot-password screen,
 * auto-login from the splash screen, and the list of saved accounts. The `login` helper builds a
 * new LoginActivity, fills the name, password and auto-login box, and presses login. The caller
 * then uses next to check which activity was started, or reads the latest toast or dialog. Checks
 * on empty fields read the toast at once, so that validation happens before any request. Server
 * answers go through waitFor. Where a test changes a backend setting, a finally block sets it
 * back.
 */
package com.aldevia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.aldevia.app.activity.ForgotPassWordActivity;
import com.aldevia.app.activity.LoginActivity;
import com.aldevia.app.activity.MainActivity;
import com.aldevia.app.activity.SouyuanActivity;
import com.app.controller.ControllerFactory;
import com.example.loginwidget.R;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ya.sq.yuanfen.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

public class LoginTest extends AppTestBase {

	/**
	 * Each call builds a new activity, so tests can log in several times, as different users,
	 * within one test.
	 */
	private LoginActivity login(String uid, String password, boolean autoLogin) {
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.edtTxt_username)).setText(uid);
		((EditText) activity.findViewById(R.id.edtTxt_password)).setText(password);
		((CheckBox) activity.findViewById(R.id.chb_autoLogin)).setChecked(autoLogin);
		activity.findViewById(R.id.btn_login).performClick();
		return activity;
	}

	@Test
	public void aUserOfTheServerLogsInAndReachesTheMainTabs() {
		String uid = newUser(1).get("uid").getAsString();
		login(uid, "secret", false);
		MainActivity main = next(MainActivity.class);
		assertEquals(5, main.getTabHost().getTabWidget().getChildCount());
		// After login, the user controller's current local user must carry the server uid.
		assertEquals(uid, ControllerFactory.getUserController().getCurrentLocalUser().getUid());
	}

	@Test
	public void anAutoLoginUserGoesFromTheSplashToTheMainTabsKnowingTodaysGreets() throws Exception {
		JsonObject me = newUser(1), her = newUser(0);
		// Logging in with auto-login checked must let a later cold start skip the login form.
		login(me.get("uid").getAsString(), "secret", true);
		next(MainActivity.class);
		backend.greet(me, her.get("uid").getAsString(), "home");
		// Clears cached singletons so the splash screen starts as if the app were launched again.
		// The greet made just before must then come from the server.
		dropSingletons();
		Robolectric.buildActivity(SplashActivity.class).setup();
		// Runs the main looper one second ahead so the splash screen's delayed step starts the
		// next activity.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		next(MainActivity.class);
		SouyuanActivity search = Robolectric.buildActivity(SouyuanActivity.class).setup().get();
		// Searches the laid-out rows for the other user's nickname and passes only when that row's
		// greet button shows the already-greeted text. It returns false while the row is not
		// loaded yet.
		waitFor(() -> {
			ListView list = ((PullToRefreshListView) search.findViewById(com.app.souyuan.R.id.prl_souyuan)).getListView();
			shadowOfList(list);
			for (int i = 0; i < list.getChildCount(); i++) {
				View row = list.getChildAt(i);
				TextView name = row.findViewById(com.app.souyuan.R.id.txt_username);
				if (name != null && her.get("nickname").getAsString().equals(name.getText().toString())) {
					return "已打招呼".equals(((TextView) row.findViewById(com.app.souyuan.R.id.btn_souyuan_greet)).getText().toString());
				}
			}
			return false;
		});
	}

	@Test
	public void aKnownPhoneGetsItsPasswordSent() {
		JsonObject user = newUser(0);
		user.addProperty("mobile", "13800000001");
		ForgotPassWordActivity activity = Robolectric.buildActivity(ForgotPassWordActivity.class).setup().get();
		activity.findViewById(R.id.btn_password_submit).performClick();
		// With no phone number entered the toast appears at once, so nothing is sent.
		assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
		((EditText) activity.findViewById(R.id.et_input_phone_number)).setText("13800000001");
		activity.findViewById(R.id.btn_password_submit).performClick();
		waitFor(() -> "密码已发送到您绑定的手机".equals(ShadowToast.getTextOfLatestToast()));
		// newUser accounts use the password "secret", so the SMS the backend records must contain
		// that phone number and that password.
		assertTrue(backend.smsOutbox.contains("13800000001: 您的密码是secret"));
	}

	@Test
	public void anEmptyNameOrPasswordIsNotSentAndAWrongPasswordShowsTheReason() {
		String uid = newUser(1).get("uid").getAsString();
		login("", "secret", false);
		// Empty name and empty password are both rejected at once, and a wrong password gets the
		// server's message.
		assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
		login(uid, "", false);
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
		login(uid, "wrong", false);
		waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		// Raises the backend's minimum API version so an otherwise valid login is answered with
		// the update dialog. The finally block puts "1.5" back even if an assertion fails.
		backend.minApiVersion = "9.9";
		try {
			login(uid, "secret", false);
			waitFor(() -> ShadowDialog.getLatestDialog() != null
					&& ShadowDialog.getLatestDialog().findViewById(com.app.shake.R.id.txt_update_tip_feature) != null);
			assertEquals("当前版本过低，请更新后登录", ((TextView) ShadowDialog.getLatestDialog()
					.findViewById(com.app.shake.R.id.txt_update_tip_feature)).getText().toString());
		} finally {
			backend.minApiVersion = "1.5";
		}
	}

	@Test
	public void aSavedAccountFillsTheFieldsAndDeletedIsGoneFromThePhone() throws Exception {
		String first = newUser(1).get("uid").getAsString();
		String second = newUser(0).get("uid").getAsString();
		login(first, "secret", false);
		next(MainActivity.class);
		// The second user logs in with auto-login checked, and that flag decides where the splash
		// screen goes at the end of the test.
		login(second, "secret", true);
		next(MainActivity.class);
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		activity.findViewById(R.id.imgBtn_login_username_drop).performClick();
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView list = pop.getContentView().findViewById(R.id.listview_userlogin_users);
		shadowOfList(list);
		// Both accounts are saved. The later login is at position 0, so the first user is child 1.
		assertEquals(2, list.getAdapter().getCount());
		// Tapping a saved uid must fill in both the name and the stored password.
		list.getChildAt(1).findViewById(R.id.txt_login_user_list_uid).performClick();
		assertEquals(first, ((EditText) activity.findViewById(R.id.edtTxt_username)).getText().toString());
		assertEquals("secret", ((EditText) activity.findViewById(R.id.edtTxt_password)).getText().toString());

		activity.findViewById(R.id.imgBtn_login_username_drop).performClick();
		list = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.listview_userlogin_users);
		shadowOfList(list);
		// Deletes the account at position 0, which is the second, auto-login user. It must
		// disappear from the popup list and from the controller's local users.
		list.getChildAt(0).findViewById(R.id.imgView_login_user_delete).performClick();
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(1, ControllerFactory.getUserController().getLocalUsers().size());
		assertEquals(first, ControllerFactory.getUserController().getLocalUsers().get(0).getUid());
		LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// Once the auto-login account is deleted, a new login form starts with an empty name.
		assertEquals("", ((EditText) again.findViewById(R.id.edtTxt_username)).getText().toString());
		dropSingletons();
		Robolectric.buildActivity(SplashActivity.class).setup();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		// With the auto-login account gone, a cold start through the splash screen must land on
		// the login form.
		next(LoginActivity.class);
	}

	/**
	 * Measures the list and lays it out at 480x800 so its rows exist as children.
	 */
	private static void shadowOfList(ListView list) {
		list.measure(0, 0);
		list.layout(0, 0, 480, 800);
	}
}
