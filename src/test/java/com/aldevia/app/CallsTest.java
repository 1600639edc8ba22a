package com.aldevia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.aldevia.app.activity.CallActivity;
import com.aldevia.app.activity.CallingActivity;
import com.app.callwidget.R;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshSwipeListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class CallsTest extends AppTestBase {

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
		waitFor(() -> list(calls).getAdapter().getCount() == 2);
		View row = list(calls).getChildAt(1);
		assertEquals(b.get("nickname").getAsString(), ((TextView) row.findViewById(R.id.txtView_call_nickname)).getText().toString());
		Button agree = row.findViewById(R.id.btn_call_shenqing);
		assertEquals("同意", agree.getText().toString());
		agree.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 0, 0, 0));
		waitFor(() -> backend.calls.stream().anyMatch(c -> c.get("from").getAsString().equals(ub) && c.get("status").getAsString().equals("wait_call")));
		assertEquals("通话", agree.getText().toString());
		ShadowDialog.getLatestDialog().dismiss();
		list(calls).getOnItemLongClickListener().onItemLongClick(list(calls), row, 1, 1);
		list(calls).openSwipeMenu();
		((android.view.ViewGroup) ((android.view.ViewGroup) list(calls).getChildAt(1)).getChildAt(1)).getChildAt(1).performClick();
		waitFor(() -> backend.calls.stream().noneMatch(c -> c.get("from").getAsString().equals(ub)));
	}

	@Test
	public void aRandomCallByANonVipShowsTheBuyVipDialog() {
		loggedIn(newUser(1));
		CallActivity calls = Robolectric.buildActivity(CallActivity.class).setup().get();
		calls.findViewById(R.id.btn_call).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.txt_vipserver_power) != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("随机视频通话是VIP会员的特权，开通VIP即可使用",
				((TextView) dialog.findViewById(R.id.txt_vipserver_power)).getText().toString());
		assertEquals(calls.getString(R.string.string_txtView_call_state_Stop), ((Button) calls.findViewById(R.id.btn_call)).getText().toString());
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
		next(CallingActivity.class);
		waitFor(() -> "未连接通话服务器，无法通话".equals(ShadowToast.getTextOfLatestToast()));
		waitFor(() -> !backend.activeCalls.containsKey(uid));
		assertNull(backend.activeCalls.get(uid));
	}
}
