/*
 * Exercises the yuanfen card tab and the search screen for a logged-in man, with women and data
 * held by the test base's backend. The tests cover the card recommendations, the once-a-day
 * greeting, paging in more cards without repeats, the province picker, a server ad banner, the
 * search filters and the online search refused to a non-VIP. Each test builds its activity under
 * Robolectric, polls with waitFor until the screen shows the expected state, and then checks it
 * against the backend's records.
 */
package com.aldevia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.aldevia.app.activity.DetailsActivity;
import com.aldevia.app.activity.MainActivity;
import com.aldevia.app.activity.SouyuanActivity;
import com.aldevia.app.activity.WebActivity;
import com.aldevia.app.activity.YuanFenActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class YuanfenSearchTest extends AppTestBase {

	/**
	 * Women are made with newUser(0), as the first test's sex check of 0 confirms. Province and
	 * height are stored as strings.
	 */
	private static JsonObject woman(String province, String height) {
		JsonObject u = newUser(0);
		u.addProperty("province", province);
		u.addProperty("height", height);
		return u;
	}

	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void theYuanfenTabShowsWomenToAManAndLikeGreetsOnceADay() {
		woman("北京", "165");
		JsonObject me = newUser(1);
		loggedIn(me);
		YuanFenActivity yuanfen = Robolectric.buildActivity(YuanFenActivity.class).setup().get();
		// The card's name is filled in once recommendations arrive, and that name is then matched
		// by nickname in backend.users to find which woman is shown.
		waitFor(() -> text(yuanfen, com.app.yuanfen.R.id.txt_current_username).length() > 0);
		String shown = text(yuanfen, com.app.yuanfen.R.id.txt_current_username);
		JsonObject her = backend.users.values().stream().filter(u -> u.get("nickname").getAsString().equals(shown)).findFirst().get();
		assertEquals(0, her.get("sex").getAsInt());
		assertTrue(text(yuanfen, com.app.yuanfen.R.id.txt_current_user_baseinfo).endsWith("cm/25岁"));
		// The first like greets her, which the backend records for today; a second like on the
		// same day gets the already-greeted toast instead.
		yuanfen.findViewById(com.app.yuanfen.R.id.imageview_like).performClick();
		waitFor(() -> backend.greetedToday(me.get("uid").getAsString(), her.get("uid").getAsString()));
		yuanfen.findViewById(com.app.yuanfen.R.id.imageview_like).performClick();
		waitFor(() -> "今天已经和TA打过招呼了".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void pagingPastTheFirstPageOfCardsShowsEachWomanOnce() throws Exception {
		// Fifteen women share the province that the man's re_province names, more than the first
		// page of ten cards holds.
		for (int i = 0; i < 15; i++) {
			woman("西藏", "160");
		}
		JsonObject me = newUser(1);
		me.addProperty("re_province", "西藏");
		loggedIn(me);
		YuanFenActivity yuanfen = Robolectric.buildActivity(YuanFenActivity.class).setup().get();
		android.support.v4.view.ViewPager pager = yuanfen.findViewById(com.app.yuanfen.R.id.viewpager_recommend_pager);
		waitFor(() -> pager.getAdapter().getCount() == 10);
		// Moving past the middle of the first page is expected to load the next page; the wait
		// then asks for all fifteen cards.
		pager.setCurrentItem(5);
		pager.setCurrentItem(6);
		waitFor(() -> pager.getAdapter().getCount() >= 15);
		// The short sleep and the main-looper idle let any request still in flight post its cards
		// before the count is read.
		Thread.sleep(300);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		java.util.Set<String> shown = new java.util.HashSet<>();
		for (int i = 0; i < pager.getAdapter().getCount(); i++) {
			pager.setCurrentItem(i);
			// Set.add returns false for a name already seen, so a woman shown on two cards fails
			// here. The size check after the loop then needs exactly 15 distinct names.
			assertTrue(shown.add(text(yuanfen, com.app.yuanfen.R.id.txt_current_username)));
		}
		assertEquals(15, shown.size());
	}

	@Test
	public void aManPicksAProvinceAndTheCardsFollowIt() {
		JsonObject her = woman("上海", "160");
		woman("北京", "160");
		loggedIn(newUser(1));
		YuanFenActivity yuanfen = Robolectric.buildActivity(YuanFenActivity.class).setup().get();
		Button left = yuanfen.findViewById(com.app.shake.R.id.btn_top_left);
		assertEquals("北京", left.getText().toString());
		left.performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Item 8 of the province list is expected to be 上海. The cards then switch to the woman
		// there, and the button reads 上海.
		shadowOf(dialog).clickOnItem(8);
		waitFor(() -> text(yuanfen, com.app.yuanfen.R.id.txt_current_username).equals(her.get("nickname").getAsString()));
		assertEquals("上海", left.getText().toString());
	}

	@Test
	public void anAdOfTheServerShowsOnTheYuanfenTabAndOpensItsPage() {
		JsonArray home = new JsonArray();
		JsonObject ad = new JsonObject();
		ad.addProperty("image", "");
		ad.addProperty("url", "http://127.0.0.1:8090/agreement");
		home.add(ad);
		backend.ads.add("HOME", home);
		// The ad is removed in finally so it is gone from backend.ads even when an assertion
		// fails.
		try {
			loggedIn(newUser(1));
			MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
			// The yuanfen tab's activity runs inside MainActivity's tab host, so it is taken from
			// getCurrentActivity rather than built.
			YuanFenActivity tab = (YuanFenActivity) main.getCurrentActivity();
			View banner = tab.findViewById(com.ya.sq.yuanfen.R.id.widget_ad);
			// The banner stays hidden until the ad arrives.
			waitFor(() -> banner.getVisibility() == View.VISIBLE);
			banner.findViewById(com.ya.sq.yuanfen.R.id.adview).performClick();
			next(WebActivity.class);
		} finally {
			backend.ads.remove("HOME");
		}
	}

	private static ListView results(SouyuanActivity search) {
		// The pull-to-refresh list adds a header row first, so the adapter count and the child
		// indexes include it. A count of 2 means one result, and child 1 is the first result.
		ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView) search
				.findViewById(com.app.souyuan.R.id.prl_souyuan)).getListView();
		list.measure(0, 0);
		list.layout(0, 0, 480, 4000);
		return list;
	}

	@Test
	public void theSearchFiltersByTheCriteriaAndATapOpensTheUser() {
		JsonObject tall = woman("北京", "178");
		tall.addProperty("interests", ",音乐,旅行");
		woman("北京", "158");
		loggedIn(newUser(1));
		SouyuanActivity search = Robolectric.buildActivity(SouyuanActivity.class).setup().get();
		// More than 2 means the header plus both women.
		waitFor(() -> results(search).getAdapter().getCount() > 2);
		search.findViewById(com.app.shake.R.id.btn_top_right).performClick();
		View pop = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((Spinner) pop.findViewById(com.app.souyuan.R.id.spn_souyuan_height)).setSelection(5);
		// Idling the main looper lets the spinner's new selection be delivered before confirm is
		// pressed.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		pop.findViewById(com.app.souyuan.R.id.btn_pop_confirm).performClick();
		// Two is the header plus the 178 cm woman alone; height choice 5 filters out the 158 cm
		// one.
		waitFor(() -> results(search).getAdapter().getCount() == 2);
		View row = results(search).getChildAt(1);
		assertEquals(tall.get("nickname").getAsString(), ((TextView) row.findViewById(com.app.souyuan.R.id.txt_username)).getText().toString());
		// The hobby column shows 音乐, the first non-empty entry of the interests string, which
		// starts with a comma.
		assertEquals("音乐", ((TextView) row.findViewById(com.app.souyuan.R.id.txt_hobby)).getText().toString());
		row.performClick();
		next(DetailsActivity.class);
	}

	@Test
	public void onlineSearchIsRefusedToANonVipWithThePayDialogAndADragOpensNothing() throws Exception {
		woman("北京", "165");
		loggedIn(newUser(1));
		SouyuanActivity search = Robolectric.buildActivity(SouyuanActivity.class).setup().get();
		View button = search.findViewById(com.ya.sq.yuanfen.R.id.iv_search_online);
		long t = SystemClock.uptimeMillis();
		// The button sits at the right edge, so it is dragged to the left.
		search.onTouch(button, MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 60, 10, 0));
		search.onTouch(button, MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 10, 0));
		search.onTouch(button, MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 10, 0));
		// The 50-pixel move counts as a drag, so no dialog may be open after awaitAnswers. The
		// 2-pixel move below counts as a tap.
		awaitAnswers();
		assertEquals(null, ShadowDialog.getLatestDialog());
		search.onTouch(button, MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		search.onTouch(button, MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 12, 10, 0));
		// The non-VIP man's tap ends at the pay dialog, whose pay button and VIP notice are
		// checked next.
		waitFor(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(com.app.shake.R.id.btn_pay_ok) != null);
		assertTrue(ShadowDialog.getLatestDialog().findViewById(com.app.shake.R.id.btn_pay_ok).isShown());
		assertEquals("开通VIP会员即可使用此功能", ((TextView) ShadowDialog.getLatestDialog().findViewById(com.app.shake.R.id.txt_vipserver_power)).getText().toString());
	}
}
