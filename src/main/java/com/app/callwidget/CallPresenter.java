/*
 * Sends the call screen's server requests and reports each result back to the ICallView it was
 * built with. Every request goes through the user controller with a callback. A reply with error
 * ErrorNone leads to a success step on the view; other codes mostly go to requestDataFail or a
 * toast. The last successful call-list reply is kept in voip and passed back to fetch the next
 * page, while a null argument fetches the first page.
 */
package com.app.callwidget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.app.activity.persenter.Presenter;
import com.app.controller.ControllerFactory;
import com.app.controller.IUserController;
import com.app.controller.RequestDataCallback;
import com.app.model.RuntimeData;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.CallRandomUserP;
import com.app.model.protocol.VoipBeanP;
import com.app.model.protocol.VoipCallerP;
import com.app.model.protocol.bean.VoipCallerItemB;
import com.app.ui.IView;

public class CallPresenter extends Presenter {

	/**
	 * The view that every callback reports to; CallWidget passes itself in through getPresenter.
	 */
	private ICallView myCallView;
	private IUserController userController;
	/**
	 * The last list reply that came back with ErrorNone. It is null until the first such reply,
	 * and getNextPage passes it to request the page after it.
	 */
	private VoipCallerP voip;

	public CallPresenter(ICallView callView) {
		this.myCallView = callView;
		userController = ControllerFactory.getUserController();
	}

	@Override
	public void onCreate(Context activity) {
	}

	public VoipCallerP getVoip() {
		return voip;
	}

	@Override
	public void onDestroy() {
	}

	@Override
	public IView getIView() {
		return myCallView;
	}

	
	// ---------------------- > 发请求操作 start < --------------------

	/**
	 * 获取远程呼叫服务器数据
	 * @param voip
	 */
	public void getVoipList(final VoipCallerP voip) {
		// A non-null voip whose current page equals its total pages means the last page is already
		// loaded, so no request is sent. For example, page 3 of 3 stops here, while a null voip
		// always goes on to fetch the first page.
		if (voip != null && voip.getCurrent_page() == voip.getTotal_pages()) {
			// The handler binds to the calling thread's looper, so the no-more-data failure
			// reaches the view in a later message rather than inside this call. The calling thread
			// must have a looper.
			Handler handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					myCallView.requestDataFail("没有更多数据");
				}
			};
			handler.sendEmptyMessage(0);
			return;
		}
		myCallView.startRequestData();
        userController.voipCallerList(voip, new RequestDataCallback<VoipCallerP>() {
            @Override
            public void dataCallback(VoipCallerP obj) {
                myCallView.requestDataFinish();
                if (checkCallbackData(obj, false)) {
                    if ((obj.getError() == BaseProtocol.Error.ErrorNone
                            .getValue())) {
                    	// Storing the reply here is what lets getNextPage ask for the following
                    	// page.
                    	CallPresenter.this.voip = obj;
                    	getAppController().sendReadVoipBroadcast(0);
                        myCallView.getDataSuccess();
                    } else {
						myCallView.requestDataFail(obj.getError_reason());
                    }
                }
            }
        });
		
	}
	
	/***
	 * 同意请求
	 * @param uid
	 */
	public void agreeCall(String uid) {
		myCallView.startRequestData();
		// Only failures reach the view; a successful agree ends with requestDataFinish alone.
		userController.voipCallAgree(uid, new RequestDataCallback<CallRandomUserP>() {
			
			@Override
			public void dataCallback(CallRandomUserP obj) {
				myCallView.requestDataFinish();
				if (checkCallbackData(obj, false)) {
					if((obj.getError()!=BaseProtocol.Error.ErrorNone.getValue())){
						myCallView.requestDataFail(obj.getError_reason());
					}
				}
			}
		});
		
	}

	/*-*
	 * 调转邮箱呼叫的页面
	 * @param callerItemB
	 */
	public void toEmailBoxCall(final VoipCallerItemB callerItemB) {
		myCallView.startRequestData();
		userController.voipCallPerson(callerItemB, new RequestDataCallback<CallRandomUserP>() {
			
			@Override
			public void dataCallback(CallRandomUserP obj) {
				myCallView.requestDataFinish();
				if (checkCallbackData(obj, false)) {
					if(obj.getError()==BaseProtocol.Error.ErrorNone.getValue()){
						// The reply is filled with the tapped item's nickname, avatar and uid and
						// saved under "email_voip" before the view is told to navigate, so the
						// data is already stored when toEmailBoxCall runs.
						obj.setNickname(callerItemB.getNickname());
						obj.setAvatar_url(callerItemB.getAvatar_url());
						obj.setUid(callerItemB.getUid());
						getAppController().setTempData("email_voip", obj);
						myCallView.toEmailBoxCall();
					}else {
						myCallView.showToastString(obj.getError_reason());
					}
				}
				
			}
		});
	}
	/**
	 * 邀请聊天
	 * @param uid
	 */
	public void inviteCall(String uid) {
		// This request runs without startRequestData or requestDataFinish. ErrorNone, ErrorGeneral
		// and ErrorFeeGuide replies stay silent; any other error code goes to requestDataFail.
		userController.voipRequest(uid, new RequestDataCallback<CallRandomUserP>() {

			@Override
			public void dataCallback(CallRandomUserP obj) {
				if (checkCallbackData(obj, false)) {
					if((obj.getError()!=BaseProtocol.Error.ErrorNone.getValue())
							&&(obj.getError()!=BaseProtocol.Error.ErrorGeneral.getValue())
							&&(obj.getError()!=BaseProtocol.Error.ErrorFeeGuide.getValue())
							){
						myCallView.requestDataFail(obj.getError_reason());
					}
				}
			}
		});
	}
	
	/**
	 * 随机聊天
	 */
	public void randomCall() {
		userController.voipCallRandom( new RequestDataCallback<CallRandomUserP>(){

			@Override
			public void dataCallback(CallRandomUserP obj) {
				if (obj == null && isNetAvailable()) {
					// A lost reply is retried like any other failed random call.
					myCallView.randomCallFail(RuntimeData.getInstance().getContext().getString(com.app.shake.R.string.error_request_fail));
				} else if (checkCallbackData(obj, false)) {
					if(obj.getError()==BaseProtocol.Error.ErrorNone.getValue()){
						// A reply without a voip account takes the same randomCallFail path as an
						// error reply, so the view may retry it.
						if(!TextUtils.isEmpty(obj.getVoip_account())){
							// The reply is saved under "CallRandomUserP" before toCalling runs.
							getAppController().setTempData("CallRandomUserP", obj);
							myCallView.toCalling();
						}else{
							myCallView.randomCallFail(obj.getError_reason());
						}
						
					}else {
						// A fee-guide error stops the random call and offers VIP instead. It
						// skips randomCallFail, so no retry is scheduled.
						if(obj.getError()==BaseProtocol.Error.ErrorFeeGuide.getValue()){
							myCallView.changeStateForStop();
							
							myCallView.showBuyVIPDialog(obj.getError_reason());
						}else {
							myCallView.randomCallFail(obj.getError_reason());
						}
						
					}
				}
			}
			
		});
		
	}

	/**
	 * 删除请求或者邀请列表
	 * @param uid
	 */
	public void deleteUser(String uid) {
		// As with agreeCall, only a failure is reported; the list is not reloaded here.
		userController.voipDelete(uid, new RequestDataCallback<CallRandomUserP>() {
			
			@Override
			public void dataCallback(CallRandomUserP obj) {
				if (checkCallbackData(obj, false)) {
					if((obj.getError()!=BaseProtocol.Error.ErrorNone.getValue())){
						myCallView.requestDataFail(obj.getError_reason());
					}
				}
				
			}
		});
		
	}

	/**获取在线人数总数*/
	public void getRandomNum() {
		userController.voipRandomNum( new RequestDataCallback<VoipBeanP>() {
			
			@Override
			public void dataCallback(VoipBeanP obj) {
				if (checkCallbackData(obj, false)) {
					if((obj.getError()==BaseProtocol.Error.ErrorNone.getValue())){
						// The total count is turned into text for the online-people label.
						myCallView.setRandomNum(obj.getTotal()+"");
					}else {
						myCallView.requestDataFail(obj.getError_reason());
					}
				}
			}
		});
		
	}
	
	// ---------------------- > 发请求操作 end < --------------------
	
	// ---------------------- > 事件交互 start < --------------------
	
	/**跳转用户详情*/
	public void toSeeUserDetail(String uid) {
		myCallView.toSeeUserDetail(uid);
		
	}
	// ---------------------- > 事件交互  end < --------------------
	
	
	/**
	 * 下拉刷新 获取首页数据
	 */
	public void getFirstPage() {
		// A null voip skips the last-page check and asks the controller for the first page.
		getVoipList(null);
	}

	/**
	 * 上拉加载更多数据
	 */
	public void getNextPage() {
		// Passing the stored reply asks for the page after it. If that reply was already the last
		// page, the view gets no-more-data instead.
		getVoipList(voip);
	}

}
