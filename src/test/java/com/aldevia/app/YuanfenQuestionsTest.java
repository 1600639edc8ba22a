/*
 * Drives the yuanfen question screens as real activities under Robolectric, with users and data
 * held by the test base's backend. The first test has one user pick questions from two categories
 * until the cap of five stops them, then save. It then checks that a second user on the same phone
 * starts with nothing selected. The second test seeds one user's five questions and answers, lets
 * another user answer them from the chat screen, and checks the score and both answers side by
 * side. Each step polls with waitFor before it acts, and lists are laid out by hand so their rows
 * exist as children.
 */
package com.aldevia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.aldevia.app.activity.ChatActivity;
import com.aldevia.app.activity.YFChooseQuestionActivity;
import com.aldevia.app.activity.YFSetQuestionActivity;
import com.aldevia.app.activity.YFSplashActivity;
import com.aldevia.app.activity.YfAnswerActivity;
import com.aldevia.app.activity.YfCheckAnswerActivity;
import com.aldevia.app.activity.YfScoreActivity;
import com.app.model.form.UIDForm;
import com.app.register.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class YuanfenQuestionsTest extends AppTestBase {

	/**
	 * Without a layout pass a ListView has no row children, and it only builds children for rows
	 * that fit. The 6000-pixel height lets getChildAt reach every row, and callers call this again
	 * on each poll so rows added to the adapter since the last call get laid out.
	 */
	private static ListView list(Activity activity, int id) {
		ListView list = activity.findViewById(id);
		list.measure(0, 0);
		list.layout(0, 0, 480, 6000);
		return list;
	}

	/**
	 * The top bar's centre text holds the "n / 5" pick count on the choose screens and the other
	 * user's nickname in chat.
	 */
	private static String title(Activity activity) {
		return ((TextView) activity.findViewById(com.app.shake.R.id.txt_top_center)).getText().toString();
	}

	/** Answers every question of a category with its first answer. */
	private static void pickAll(YFChooseQuestionActivity choose, int questions) {
		waitFor(() -> list(choose, R.id.lv_yf_question).getChildCount() == questions);
		// getChildAt(i) counts on-screen rows, which match question i here because the tall layout
		// starts at the first row; child 1 of each row is the one clicked.
		for (int i = 0; i < questions; i++) {
			((ViewGroup) list(choose, R.id.lv_yf_question).getChildAt(i)).getChildAt(1).performClick();
		}
	}

	@Test
	public void aUserSavesFiveQuestionsAndCannotPickASixthAndTheNextUserOfThePhoneStartsWithNone() {
		JsonObject a = newUser(0);
		loggedIn(a);
		Robolectric.buildActivity(YFSplashActivity.class).setup().get().findViewById(R.id.btn_choose_question).performClick();
		YFSetQuestionActivity set = next(YFSetQuestionActivity.class);
		waitFor(() -> list(set, R.id.lv_yf_category).getChildCount() == 3);
		list(set, R.id.lv_yf_category).getChildAt(0).performClick();
		YFChooseQuestionActivity choose = next(YFChooseQuestionActivity.class);
		// Three picks from the first category give 3 / 5. Of the three picks from the second
		// category only two fit, so the sixth is refused with the cap toast and the count stays 5
		// / 5.
		pickAll(choose, 3);
		assertEquals("3 / 5", title(choose));
		// The category list of set is clicked again: that activity stays alive under the first
		// choose screen.
		list(set, R.id.lv_yf_category).getChildAt(1).performClick();
		YFChooseQuestionActivity choose2 = next(YFChooseQuestionActivity.class);
		pickAll(choose2, 3);
		assertEquals("已经到达能选问题的上限", ShadowToast.getTextOfLatestToast());
		assertEquals("5 / 5", title(choose2));
		// The top-right button saves the picks and finishes set, after which the backend is
		// expected to hold question ids 1 to 5.
		set.findViewById(com.app.shake.R.id.btn_top_right).performClick();
		waitFor(set::isFinishing);
		assertEquals(Arrays.asList(1, 2, 3, 4, 5), backend.yfSets.get(a.get("uid").getAsString()));

		// A second user logs in on the same app instance, so any picks kept locally from the first
		// user would show here instead of 0 / 5.
		loggedIn(newUser(1));
		Robolectric.buildActivity(YFSplashActivity.class).setup().get().findViewById(R.id.btn_choose_question).performClick();
		YFSetQuestionActivity other = next(YFSetQuestionActivity.class);
		assertEquals("已选择 0 / 5 个问题", ((TextView) other.findViewById(R.id.txt_yf_selected)).getText().toString());
	}

	@Test
	public void anotherUserAnswersThemSeesTheScoreAndBothAnswers() {
		JsonObject a = newUser(0), b = newUser(1);
		String ua = a.get("uid").getAsString();
		backend.yfSets.put(ua, Arrays.asList(1, 2, 3, 4, 5));
		// Copied into a HashMap because Map.of gives an immutable map.
		Map<Integer, String> answers = new HashMap<>(Map.of(1, "相信", 2, "男方", 3, "能", 4, "宅在家", 5, "十二点前"));
		backend.yfAnswers.put(ua, answers);
		loggedIn(b);
		UIDForm form = new UIDForm();
		form.setUid(ua);
		ChatActivity chat = Robolectric.buildActivity(ChatActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("param", form)).setup().get();
		// The chat title turning to a's nickname marks the chat as loaded with a as the partner.
		waitFor(() -> a.get("nickname").getAsString().equals(title(chat)));
		// Before b answers anything, the score reads 0% with the reason that no question has been
		// answered by both.
		YfScoreActivity before = Robolectric.buildActivity(YfScoreActivity.class).setup().get();
		waitFor(() -> "0%".equals(((TextView) before.findViewById(R.id.txt_yf_score)).getText().toString()));
		assertEquals("你们还没有共同回答的问题", ((TextView) before.findViewById(R.id.txt_yf_score_reason)).getText().toString());

		chat.findViewById(R.id.btn_fase_moji_more_action).performClick();
		// Item 2 of the more-actions dialog opens the answer screen.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		YfAnswerActivity answer = next(YfAnswerActivity.class);
		// Each of the five steps waits for its own title before choosing option 0, so a click
		// never lands on the previous question's options.
		for (int step = 1; step <= 5; step++) {
			String expected = "她关心的问题 " + step + "/5";
			waitFor(() -> expected.equals(title(answer)));
			((ViewGroup) answer.findViewById(R.id.layout_yf_options)).getChildAt(0).performClick();
		}
		YfScoreActivity score = next(YfScoreActivity.class);
		waitFor(() -> "80%".equals(((TextView) score.findViewById(R.id.txt_yf_score)).getText().toString()));
		score.findViewById(R.id.btn_yf_contnt).performClick();
		YfCheckAnswerActivity check = next(YfCheckAnswerActivity.class);
		waitFor(() -> list(check, R.id.lv_yf_answers).getAdapter().getCount() == 5);
		// Row 1 is the second seeded question, whose stored answer 男方 is also what b gave with
		// option 0.
		String row = (String) list(check, R.id.lv_yf_answers).getAdapter().getItem(1);
		assertTrue(row.contains("TA的答案：男方") && row.contains("我的答案：男方"));
	}
}
