/*
 * Translates the framework's named navigation, payment and push actions into this app's screens.
 * Tab actions broadcast a tab-change intent carrying a tabIndex through the app controller. Screen
 * actions call goTo with an optional UIDForm. Login and registration start a new screen and then
 * close the activities registered with ActivityManager. WeChat Pay and Alipay receive the current
 * activity, MM and union pay report not started, and several actions have empty bodies that do
 * nothing.
 */
package com.aldevia.app;

import android.content.Intent;

import com.app.alipay.AlipayManager;
import com.app.controller.impl.FunctionRouterImpl;
import com.app.model.ActivityManager;
import com.app.model.form.UIDForm;
import com.app.model.protocol.bean.PushB;
import com.app.ui.BaseActivity;
import com.app.util.MLog;
import com.app.voip.SDKCoreHelper;
import com.app.wxpay.WXPayManager;
import com.aldevia.app.activity.ChatActivity;
import com.aldevia.app.activity.ConcernedActivity;
import com.aldevia.app.activity.MyConcernedActivity;
import com.aldevia.app.activity.DetailsActivity;
import com.aldevia.app.activity.EmailBoxActivity;
import com.aldevia.app.activity.GreetMessageActivity;
import com.aldevia.app.activity.LoginActivity;
import com.aldevia.app.activity.LookedMeActivity;
import com.aldevia.app.activity.MainActivity;
import com.aldevia.app.activity.PushDialogActivity;
import com.aldevia.app.activity.RegisterActivity;
import com.aldevia.app.activity.UploadavatarActivity;
import com.aldevia.app.activity.UserBindPhoneActivity;
import com.aldevia.app.activity.UserChangeNicknameActivity;
import com.aldevia.app.activity.UserCheckIdActivity;
import com.aldevia.app.activity.UserConditionActivity;
import com.aldevia.app.activity.UserCreditActivity;
import com.aldevia.app.activity.UserInfoActivity;
import com.aldevia.app.activity.UserMonologueActivity;
import com.aldevia.app.activity.UserPhotoActivity;
import com.aldevia.app.activity.UserSettingActivity;
import com.aldevia.app.activity.WebActivity;
import com.aldevia.app.activity.YFSplashActivity;

public class YAFunctionRouterImpl extends FunctionRouterImpl {

	/**
	 * Empty override: the action is accepted but nothing happens, as with the other empty
	 * overrides in this class.
	 */
	@Override
	public void pushSetting() {
	}

	@Override
	public void yuanfen() {
        // Tab indexes sent by this class are 0 for yuanfen, 1 for search, 2 for message and 3 for
        // radar; these methods differ only in this number.
        Intent intent = new Intent(getAppController().getTabChangeAction());
        intent.putExtra("tabIndex", 0);
        getAppController().sendAppInnerBroadcast(intent);
	}

	@Override
	public void radar() {
        Intent intent = new Intent(getAppController().getTabChangeAction());
        intent.putExtra("tabIndex", 3);
        getAppController().sendAppInnerBroadcast(intent);
    }

    @Override
    public void search() {
        Intent intent = new Intent(getAppController().getTabChangeAction());
        intent.putExtra("tabIndex", 1);
        getAppController().sendAppInnerBroadcast(intent);
    }

    @Override
	protected boolean startWXPay(String payType, String orderId) {
		// The current activity must be a BaseActivity, otherwise the cast throws
		// ClassCastException before any payment starts.
		return WXPayManager.getInstance().pay(
				(BaseActivity) getAppController().getCurrentActivity(),
				payType, orderId);
	}

	@Override
	public boolean startAlipay(String payType, String orderId) {
		return AlipayManager.getInstance().pay(
				(BaseActivity) getAppController().getCurrentActivity(),
				payType, orderId);
	}

	@Override
	public boolean startMMPay(String payType, String orderId) {
		// Returning false reports MM pay as not started; the union pay override does the same.
		return false;
	}

	@Override
	protected boolean startUnionPay(String mode, String unionData) {
		return false;
	}

	@Override
	public void systemMessage() {
	}

	@Override
	public void myFollowUserList() {
		goTo(MyConcernedActivity.class, null);
	}

	@Override
	public void seeMeList() {
		goTo(LookedMeActivity.class, null);
	}

	@Override
	public void nearbyUserList() {
	}

	@Override
	public void message() {
	    Intent intent = new Intent(getAppController().getTabChangeAction());
	    intent.putExtra("tabIndex", 2);
	    getAppController().sendAppInnerBroadcast(intent);
	}

	@Override
	public void webViewContent(String urlLoading) {
		// Matches the marker anywhere in the URL, query included, and then finishes whatever
		// activity is current; a null URL throws here.
		if (urlLoading.indexOf("yf_payment_go_back") > -1) {
			getAppController().getCurrentActivity().finish();
		}
	}

	@Override
	public void systemSetting() {
		goTo(UserSettingActivity.class, null);
	}

	@Override
	public void changePassword() {
		// Password changes reuse the phone-binding screen, the same target as bindMobilePhone.
		goTo(UserBindPhoneActivity.class, null);
	}

	@Override
	public void creditPage() {
		goTo(UserCreditActivity.class, null);
	}

	@Override
	public void registerNewUser() {
		// The target screen is launched first, the unread message count is set to 0, and only then
		// are the activities registered with ActivityManager finished; login follows the same
		// order.
		getAppController().goTo(RegisterActivity.class, null, true, -1);
		getAppController().setUnReadMessageCount(0);
		ActivityManager.getInstance().finishAllActivity();
		// Logs the current epoch time in milliseconds under the Router tag at error level.
		MLog.e("Router", System.currentTimeMillis() + "");
	}

	@Override
	public void login() {
		getAppController().goTo(LoginActivity.class, null, true, -1);
		getAppController().setUnReadMessageCount(0);
		ActivityManager.getInstance().finishAllActivity();
		MLog.e("Router", System.currentTimeMillis() + "");
	}

	@Override
	public void bindMobilePhone() {
		goTo(UserBindPhoneActivity.class, null);
	}

	@Override
	public void followedMe() {
		goTo(ConcernedActivity.class, null);
	}

	@Override
	public void initVoipSDK() {
		// Passes EmailBoxActivity, together with the current activity, to the VoIP helper's init.
		SDKCoreHelper.init(getAppController().getCurrentActivity(),
				EmailBoxActivity.class);
	}

	@Override
	public void mainActivity() {
		getAppController().goTo(MainActivity.class, null, true, -1);
	}

	@Override
	public void initThirdPaySDK() {
	}

	@Override
	public void openBackCamera() {
	}

	@Override
	public void greetMessage() {
		goTo(GreetMessageActivity.class, null);
	}

	@Override
	public void goBetween() {
	}

	@Override
	public void carMember() {
	}

	@Override
	public void mobileRecharge() {
	}

	@Override
	public void openPayPage() {
	}

	@Override
	public void richesCenter() {
	}

	@Override
	public void greet(String service) {
	}

	@Override
	public void openUserAppAlbum() {
		goTo(UserPhotoActivity.class, null);
	}

	@Override
	public void userDetails(UIDForm p) {
		// The UIDForm is forwarded unchanged as the parameter that DetailsActivity reads back
		// through getParamForm; chatWith does the same for ChatActivity.
		goTo(DetailsActivity.class, p);
	}

	@Override
	public void chatWith(UIDForm p) {
		goTo(ChatActivity.class, p);
	}

	@Override
	public void checkUpdate() {
	}

	@Override
	public void profileEdit() {
		goTo(UserInfoActivity.class, null);
	}

	@Override
	public void editNickName() {
		goTo(UserChangeNicknameActivity.class, null);
	}

	@Override
	public void diamondMember() {
	}

	@Override
	public void openUploadAvatar() {
		goTo(UploadavatarActivity.class, null);
	}

	@Override
	public void monologueEdit() {
		// 编辑自我独白界面
		goTo(UserMonologueActivity.class, null);
	}

	@Override
	public void conditionFriend() {
		// 设置更多条件界面
		goTo(UserConditionActivity.class, null);
	}

	@Override
	public void authIDCard() {
		// 上传证件照
		goTo(UserCheckIdActivity.class, null);
	}

	@Override
	public void activityDiscount() {
	}

	@Override
	public void deskPush(PushB pushB) {
		// goTo passes no form here, so the push is parked in controller temp data under the key
		// push_dialog before the dialog screen starts.
		getAppController().setTempData("push_dialog", pushB);
		goTo(PushDialogActivity.class, null);
	}

	@Override
	public void openFrontCameraPriority() {
	}

	@Override
	public void openPhoneAlbum() {
	}

	@Override
	public void openWebView(String url) {
		// Delegates to the inherited overload with WebActivity as the screen that receives the
		// URL.
		openWebView(WebActivity.class, url);
	}

	@Override
	public void toMyAttention() {
	}

	@Override
	public void toSetMatchQuestions() {
		goTo(YFSplashActivity.class, null);
	}

	@Override
	public void toYFMatchQuestions(String content, String qid) {
		// content and qid are ignored; both match-question actions open the same splash screen.
		goTo(YFSplashActivity.class, null);
	}

}
