/*
 * Widget callbacks plus progress, greeting, empty-list and province refresh hooks.
 */
package com.app.yuanfen;

public interface IYuanFenView extends IYuanFenWidgetView {
	void hiddenProgress();

	void showProgress();

	void alreadyGreet();

	void noData();

	void refreshProvince();
}
