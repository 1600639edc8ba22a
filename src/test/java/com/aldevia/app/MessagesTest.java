/*
 * Drives the messaging screens under Robolectric against the backend object inherited from
 * AppTestBase. Each test seeds messages, greets or follows straight into that backend, logs a user
 * in and builds an activity. It then polls with waitFor until the list rows or the backend's own
 * collections show the result. The list helper forces a layout pass so rows exist as child views
 * before they are read. Tests that stop the backend null the field and call startBackend in
 * finally, so later tests run against a live server.
 */
package com.aldevia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.aldevia.app.activity.ChatActivity;
import com.aldevia.app.activity.GreetMessageActivity;
import com.aldevia.app.activity.ImgBurnActivity;
import com.aldevia.app.activity.MessageActivity;
import com.aldevia.app.activity.MyConcernedActivity;
import com.aldevia.app.activity.WebActivity;
import com.app.model.form.UIDForm;
import com.app.register.R;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MessagesTest extends AppTestBase {

	/**
	 * Returns the inner ListView when the id names a PullToRefreshListView wrapper, and the view
	 * itself otherwise. Measuring and laying it out at 480 by 4000 pixels turns the adapter's
	 * items into child rows that getChildAt can reach. Tests call it again on each poll because
	 * the adapter may fill after an earlier call.
	 */
	private static ListView list(Activity activity, int id) {
		View view = activity.findViewById(id);
		ListView list = view instanceof PullToRefreshListView ? ((PullToRefreshListView) view).getListView() : (ListView) view;
		list.measure(0, 0);
		list.layout(0, 0, 480, 4000);
		return list;
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/**
	 * True once any message held by the backend has exactly this sender uid, receiver uid and
	 * content. Tests poll it with waitFor rather than asserting it once.
	 */
	private static boolean sent(String from, String to, String content) {
		return backend.messages.stream().anyMatch(m -> m.get("from").getAsString().equals(from)
				&& m.get("to").getAsString().equals(to) && m.get("content").getAsString().equals(content));
	}

	/**
	 * Builds and starts ChatActivity with a UIDForm holding uid under the "param" extra of its
	 * intent.
	 */
	private ChatActivity chat(String uid) {
		UIDForm form = new UIDForm();
		form.setUid(uid);
		return Robolectric.buildActivity(ChatActivity.class,
				new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("param", form)).setup().get();
	}

	@Test
	public void aWomanReadsAMansMessageAndAnswersIt() {
		// a is newUser(0) and b is newUser(1), which matches the woman and man of the test name
		// and the sex 0 that RegisterTest's woman gets.
		JsonObject a = newUser(0), b = newUser(1);
		String ua = a.get("uid").getAsString(), ub = b.get("uid").getAsString();
		// The final false leaves the message unread, which is what the unread badge of "1" below
		// reflects.
		backend.message(ub, ua, "text", "你好，认识一下", false);
		loggedIn(a);
		MessageActivity messages = Robolectric.buildActivity(MessageActivity.class).setup().get();
		// The adapter holds two rows for one seeded message, and the conversation with b is at
		// index 1, so both the read and the click use index 1.
		waitFor(() -> list(messages, R.id.prl_message).getAdapter().getCount() == 2);
		View row = list(messages, R.id.prl_message).getChildAt(1);
		assertEquals(b.get("nickname").getAsString(), text(row, R.id.txt_message_nickname));
		assertEquals("1", text(row, R.id.txt_message_unread));
		// Passes position 1 and id 1, the same index the row was read from; next then returns the
		// ChatActivity this click started.
		list(messages, R.id.prl_message).performItemClick(row, 1, 1);
		ChatActivity chat = next(ChatActivity.class);
		waitFor(() -> list(chat, R.id.prl_message_chat).getAdapter().getCount() == 2);
		assertEquals("你好，认识一下", text(list(chat, R.id.prl_message_chat).getChildAt(1), R.id.txt_message_chat_content));
		assertEquals(b.get("nickname").getAsString(), text(chat.getWindow().getDecorView(), com.app.shake.R.id.txt_top_center));
		((EditText) chat.findViewById(R.id.edtTxt_face_moji_content)).setText("你好呀");
		chat.findViewById(R.id.btn_face_moji_send).performClick();
		// Success is judged only on the backend side: the typed text must arrive from a to b.
		waitFor(() -> sent(ua, ub, "你好呀"));
	}

	@Test
	public void ignoringAllMarksTheMessagesRead() {
		JsonObject a = newUser(0);
		String ua = a.get("uid").getAsString();
		backend.message(newUser(1).get("uid").getAsString(), ua, "text", "在吗", false);
		loggedIn(a);
		MessageActivity messages = Robolectric.buildActivity(MessageActivity.class).setup().get();
		TextView left = messages.findViewById(com.app.shake.R.id.btn_top_left);
		// Waiting for visibility first keeps the label check and the click from running before the
		// button is shown.
		waitFor(() -> left.getVisibility() == View.VISIBLE);
		assertEquals("全部已读", left.getText().toString());
		left.performClick();
		// Every message addressed to a must have read set on the backend before the row's unread
		// badge is expected to go.
		waitFor(() -> backend.messages.stream().filter(m -> m.get("to").getAsString().equals(ua)).allMatch(m -> m.get("read").getAsBoolean()));
		waitFor(() -> list(messages, R.id.prl_message).getChildAt(1).findViewById(R.id.txt_message_unread).getVisibility() == View.GONE);
	}

	@Test
	public void aBurnImageOpensOnceAndIsGone() {
		JsonObject a = newUser(0);
		String ua = a.get("uid").getAsString();
		// The trailing true marks the image as burn-after-reading, and keeping the returned object
		// lets the test check later that this very message was removed.
		JsonObject burn = backend.message(newUser(1).get("uid").getAsString(), ua, "image", "http://127.0.0.1:8090/files/none", true);
		loggedIn(a);
		ImgBurnActivity burns = Robolectric.buildActivity(ImgBurnActivity.class).setup().get();
		waitFor(() -> list(burns, R.id.lv_imgburn).getAdapter().getCount() == 1);
		list(burns, R.id.lv_imgburn).getChildAt(0).performClick();
		// Opening the row shows the picture in a dialog; by then the backend no longer holds the
		// message and the list is empty.
		waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.imgView_burn) != null);
		assertFalse(backend.messages.contains(burn));
		assertEquals(0, list(burns, R.id.lv_imgburn).getAdapter().getCount());
	}

	@Test
	public void anEmptyMessageIsNotSentAndAManOutOfFreeMessagesIsLedToTheMonthlyPlan() {
		// Here the sender a is newUser(1) and the partner is newUser(0), the reverse of the first
		// test.
		JsonObject a = newUser(1);
		String ua = a.get("uid").getAsString(), ub = newUser(0).get("uid").getAsString();
		loggedIn(a);
		ChatActivity chat = chat(ub);
		// This first click has an empty text box; the count below proves it sent nothing, because
		// exactly FREE_MESSAGES messages from a must exist after the loop.
		chat.findViewById(R.id.btn_face_moji_send).performClick();
		// Each numbered text is waited for before the next is typed. content is a fresh local
		// because the lambda needs an effectively final value while i changes.
		for (int i = 1; i <= stub.Backend.FREE_MESSAGES; i++) {
			((EditText) chat.findViewById(R.id.edtTxt_face_moji_content)).setText("消息" + i);
			chat.findViewById(R.id.btn_face_moji_send).performClick();
			String content = "消息" + i;
			waitFor(() -> sent(ua, ub, content));
		}
		assertEquals(stub.Backend.FREE_MESSAGES, backend.messages.stream().filter(m -> m.get("from").getAsString().equals(ua)).count());
		((EditText) chat.findViewById(R.id.edtTxt_face_moji_content)).setText("再发一条");
		chat.findViewById(R.id.btn_face_moji_send).performClick();
		// The send after the free count must give this toast, and next then confirms that a
		// WebActivity was started.
		waitFor(() -> "今天的免费消息已用完，开通信息包月即可继续发信".equals(ShadowToast.getTextOfLatestToast()));
		next(WebActivity.class);
	}

	@Test
	public void aSendWithNoServerShowsChatSendFail() throws Exception {
		loggedIn(newUser(0));
		ChatActivity chat = chat(newUser(1).get("uid").getAsString());
		// With the backend stopped the send must fail with the toast.
		backend.stop();
		try {
			((EditText) chat.findViewById(R.id.edtTxt_face_moji_content)).setText("你好");
			chat.findViewById(R.id.btn_face_moji_send).performClick();
			waitFor(() -> "发送失败".equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			backend = null;
			startBackend();
		}
	}

	@Test
	public void greetsAndFollowsListTheirUsersAndTheConversationListOpensBothFollowScreens() {
		JsonObject a = newUser(0), b = newUser(1);
		String ua = a.get("uid").getAsString(), ub = b.get("uid").getAsString();
		// greet records b greeting a. of(backend.follows, ua) yields a's follow set, to which b is
		// added, so b appears in both the greet list and a's follows.
		backend.greet(b, ua, "test");
		stub.Backend.of(backend.follows, ua).add(ub);
		loggedIn(a);
		GreetMessageActivity greets = Robolectric.buildActivity(GreetMessageActivity.class).setup().get();
		waitFor(() -> list(greets, R.id.lv_greet_message).getAdapter().getCount() == 2);
		View row = list(greets, R.id.lv_greet_message).getChildAt(0);
		assertEquals(b.get("nickname").getAsString(), text(row, R.id.txt_greet_nickname));
		// Greeting back must be recorded on the backend as a greeting from a to b today.
		row.findViewById(R.id.btn_greet_back).performClick();
		waitFor(() -> backend.greetedToday(ua, ub));
		MessageActivity messages = Robolectric.buildActivity(MessageActivity.class).setup().get();
		// Each click starts an activity. next must consume the ConcernedActivity start before the
		// second click, so that MyConcernedActivity is the one returned.
		messages.findViewById(R.id.txt_message_followed_me).performClick();
		next(com.aldevia.app.activity.ConcernedActivity.class);
		messages.findViewById(R.id.txt_message_follows).performClick();
		MyConcernedActivity follows = next(MyConcernedActivity.class);
		waitFor(() -> list(follows, R.id.prl_message).getAdapter().getCount() == 2);
		assertEquals(b.get("nickname").getAsString(), text(list(follows, R.id.prl_message).getChildAt(1), R.id.txt_message_nickname));
		// The greets label stays hidden on the follows screen, though that screen reuses the
		// prl_message list id.
		assertTrue(follows.findViewById(R.id.txt_message_greets).getVisibility() == View.GONE);
	}
}
