/*
 * Keeps the uid on screen and the last loaded user, and turns the detail screen's actions into
 * IUserController calls whose replies go back to the IDetailsView. getData takes the uid from the
 * screen's form, and load fetches that user while the view shows its loading state. next loads one
 * page of recommended users the first time, then steps to the uid after the current one in that
 * list, wrapping to the start. Each action's reply first passes checkCallbackData and is then
 * split by its error code into a success or failure method on the view.
 */
package com.app.details;

import android.content.Context;

import com.app.activity.persenter.Presenter;
import com.app.controller.ControllerFactory;
import com.app.controller.IUserController;
import com.app.controller.RequestDataCallback;
import com.app.model.form.PhotoForm;
import com.app.model.form.UIDForm;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.CallRandomUserP;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.GreetP;
import com.app.model.protocol.UserDetailP;
import com.app.model.protocol.UsersP;
import com.app.ui.IView;

import java.util.ArrayList;
import java.util.List;

/**
 * A user's details from the server (which records the visit), and what the viewer does with that
 * user: greet, follow, black, report, the video call, and on to the next recommended user.
 */
public class DetailsPresenter extends Presenter {
	private final IDetailsView iview;
	private final IUserController userController = ControllerFactory.getUserController();
	/**
	 * Set only by a successful load. isLove, selfIsVip's neighbours and toMorePhotos read the user
	 * details through it.
	 */
	private UserDetailP currUser;
	/**
	 * The user that the actions apply to. next changes it before its load completes, so for a
	 * moment currUser can still belong to the previous uid.
	 */
	private String uid;
	/**
	 * The first recommendation page, fetched by next on its first call and kept afterwards.
	 */
	private UsersP users;

	public DetailsPresenter(IDetailsView iview) {
		this.iview = iview;
	}

	@Override
	public void onCreate(Context context) {
	}

	@Override
	public void onDestroy() {
	}

	@Override
	public IView getIView() {
		return iview;
	}

	public UserDetailP getCurrUser() {
		return currUser;
	}

	/** Loads the user of the screen's form. */
	public void getData() {
		uid = iview.getParamForm().getUid();
		load();
	}

	private void load() {
		// requestDataFinish runs before any check, so the loading state ends whatever the reply
		// holds.
		iview.startRequestData();
		userController.getUserDetails(uid, new RequestDataCallback<UserDetailP>() {
			@Override
			public void dataCallback(UserDetailP obj) {
				iview.requestDataFinish();
				// A reply that checkCallbackData rejects leaves currUser and the screen unchanged.
				if (!checkCallbackData(obj, false)) {
					return;
				}
				if (obj.getError() == BaseProtocol.Error.ErrorNone.getValue()) {
					currUser = obj;
					iview.dataChange(obj);
				} else {
					iview.requestDataFail(obj.getError_reason());
				}
			}
		});
	}

	public boolean isLove() {
		return currUser.isFollowed();
	}

	public boolean isGreet(String uid) {
		return userController.isGreetToday(uid);
	}

	public boolean selfIsVip() {
		return userController.getCurrentLocalUser().isVip();
	}

	/** Moves on to the recommended user after this one, loading the recommendations first. */
	public void next() {
		// The first call fetches page 1 and calls next again when it arrives. A failed fetch
		// leaves users null, so the following call tries again.
		if (users == null) {
			userController.getUsersNextPage(null, new RequestDataCallback<UsersP>() {
				@Override
				public void dataCallback(UsersP obj) {
					if (checkCallbackData(obj, false) && obj.getError() == BaseProtocol.Error.ErrorNone.getValue()) {
						users = obj;
						next();
					}
				}
			});
			return;
		}
		List<String> uids = new ArrayList<String>();
		for (int i = 0; i < users.getList().size(); i++) {
			uids.add(users.getList().get(i).getUid());
		}
		// indexOf gives -1 for a uid not in the list, so the step lands on the first user, and
		// from the last user it wraps to index 0. For example, with [a, b, c], b goes to c, c goes
		// to a, and x goes to a.
		uid = uids.get((uids.indexOf(uid) + 1) % uids.size());
		load();
	}

	/** Greets the user, or opens the chat with a user who can be messaged (the button then reads 私信). */
	public void greet() {
		// The chat opens through the app controller's function router, so what appears depends on
		// the application's router, and no greet request is sent.
		if (currUser != null && currUser.isCan_message()) {
			UIDForm form = new UIDForm();
			form.setUid(uid);
			getAppController().getFunctionRouter().chatWith(form);
			return;
		}
		userController.greet(uid, "details", new RequestDataCallback<GreetP>() {
			@Override
			public void dataCallback(GreetP obj) {
				if (checkCallbackData(obj, true)) {
					if (obj.getError() == BaseProtocol.Error.ErrorNone.getValue()) {
						// Both outcomes hand the reply's error_reason text to the view.
						iview.greetSuccess(obj.getError_reason());
					} else {
						iview.greetFail(obj.getError_reason());
					}
				}
			}
		});
	}

	public void follow() {
		userController.follow(uid, new RequestDataCallback<GeneralResultP>() {
			@Override
			public void dataCallback(GeneralResultP obj) {
				if (checkCallbackData(obj, true)) {
					if (obj.getError() == BaseProtocol.Error.ErrorNone.getValue()) {
						iview.followSuccess(obj.getError_reason());
					} else {
						iview.followFail(obj.getError_reason());
					}
				}
			}
		});
	}

	public void black() {
		userController.blackUser(uid, new RequestDataCallback<GeneralResultP>() {
			@Override
			public void dataCallback(GeneralResultP obj) {
				if (checkCallbackData(obj, true)) {
					if (obj.getError() == BaseProtocol.Error.ErrorNone.getValue()) {
						iview.blackSuccess(obj.getError_reason());
					} else {
						iview.blackFail(obj.getError_reason());
					}
				}
			}
		});
	}

	public void report() {
		iview.report(uid);
	}

	public void back() {
		iview.finish();
	}

	/** Pages through the user's photos from the one at position. */
	public void toMorePhotos(int position) {
		PhotoForm form = new PhotoForm();
		// A copy of the album list goes into the form, so the pager does not share currUser's
		// list.
		form.setPhotos(new ArrayList<String>(currUser.getAlbums()));
		form.setPosition(position);
		iview.toMorePhotos(form);
	}

	/**
	 * Shared by inviteVoip and agreeCall. Only failures reach the view; a successful reply does
	 * nothing here.
	 */
	private final RequestDataCallback<CallRandomUserP> callResult = new RequestDataCallback<CallRandomUserP>() {
		@Override
		public void dataCallback(CallRandomUserP obj) {
			if (checkCallbackData(obj, true) && obj.getError() != BaseProtocol.Error.ErrorNone.getValue()) {
				iview.requestDataFail(obj.getError_reason());
			}
		}
	};

	public void inviteVoip() {
		userController.voipRequest(uid, callResult);
	}

	/**
	 * Uses the uid given by the caller, which may differ from the one on screen.
	 */
	public void agreeCall(String uid) {
		userController.voipCallAgree(uid, callResult);
	}

	/** Calls user: the call mailbox opens once the server gives the call. */
	public void toEmailBoxCall(final UserDetailP user) {
		userController.voipCall(user.getUid(), new RequestDataCallback<CallRandomUserP>() {
			@Override
			public void dataCallback(CallRandomUserP obj) {
				if (!checkCallbackData(obj, true)) {
					return;
				}
				if (obj.getError() == BaseProtocol.Error.ErrorNone.getValue()) {
					// The reply is stored under email_voip in the app controller's temp data
					// before the view opens the mailbox.
					getAppController().setTempData("email_voip", obj);
					iview.toEmailBox();
				} else {
					iview.requestDataFail(obj.getError_reason());
				}
			}
		});
	}
}
