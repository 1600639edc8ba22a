/*
 * Wraps the user-related server calls and the locally saved accounts. Requests go through one
 * HTTPCaller, with form fields built by params and path values URL-encoded. Login and register
 * store the returned sid on that caller when the reply has no error. Saved accounts are a Gson
 * list under local_users in SPManager, newest first and one per uid. The current user is cached in
 * a field and mirrored under current_user. Uids greeted today are gathered in memory from
 * loadGreetsToday and from successful greets, and isGreetToday reads that set.
 */
package com.app.controller.impl;

import android.text.TextUtils;

import com.app.controller.IUserController;
import com.app.controller.RequestDataCallback;
import com.app.model.APIDefineConst;
import com.app.model.bean.LoginB;
import com.app.model.bean.RegisterB;
import com.app.model.net.HTTPCaller;
import com.app.model.net.HttpProgress;
import com.app.model.protocol.AvatarUploadResultP;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.CallRandomUserP;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.GreetP;
import com.app.model.protocol.UserDetailP;
import com.app.model.protocol.UsersP;
import com.app.model.protocol.VoipBeanP;
import com.app.model.protocol.VoipCallerP;
import com.app.model.protocol.bean.VoipCallerItemB;
import com.app.util.SPManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class UserControllerImpl implements IUserController {
	private static final String KEY_USERS = "local_users";
	private static final String KEY_CURRENT = "current_user";
	private static UserControllerImpl instance = null;
	private final Gson gson = new Gson();
	private final HTTPCaller http = HTTPCaller.Instance();
	/**
	 * Filled lazily from current_user by getCurrentLocalUser. It is set and cleared together with
	 * the stored copy.
	 */
	private UserDetailP currentUser;
	/**
	 * Only grows during the process: loadGreetsToday adds the server's list, and greet adds each
	 * uid it succeeds on.
	 */
	private final Set<String> greetsToday = new HashSet<String>();

	public static UserControllerImpl getInstance() {
		if (instance == null) {
			instance = new UserControllerImpl();
		}
		return instance;
	}

	/**
	 * Arguments come in key, value pairs, and each key must be a String. For example,
	 * params("mobile", m, "code", c) gives {mobile=m, code=c}. A repeated key keeps its last
	 * value, and no arguments give an empty map.
	 */
	private static Map<String, Object> params(Object... keyValues) {
		Map<String, Object> map = new HashMap<String, Object>();
		for (int i = 0; i < keyValues.length; i += 2) {
			map.put((String) keyValues[i], keyValues[i + 1]);
		}
		return map;
	}

	static String encode(String value) {
		try {
			// A null value is sent as an empty string. Java guarantees UTF-8 support, so the catch
			// only satisfies the checked exception.
			return URLEncoder.encode(value == null ? "" : value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return "";
		}
	}

	private static int nextPage(int current, int total) {
		// Steps one page forward but never past total. For example, (2, 5) gives 3, while (5, 5)
		// gives 5, so the last page is requested again.
		return current < total ? current + 1 : total;
	}

	@Override
	public void login(LoginB login, final RequestDataCallback<UserDetailP> callback) {
		http.post(UserDetailP.class, APIDefineConst.API_USER_LOGIN,
				params("uid", login.userName, "password", login.password),
				new RequestDataCallback<UserDetailP>() {
					@Override
					public void dataCallback(UserDetailP user) {
						// Only an error-free reply sets the sid. The callback receives every
						// reply, including null or failed ones.
						if (user != null && user.getError() == BaseProtocol.Error.ErrorNone.getValue()) {
							http.setSid(user.getSid());
						}
						callback.dataCallback(user);
					}
				});
	}

	@Override
	public void saveLoginUser(UserDetailP user, LoginB login) {
		// The password is kept only when the user chose to save it or to log in automatically;
		// otherwise an empty string is stored.
		user.setPassword(login.savePassword || login.autoLogin ? login.password : "");
		user.setAuto_login(login.autoLogin);
		List<UserDetailP> users = getLocalUsers();
		// Removing any earlier entry for this uid before inserting at index 0 keeps one entry per
		// uid, with the latest login first.
		removeUid(users, user.getUid());
		users.add(0, user);
		// The list and the current user live under separate keys, so both are written.
		SPManager.getInstance().putString(KEY_USERS, gson.toJson(users));
		currentUser = user;
		SPManager.getInstance().putString(KEY_CURRENT, gson.toJson(user));
	}

	private static void removeUid(List<UserDetailP> users, String uid) {
		// Walks backwards so that removing an element does not shift the ones still to be checked.
		for (int i = users.size() - 1; i >= 0; i--) {
			if (users.get(i).getUid().equals(uid)) {
				users.remove(i);
			}
		}
	}

	@Override
	public List<UserDetailP> getLocalUsers() {
		String json = SPManager.getInstance().getString(KEY_USERS);
		// The TypeToken keeps the element type, so entries come back as UserDetailP objects. A
		// missing key, or JSON that Gson reads as null, gives a new empty list that callers can
		// add to.
		List<UserDetailP> users = json == null ? null
				: gson.<List<UserDetailP>>fromJson(json, new TypeToken<List<UserDetailP>>() {
				}.getType());
		return users == null ? new ArrayList<UserDetailP>() : users;
	}

	@Override
	public void deleteLocalUser(UserDetailP user) {
		List<UserDetailP> users = getLocalUsers();
		removeUid(users, user.getUid());
		SPManager.getInstance().putString(KEY_USERS, gson.toJson(users));
		// Clears the current user only when it is the one deleted. getCurrentLocalUser may first
		// load it from storage for the comparison.
		if (getCurrentLocalUser() != null && getCurrentLocalUser().getUid().equals(user.getUid())) {
			currentUser = null;
			SPManager.getInstance().putString(KEY_CURRENT, null);
		}
	}

	@Override
	public UserDetailP getCurrentLocalUser() {
		// Reads storage only while the field is null. Later calls return the cached object until
		// it is replaced or cleared.
		if (currentUser == null) {
			String json = SPManager.getInstance().getString(KEY_CURRENT);
			if (json != null) {
				currentUser = gson.fromJson(json, UserDetailP.class);
			}
		}
		return currentUser;
	}

	@Override
	public void setCurrentLocalUser(UserDetailP user) {
		UserDetailP old = getCurrentLocalUser();
		// The server's copy carries no password or auto-login choice: those stay as saved.
		if (old != null && old != user && TextUtils.equals(old.getUid(), user.getUid())) {
			user.setPassword(old.getPassword());
			user.setAuto_login(old.isAuto_login());
		}
		// When the caller passes the object already held, or a user with another uid, nothing is
		// copied. Either way the field and the stored JSON end up matching.
		currentUser = user;
		SPManager.getInstance().putString(KEY_CURRENT, gson.toJson(user));
	}

	@Override
	public void register(RegisterB register, final RequestDataCallback<UserDetailP> callback) {
		// Registration sends only age and sex. As with login, an error-free reply stores its sid
		// before the callback runs.
		http.post(UserDetailP.class, APIDefineConst.API_USER_REGISTER,
				params("age", register.getAge(), "sex", register.getSex()),
				new RequestDataCallback<UserDetailP>() {
					@Override
					public void dataCallback(UserDetailP user) {
						if (user != null && user.getError() == BaseProtocol.Error.ErrorNone.getValue()) {
							http.setSid(user.getSid());
						}
						callback.dataCallback(user);
					}
				});
	}

	@Override
	public void getRegisterVerifyCode(String mobile, RequestDataCallback<GeneralResultP> callback) {
		// The mobile endpoints differ only in path and fields. Pre-auth, auth and password
		// requests send the mobile, while mobile register and bind also send the code.
		http.post(GeneralResultP.class, APIDefineConst.API_USER_PRE_MOBILE_AUTH, params("mobile", mobile), callback);
	}

	@Override
	public void mobileRegister(String mobile, String code, RequestDataCallback<UserDetailP> callback) {
		http.post(UserDetailP.class, APIDefineConst.API_USER_MOBILE_REGIST, params("mobile", mobile, "code", code), callback);
	}

	@Override
	public void requestMobileCode(String mobile, RequestDataCallback<GeneralResultP> callback) {
		http.post(GeneralResultP.class, APIDefineConst.API_USER_MOBILE_AUTH, params("mobile", mobile), callback);
	}

	@Override
	public void bindMobile(String mobile, String code, RequestDataCallback<GeneralResultP> callback) {
		http.post(GeneralResultP.class, APIDefineConst.API_USER_MOBILE_VERIFY_CODE, params("mobile", mobile, "code", code), callback);
	}

	@Override
	public void findPassword(String mobile, RequestDataCallback<GeneralResultP> callback) {
		http.post(GeneralResultP.class, APIDefineConst.API_USER_REQ_PASSWD, params("mobile", mobile), callback);
	}

	/** The uids the user greeted today, as the server lists them. */
	public static class GreetsTodayP extends BaseProtocol {
		/**
		 * Gson fills this from the reply's uids field. The field may be absent, so loadGreetsToday
		 * checks for null.
		 */
		private String[] uids;
	}

	@Override
	public void loadGreetsToday() {
		// Uses the same path that greet posts to, read with GET. Results are only added, never
		// cleared, so earlier entries stay in the set.
		http.get(GreetsTodayP.class, APIDefineConst.API_MESSAGES_RING, new RequestDataCallback<GreetsTodayP>() {
			@Override
			public void dataCallback(GreetsTodayP obj) {
				if (obj != null && obj.uids != null) {
					greetsToday.addAll(Arrays.asList(obj.uids));
				}
			}
		});
	}

	@Override
	public boolean isGreetToday(String uid) {
		return greetsToday.contains(uid);
	}

	@Override
	public void greet(final String uid, String service, final RequestDataCallback<GreetP> callback) {
		http.post(GreetP.class, APIDefineConst.API_MESSAGES_RING, params("uid", uid, "service", service),
				new RequestDataCallback<GreetP>() {
					@Override
					public void dataCallback(GreetP obj) {
						// Only a successful greet marks the uid, so after a failure isGreetToday
						// stays false and the greet can be tried again.
						if (obj != null && obj.getError() == BaseProtocol.Error.ErrorNone.getValue()) {
							greetsToday.add(uid);
						}
						callback.dataCallback(obj);
					}
				});
	}

	@Override
	public void batchGreet(List<String> uids, RequestDataCallback<GeneralResultP> callback) {
		// The uid list goes in as a single field value; HTTPCaller decides how it is encoded.
		http.post(GeneralResultP.class, APIDefineConst.API_MESSAGES_BATCH_RING, params("uids", uids), callback);
	}

	@Override
	public void getUsersNextPage(UsersP users, RequestDataCallback<UsersP> callback) {
		// A null page object starts at page 1; otherwise nextPage picks the following page, capped
		// at the last. The search is limited to the current user's re_province, or to an empty
		// value when no user is saved.
		int page = users == null ? 1 : nextPage(users.getCurrent_page(), users.getTotal_pages());
		UserDetailP self = getCurrentLocalUser();
		http.get(UsersP.class, APIDefineConst.API_USER_SEARCH + "?page=" + page + "&province="
				+ encode(self == null ? "" : self.getRe_province()), callback);
	}

	@Override
	public void searchUsers(Map<String, String> query, int page, RequestDataCallback<UsersP> callback) {
		// Each entry is appended as &key=value with only the value encoded, so keys must already
		// be URL-safe. For example, {age=20} with page 2 gives the search path followed by
		// ?page=2&age=20.
		StringBuilder path = new StringBuilder(APIDefineConst.API_USER_SEARCH).append("?page=").append(page);
		for (Map.Entry<String, String> e : query.entrySet()) {
			path.append('&').append(e.getKey()).append('=').append(encode(e.getValue()));
		}
		http.get(UsersP.class, path.toString(), callback);
	}

	@Override
	public void checkAbility(String name, RequestDataCallback<GeneralResultP> callback) {
		http.get(GeneralResultP.class, APIDefineConst.API_USER_ABILITIES + "?name=" + encode(name), callback);
	}

	@Override
	public void getPK(RequestDataCallback<UsersP> callback) {
		http.get(UsersP.class, APIDefineConst.API_USER_PK, callback);
	}

	@Override
	public void updateDetails(UserDetailP user, RequestDataCallback<UserDetailP> callback) {
		// updateDetails posts the whole user object, while updateFields posts only the given map,
		// both to the same update path.
		http.post(UserDetailP.class, APIDefineConst.API_USER_UPDATE, user, callback);
	}

	@Override
	public void updateFields(Map<String, Object> fields, RequestDataCallback<UserDetailP> callback) {
		http.post(UserDetailP.class, APIDefineConst.API_USER_UPDATE, fields, callback);
	}

	@Override
	public void getUserDetails(String uid, RequestDataCallback<UserDetailP> callback) {
		// The encoded uid is appended directly after the profile path.
		http.get(UserDetailP.class, APIDefineConst.API_USER_PROFILE + encode(uid), callback);
	}

	@Override
	public void uploadAvatar(String path, RequestDataCallback<AvatarUploadResultP> callback, HttpProgress progress) {
		http.upload(AvatarUploadResultP.class, APIDefineConst.API_USER_AVATAR, path, progress, callback);
	}

	@Override
	public void follow(String uid, RequestDataCallback<GeneralResultP> callback) {
		// params() sends an empty field set, because the uid travels in the path.
		http.post(GeneralResultP.class, APIDefineConst.API_USER_FOLLOW + encode(uid), params(), callback);
	}

	@Override
	public void report(String uid, String reason, String content, String mobile, RequestDataCallback<GeneralResultP> callback) {
		http.post(GeneralResultP.class, APIDefineConst.API_USER_REPORT,
				params("uid", uid, "reason", reason, "content", content, "mobile", mobile), callback);
	}

	@Override
	public void blackUser(String uid, RequestDataCallback<GeneralResultP> callback) {
		http.post(GeneralResultP.class, APIDefineConst.API_BLACK, params("uid", uid), callback);
	}

	@Override
	public void voipCallerList(VoipCallerP voip, RequestDataCallback<VoipCallerP> callback) {
		// Follows the same paging rule as getUsersNextPage: null starts at 1, otherwise it moves
		// one page on, capped at the total.
		int page = voip == null ? 1 : nextPage(voip.getCurrent_page(), voip.getTotal_pages());
		http.get(VoipCallerP.class, APIDefineConst.API_VOIP_CALLER_LIST + "?page=" + page, callback);
	}

	@Override
	public void voipCallAgree(String uid, RequestDataCallback<CallRandomUserP> callback) {
		http.post(CallRandomUserP.class, APIDefineConst.API_VOIP_AGREE, params("uid", uid), callback);
	}

	@Override
	public void voipCallPerson(VoipCallerItemB caller, RequestDataCallback<CallRandomUserP> callback) {
		// Calling a listed caller is the same as voipCall with that caller's uid.
		voipCall(caller.getUid(), callback);
	}

	@Override
	public void voipCall(String uid, RequestDataCallback<CallRandomUserP> callback) {
		http.post(CallRandomUserP.class, APIDefineConst.API_VOIP_CALL, params("uid", uid), callback);
	}

	@Override
	public void voipRequest(String uid, RequestDataCallback<CallRandomUserP> callback) {
		http.post(CallRandomUserP.class, APIDefineConst.API_VOIP_REQ_CALL, params("uid", uid), callback);
	}

	@Override
	public void voipCallRandom(RequestDataCallback<CallRandomUserP> callback) {
		// The random call names no user, so its field set is empty.
		http.post(CallRandomUserP.class, APIDefineConst.API_VOIP_CALL_RANDOM, params(), callback);
	}

	@Override
	public void voipDelete(String uid, RequestDataCallback<CallRandomUserP> callback) {
		http.post(CallRandomUserP.class, APIDefineConst.API_VOIP_DELETE, params("uid", uid), callback);
	}

	@Override
	public void voipRandomNum(RequestDataCallback<VoipBeanP> callback) {
		http.get(VoipBeanP.class, APIDefineConst.API_VOIP_RANDOM_NUM, callback);
	}

	@Override
	public void voipHangUp(String uid, RequestDataCallback<CallRandomUserP> callback) {
		http.post(CallRandomUserP.class, APIDefineConst.API_VOIP_HANGUP, params("uid", uid), callback);
	}
}
