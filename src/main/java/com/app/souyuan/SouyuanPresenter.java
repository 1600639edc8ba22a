package com.app.souyuan;

import android.content.Context;
import android.view.View;

import com.app.activity.persenter.Presenter;
import com.app.model.protocol.UsersP;
import com.app.ui.IView;

public class SouyuanPresenter extends Presenter {
	private ISouyuanView iview;
	private UsersP users;
	private boolean online;

	public SouyuanPresenter(ISouyuanView iview) {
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

	public ISouyuanView getIview() {
		return iview;
	}

	public UsersP getUser() {
		return users;
	}

	public void setSearchCriteriaAge(String age) {
	}

	public void setSearchCriteriaHeight(String height) {
	}

	public void setSearchCriteriaIncome(int income) {
	}

	public void setProvince(String province) {
	}

	public void setWhetherOnline(boolean online) {
		this.online = online;
	}

	public boolean getWhetherOnline() {
		return online;
	}

	public boolean isCanSearchOnline() {
		return false;
	}

	public void searchOnline() {
	}

	public void getFirstPage() {
	}

	public void getNextPage() {
	}

	public boolean isGreatToday(String uid) {
		return false;
	}

	public void greet(String uid, View view) {
	}

	public void visit(String uid) {
	}
}
