package com.app.details;

import android.content.Context;

import com.app.activity.persenter.Presenter;
import com.app.model.protocol.UserDetailP;
import com.app.ui.IView;

public class DetailsPresenter extends Presenter {
	private IDetailsView iview;
	private UserDetailP currUser;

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

	public void getData() {
	}

	public boolean isLove() {
		return false;
	}

	public boolean isGreat(String uid) {
		return false;
	}

	public boolean selfIsVip() {
		return false;
	}

	public void next() {
	}

	public void greet() {
	}

	public void follow() {
	}

	public void black() {
	}

	public void report() {
	}

	public void back() {
	}

	public void inviteVoip() {
	}

	public void agreeCall(String uid) {
	}

	public void toEmailBoxCall(UserDetailP user) {
	}
}
