/*
 * Callbacks YfAnswerWidget makes to its host: a step label such as " 2/5", and a successful
 * submit.
 */
package com.app.yfanswer;

import com.app.ui.IView;

public interface IYfAnswerWidgetView extends IView {
	void submitSuccess();

	void stepNext(String step);
}
