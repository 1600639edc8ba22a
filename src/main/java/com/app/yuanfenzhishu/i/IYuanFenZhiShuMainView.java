/*
 * Host of YFSetQuestionWidget; opens a category's questions from a form.
 */
package com.app.yuanfenzhishu.i;

import com.app.model.form.Form;
import com.app.ui.IView;

public interface IYuanFenZhiShuMainView extends IView {
	void toChooseQuestion(Form form);
}
