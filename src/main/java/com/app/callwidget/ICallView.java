/*
 * Adds to ICallWidgetView the callbacks that CallPresenter uses for list results, the VIP offer,
 * random-call state and retries, the online count and user details.
 */
package com.app.callwidget;

public interface ICallView extends ICallWidgetView {

	/** 给控件拿到数据之后 */
	public void getDataSuccess();

	/** 弹出开通VIP对话框 */
	public void showBuyVIPDialog(String error_reason);

	/** 设置停止随机呼叫状态 */
	public void changeStateForStop();

	/** 设置开始随机呼叫状态 */
	public void changeStateForStart();

	/** 随机呼叫失败 */
	public void randomCallFail(String error);


	/** 设置在线人数 */
	public void setRandomNum(String total);

	/** 跳转到用户详情 */
	public void toSeeUserDetail(String uid);
	
}
