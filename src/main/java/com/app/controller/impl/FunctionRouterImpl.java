/*
 * Maps app functions to screens for the framework. Web pages open through the app controller with
 * a WebForm, whose URL is made absolute when it is given as a server path. Payment URLs are sorted
 * by their sdk query parameter into one of four start hooks. Here every hook returns false and
 * openWebView(String) is empty, so registerAgreement, productPage, messageMonth and vipMemberDes
 * do nothing until a subclass overrides that one-argument method.
 */
package com.app.controller.impl;

import android.net.Uri;

import com.app.controller.ControllerFactory;
import com.app.controller.IAppController;
import com.app.controller.IFunctionRouter;
import com.app.model.APIDefineConst;
import com.app.model.form.Form;
import com.app.model.form.UIDForm;
import com.app.model.form.WebForm;
import com.app.model.net.HTTPCaller;
import com.app.model.protocol.bean.PushB;

/**
 * The framework's side of the router: the functions every app has (web pages, the product and VIP
 * pages and their payments). The application's router extends it with its own screens; functions
 * it does not give do nothing.
 */
public class FunctionRouterImpl implements IFunctionRouter {

	/** The page of the registration agreement on the server. */
	public static final String URL_AGREEMENT = "/agreement";

	/**
	 * Looked up through ControllerFactory on each call rather than kept in a field.
	 */
	protected IAppController getAppController() {
		return ControllerFactory.getAppController();
	}

	/** Opens cls from the screen in front, handing it form as its param. */
	protected void goTo(Class<?> cls, Form form) {
		// false and -1 mean no new task and no result requested, so AppControllerImpl uses plain
		// startActivity when it has an activity.
		getAppController().goTo(cls, form, false, -1);
	}

	/** Opens the web screen cls on url; a server path is made a full URL. */
	protected void openWebView(Class<?> cls, String url) {
		WebForm form = new WebForm();
		// A leading slash marks a server path, which HTTPCaller.getUrl turns into a full URL.
		// Anything else, such as an http address, is used as given.
		form.setUrl(url.startsWith("/") ? HTTPCaller.Instance().getUrl(url) : url);
		goTo(cls, form);
	}

	/**
	 * The page methods below all go through this one-argument form, so a subclass overrides it to
	 * pick the web screen class.
	 */
	@Override
	public void openWebView(String url) {
	}

	@Override
	public void webViewContent(String url) {
	}

	@Override
	public boolean payment(String url) {
		// The query parameters sdk, pay_type and order_id choose a hook and feed it. For example,
		// a URL ending ?sdk=mm&pay_type=1&order_id=9 calls startMMPay("1", "9").
		Uri uri = Uri.parse(url);
		String sdk = uri.getQueryParameter("sdk");
		String payType = uri.getQueryParameter("pay_type");
		String orderId = uri.getQueryParameter("order_id");
		if ("weixin".equals(sdk)) {
			return startWXPay(payType, orderId);
		} else if ("alipay".equals(sdk)) {
			return startAlipay(payType, orderId);
		} else if ("unionpay".equals(sdk)) {
			return startUnionPay(payType, orderId);
		} else if ("mm".equals(sdk)) {
			return startMMPay(payType, orderId);
		}
		// An unknown or absent sdk value returns false, as an unhandled payment does.
		return false;
	}

	/**
	 * Each start hook returns false here, and payment passes the hook's result straight back to
	 * its caller.
	 */
	protected boolean startWXPay(String payType, String orderId) {
		return false;
	}

	public boolean startAlipay(String payType, String orderId) {
		return false;
	}

	public boolean startMMPay(String payType, String orderId) {
		return false;
	}

	/**
	 * payment passes pay_type as mode and order_id as unionData.
	 */
	protected boolean startUnionPay(String mode, String unionData) {
		return false;
	}

	@Override
	public void registerAgreement() {
		openWebView(URL_AGREEMENT);
	}

	@Override
	public void productPage() {
		openWebView(APIDefineConst.API_PRODUCTS);
	}

	@Override
	public void messageMonth() {
		// Appends the text "1" to the products path.
		openWebView(APIDefineConst.API_PRODUCTS + "1");
	}

	@Override
	public void vipMemberDes() {
		openWebView(APIDefineConst.URL_VIP);
	}

	/**
	 * These functions and the ones after them have empty bodies here; the application's router
	 * supplies them.
	 */
	@Override
	public void yuanfen() {
	}

	@Override
	public void search() {
	}

	@Override
	public void message() {
	}

	public void radar() {
	}

	public void pushSetting() {
	}

	public void systemMessage() {
	}

	public void myFollowUserList() {
	}

	@Override
	public void seeMeList() {
	}

	public void nearbyUserList() {
	}

	@Override
	public void systemSetting() {
	}

	public void changePassword() {
	}

	@Override
	public void creditPage() {
	}

	public void registerNewUser() {
	}

	@Override
	public void login() {
	}

	@Override
	public void bindMobilePhone() {
	}

	@Override
	public void followedMe() {
	}

	@Override
	public void initVoipSDK() {
	}

	@Override
	public void mainActivity() {
	}

	public void initThirdPaySDK() {
	}

	public void openBackCamera() {
	}

	@Override
	public void greetMessage() {
	}

	public void goBetween() {
	}

	public void carMember() {
	}

	public void mobileRecharge() {
	}

	public void openPayPage() {
	}

	public void richesCenter() {
	}

	public void greet(String service) {
	}

	@Override
	public void openUserAppAlbum() {
	}

	@Override
	public void userDetails(UIDForm p) {
	}

	@Override
	public void chatWith(UIDForm p) {
	}

	public void checkUpdate() {
	}

	@Override
	public void profileEdit() {
	}

	@Override
	public void editNickName() {
	}

	public void diamondMember() {
	}

	@Override
	public void openUploadAvatar() {
	}

	@Override
	public void monologueEdit() {
	}

	@Override
	public void conditionFriend() {
	}

	@Override
	public void authIDCard() {
	}

	public void activityDiscount() {
	}

	@Override
	public void deskPush(PushB pushB) {
	}

	public void openFrontCameraPriority() {
	}

	public void openPhoneAlbum() {
	}

	public void toMyAttention() {
	}

	@Override
	public void toSetMatchQuestions() {
	}

	public void toYFMatchQuestions(String content, String qid) {
	}
}
