/*
 * Marks a widget's view; adds nothing to IView.
 */
package com.app.pkwidget;

import com.app.ui.IView;

public interface IPKWidgetView extends IView {
}
