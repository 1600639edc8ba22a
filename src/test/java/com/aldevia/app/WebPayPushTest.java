/*
 * Tests web pages, payment and push dialogs. Robolectric's WebView fetches nothing, so load
 * fetches the URL with HttpURLConnection. It then feeds the app's WebChromeClient the page title
 * and its WebViewClient onPageFinished. follow first lets the app's shouldOverrideUrlLoading
 * decide about a link. Pay tests pull links out of the returned HTML with regular expressions and
 * check the orders and notices the backend records.
 */
package com.aldevia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.TextView;

import com.aldevia.app.activity.DialogActivity;
import com.aldevia.app.activity.PushDialogActivity;
import com.aldevia.app.activity.VipActivity;
import com.aldevia.app.activity.WebActivity;
import com.app.controller.ControllerFactory;
import com.app.model.protocol.bean.NotifiesItemB;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WebPayPushTest extends AppTestBase {

	/** Loads the page the app last asked the web view for, with the headers the app gave; its HTML. */
	private static String load(WebView web) throws Exception {
		// Reuses the URL and extra headers of the app's last loadUrl call, so the request carries
		// the headers the app set.
		return load(web, shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastAdditionalHttpHeaders());
	}

	/** Follows a link of the page as a web view does: the app may take it, else it loads without extra headers. */
	private static String follow(WebView web, String link) throws Exception {
		// If the app leaves the link alone, the page loads with no extra headers. If the app takes
		// it and its own loadUrl went to this exact link, that load is repeated with its headers;
		// otherwise null is returned, as no page was shown.
		if (!shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, request(link))) {
			return load(web, link, null);
		}
		return link.equals(shadowOf(web).getLastLoadedUrl()) ? load(web) : null;
	}

	/** Loads url as the web engine would; its HTML. */
	private static String load(WebView web, String url, Map<String, String> headers) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		if (headers != null) {
			headers.forEach(conn::setRequestProperty);
		}
		try (InputStream in = conn.getInputStream()) {
			String html = new String(in.readAllBytes(), "UTF-8");
			// The greedy, single-line pattern spans from the first <title> to the last </title> on
			// one line. With no match, no title callback is made.
			Matcher title = Pattern.compile("<title>(.*)</title>").matcher(html);
			if (title.find()) {
				shadowOf(web).getWebChromeClient().onReceivedTitle(web, title.group(1));
			}
			// onPageFinished runs after the title, so the app's finish handling sees the title
			// already set.
			shadowOf(web).getWebViewClient().onPageFinished(web, url);
			return html;
		}
	}

	private static WebView web(WebActivity activity) {
		return activity.findViewById(com.app.register.R.id.cwebview_main);
	}

	/**
	 * A fixed main-frame GET with a user gesture and no redirect, used to ask the app's client
	 * about a link.
	 */
	private static WebResourceRequest request(String url) {
		return new WebResourceRequest() {
			public Uri getUrl() {
				return Uri.parse(url);
			}

			public boolean isForMainFrame() {
				return true;
			}

			public boolean isRedirect() {
				return false;
			}

			public boolean hasGesture() {
				return true;
			}

			public String getMethod() {
				return "GET";
			}

			public Map<String, String> getRequestHeaders() {
				return Map.of();
			}
		};
	}

	private static String title(Activity activity) {
		return ((TextView) activity.findViewById(com.app.shake.R.id.txt_top_center)).getText().toString();
	}

	@Test
	public void aPageOfTheServerShowsWithItsTitleAndItsGoBackMarkCloses() throws Exception {
		loggedIn(newUser(1));
		Robolectric.buildActivity(VipActivity.class).setup();
		ControllerFactory.getAppController().getFunctionRouter().openWebView("/agreement");
		WebActivity page = next(WebActivity.class);
		assertEquals("http://127.0.0.1:8090/agreement", shadowOf(web(page)).getLastLoadedUrl());
		load(web(page));
		assertEquals("用户协议", title(page));
		// A finished URL with the yf_payment_go_back query must close the page; the client alone
		// decides this, with no load.
		shadowOf(web(page)).getWebViewClient().onPageFinished(web(page), "http://127.0.0.1:8090/pay_result?yf_payment_go_back");
		assertTrue(page.isFinishing());
	}

	/** The pay link of a product page: the stand-in's Alipay starts no payment, and the order is left unpaid. */
	private static void payWithAlipay(WebView web, String html, JsonObject me) throws Exception {
		// Takes the first link to /api/payments with sdk=alipay. After following it, vip stays
		// false, the newest order belongs to this user and the user's first notice is pay_fail.
		Matcher link = Pattern.compile("href=\"(/api/payments\\?sdk=alipay[^\"]*)\"").matcher(html);
		assertTrue(link.find());
		follow(web, "http://127.0.0.1:8090" + link.group(1));
		assertFalse(me.get("vip").getAsBoolean());
		JsonObject order = backend.orders.get(backend.orders.size() - 1);
		assertEquals(me.get("uid").getAsString(), order.get("uid").getAsString());
		assertEquals("pay_fail", backend.notices.get(me.get("uid").getAsString()).get(0).get("type").getAsString());
	}

	@Test
	public void payingForVipStartsNoPaymentAndLeavesTheOrderUnpaid() throws Exception {
		JsonObject me = newUser(1);
		loggedIn(me);
		Robolectric.buildActivity(VipActivity.class).setup();
		ControllerFactory.getAppController().getFunctionRouter().vipMemberDes();
		WebActivity page = next(WebActivity.class);
		String html = load(web(page));
		assertEquals("VIP会员", title(page));
		payWithAlipay(web(page), html, me);
	}

	@Test
	public void theMeTabsPrivilegeListLeadsToAProductAndItsPayLinkForTheSameUser() throws Exception {
		JsonObject me = newUser(1);
		loggedIn(me);
		Robolectric.buildActivity(com.aldevia.app.activity.UserMainActivity.class).setup().get()
				.findViewById(com.yuanfen.user.R.id.layout_usercenter_power).performClick();
		WebActivity page = next(WebActivity.class);
		Matcher link = Pattern.compile("href=\"(/api/products/1)\">信息包月<").matcher(load(web(page)));
		assertTrue(link.find());
		String html = follow(web(page), "http://127.0.0.1:8090" + link.group(1));
		assertEquals("信息包月", title(page));
		payWithAlipay(web(page), html, me);
	}

	@Test
	public void thePayFailedDialogShowsTheNoticeOpensItsPageAndSwallowsBack() {
		loggedIn(newUser(0));
		JsonObject notice = new JsonObject();
		notice.addProperty("title", "支付未完成");
		notice.addProperty("url", "http://127.0.0.1:8090/api/payments/create?order_id=1");
		// DialogActivity reads the notice from the app controller's temp data under payfaild, so
		// it must be set before the activity is built.
		ControllerFactory.getAppController().setTempData("payfaild", new Gson().fromJson(notice, NotifiesItemB.class));
		DialogActivity dialog = Robolectric.buildActivity(DialogActivity.class).setup().get();
		assertEquals("支付未完成", ((TextView) dialog.findViewById(com.ya.sq.yuanfen.R.id.tv_payfaild_title)).getText().toString());
		// onKeyDown returns true for back, and the dialog stays open.
		assertTrue(dialog.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertFalse(dialog.isFinishing());
		dialog.findViewById(com.app.shake.R.id.btn_pay_ok).performClick();
		WebActivity page = next(WebActivity.class);
		assertEquals(notice.get("url").getAsString(), shadowOf(web(page)).getLastLoadedUrl());
	}

	@Test
	public void twoPushesOfOnePollOpenADeskPushEachWhichOutlivesARotationAndOneWithoutTitleHidesIt() {
		JsonObject me = newUser(1);
		loggedIn(me);
		List<JsonObject> list = new ArrayList<>();
		JsonObject push = new JsonObject();
		push.addProperty("title", "<b>今日推荐</b>");
		push.addProperty("desc", "有3位异性看了你");
		list.add(push);
		// The second push is an empty object, which gives the untitled dialog checked at the end.
		list.add(new JsonObject());
		backend.pushes.put(me.get("uid").getAsString(), list);
		Robolectric.buildActivity(VipActivity.class).setup();
		Robolectric.buildService(YAService.class).create();
		// started returns the PushDialogActivity the service started, and recreate mimics a
		// rotation that the texts must survive. The bold tags of the title must not show as text.
		PushDialogActivity dialog = started(PushDialogActivity.class).setup().recreate().get();
		assertEquals("今日推荐", ((TextView) dialog.findViewById(com.app.shake.R.id.tableview_title)).getText().toString());
		assertEquals("有3位异性看了你", ((TextView) dialog.findViewById(com.app.shake.R.id.tableview_content)).getText().toString());
		// Advancing the looper by 30 seconds lets the service show the second push.
		org.robolectric.shadows.ShadowLooper.idleMainLooper(30, java.util.concurrent.TimeUnit.SECONDS);
		PushDialogActivity untitled = next(PushDialogActivity.class);
		assertEquals(View.GONE, untitled.findViewById(com.app.shake.R.id.tableview_title).getVisibility());
	}

	@Test
	public void theVipAvatarPickerUploadsTheCameraPicture() throws Exception {
		JsonObject me = newUser(0);
		loggedIn(me);
		VipActivity vip = Robolectric.buildActivity(VipActivity.class).setup().get();
		vip.findViewById(com.ya.sq.yuanfen.R.id.btn_present_vip_avatar_from_camera).performClick();
		Intent camera = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// The camera intent names its output file in EXTRA_OUTPUT. The test writes a PNG there and
		// returns RESULT_OK with no data intent.
		Uri output = camera.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
		Files.write(new File(output.getPath()).toPath(), Files.readAllBytes(new File("src/main/res/drawable/avatar_default.png").toPath()));
		shadowOf(vip).receiveResult(camera, Activity.RESULT_OK, null);
		waitFor(() -> "头像已上传，等待审核".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
		assertEquals(0, me.get("avatar_auth").getAsInt());
	}
}
