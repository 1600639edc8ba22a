package com.app.souyuan;

import android.view.View;

public interface ISouyuanView extends ISouyuanWidgetView {
	void hiddenProgress();

	void showProgress();

	void greetFail(String reason, String uid, View v);

	void noData();

	void alreadyGreet();

	void onAdapterDataChanged();

	void payVip();

	void getAbilitiesSuccess();
}
