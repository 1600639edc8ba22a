/*
 * Supplies the web widget's start form and shows its title and load errors.
 */
package com.app.webwidget;

import com.app.model.form.WebForm;
import com.app.ui.IView;

public interface IWebWidgetView extends IView {
	WebForm getForm();

	void webError();

	void title(String title);

	void loadAlipay();
}
