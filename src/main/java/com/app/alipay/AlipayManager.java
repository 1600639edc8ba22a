/*
 * Billing stand-in for the Alipay SDK: no payment service is rebuilt. pay starts no payment and
 * answers unpaid (false), so nothing a user does here makes an order paid or a user VIP.
 */
package com.app.alipay;

import com.app.ui.BaseActivity;
import com.app.util.MLog;

public class AlipayManager {
	private static AlipayManager instance = null;

	public static AlipayManager getInstance() {
		if (instance == null) {
			instance = new AlipayManager();
		}
		return instance;
	}

	public boolean pay(BaseActivity activity, String payType, String orderId) {
		MLog.i("AlipayManager", "no Alipay here: order " + orderId + " stays unpaid");
		return false;
	}
}
