/*
 * Robolectric tests of the call screen. Each test seeds call requests or VIP state on the
 * `backend` fixture from AppTestBase, logs a user in and builds CallActivity. Most tests then
 * switch to the radio group's second tab, wait for the list to fill, and check row text, button
 * colours, dialogs, toasts and what the backend records after each action. Checks that depend on a
 * server reply go through waitFor. Plain view state is asserted directly. The `list` helper has to
 * lay out the list again on every call, because views are only inspected after a layout pass.
 */
package com.aldevia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.aldevia.app.activity.CallActivity;
import com.aldevia.app.activity.CallingActivity;
import com.app.callwidget.R;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshSwipeListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class CallsTest extends AppTestBase {

	/**
	 * Returns the swipe list inside the pull-to-refresh wrapper after measuring it and laying it
	 * out at 480x4000. A ListView creates child rows only during layout, so without this
	 * getChildAt returns null. The tall height lets every row in these tests become a child.
	 */
	private static SwipeMenuListView list(CallActivity activity) {
		SwipeMenuListView list = (SwipeMenuListView) ((PullToRefreshSwipeListView) activity.findViewById(R.id.prl_application)).getListView();
		list.measure(0, 0);
		list.layout(0, 0, 480, 4000);
		return list;
	}

	@Test
	public void aCallRequestListsOnTheCallsTabAndCanBeDeleted() {
		JsonObject a = newUser(0), b = newUser(1);
		String ua = a.get("uid").getAsString(), ub = b.get("uid").getAsString();
		backend.requestCall(ub, ua);
		loggedIn(a);
		CallActivity calls = Robolectric.buildActivity(CallActivity.class).setup().get();
		((android.widget.RadioGroup) calls.findViewById(R.id.radioGroup_change_call_state)).getChildAt(1).performClick();
		// One seeded request gives an adapter count of 2. The adapter therefore counts one extra
		// row at position 0 ahead of the data, which is why the request row is child 1.
		waitFor(() -> list(calls).getAdapter().getCount() == 2);
		View row = list(calls).getChildAt(1);
		assertEquals(b.get("nickname").getAsString(), ((TextView) row.findViewById(R.id.txtView_call_nickname)).getText().toString());
		Button agree = row.findViewById(R.id.btn_call_shenqing);
		assertEquals("同意", agree.getText().toString());
		// Sends a lone ACTION_UP at (0,0) with no ACTION_DOWN, rather than calling performClick,
		// to trigger the agree button.
		agree.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 0, 0, 0));
		// Agreeing should move the request from ub into the "wait_call" status on the backend. The
		// button text is checked only after that, because the row updates from the reply.
		waitFor(() -> backend.calls.stream().anyMatch(c -> c.get("from").getAsString().equals(ub) && c.get("status").getAsString().equals("wait_call")));
		assertEquals("通话", agree.getText().toString());
		// The dialog shown after agreeing is dismissed here before the row's long-click and
		// swipe-menu steps.
		ShadowDialog.getLatestDialog().dismiss();
		// Calls the long-click listener directly with position 1 and id 1, the same row index used
		// above.
		list(calls).getOnItemLongClickListener().onItemLongClick(list(calls), row, 1, 1);
		list(calls).openSwipeMenu();
		((android.view.ViewGroup) ((android.view.ViewGroup) list(calls).getChildAt(1)).getChildAt(1)).getChildAt(1).performClick();
		// Deleting from the swipe menu is confirmed only by the backend having no call from ub
		// left.
		waitFor(() -> backend.calls.stream().noneMatch(c -> c.get("from").getAsString().equals(ub)));
	}

	/**
	 * Reads the solid colour of a button background. It throws ClassCastException if the
	 * background is not a GradientDrawable, and it needs GradientDrawable.getColor, which is API
	 * 24+.
	 */
	private static int colour(Button button) {
		return ((GradientDrawable) button.getBackground()).getColor().getDefaultColor();
	}

	@Test
	public void eachRowKeepsItsOwnButtonColourAndARequestedCallWaitsForConsent() {
		// Three users: b requests a call to a, and a requests a call to c. This gives one incoming
		// row and one outgoing row.
		JsonObject a = newUser(0), b = newUser(1), c = newUser(1);
		String ua = a.get("uid").getAsString(), uc = c.get("uid").getAsString();
		backend.requestCall(b.get("uid").getAsString(), ua);
		// requestCall returns the stored record, and its status is overwritten with "req_call".
		// That status is the state in which the row should show the request-again text.
		backend.requestCall(ua, uc).addProperty("status", "req_call");
		loggedIn(a);
		CallActivity calls = Robolectric.buildActivity(CallActivity.class).setup().get();
		((android.widget.RadioGroup) calls.findViewById(R.id.radioGroup_change_call_state)).getChildAt(1).performClick();
		// Two requests plus the extra leading row make a count of 3. The outgoing row is child 1
		// and the incoming row is child 2.
		waitFor(() -> list(calls).getAdapter().getCount() == 3);
		Button again = list(calls).getChildAt(1).findViewById(R.id.btn_call_shenqing);
		Button agree = list(calls).getChildAt(2).findViewById(R.id.btn_call_shenqing);
		assertEquals("申请通话", again.getText().toString());
		assertEquals("同意", agree.getText().toString());
		// The two rows must keep different background colours, so a colour set for one row type
		// must not leak into the other.
		assertNotEquals(colour(again), colour(agree));
		again.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 0, 0, 0));
		waitFor(() -> backend.calls.stream().anyMatch(x -> x.get("to").getAsString().equals(uc) && x.get("status").getAsString().equals("wait_agree")));
		// Calls getView with a null convertView, which forces a fresh row built from the adapter's
		// current data. The old child 1 may still show the earlier text.
		View rebound = list(calls).getAdapter().getView(1, null, list(calls));
		assertEquals("等待同意", ((Button) rebound.findViewById(R.id.btn_call_shenqing)).getText().toString());
	}

	@Test
	public void aRandomCallByANonVipShowsTheBuyVipDialogAndThenTheListsOwnErrors() {
		JsonObject me = newUser(1);
		backend.requestCall(newUser(0).get("uid").getAsString(), me.get("uid").getAsString());
		loggedIn(me);
		CallActivity calls = Robolectric.buildActivity(CallActivity.class).setup().get();
		calls.findViewById(R.id.btn_call).performClick();
		// Waits until the latest dialog is the one holding the VIP text view, not just any dialog.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.txt_vipserver_power) != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("随机视频通话是VIP会员的特权，开通VIP即可使用",
				((TextView) dialog.findViewById(R.id.txt_vipserver_power)).getText().toString());
		// After the refused call, the call button should show the stop string resource.
		assertEquals(calls.getString(R.string.string_txtView_call_state_Stop), ((Button) calls.findViewById(R.id.btn_call)).getText().toString());
		((android.widget.RadioGroup) calls.findViewById(R.id.radioGroup_change_call_state)).getChildAt(1).performClick();
		waitFor(() -> list(calls).getAdapter().getCount() == 2);
		((PullToRefreshSwipeListView) calls.findViewById(R.id.prl_application)).setRefreshing(PullToRefreshBase.Mode.PULL_FROM_END);
		waitFor(() -> "没有更多数据".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void theCallingScreenShowsWhyTheCallFailedAndHangsUp() {
		JsonObject me = newUser(1);
		String uid = me.get("uid").getAsString();
		JsonObject her = newUser(0);
		her.addProperty("last_active", System.currentTimeMillis());
		backend.setVip(uid, true);
		loggedIn(me);
		CallActivity calls = Robolectric.buildActivity(CallActivity.class).setup().get();
		calls.findViewById(R.id.btn_call).performClick();
		// Clicking call should start CallingActivity, and next builds it so its failure path runs.
		next(CallingActivity.class);
		waitFor(() -> "未连接通话服务器，无法通话".equals(ShadowToast.getTextOfLatestToast()));
		waitFor(() -> !backend.activeCalls.containsKey(uid));
		assertNull(backend.activeCalls.get(uid));
	}
}
