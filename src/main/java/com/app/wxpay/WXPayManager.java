/*
 * Billing stand-in for the WeChat Pay SDK: no payment service is rebuilt. pay starts no payment and
 * answers unpaid (false), so nothing a user does here makes an order paid or a user VIP.
 */
package com.app.wxpay;

import com.app.ui.BaseActivity;
import com.app.util.MLog;

public class WXPayManager {
	private static WXPayManager instance = null;

	public static WXPayManager getInstance() {
		if (instance == null) {
			instance = new WXPayManager();
		}
		return instance;
	}

	public boolean pay(BaseActivity activity, String payType, String orderId) {
		MLog.i("WXPayManager", "no WeChat Pay here: order " + orderId + " stays unpaid");
		return false;
	}
}
