/*
 * Contract between the call widget and its host, adding closing and call-release hooks to IView.
 */
package com.app.emailbox;

import com.app.ui.IView;

public interface IEmailBoxWidgetView extends IView {

	void finish();

	void hideRight();

	void release();

}
