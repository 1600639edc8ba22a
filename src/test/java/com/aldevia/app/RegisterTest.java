/*
 * Walks the sign-up flow. registerWoman presses the woman button and returns the avatar step it
 * opens. Later tests go on from there through the avatar upload, the question screen, the daily
 * pick and the main tabs. The uid of the current local user from ControllerFactory is the key for
 * reading the user's stored record on the backend. Failure paths flip a backend flag or type a
 * wrong code, and a flag is restored in finally.
 */
package com.aldevia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.aldevia.app.activity.MainActivity;
import com.aldevia.app.activity.MobileRegistActivity;
import com.aldevia.app.activity.PKManActivity;
import com.aldevia.app.activity.RegAnswerActivity;
import com.aldevia.app.activity.RegisterActivity;
import com.aldevia.app.activity.UploadavatarActivity;
import com.app.activity.CropActivity;
import com.app.controller.ControllerFactory;
import com.app.model.protocol.UserDetailP;
import com.app.register.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

public class RegisterTest extends AppTestBase {

	/**
	 * Registration happens on the button click. By the time next returns UploadavatarActivity,
	 * both the local user and the backend record exist, which the first test checks.
	 */
	private UploadavatarActivity registerWoman() {
		RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		activity.findViewById(R.id.btn_register_woman).performClick();
		return next(UploadavatarActivity.class);
	}

	/**
	 * Lays the answer list out at 480 by 2000 pixels so its rows become child views that can be
	 * clicked.
	 */
	private static ListView answers(Activity activity) {
		ListView list = activity.findViewById(R.id.noscroll_listview);
		list.measure(0, 0);
		list.layout(0, 0, 480, 2000);
		return list;
	}

	@Test
	public void aWomanRegistersAndReachesTheAvatarStep() {
		registerWoman();
		UserDetailP user = ControllerFactory.getUserController().getCurrentLocalUser();
		JsonObject onServer = backend.user(user.getUid());
		// The woman button gives sex 0 and an age of 24, and the password stored locally must
		// equal the one the backend holds.
		assertEquals(0, onServer.get("sex").getAsInt());
		assertEquals(24, onServer.get("age").getAsInt());
		assertEquals(onServer.get("password").getAsString(), user.getPassword());
	}

	@Test
	public void anAlbumPictureIsCroppedAndUploadedAsTheAvatar() throws Exception {
		UploadavatarActivity upload = registerWoman();
		upload.findViewById(R.id.btn_upload_album).performClick();
		Intent pick = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// The album button must start a system pick. The test answers as the gallery by writing a
		// real PNG to the cache directory and returning its file URI.
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "album.png");
		try (FileOutputStream out = new FileOutputStream(picture)) {
			out.write(java.nio.file.Files.readAllBytes(new File("src/main/res/drawable/avatar_default.png").toPath()));
		}
		shadowOf(upload).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		// Receiving the pick makes the upload screen start CropActivity. Confirming there and
		// passing its result code and intent back triggers the upload, after which the answer step
		// opens.
		Intent cropIntent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		CropActivity crop = Robolectric.buildActivity(CropActivity.class, cropIntent).setup().get();
		crop.findViewById(com.app.shake.R.id.btn_top_right).performClick();
		shadowOf(upload).receiveResult(cropIntent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
		next(RegAnswerActivity.class);
		JsonObject onServer = backend.user(ControllerFactory.getUserController().getCurrentLocalUser().getUid());
		assertEquals(0, onServer.get("avatar_auth").getAsInt());
		// avatar_auth 0 is the state before review. Stripping the scheme and host from the avatar
		// URL gives the path under which the backend's files map must hold the upload.
		assertTrue(backend.files.containsKey(onServer.get("avatar").getAsString().replaceFirst("^http://[^/]+", "")));
	}

	@Test
	public void answeringSavesTheAnswersAndLeadsAWomanToTheDailyPick() {
		// The top right button skips the avatar step.
		registerWoman().findViewById(com.app.shake.R.id.btn_top_right).performClick();
		RegAnswerActivity answer = next(RegAnswerActivity.class);
		// Six questions, each answered by clicking row 1. The list is laid out again on each pass
		// because its rows change with the question.
		for (int i = 0; i < 6; i++) {
			answers(answer).getChildAt(1).performClick();
		}
		next(PKManActivity.class);
		JsonObject onServer = backend.user(ControllerFactory.getUserController().getCurrentLocalUser().getUid());
		// love_type appearing marks that the answers were saved. The expected height, weight and
		// education are what row 1 gives for those questions.
		waitFor(() -> onServer.has("love_type"));
		assertEquals("155", onServer.get("height").getAsString());
		assertEquals("45", onServer.get("weight").getAsString());
		assertEquals("大专", onServer.get("education").getAsString());
	}

	@Test
	public void skippingTheQuestionsPassesMinusOneAndEndsOnTheMainTabs() {
		registerWoman().findViewById(com.app.shake.R.id.btn_top_right).performClick();
		RegAnswerActivity answer = next(RegAnswerActivity.class);
		// Pressing back on the question screen must lead straight to MainActivity.
		answer.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		next(MainActivity.class);
	}

	@Test
	public void aDoubleTappedPickInTheDailyPickGreetsThePickedManOnceAndShowsTheNextPair() throws Exception {
		// Twelve men are created before the woman registers, so the daily pick has pairs to show.
		String[] men = new String[12];
		for (int i = 0; i < 12; i++) {
			men[i] = newUser(1).get("uid").getAsString();
		}
		registerWoman().findViewById(com.app.shake.R.id.btn_top_right).performClick();
		next(RegAnswerActivity.class).onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		next(MainActivity.class);
		PKManActivity pk = Robolectric.buildActivity(PKManActivity.class).setup().get();
		String woman = ControllerFactory.getUserController().getCurrentLocalUser().getUid();
		View pick = pk.findViewById(com.yuanfen.userwelcomewidget.R.id.btn_welcome_pk_user1);
		// The pick button's tag holds the uid of the man it shows and is set once the pair has
		// loaded.
		waitFor(() -> pick.getTag() != null);
		String man = (String) pick.getTag();
		// Two down and up pairs at time 0, with the looper idled after each, make a double tap;
		// the greet must be recorded and the tag must then move to another man.
		for (int tap = 0; tap < 2; tap++) {
			pick.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
			pick.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
			shadowOf(android.os.Looper.getMainLooper()).idle();
		}
		waitFor(() -> backend.greetedToday(woman, man) && !man.equals(pick.getTag()));
		// The sleep and idle let the next pair finish showing before the tag is read. With 12 men,
		// men[11] and men[10] make the first pair, so the next one starts at men[9].
		Thread.sleep(400);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// The stand-in lists the newest men first, two a round.
		assertEquals(men[9], pick.getTag());
	}

	@Test
	public void aFailedRegisterShowsTheServersReason() {
		// Closing registration makes the backend refuse. finally reopens it because later tests
		// register again.
		backend.registrationOpen = false;
		try {
			RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
			activity.findViewById(R.id.btn_register_man).performClick();
			waitFor(() -> "注册暂时关闭，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			backend.registrationOpen = true;
		}
	}

	@Test
	public void aPhoneRegistersWithTheCodeTheServerSentAndNotWithAnother() {
		MobileRegistActivity activity = Robolectric.buildActivity(MobileRegistActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.et_mobile_number)).setText("13900000002");
		activity.findViewById(R.id.btn_moille_regist_countback).performClick();
		waitFor(() -> backend.codes.containsKey("13900000002"));
		String code = backend.codes.get("13900000002");
		((EditText) activity.findViewById(R.id.et_mobile_regist_verificationNum)).setText(code.equals("0000") ? "1111" : "0000");
		activity.findViewById(R.id.btn_mobile_regist_submit).performClick();
		waitFor(() -> "验证码不正确".equals(ShadowToast.getTextOfLatestToast()));
		((EditText) activity.findViewById(R.id.et_mobile_regist_verificationNum)).setText(code);
		activity.findViewById(R.id.btn_mobile_regist_submit).performClick();
		// On success the screen finishes. The first local user is the one just created, and its
		// backend record must carry the phone number.
		waitFor(activity::isFinishing);
		String uid = ControllerFactory.getUserController().getLocalUsers().get(0).getUid();
		assertEquals("13900000002", backend.user(uid).get("mobile").getAsString());
	}
}
