/*
 * Covers editing the user's own profile. Each test opens screens through open, which creates and
 * logs in one user the first time and reuses him after that. The tests act on the views and then
 * read the saved field from me, which must be the object the backend changes. pickFromAlbum
 * answers an album request with a copy of the app's default avatar file, so photo flows run
 * without a gallery. Checks that wait on a server round trip poll with waitFor, while local
 * validation toasts are asserted at once.
 */
package com.aldevia.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import com.aldevia.app.activity.UserChangeNicknameActivity;
import com.aldevia.app.activity.UserCheckIdActivity;
import com.aldevia.app.activity.UserConditionActivity;
import com.aldevia.app.activity.UserInfoActivity;
import com.aldevia.app.activity.UserMonologueActivity;
import com.aldevia.app.activity.UserPhotoActivity;
import com.app.activity.CropActivity;
import com.app.register.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

public class ProfileTest extends AppTestBase {

	/**
	 * Set lazily by open. JUnit builds a new test instance for each test, so each test gets its
	 * own user.
	 */
	private JsonObject me;

	/**
	 * Only the first call logs in. Later calls, such as the second UserInfoActivity in the height
	 * test, reuse the same user and so see what was saved.
	 */
	private <T extends Activity> T open(Class<T> cls) {
		if (me == null) {
			me = newUser(1);
			loggedIn(me);
		}
		return Robolectric.buildActivity(cls).setup().get();
	}

	/** Answers the album pick that activity started with a picture file. */
	private static void pickFromAlbum(Activity activity) throws Exception {
		// Expects the latest dialog to be the photo source chooser. Its album button starts a pick
		// intent, which is taken from the application's started-activity queue and answered with
		// RESULT_OK and a file URI.
		ShadowDialog.getLatestDialog().findViewById(com.app.shake.R.id.btn_camera_pop_album).performClick();
		Intent pick = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "album.png");
		// Copies avatar_default.png from the source tree, a path relative to the directory the
		// tests run in, so the picked file is a real PNG.
		Files.write(picture.toPath(), Files.readAllBytes(new File("src/main/res/drawable/avatar_default.png").toPath()));
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
	}

	@Test
	public void aPickedHeightIsSavedAndShownAgain() {
		UserInfoActivity info = open(UserInfoActivity.class);
		info.findViewById(R.id.click_user_info_high).performClick();
		// Item 4 of the height dialog is expected to save as 170 once the top right button is
		// pressed.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(4);
		info.findViewById(com.app.shake.R.id.btn_top_right).performClick();
		waitFor(() -> me.has("height") && me.get("height").getAsString().equals("170"));
		UserInfoActivity again = open(UserInfoActivity.class);
		waitFor(() -> ((TextView) again.findViewById(R.id.click_user_info_high)).getText().toString().equals("身高：170"));
		// The monologue line shows only its label because this user has none.
		assertEquals("内心独白：", ((TextView) again.findViewById(R.id.click_user_info_monologue)).getText().toString());
	}

	@Test
	public void aNicknameIsSavedAndShownOnMyPageButNotAnEmptyOneNorOneTheServerRefuses() {
		// My page is opened first and kept, so the test can watch its nickname update after the
		// change made on another screen.
		Activity myPage = open(com.aldevia.app.activity.UserMainActivity.class);
		UserChangeNicknameActivity nickname = open(UserChangeNicknameActivity.class);
		EditText edit = nickname.findViewById(R.id.edittxt_user_info_new_nickname);
		// A single space counts as empty, and the toast appears without waiting, so this check
		// runs before any request.
		edit.setText(" ");
		nickname.findViewById(R.id.btn_user_center_info_nickname).performClick();
		assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
		// Thirteen characters, one over the limit of 12 that the toast names.
		edit.setText("一二三四五六七八九十一二三");
		nickname.findViewById(R.id.btn_user_center_info_nickname).performClick();
		waitFor(() -> "昵称不能超过12个字".equals(ShadowToast.getTextOfLatestToast()));
		edit.setText("阿飞");
		nickname.findViewById(R.id.btn_user_center_info_nickname).performClick();
		waitFor(() -> me.get("nickname").getAsString().equals("阿飞"));
		waitFor(() -> "阿飞".equals(((TextView) myPage.findViewById(com.yuanfen.user.R.id.usercenter_textview_nickname)).getText().toString()));
	}

	@Test
	public void theMonologueAndTheConditionsAreSaved() {
		UserMonologueActivity monologue = open(UserMonologueActivity.class);
		((EditText) monologue.findViewById(R.id.edittxt_user_info_monologue)).setText("喜欢旅行");
		monologue.findViewById(R.id.btn_user_info_monologue_save).performClick();
		// isFinishing is the signal that the save completed and the screen closed.
		waitFor(monologue::isFinishing);
		assertEquals("喜欢旅行", me.get("monologue").getAsString());
		UserConditionActivity condition = open(UserConditionActivity.class);
		((Spinner) condition.findViewById(R.id.spn_user_condition_age)).setSelection(1);
		((Spinner) condition.findViewById(R.id.spn_user_condition_place)).setSelection(9);
		condition.findViewById(R.id.btn_user_condition_confirm).performClick();
		waitFor(condition::isFinishing);
		assertEquals("上海", me.get("re_province").getAsString());
		assertEquals(26, me.get("re_min_age").getAsInt());
		assertEquals(30, me.get("re_max_age").getAsInt());
	}

	@Test
	public void anIdCardPhotoIsSentAndWaitsForTheCheck() throws Exception {
		UserCheckIdActivity check = open(UserCheckIdActivity.class);
		((EditText) check.findViewById(R.id.edittxt_user_center_idcard_name)).setText("张三");
		((EditText) check.findViewById(R.id.edittext_user_center_idcard_number)).setText("110101199001011234");
		check.findViewById(R.id.imgView_check_state).performClick();
		// pickFromAlbum uses the chooser dialog that the click on the check state image opened.
		pickFromAlbum(check);
		check.findViewById(R.id.btn_user_center_idcard_submit).performClick();
		TextView state = check.findViewById(R.id.txt_user_credit_id);
		waitFor(() -> "已提交，等待审核".equals(state.getText().toString()));
		assertEquals("已提交，等待审核", ShadowToast.getTextOfLatestToast());
		// wait is the pending review state stored with the submitted name.
		assertEquals("wait", me.get("idcard_check").getAsString());
		assertEquals("张三", me.get("idcard_name").getAsString());
	}

	@Test
	public void theAlbumListsAnAddedPhoto() throws Exception {
		UserPhotoActivity album = open(UserPhotoActivity.class);
		album.findViewById(com.app.shake.R.id.btn_top_right).performClick();
		pickFromAlbum(album);
		// After the pick, the album screen starts CropActivity. The test builds it from that
		// intent, confirms with its top right button and hands the crop's result back, which is
		// how the photo reaches the upload.
		Intent cropIntent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		CropActivity crop = Robolectric.buildActivity(CropActivity.class, cropIntent).setup().get();
		crop.findViewById(com.app.shake.R.id.btn_top_right).performClick();
		shadowOf(album).receiveResult(cropIntent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
		GridView grid = album.findViewById(R.id.gv_user_photo);
		waitFor(() -> grid.getAdapter().getCount() == 1);
		assertEquals(1, me.getAsJsonArray("albums").size());
	}
}
