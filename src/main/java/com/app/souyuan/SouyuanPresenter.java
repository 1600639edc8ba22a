package com.app.souyuan;

import android.content.Context;
import android.view.View;

import com.app.activity.persenter.Presenter;
import com.app.controller.ControllerFactory;
import com.app.controller.IUserController;
import com.app.controller.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.GreetP;
import com.app.model.protocol.UsersP;
import com.app.ui.IView;

import java.util.HashMap;
import java.util.Map;

/**
 * Searches users page by page by the criteria of the search popup, and only the online ones once
 * the server allows it; greets and visits them.
 */
public class SouyuanPresenter extends Presenter {
	private static final int GREET_FIRST_TIMES = 3;
	private final ISouyuanView iview;
	private final IUserController userController = ControllerFactory.getUserController();
	private final Map<String, String> criteria = new HashMap<String, String>();
	private Context context;
	private UsersP users;
	private boolean online;
	private boolean canSearchOnline;
	private int greets;

	public SouyuanPresenter(ISouyuanView iview) {
		this.iview = iview;
	}

	@Override
	public void onCreate(Context context) {
		this.context = context;
	}

	@Override
	public void onDestroy() {
	}

	@Override
	public IView getIView() {
		return iview;
	}

	public ISouyuanView getIview() {
		return iview;
	}

	public UsersP getUser() {
		return users;
	}

	public void setSearchCriteriaAge(String age) {
		criteria.put("age", age);
	}

	public void setSearchCriteriaHeight(String height) {
		criteria.put("height", height);
	}

	/** The position picked in souyuan_search_income; 0 is any. */
	public void setSearchCriteriaIncome(int income) {
		criteria.put("income", income == 0 ? "" : context.getResources().getStringArray(R.array.souyuan_search_income)[income]);
	}

	/** The position picked in souyuan_search_province, as text; empty is any. */
	public void setProvince(String province) {
		criteria.put("province", province.isEmpty() ? ""
				: context.getResources().getStringArray(R.array.souyuan_search_province)[Integer.parseInt(province)]);
	}

	public void setWhetherOnline(boolean online) {
		this.online = online;
	}

	public boolean getWhetherOnline() {
		return online;
	}

	public boolean isCanSearchOnline() {
		return canSearchOnline;
	}

	/** Asks the server whether the user may search online users; a refusal gives its reason. */
	public void searchOnline() {
		userController.checkAbility("search_online", new RequestDataCallback<GeneralResultP>() {
			@Override
			public void dataCallback(GeneralResultP obj) {
				if (!checkCallbackData(obj, true)) {
					return;
				}
				if (obj.getError() == BaseProtocol.Error.ErrorNone.getValue()) {
					canSearchOnline = true;
					iview.getAbilitiesSuccess();
				} else {
					iview.getDataFail(obj.getError_reason());
				}
			}
		});
	}

	public void getFirstPage() {
		search(1);
	}

	public void getNextPage() {
		if (users != null && users.getCurrent_page() >= users.getTotal_pages()) {
			iview.requestDataFinish();
			return;
		}
		search(users == null ? 1 : users.getCurrent_page() + 1);
	}

	private void search(int page) {
		iview.showProgress();
		Map<String, String> query = new HashMap<String, String>(criteria);
		query.put("online", online ? "1" : "");
		userController.searchUsers(query, page, new RequestDataCallback<UsersP>() {
			@Override
			public void dataCallback(UsersP obj) {
				iview.hiddenProgress();
				if (!checkCallbackData(obj, true)) {
					return;
				}
				if (obj.getError() != BaseProtocol.Error.ErrorNone.getValue()) {
					iview.getDataFail(obj.getError_reason());
				} else if (obj.getList().isEmpty()) {
					iview.noData();
				} else {
					users = obj;
					iview.getDataSuccess();
				}
			}
		});
	}

	public boolean isGreetToday(String uid) {
		return userController.isGreetToday(uid);
	}

	public void greet(final String uid, final View view) {
		userController.greet(uid, "search", new RequestDataCallback<GreetP>() {
			@Override
			public void dataCallback(GreetP obj) {
				if (!checkCallbackData(obj, true)) {
					return;
				}
				if (obj.getError() != BaseProtocol.Error.ErrorNone.getValue()) {
					iview.greetFail(obj.getError_reason(), uid, view);
				} else if (greets++ < GREET_FIRST_TIMES) {
					iview.greetFirst(obj.getError_reason());
				} else {
					iview.greetSuccess(obj.getError_reason());
				}
			}
		});
	}

	public void visit(String uid) {
		iview.visit(uid);
	}
}
