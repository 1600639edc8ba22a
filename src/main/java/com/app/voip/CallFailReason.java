package com.app.voip;

import com.app.callwidget.R;
import com.yuntongxun.ecsdk.ECError;

/**
 * The text that tells the user why a call failed, by the SDK's reason code.
 */
public class CallFailReason {

	public static int getCallFailReason(int reason) {
		switch (reason) {
		case ECError.ERROR_NOT_CONNECTED:
			return R.string.ec_app_err_disconnect_server_tip;
		case 175603:
			return R.string.ec_voip_calling_refuse;
		default:
			return R.string.ec_voip_call_fail;
		}
	}
}
