/*
 * Robolectric tests of another user's details page and the screens fed by it: who looked at me,
 * followers, chat, block and report, nearby and shake. Tests that switch user in the middle call
 * dropSingletonsAndLogIn, so the second screen reads the new user's state and not cached state
 * from the first. The `details` helper opens DetailsActivity with a UIDForm and returns only once
 * the profile's nickname is shown. Later clicks therefore act on a loaded page. Backend lists such
 * as blacks and complaints are checked to confirm what each action stored.
 */
package com.aldevia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.GridView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.aldevia.app.activity.ConcernedActivity;
import com.aldevia.app.activity.DetailsActivity;
import com.aldevia.app.activity.LookedMeActivity;
import com.aldevia.app.activity.NearbyActivity;
import com.aldevia.app.activity.ShakeActivity;
import com.aldevia.app.activity.UserreportActivity;
import com.app.model.form.UIDForm;
import com.app.register.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.SensorEventBuilder;

public class DetailsSocialTest extends AppTestBase {

	/**
	 * Passes the target uid as a UIDForm in the "param" extra. It waits until the title shows that
	 * user's nickname, so callers may click buttons straight away.
	 */
	private static DetailsActivity details(JsonObject of) {
		UIDForm form = new UIDForm();
		form.setUid(of.get("uid").getAsString());
		DetailsActivity details = Robolectric.buildActivity(DetailsActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), DetailsActivity.class).putExtra("param", form)).setup().get();
		waitFor(() -> of.get("nickname").getAsString().equals(((TextView) details.findViewById(com.app.shake.R.id.txt_top_center)).getText().toString()));
		return details;
	}

	/**
	 * Lays the grid out at 480x800 so it creates child cells that can be read with getChildAt.
	 */
	private static GridView grid(android.app.Activity activity) {
		GridView grid = activity.findViewById(R.id.gridview_concerned);
		grid.measure(0, 0);
		grid.layout(0, 0, 480, 800);
		return grid;
	}

	@Test
	public void aVisitToTheDetailsListsUnderWhoLookedAtMe() {
		JsonObject a = newUser(1), b = newUser(0);
		loggedIn(a);
		details(b);
		// Switches to b after a has viewed b's details. The looked-at-me grid for b should then
		// hold exactly one entry.
		dropSingletonsAndLogIn(b);
		LookedMeActivity looked = Robolectric.buildActivity(LookedMeActivity.class).setup().get();
		waitFor(() -> grid(looked).getAdapter().getCount() == 1);
		// The visitor's nickname is the second child of the first grid cell.
		assertEquals(a.get("nickname").getAsString(), ((TextView) ((android.view.ViewGroup) grid(looked).getChildAt(0)).getChildAt(1)).getText().toString());
	}

	/**
	 * Wraps the checked exception from dropSingletons in RuntimeException, so test methods need no
	 * throws clause.
	 */
	private void dropSingletonsAndLogIn(JsonObject user) {
		try {
			dropSingletons();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		loggedIn(user);
	}

	@Test
	public void aFollowListsTheFollowerAndAGreetIsRefusedTheSecondTime() {
		JsonObject a = newUser(1), b = newUser(0);
		loggedIn(a);
		DetailsActivity details = details(b);
		details.findViewById(com.example.detailswidget.R.id.btn_details_love).performClick();
		waitFor(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
		details.findViewById(com.example.detailswidget.R.id.btn_details_ring).performClick();
		waitFor(() -> "打招呼成功".equals(ShadowToast.getTextOfLatestToast()));
		// The first greet leaves the ring button disabled. It is re-enabled here only so a second
		// click reaches the app and brings back the once-a-day refusal toast.
		details.findViewById(com.example.detailswidget.R.id.btn_details_ring).setEnabled(true);
		details.findViewById(com.example.detailswidget.R.id.btn_details_ring).performClick();
		waitFor(() -> "今天已经和TA打过招呼了".equals(ShadowToast.getTextOfLatestToast()));
		// Logs in as the followed user. Their followers grid must then list exactly one user.
		dropSingletonsAndLogIn(b);
		ConcernedActivity followers = Robolectric.buildActivity(ConcernedActivity.class).setup().get();
		waitFor(() -> grid(followers).getAdapter().getCount() == 1);
	}

	@Test
	public void theDetailsOfAUserWhoGreetedMeOfferAPrivateMessageThatOpensTheChat() {
		JsonObject a = newUser(0), b = newUser(1);
		// Here b has greeted a before a opens b's details. In that case the ring button should
		// offer a private message, not a greeting.
		backend.greet(b, a.get("uid").getAsString(), "test");
		loggedIn(a);
		android.widget.Button ring = details(b).findViewById(com.example.detailswidget.R.id.btn_details_ring);
		assertEquals("私信", ring.getText().toString());
		ring.performClick();
		// The chat must open with the greeter's uid in the "param" UIDForm.
		assertEquals(b.get("uid").getAsString(), ((UIDForm) next(com.aldevia.app.activity.ChatActivity.class).getIntent().getSerializableExtra("param")).getUid());
	}

	@Test
	public void aReportIsStoredAndABlackIsKept() {
		JsonObject a = newUser(1), b = newUser(0);
		loggedIn(a);
		DetailsActivity details = details(b);
		// The top-right button opens a popup window. The block and report buttons are looked up in
		// the latest popup shown by the application.
		details.findViewById(com.app.shake.R.id.btn_top_right).performClick();
		View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		pop.findViewById(com.example.detailswidget.R.id.btn_userdetails_black).performClick();
		waitFor(() -> "已拉黑".equals(ShadowToast.getTextOfLatestToast()));
		// Checks the blacks list the backend keeps for a, so the block must be stored on the
		// server and not only shown as a toast.
		assertTrue(stub.Backend.of(backend.blacks, a.get("uid").getAsString()).contains(b.get("uid").getAsString()));
		pop.findViewById(com.example.detailswidget.R.id.btn_userdetails_report).performClick();
		UserreportActivity report = next(UserreportActivity.class);
		((RadioGroup) report.findViewById(R.id.rg_report_reasons)).getChildAt(1).performClick();
		report.findViewById(R.id.btn_wdiget_report_submit).performClick();
		// Choosing the radio group's second child must store a complaint against b with the
		// matching reason string.
		waitFor(() -> backend.complaints.stream().anyMatch(c -> c.get("uid").getAsString().equals(b.get("uid").getAsString())
				&& c.get("reason").getAsString().equals("发布广告")));
	}

	@Test
	public void nearbyUsersShowAroundTheReportedLocation() {
		JsonObject her = newUser(0);
		her.addProperty("lat", 39.91);
		her.addProperty("lng", 116.40);
		loggedIn(newUser(1));
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(39.90);
		here.setLongitude(116.40);
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		NearbyActivity nearby = Robolectric.buildActivity(NearbyActivity.class).setup().get();
		waitFor(() -> nearby.findViewById(R.id.cimg_nearby1).getVisibility() == View.VISIBLE);
		nearby.findViewById(R.id.cimg_nearby1).performClick();
		// The two points differ by 0.01 degrees of latitude at the same longitude. At about 111.2
		// km per degree that is about 1.11 km, which the screen shows to one decimal as "1.1km".
		assertEquals("1.1km", ((TextView) nearby.findViewById(R.id.nearby_user_textView_distance)).getText().toString());
	}

	/**
	 * Sends one accelerometer event of (20, 0, 9.8) to the registered listeners. Its magnitude is
	 * about 22.3 m/s², well above gravity alone, so it should be read as a shake.
	 */
	private static void shake(ShakeActivity activity) {
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)).setValues(new float[] { 20f, 0f, 9.8f }).build());
	}

	@Test
	public void aShakeShowsAUserOfTheOtherSexOrSaysNobodyWasFound() throws Exception {
		// Replaces the backend with a freshly started one before any user is created here, so the
		// first shake runs while only the logged-in user exists.
		backend.stop();
		backend = null;
		startBackend();
		loggedIn(newUser(1));
		// Registers an accelerometer with the shadow SensorManager before the activity is built,
		// so getDefaultSensor returns a sensor when the activity and the shake helper look one up.
		shadowOf((SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE))
				.addSensor(org.robolectric.shadows.ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		ShakeActivity activity = Robolectric.buildActivity(ShakeActivity.class).setup().get();
		shake(activity);
		waitFor(() -> "没有摇到人，再摇一次试试".equals(ShadowToast.getTextOfLatestToast()));
		// Only after the first empty shake is a second user created. The same activity should then
		// show that user's nickname on the next shake.
		JsonObject her = newUser(0);
		shake(activity);
		waitFor(() -> her.get("nickname").getAsString().equals(((TextView) activity.findViewById(com.app.shake.R.id.shake_tv_username)).getText().toString()));
	}
}
