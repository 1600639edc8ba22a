/*
 * Robolectric tests of the user's own pages: the profile page with its visitors grid, the avatar
 * upload through album and crop, phone binding by SMS code, and the settings link to the account
 * page. myPage logs the user in, builds UserMainActivity and sends the refresh-user-detail
 * broadcast, which the page uses to load from the server. The tests change the backend's user
 * JsonObject directly and then check the screen, or check that object after an action. Grids are
 * measured and laid out by hand before their children are read.
 */
package com.aldevia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.aldevia.app.activity.UserAccountActivity;
import com.aldevia.app.activity.UserBindPhoneActivity;
import com.aldevia.app.activity.UserMainActivity;
import com.aldevia.app.activity.UserSettingActivity;
import com.app.controller.ControllerFactory;
import com.app.register.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MeTest extends AppTestBase {

	/**
	 * The refresh broadcast is sent after setup, so the page loads the user's details from the
	 * backend after it is built.
	 */
	private UserMainActivity myPage(JsonObject me) {
		loggedIn(me);
		UserMainActivity page = Robolectric.buildActivity(UserMainActivity.class).setup().get();
		ControllerFactory.getAppController().sendRefreshUserDetailBroadcast();
		return page;
	}

	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void myPageShowsTheServersNicknameAndAVisitorAsAGuest() {
		JsonObject me = newUser(0);
		JsonObject visitor = newUser(1);
		backend.visit(visitor, me.get("uid").getAsString());
		// The nickname is changed on the backend object after the visit. The page must therefore
		// show the server's value, not one saved earlier.
		me.addProperty("nickname", "小雨");
		UserMainActivity page = myPage(me);
		// The expected visitor label begins with two spaces, exactly as the page formats it.
		waitFor(() -> text(page, R.id.usercenter_textview_visitors).equals("  访客(1)"));
		assertEquals("小雨", text(page, R.id.usercenter_textview_nickname));
		GridView guests = page.findViewById(R.id.gridview_usercenter_guest);
		guests.measure(0, 0);
		guests.layout(0, 0, 480, 400);
		assertEquals(1, guests.getAdapter().getCount());
		guests.getChildAt(0).findViewById(R.id.img_details_photos_photo).performClick();
		// The logged-in user is not VIP, so tapping a guest must open the buy-VIP dialog.
		TextView title = ShadowDialog.getLatestDialog().findViewById(R.id.txt_dialog_buy_vip_title);
		assertEquals("开通VIP", title.getText().toString());
	}

	@Test
	public void theFifthGuestOffersMoreToANonVipAndIsShownToAVip() {
		JsonObject me = newUser(0);
		String uid = me.get("uid").getAsString();
		for (int i = 0; i < 6; i++) {
			backend.visit(newUser(1), uid);
		}
		UserMainActivity page = myPage(me);
		GridView guests = page.findViewById(R.id.gridview_usercenter_guest);
		// With six visitors, a non-VIP sees only five entries. The fifth entry, at index 4, must
		// carry the "more" overlay.
		waitFor(() -> guests.getAdapter() != null && guests.getAdapter().getCount() == 5);
		guests.measure(0, 0);
		guests.layout(0, 0, 480, 2000);
		assertEquals(View.VISIBLE, guests.getChildAt(4).findViewById(R.id.txt_user_photo_more).getVisibility());
		backend.setVip(uid, true);
		ControllerFactory.getAppController().sendRefreshUserDetailBroadcast();
		// After the user becomes VIP and the page is refreshed, all six visitors are listed. Index
		// 4 then shows a real photo, with a tag set and no overlay.
		waitFor(() -> guests.getAdapter().getCount() == 6);
		guests.measure(0, 0);
		guests.layout(0, 0, 480, 2000);
		assertEquals(View.GONE, guests.getChildAt(4).findViewById(R.id.txt_user_photo_more).getVisibility());
		assertNotNull(guests.getChildAt(4).findViewById(R.id.img_details_photos_photo).getTag());
	}

	@Test
	public void anAvatarFromTheAlbumIsCroppedAndUploadedWaitingForTheCheck() throws Exception {
		JsonObject me = newUser(0);
		UserMainActivity page = myPage(me);
		page.findViewById(R.id.usercenter_imageview_avatar).performClick();
		ShadowDialog.getLatestDialog().findViewById(com.app.shake.R.id.btn_camera_pop_album).performClick();
		// Takes the album-pick intent the page started, then answers it with a file URI for a PNG
		// copied into the app's cache directory.
		android.content.Intent pick = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		java.io.File picture = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "me.png");
		java.nio.file.Files.copy(new java.io.File("src/main/res/drawable/avatar_default.png").toPath(), picture.toPath());
		shadowOf(page).receiveResult(pick, android.app.Activity.RESULT_OK, new android.content.Intent().setData(android.net.Uri.fromFile(picture)));
		// The page then starts the crop screen. It is built from that same intent so that its
		// result can be passed back to the page.
		android.content.Intent cropIntent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		com.app.activity.CropActivity crop = Robolectric.buildActivity(com.app.activity.CropActivity.class, cropIntent).setup().get();
		crop.findViewById(com.app.shake.R.id.btn_top_right).performClick();
		shadowOf(page).receiveResult(cropIntent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
		waitFor(() -> "头像已上传，等待审核".equals(ShadowToast.getTextOfLatestToast()));
		// The upload must leave the backend user with avatar_auth 0 and the page showing the
		// pending-check status.
		assertEquals(0, me.get("avatar_auth").getAsInt());
		assertEquals("头像审核中", text(page, R.id.tv_photo_status));
	}

	@Test
	public void aPhoneIsBoundWithTheServersCodeAndNotWithAWrongOne() {
		JsonObject me = newUser(1);
		loggedIn(me);
		UserBindPhoneActivity bind = Robolectric.buildActivity(UserBindPhoneActivity.class).setup().get();
		((EditText) bind.findViewById(R.id.edittext_user_mobileauth_phone)).setText("1370000");
		bind.findViewById(R.id.btn_user_mobileauth_get_verification_num).performClick();
		// A 7-digit number fails the local format check at once, before any code is requested.
		assertEquals("手机号码格式不正确", ShadowToast.getTextOfLatestToast());
		((EditText) bind.findViewById(R.id.edittext_user_mobileauth_phone)).setText("13700000003");
		bind.findViewById(R.id.btn_user_mobileauth_get_verification_num).performClick();
		waitFor(() -> backend.codes.containsKey("13700000003"));
		String code = backend.codes.get("13700000003");
		((EditText) bind.findViewById(R.id.edittext_user_mobileauth_verification)).setText(code.equals("0000") ? "1111" : "0000");
		bind.findViewById(R.id.btn_user_mobileauth_center).performClick();
		waitFor(() -> "验证码不正确".equals(ShadowToast.getTextOfLatestToast()));
		((EditText) bind.findViewById(R.id.edittext_user_mobileauth_verification)).setText(code);
		bind.findViewById(R.id.btn_user_mobileauth_center).performClick();
		// The correct code must close the activity and store the number, verified, on the backend
		// user.
		waitFor(bind::isFinishing);
		assertEquals("13700000003", me.get("mobile").getAsString());
		assertTrue(me.get("mobile_auth_status").getAsBoolean());
	}

	@Test
	public void theSettingsOpenTheAccountWithItsUserName() {
		JsonObject me = newUser(1);
		loggedIn(me);
		UserSettingActivity settings = Robolectric.buildActivity(UserSettingActivity.class).setup().get();
		settings.findViewById(R.id.txt_setting_account).performClick();
		UserAccountActivity account = next(UserAccountActivity.class);
		// The account page shows a fixed prefix followed by the logged-in uid.
		assertEquals("登录账号：" + me.get("uid").getAsString(), text(account, R.id.txt_account_uid));
	}
}
