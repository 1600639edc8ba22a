/*
 * Calling view contract; adds no members to ICallingWidgetView.
 */
package com.app.callingwidget;

public interface ICallingView extends ICallingWidgetView{
	
}
