package com.app.activity.persenter;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.app.controller.ControllerFactory;
import com.app.controller.IAppController;
import com.app.model.RuntimeData;
import com.app.model.protocol.BaseProtocol;
import com.app.ui.IView;

/**
 * The logic behind a screen or widget. Its view is told of requests that did not get through.
 */
public abstract class Presenter {

	public void onCreate(Context context) {
	}

	public void onDestroy() {
	}

	public abstract IView getIView();

	public IAppController getAppController() {
		return ControllerFactory.getAppController();
	}

	public boolean isNetAvailable() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeData.getInstance().getContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * True when the server answered. A missing answer is told to the view: with no network as
	 * netUnablePrompt (prompt) or netUnable, otherwise as a failed request.
	 */
	public boolean checkCallbackData(BaseProtocol data, boolean prompt) {
		if (data != null) {
			return true;
		}
		IView view = getIView();
		if (view != null) {
			if (!isNetAvailable()) {
				if (prompt) {
					view.netUnablePrompt();
				} else {
					view.netUnable();
				}
			} else {
				view.requestDataFail(RuntimeData.getInstance().getContext()
						.getString(com.app.shake.R.string.error_request_fail));
			}
		}
		return false;
	}
}
