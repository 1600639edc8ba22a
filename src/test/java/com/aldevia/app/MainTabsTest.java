/*
 * Robolectric tests of MainActivity's tab host and what it reacts to: router broadcasts, the
 * message badge and notification, pay-failed notices, the roll tip, update offers and double back
 * to exit. The `me` field holds the logged-in user for the current test. Calling me() first lets a
 * test seed backend data for that uid before main() builds the activity, and main() creates and
 * logs in a user only when none exists yet. startMessageService must follow a point where the app
 * has requested YAService, because it first asserts that request.
 */
package com.aldevia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.aldevia.app.activity.DialogActivity;
import com.aldevia.app.activity.MainActivity;
import com.app.controller.ControllerFactory;
import com.google.gson.JsonObject;
import com.ya.sq.yuanfen.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class MainTabsTest extends AppTestBase {

	/**
	 * Set by me() and read by main() and the tests. It stays null until me() runs in the current
	 * test.
	 */
	private JsonObject me;

	private String me() {
		me = newUser(1);
		loggedIn(me);
		return me.get("uid").getAsString();
	}

	private MainActivity main() {
		if (me == null) {
			me();
		}
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private static TextView badge(MainActivity main, int tab) {
		// Finds the count text view inside the tab widget's child for the given tab index.
		return (TextView) main.getTabHost().getTabWidget().getChildAt(tab).findViewById(R.id.txt_msgCount);
	}

	private void startMessageService() {
		// Robolectric only records started services. This asserts the app asked for YAService,
		// then creates the service by hand so its message handling runs.
		assertEquals(YAService.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
		Robolectric.buildService(YAService.class).create();
	}

	@Test
	public void theRoutersBroadcastSwitchesTabs() {
		MainActivity main = main();
		ControllerFactory.getAppController().getFunctionRouter().search();
		waitFor(() -> main.getTabHost().getCurrentTab() == 1);
		ControllerFactory.getAppController().getFunctionRouter().message();
		waitFor(() -> main.getTabHost().getCurrentTab() == 2);
	}

	@Test
	public void anotherUsersMessagesShowAsTheMessagesBadgeUpTo99AndGoneWhenRead() {
		MainActivity main = main();
		String other = newUser(0).get("uid").getAsString();
		String uid = me.get("uid").getAsString();
		backend.message(other, uid, "text", "你好", false);
		startMessageService();
		// One message from another user must make the badge on tab 2 read "1".
		waitFor(() -> "1".equals(badge(main, 2).getText().toString()));
		assertEquals(View.VISIBLE, badge(main, 2).getVisibility());
		android.app.NotificationManager notifications = (android.app.NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
		android.app.Notification notification = shadowOf(notifications).getAllNotifications().get(0);
		assertEquals("你好", shadowOf(notification).getContentText());
		// The notification's content intent must open ChatActivity for the sender, carried as a
		// UIDForm in "param".
		Intent open = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(com.aldevia.app.activity.ChatActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(other, ((com.app.model.form.UIDForm) open.getSerializableExtra("param")).getUid());

		for (int i = 0; i < 149; i++) {
			backend.message(other, uid, "text", "你好", false);
		}
		// 149 more messages make 150. Setting the unread count to 150 must cap the badge text at
		// "99", and setting it to 0 must hide the badge.
		ControllerFactory.getAppController().setUnReadMessageCount(150);
		waitFor(() -> "99".equals(badge(main, 2).getText().toString()));
		ControllerFactory.getAppController().setUnReadMessageCount(0);
		waitFor(() -> badge(main, 2).getVisibility() == View.GONE);
	}

	@Test
	public void twoUnpaidOrdersNoticesOpenAPayFailedDialogEach() {
		// Seeds two unpaid orders, 7 and 8, for the same user before the main screen is built.
		backend.payFailed(me(), 7);
		backend.payFailed(me.get("uid").getAsString(), 8);
		main();
		DialogActivity dialog = next(DialogActivity.class);
		assertEquals("支付未完成", ((TextView) dialog.findViewById(R.id.tv_payfaild_title)).getText().toString());
		assertEquals("您的订单7还没有支付成功", ((TextView) dialog.findViewById(R.id.tv_payfaild_des)).getText().toString());
		// The second notice appears only after time passes, so the looper is run 60 seconds ahead
		// before the next DialogActivity is expected.
		org.robolectric.shadows.ShadowLooper.idleMainLooper(60, java.util.concurrent.TimeUnit.SECONDS);
		dialog = next(DialogActivity.class);
		assertEquals("您的订单8还没有支付成功", ((TextView) dialog.findViewById(R.id.tv_payfaild_des)).getText().toString());
	}

	@Test
	public void aRollTipShowsOnTheFirstTabsAndIsHiddenOnTabs2And3() {
		backend.notice(me(), "roll", newUser(0), "有人向你打了招呼");
		MainActivity main = main();
		View roll = main.findViewById(R.id.roll_widget);
		waitFor(() -> roll.getVisibility() == View.VISIBLE);
		// Switching to tab 2 must hide the roll tip that was shown on the first tab.
		main.getTabHost().setCurrentTab(2);
		assertEquals(View.GONE, roll.getVisibility());
	}

	@Test
	public void aNewerVersionOnTheServerIsOffered() {
		// The backend advertises version code 2 with a feature text, and the main screen must
		// offer the update dialog with that text. The finally block sets the code back to 1 even
		// if the checks fail.
		backend.latestVersionCode = 2;
		backend.latestFeature = "修复了一些问题";
		try {
			me();
			Robolectric.buildActivity(com.aldevia.app.activity.VipActivity.class).setup();
			main();
			waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
					&& org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(com.app.shake.R.id.txt_update_tip_feature) != null);
			assertEquals("修复了一些问题", ((TextView) org.robolectric.shadows.ShadowDialog.getLatestDialog()
					.findViewById(com.app.shake.R.id.txt_update_tip_feature)).getText().toString());
		} finally {
			backend.latestVersionCode = 1;
		}
	}

	@Test
	public void backTwiceExitsAndOnceShowsTheHint() {
		MainActivity main = main();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// Both back presses are sent with no delay between them, so the second one falls inside
		// whatever interval the app allows.
		main.dispatchKeyEvent(back);
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		main.dispatchKeyEvent(back);
		assertTrue(main.isFinishing());
	}
}
