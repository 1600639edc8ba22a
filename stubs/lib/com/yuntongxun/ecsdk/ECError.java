/*
 * Stand-in for the Yuntongxun VoIP SDK's error, which no registry serves.
 */
package com.yuntongxun.ecsdk;

public class ECError {
	/** The SDK is not connected to a VoIP server. */
	public static final int ERROR_NOT_CONNECTED = 170005;

	public int errorCode;
	public String errorMsg;

	public ECError(int errorCode, String errorMsg) {
		this.errorCode = errorCode;
		this.errorMsg = errorMsg;
	}
}
