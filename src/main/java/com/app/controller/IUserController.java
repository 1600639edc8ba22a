package com.app.controller;

import com.app.model.bean.LoginB;
import com.app.model.bean.RegisterB;
import com.app.model.net.HttpProgress;
import com.app.model.protocol.AvatarUploadResultP;
import com.app.model.protocol.CallRandomUserP;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.GreetP;
import com.app.model.protocol.UserDetailP;
import com.app.model.protocol.UsersP;
import com.app.model.protocol.VoipBeanP;
import com.app.model.protocol.VoipCallerP;
import com.app.model.protocol.bean.VoipCallerItemB;

import java.util.List;
import java.util.Map;

/**
 * The current user: logging in, the accounts saved on this phone, and what the user does with
 * others on the server.
 */
public interface IUserController {

	void login(LoginB login, RequestDataCallback<UserDetailP> callback);

	/** Saves user as an account of this phone and as the current user, with the form's choices. */
	void saveLoginUser(UserDetailP user, LoginB login);

	List<UserDetailP> getLocalUsers();

	void deleteLocalUser(UserDetailP user);

	UserDetailP getCurrentLocalUser();

	void setCurrentLocalUser(UserDetailP user);

	void register(RegisterB register, RequestDataCallback<UserDetailP> callback);

	/** Has the server send a registration code to mobile. */
	void getRegisterVerifyCode(String mobile, RequestDataCallback<GeneralResultP> callback);

	void mobileRegister(String mobile, String code, RequestDataCallback<UserDetailP> callback);

	/** Has the server send a code to mobile, to bind it to the account. */
	void requestMobileCode(String mobile, RequestDataCallback<GeneralResultP> callback);

	void bindMobile(String mobile, String code, RequestDataCallback<GeneralResultP> callback);

	void findPassword(String mobile, RequestDataCallback<GeneralResultP> callback);

	/** Loads whom the user greeted today, so isGreetToday can answer. */
	void loadGreetsToday();

	boolean isGreetToday(String uid);

	void greet(String uid, String service, RequestDataCallback<GreetP> callback);

	void batchGreet(List<String> uids, RequestDataCallback<GeneralResultP> callback);

	/** The page after users, or the first page when users is null. */
	void getUsersNextPage(UsersP users, RequestDataCallback<UsersP> callback);

	/** A page of users matching query (age, height, income, province, online). */
	void searchUsers(Map<String, String> query, int page, RequestDataCallback<UsersP> callback);

	/** Whether the server lets the user use the ability name. */
	void checkAbility(String name, RequestDataCallback<GeneralResultP> callback);

	void getPK(RequestDataCallback<UsersP> callback);

	void updateDetails(UserDetailP user, RequestDataCallback<UserDetailP> callback);

	/** Saves just the given profile fields. */
	void updateFields(Map<String, Object> fields, RequestDataCallback<UserDetailP> callback);

	/** The details of uid, or of the current user when uid is empty. */
	void getUserDetails(String uid, RequestDataCallback<UserDetailP> callback);

	void uploadAvatar(String path, RequestDataCallback<AvatarUploadResultP> callback, HttpProgress progress);

	void follow(String uid, RequestDataCallback<GeneralResultP> callback);

	void report(String uid, String reason, String content, String mobile, RequestDataCallback<GeneralResultP> callback);

	void blackUser(String uid, RequestDataCallback<GeneralResultP> callback);

	void voipCallerList(VoipCallerP voip, RequestDataCallback<VoipCallerP> callback);

	void voipCallAgree(String uid, RequestDataCallback<CallRandomUserP> callback);

	void voipCallPerson(VoipCallerItemB caller, RequestDataCallback<CallRandomUserP> callback);

	/** Calls uid, who agreed to a call. */
	void voipCall(String uid, RequestDataCallback<CallRandomUserP> callback);

	void voipRequest(String uid, RequestDataCallback<CallRandomUserP> callback);

	void voipCallRandom(RequestDataCallback<CallRandomUserP> callback);

	void voipDelete(String uid, RequestDataCallback<CallRandomUserP> callback);

	void voipRandomNum(RequestDataCallback<VoipBeanP> callback);

	void voipHangUp(String uid, RequestDataCallback<CallRandomUserP> callback);
}
