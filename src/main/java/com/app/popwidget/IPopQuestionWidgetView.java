/*
 * PopQuestionWidget calls greetSuccess or greetFail with the greet reply's reason, and toChat for
 * its chat button.
 */
package com.app.popwidget;

import com.app.model.form.UIDForm;
import com.app.ui.IView;

/** What the question pop-up reports. */
public interface IPopQuestionWidgetView extends IView {
	void greetSuccess(String msg);

	void greetFail(String msg);

	void greetFirst(String msg);

	void toChat(UIDForm form);

	void toUserDetail(UIDForm form);
}
