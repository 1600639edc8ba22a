/*
 * View a follower grid needs, to visit the user whose uid is tapped.
 */
package com.app.concernedwidget;

import com.app.ui.IView;

public interface IConcernedWidgetView extends IView {
	void visit(String uid);
}
