/*
 * Holds the signed-in user's profile for the user main screen and passes it to IUserMainView.
 * fillWithLocalUserData fills currUser from the local store, and getUserData fills it from the
 * server and writes the fresh copy back. isVip, isMan, getSID and both navigation methods read
 * currUser without a null check, so one of those two fill methods must run first. VIP status
 * decides whether navigation opens pages or the join-VIP prompt.
 */
package com.app.userwidget;

import android.content.Context;
import android.content.res.Resources;

import com.app.activity.persenter.Presenter;
import com.app.controller.ControllerFactory;
import com.app.controller.IFunctionRouter;
import com.app.controller.IUserController;
import com.app.controller.RequestDataCallback;
import com.app.model.net.HttpProgress;
import com.app.model.protocol.AvatarUploadResultP;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.UserDetailP;
import com.app.model.protocol.bean.GuestB;
import com.app.ui.IView;

public class UserMainPresenter extends Presenter {
	private IUserMainView iview;

	private IUserController userController = null;

	private UserDetailP currUser;


	public UserMainPresenter(IUserMainView iview, Resources res) {
		super();
		this.iview = iview;
		userController = ControllerFactory.getUserController();
	}

	public UserDetailP getCurrUser() {
		return currUser;
	}

	public String getSID(){
		return currUser.getSid();
	}

	public void fillWithLocalUserData(){
		currUser = userController.getCurrentLocalUser();
		iview.userDataChange(currUser);
	}

	public void getUserData(){
		iview.startRequestData();
		userController.getUserDetails("",new RequestDataCallback<UserDetailP>(){
			@Override
			public void dataCallback(UserDetailP data) {
				iview.requestDataFinish();
				if(checkCallbackData(data,false)){
					// Any non-negative error code counts as success; a negative code shows the
					// server's reason instead.
					if(data.getError() >= 0 ){
						currUser = data;
						// 从服务器拿到用户信息后，强制把来访人去掉本人
						for(int i = 0 ;currUser.getVisitors() != null && i<currUser.getVisitors().size();i++){
							if(currUser.getVisitors().get(i).getUid().equals(currUser.getUid())){
								currUser.getVisitors().remove(i--);
							}
						}
						iview.userDataChange(currUser);
						// Stored after the self-removal, so the next fillWithLocalUserData also
						// starts without the own-visit entry.
						userController.setCurrentLocalUser(currUser);
					}else{
						iview.requestDataFail(data.getError_reason());
					}
				}
			}});
	}

	@Override
	public IView getIView() {
		return iview;
	}

	public void visitUserDetail(String uid) {
		if(currUser.isVip()){
			iview.toUserDetails(uid);
		}else{
			iview.showJoinVIP();
		}
	}
	public IFunctionRouter getFunctionRouter() {
		return  getAppController().getFunctionRouter();
	}
	public void showMoreGuest() {
		if(currUser.isVip()){
			iview.toMoreGuest();
		}else{
			iview.showJoinVIP();
		}
	}
	public int howManyPeopleSeeMe(){

		return currUser.getVisitors() != null ? currUser.getVisitors().size():0;
	}

	@Override
	public void onCreate(Context context) {

	}

	@Override
	public void onDestroy() {

	}

	/**
	 * 是否是男用户
     */
	public boolean isMan(){
		return currUser.getSex() == 1;
	}

	/**
	 * 上传头像
	 */
	public void uploadAva(String path, HttpProgress uploadProgress){
		userController.uploadAvatar(path, new RequestDataCallback<AvatarUploadResultP>() {
			@Override
			public void dataCallback(AvatarUploadResultP data) {
				if(checkCallbackData(data,false)){
					if(data.getError() == BaseProtocol.Error.ErrorNone.getValue()){
						// Only the waiting and failed review states reach the view; any other
						// avatar_auth value produces no callback.
						if(data.getAvatar_auth() == UserDetailP.AVATAR_AUTH.AvatarWait.getValue()){
							iview.uploadAvatarWaitCheck(data.getError_reason());
						}else if(data.getAvatar_auth() == UserDetailP.AVATAR_AUTH.AvatarFail.getValue()){
							iview.uploadAvatarFail(data.getError_reason());
						}
					}else{
						iview.requestDataFail(data.getError_reason());
					}
				}
			}
		},uploadProgress);
	}

	public int getGuestCount(){
		// Unlike howManyPeopleSeeMe, this also accepts a null currUser and returns 0, so the
		// adapter can be asked for its count before any data arrives.
		return currUser != null && currUser.getVisitors() != null ? currUser.getVisitors().size():0;
	}

	public boolean isVip() {
		return currUser.isVip();
	}

	public GuestB getItem(int position){
		// Returns null for a null user, a null visitor list, or a position at or past the end of
		// the list.
		return currUser != null && currUser.getVisitors() != null && position < currUser.getVisitors().size() ? currUser.getVisitors().get(position):null;
	}

}
