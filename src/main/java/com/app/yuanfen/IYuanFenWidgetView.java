/*
 * Callbacks for a yuanfen widget's host: province choice, data load outcome, visiting a user by
 * uid, and greeting results.
 */
package com.app.yuanfen;

import android.widget.ImageView;
import com.app.ui.IView;

public interface IYuanFenWidgetView extends IView {
	void provinceChanged(String province);

	void getDataFail(String msg);

	void getDataSuccess();

	void visit(String uid);

	void greetSuccess(String msg);

	void greetFirst(String msg);

	void greetFail(String msg, String uid, ImageView heart);

	void showSelectProvince();
}
