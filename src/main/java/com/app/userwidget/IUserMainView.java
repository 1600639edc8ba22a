/*
 * Callbacks the user's own main screen implements, driven by UserMainPresenter. The screen
 * receives refreshed user data, is told which screen to open, and gets the result of the avatar
 * review. Detail and guest-list routes become showJoinVIP when the current user is not VIP.
 */
package com.app.userwidget;

import com.app.model.protocol.UserDetailP;

public interface IUserMainView extends IUserMainWidgetView{
    /**
     * 用户信息变更
     * @param userData 用户数据变更用户最新数据
     */
	public void userDataChange(UserDetailP userData);
    /**
     *  显示升级特权窗口
     */
    public void showJoinVIP();

    /**
     * 进入详细
     */
    public void toUserDetails(String uid);

    public void toBindMobile();

    public void toSetting();

    /**
     * 查看更多来访人
     */
    public void toMoreGuest();

    /**
     * 个人信息
     */
    public void toUserInfo();

    /**
     * 相册页面
     */
    public void toAlbum();

    /**
     * vip页面
     */
    public void toVIP();

    /**
     * 条件设置
     */
    public void toCondition();

    public void toCredit();

    public void toAuthIDCard();

    //设置月租
    public void toMonthly();

    public void uploadAvatarWaitCheck(String msg);

    public void uploadAvatarFail(String msg);

    public void toSetYfzs();
}
