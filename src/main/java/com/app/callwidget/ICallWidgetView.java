/*
 * Navigation and toast callbacks added on top of IView, which CallWidget forwards to its host.
 */
package com.app.callwidget;

import com.app.ui.IView;

public interface ICallWidgetView  extends IView {

	
	/** 跳转与某人通话 */
	public void toEmailBoxCall();


	/** 跳转到聊天界面 */
	public void toCalling();


	/** 通知显示 */
	public void showToastString(String error_reason);
	
}
